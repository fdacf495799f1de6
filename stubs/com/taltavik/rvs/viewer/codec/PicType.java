/* Stand-in for the viewer SDK's PicType codec constant (the SDK ships it with its native libraries): values are the codes exchanged with the stand-in native layer. */
package com.taltavik.rvs.viewer.codec;

public enum PicType {

    NORMAL(0), FISHEYE180(1), FISHEYE360(2);

    private final int value;

    PicType(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static PicType valueOfInt(int value) {
        for (PicType v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return NORMAL;
    }
}
