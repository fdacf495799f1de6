/* Stand-in for the viewer SDK's RvsJpegType constant (the SDK ships it with its native libraries): values are the codes exchanged with the stand-in native layer. */
package com.taltavik.rvs.viewer.constant;

public enum RvsJpegType {

    NORMAL(0);

    private final int value;

    RvsJpegType(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static RvsJpegType valueOfInt(int value) {
        for (RvsJpegType v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return NORMAL;
    }
}
