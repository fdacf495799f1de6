/*
 * Maps playback speed modes to integer codes and back; codes 0, 1 and 2 map to NORMAL, QUICK and
 * SLOW.
 */
package com.taltavik.rvs.viewer.codec;

public enum PlayVideoType {

    /* 普通 */
    NORMAL(0),
    /* 快速 */
    QUICK(1),
    /* 慢速 */
    SLOW(2);

    private int value;

    private PlayVideoType(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static PlayVideoType valueOfInt(int value) {
        switch (value) {

            case 0:
                return NORMAL;

            case 1:
                return QUICK;

            case 2:
                return SLOW;

            // Any unknown code, e.g. 7 or -1, falls back to NORMAL instead of failing.
            default:
                return NORMAL;
        }
    }
};
