/*
 * Motion detection settings held as bit flags. Each single mode uses one bit, and MOTION_FACE is
 * the OR of the unknown-face and friend-face bits.
 */
package com.taltavik.rvs.viewer.constant;

public enum MotionDetectType {

    /* 关闭移动侦测 */
    MOTION_CLOSE(0x00),
    /* 仅人动触发警报 */
    MOTION_HAPPEN(0x01),
    /* 仅开启人形侦测 */
    MOTION_HUMAN(0x02),
    /* 开启陌生人识别 */
    MOTION_UNKNOWN_FACE(0x04),
    /* 开启好友识别 */
    MOTION_FRIEND_FACE(0x08),
    /* 开启人脸识别 */
    MOTION_FACE(MOTION_UNKNOWN_FACE.value | MOTION_FRIEND_FACE.value);

    private int value;

    MotionDetectType(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static MotionDetectType vauleOfInt(int value) {
        switch (value) {
            case 0x00:
                return MOTION_CLOSE;
            case 0x01:
                return MOTION_HAPPEN;
            case 0x02:
                return MOTION_HUMAN;
            case 0x04:
                return MOTION_UNKNOWN_FACE;
            case 0x08:
                return MOTION_FRIEND_FACE;
            // 0x0c is 0x04 | 0x08, the value MOTION_FACE is built from. Other flag mixes, such as
            // 0x03 or 0x06, have no case.
            case 0x0c:
                return MOTION_FACE;
            default:
                break;
        }
        // Any unmatched flag set decodes to MOTION_CLOSE (0x00).
        return MOTION_CLOSE;
    }
}
