/*
 * Converts push mode codes 1 to 3 between int and enum form.
 */
package com.taltavik.rvs.viewer.constant;

/**
 * 推送模式
 */
public enum PushMode {

    /* 纯文本推送 */
    PUSH_TXT(1),
    /* 图片推送 */
    PUSH_IMAGE(2),
    /* GIF动画推送 */
    PUSH_GIF(3);

    private int value;

    PushMode(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static PushMode vauleOfInt(int value) {
        switch (value) {
            case 1:
                return PUSH_TXT;
            case 2:
                return PUSH_IMAGE;
            case 3:
                return PUSH_GIF;
            default:
                break;
        }
        // Codes other than 1 to 3, e.g. 0, decode to PUSH_TXT.
        return PUSH_TXT;
    }
}
