/*
 * Converts cloud file download states between int and enum form; the codes jump from 2 to 32, and
 * INVALID holds 255.
 */
package com.taltavik.rvs.viewer.constant;

public enum CustomCloudFileDownloadState {

    DOWNING(1), DOWNONE(2), DOWNALL(32), END(33), INVALID(255);

    private int value;

    private CustomCloudFileDownloadState(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static CustomCloudFileDownloadState valueOfInt(int value) {
        switch (value) {
            case 1:
                return DOWNING;
            case 2:
                return DOWNONE;
            case 32:
                return DOWNALL;
            case 33:
                return END;
            default:
                break;
        }

        // Code 255 has no case of its own; it and any unlisted code, e.g. 3 or 31, reach INVALID
        // here.
        return INVALID;
    }
}
