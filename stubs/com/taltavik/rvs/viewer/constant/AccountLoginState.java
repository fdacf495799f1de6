/* Stand-in for the viewer SDK's AccountLoginState constant (the SDK ships it with its native libraries): values are the codes exchanged with the stand-in native layer. */
package com.taltavik.rvs.viewer.constant;

public enum AccountLoginState {

    INIT(0), SUCCESS(1), USRSYSTEM_FAIL(2);

    private final int value;

    AccountLoginState(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static AccountLoginState valueOfInt(int value) {
        for (AccountLoginState v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return INIT;
    }
}
