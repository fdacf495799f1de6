/* Stand-in for the viewer SDK's StreamerPresenceState constant (the SDK ships it with its native libraries): values are the codes exchanged with the stand-in native layer. */
package com.taltavik.rvs.viewer.constant;

public enum StreamerPresenceState {

    INIT(0), ONLINE(1), OFFLINE(2), USRNAME_PWD_ERR(3);

    private final int value;

    StreamerPresenceState(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static StreamerPresenceState valueOfInt(int value) {
        for (StreamerPresenceState v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return INIT;
    }
}
