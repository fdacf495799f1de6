/* Stand-in for the viewer SDK's AudioType codec constant (the SDK ships it with its native libraries): values are the codes exchanged with the stand-in native layer. */
package com.taltavik.rvs.viewer.codec;

public enum AudioType {

    PCM16(0), G711A(1);

    private final int value;

    AudioType(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static AudioType valueOfInt(int value) {
        for (AudioType v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return PCM16;
    }
}
