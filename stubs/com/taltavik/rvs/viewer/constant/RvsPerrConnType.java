/* Stand-in for the viewer SDK's RvsPerrConnType constant (the SDK ships it with its native libraries): values are the codes exchanged with the stand-in native layer. */
package com.taltavik.rvs.viewer.constant;

public enum RvsPerrConnType {

    UNKNOWN(0), P2P(1), RELAY(2), LAN(3);

    private final int value;

    RvsPerrConnType(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static RvsPerrConnType valueOfInt(int value) {
        for (RvsPerrConnType v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return UNKNOWN;
    }
}
