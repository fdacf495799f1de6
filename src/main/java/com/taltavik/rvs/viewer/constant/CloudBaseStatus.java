/*
 * Converts backup status codes between int and enum form; each constant's intValue decodes back to
 * itself.
 */
package com.taltavik.rvs.viewer.constant;

/**
 * 备份状态
 */
public enum CloudBaseStatus {

    UNKNOW(-1), FAIL(0), SENDREQ(1);

    private int value;

    private CloudBaseStatus(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static CloudBaseStatus valueOfInt(int value) {
        switch (value) {
            case 0:
                return FAIL;
            case 1:
                return SENDREQ;
            // Any code but 0 or 1, including UNKNOW's own -1, ends at UNKNOW below.
            default:
                break;
        }

        return UNKNOW;
    }
}
