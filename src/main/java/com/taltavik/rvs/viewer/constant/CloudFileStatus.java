/*
 * Converts cloud file status codes between int and enum form; the codes jump from 3 to 11 and then
 * to 99.
 */
package com.taltavik.rvs.viewer.constant;

public enum CloudFileStatus {

    UNKNOW(-1), INIT(0), SENDREQ(1), RECV(2), PROCESS(3), END(11), INVALID(99);

    private int value;

    private CloudFileStatus(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static CloudFileStatus valueOfInt(int value) {
        switch (value) {
            case 0:
                return INIT;
            case 1:
                return SENDREQ;
            case 2:
                return RECV;
            case 3:
                return PROCESS;
            case 11:
                return END;
            case 99:
                return INVALID;
        }
        // The switch has no default, so -1 and any unlisted code, e.g. 4 through 10, fall through
        // to UNKNOW here.
        return UNKNOW;
    }

}
