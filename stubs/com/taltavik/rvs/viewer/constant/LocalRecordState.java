/* Stand-in for the viewer SDK's LocalRecordState constant (the SDK ships it with its native libraries): values are the codes exchanged with the stand-in native layer. */
package com.taltavik.rvs.viewer.constant;

public enum LocalRecordState {

    STARTED(0), STOPPED(1), FAIL(2);

    private final int value;

    LocalRecordState(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static LocalRecordState valueOfInt(int value) {
        for (LocalRecordState v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return FAIL;
    }
}
