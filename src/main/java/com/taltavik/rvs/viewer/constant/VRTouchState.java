/*
 * Converts touch phases (began, move, end) to and from codes 1 to 3.
 */
package com.taltavik.rvs.viewer.constant;

public enum VRTouchState {

    /* 触摸开始 */
    VRTouchStateBegan(0x01),

    /* 触摸移动 */
    VRTouchStateMove(0x02),

    /* 触摸结束 */
    VRTouchStateEnd(0x03);

    private int value;

    VRTouchState(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static VRTouchState valueOfInt(int value) {
        switch (value) {
            case 0x01:
                return VRTouchStateBegan;

            case 0x02:
                return VRTouchStateMove;

            case 0x03:
                return VRTouchStateEnd;

            // Any other code, e.g. 0, decodes to VRTouchStateBegan, as if a new touch had started.
            default:
                return VRTouchStateBegan;
        }
    }
}
