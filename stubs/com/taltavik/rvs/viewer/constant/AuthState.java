/* Stand-in for the viewer SDK's AuthState constant (the SDK ships it with its native libraries): values are the codes exchanged with the stand-in native layer. */
package com.taltavik.rvs.viewer.constant;

public enum AuthState {

    INIT(0), CONNECTING(1), SUCCESS(2), FAIL(3);

    private final int value;

    AuthState(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static AuthState valueOfInt(int value) {
        for (AuthState v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return INIT;
    }
}
