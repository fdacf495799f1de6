package com.taltavik.rvs.viewer.constant;

/**
 * 设备绑定状态
 */
public enum DeviceBindStatus {

    UNKNOW(-1), BIND_BY_SELF(0), BIND_BY_OTHERS(1), UNBIND(2);

    private int value;

    private DeviceBindStatus(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    /**
     * Codes 0 to 2 are recognised; everything else, including UNKNOW's own -1, returns UNKNOW.
     */
    public static DeviceBindStatus valueOfInt(int value) {
        switch (value) {
            case 0:
                return BIND_BY_SELF;
            case 1:
                return BIND_BY_OTHERS;
            case 2:
                return UNBIND;
            default:
                break;
        }

        return UNKNOW;
    }
}
