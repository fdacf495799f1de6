/* Stand-in for the viewer SDK's WLanSettingMode constant (the SDK ships it with its native libraries): values are the codes exchanged with the stand-in native layer. */
package com.taltavik.rvs.viewer.constant;

public enum WLanSettingMode {

    NONE(0), SMART_CONFIG(1), AP(2);

    private final int value;

    WLanSettingMode(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static WLanSettingMode valueOfInt(int value) {
        for (WLanSettingMode v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return NONE;
    }
}
