/* Stand-in for the viewer SDK's RemoteStreamerState constant (the SDK ships it with its native libraries): values are the codes exchanged with the stand-in native layer. */
package com.taltavik.rvs.viewer.constant;

public enum RemoteStreamerState {

    INIT(0), CONNECTING(1), CONNECTED(2), CANUSE(3), FAIL(4);

    private final int value;

    RemoteStreamerState(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static RemoteStreamerState valueOfInt(int value) {
        for (RemoteStreamerState v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return INIT;
    }
}
