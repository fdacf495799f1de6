/* Stand-in for the viewer SDK's VideoType codec constant (the SDK ships it with its native libraries): values are the codes exchanged with the stand-in native layer. */
package com.taltavik.rvs.viewer.codec;

public enum VideoType {

    H264(0), H265(1);

    private final int value;

    VideoType(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static VideoType valueOfInt(int value) {
        for (VideoType v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return H264;
    }
}
