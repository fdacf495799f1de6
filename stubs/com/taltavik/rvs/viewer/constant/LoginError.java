/* Stand-in for the viewer SDK's LoginError constant (the SDK ships it with its native libraries): values are the codes exchanged with the stand-in native layer. */
package com.taltavik.rvs.viewer.constant;

public enum LoginError {

    NONE(0), AUTH_FAIL(13), LOCAL_IP_ERR(14), WRONG_PACKAGE(999);

    private final int value;

    LoginError(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static LoginError valueOfInt(int value) {
        for (LoginError v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return AUTH_FAIL;
    }
}
