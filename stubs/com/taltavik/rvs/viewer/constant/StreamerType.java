/* Stand-in for the viewer SDK's StreamerType constant (the SDK ships it with its native libraries): the kind of device at the streamer end. */
package com.taltavik.rvs.viewer.constant;

public enum StreamerType {

    IPC(0), ANDROID(1), IOS(2), PC(3);

    private final int value;

    StreamerType(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    /** 把录制端类型码转成可读的名字，未知的类型码原样返回 */
    public static String convertStreamerTypeToString(int type) {
        for (StreamerType t : values()) {
            if (t.value == type) {
                return t.name();
            }
        }
        return "UNKNOWN(" + type + ")";
    }
}
