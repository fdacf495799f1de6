/* Stand-in for the viewer SDK's StreamerConfigState constant (the SDK ships it with its native libraries): values are the codes exchanged with the stand-in native layer. */
package com.taltavik.rvs.viewer.constant;

public enum StreamerConfigState {

    INFOGETSUCCESS(0), INFOGETFAIL(1);

    private final int value;

    StreamerConfigState(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static StreamerConfigState valueOfInt(int value) {
        for (StreamerConfigState v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return INFOGETFAIL;
    }
}
