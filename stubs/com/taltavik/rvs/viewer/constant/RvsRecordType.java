/* Stand-in for the viewer SDK's RvsRecordType constant (the SDK ships it with its native libraries): values are the codes exchanged with the stand-in native layer. */
package com.taltavik.rvs.viewer.constant;

public enum RvsRecordType {

    TIMINGRECORD(1), ALARMRECORD(2), PRERECORD(4), CUSTOMRECORD(8);

    private final int value;

    RvsRecordType(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static RvsRecordType valueOfInt(int value) {
        for (RvsRecordType v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return TIMINGRECORD;
    }
}
