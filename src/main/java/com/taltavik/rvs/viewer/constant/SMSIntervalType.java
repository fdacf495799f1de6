/*
 * Lists the allowed SMS notification intervals; going by the constant comments, each value is the
 * interval in minutes (3, 5, 10 or 30).
 */
package com.taltavik.rvs.viewer.constant;

/**
 * 短信通知间隔
 */
public enum SMSIntervalType {

    /* 每隔3分钟 */
    INTERVAL_3(3),
    /* 每隔5分钟 */
    INTERVAL_5(5),
    /* 每隔10分钟 */
    INTERVAL_10(10),
    /* 每隔30分钟 */
    INTERVAL_30(30);

    private int value;

    SMSIntervalType(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static SMSIntervalType vauleOfInt(int value) {
        switch (value) {
            case 3:
                return INTERVAL_3;

            case 5:
                return INTERVAL_5;

            case 10:
                return INTERVAL_10;

            case 30:
                return INTERVAL_30;

            // Unsupported intervals, e.g. 1 or 15, fall back to INTERVAL_3, the shortest interval
            // listed.
            default:
                return INTERVAL_3;
        }
    }
}
