/*
 * Translates cloud operation result codes between int and enum form. The codes run without gaps
 * from 100 to 110, and each value in that range decodes to the constant that carries it, so
 * intValue and valueOfInt undo each other for every constant.
 */
package com.taltavik.rvs.viewer.constant;

public enum CloudResultCode {

    /* 无错误 */
    NOERR(100),
    /* 客户端配置错误 */
    CONFIG(101),
    /* 客户端请求错误 */
    REQ(102),
    /* 接收错误 */
    RECV(103),
    /* 云服务器内存不足 */
    MALLOC(104),
    /* 云服务器收到的请求参数错误 */
    SERVER_PARM(105),
    /* 云服务未授权 */
    SERVER_AUTHORIZATION(106),
    /* 云服务器内部错误 */
    SERVER_ERROR(107),
    /* 其他 */
    OTHER(108),
    /* 云存无效 */
    CLOUDNOEFFECT(109),
    /* 暂不支持 */
    NOT_SUPPORT(110);

    private int value;

    private CloudResultCode(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static CloudResultCode valueOfInt(int value) {
        switch (value) {
            case 100:
                return NOERR;
            case 101:
                return CONFIG;
            case 102:
                return REQ;
            case 103:
                return RECV;
            case 104:
                return MALLOC;
            case 105:
                return SERVER_PARM;
            case 106:
                return SERVER_AUTHORIZATION;
            case 107:
                return SERVER_ERROR;
            case 108:
                return OTHER;
            case 109:
                return CLOUDNOEFFECT;
            case 110:
                return NOT_SUPPORT;
            // A code outside 100 to 110, such as 0 or 200, falls through to OTHER below. OTHER is
            // also the constant for 108, so the result cannot tell an unlisted code from a real
            // 108.
            default:
                break;
        }
        return OTHER;
    }
}
