/*
 * Selects a VR projection layout by codes 0x01 to 0x07 and converts them to and from int. The
 * codes follow the declaration order shifted by one, so intValue() equals ordinal() + 1, e.g.
 * VRProjectionModeGlobal has ordinal 6 and code 7.
 */
package com.taltavik.rvs.viewer.constant;

public enum VRProjectionMode {

    /* 球形 */
    VRProjectionModeDome180(0x01),

    /* 圆柱形 */
    VRProjectionModeDome180Cylinder(0x02),

    /* 二分屏 */
    VRProjectionModeDome180TwoPlan(0x03),

    /* 四分屏 */
    VRProjectionModeDome180FourScreen(0x04),

    /* 单侧半球形 */
    VRProjectionModeSideHemisphere(0x05),

    /* 单侧半球形正视图（1：1） */
    VRProjectionModeSideHemisphereSquare(0x06),

    /* 全球仪 */
    VRProjectionModeGlobal(0x07);

    private int value;

    VRProjectionMode(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static VRProjectionMode valueOfInt(int value) {
        switch (value) {
            case 0x01:
                return VRProjectionModeDome180;

            case 0x02:
                return VRProjectionModeDome180Cylinder;

            case 0x03:
                return VRProjectionModeDome180TwoPlan;

            case 0x04:
                return VRProjectionModeDome180FourScreen;

            case 0x05:
                return VRProjectionModeSideHemisphere;

            case 0x06:
                return VRProjectionModeSideHemisphereSquare;

            case 0x07:
                return VRProjectionModeGlobal;

            // Out-of-range codes, such as 0 or 8, decode to VRProjectionModeDome180, the same
            // constant as 0x01, so the value passed in is not kept.
            default:
                return VRProjectionModeDome180;
        }
    }
}
