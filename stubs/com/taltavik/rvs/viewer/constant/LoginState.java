/* Stand-in for the viewer SDK's LoginState constant (the SDK ships it with its native libraries): values are the codes exchanged with the stand-in native layer. */
package com.taltavik.rvs.viewer.constant;

public enum LoginState {

    INIT(0), CONNECTING(1), CONNECTED(2), DISCONNECT(3);

    private final int value;

    LoginState(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static LoginState valueOfInt(int value) {
        for (LoginState v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return INIT;
    }
}
