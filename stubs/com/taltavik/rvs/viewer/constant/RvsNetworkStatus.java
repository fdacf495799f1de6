/* Stand-in for the viewer SDK's RvsNetworkStatus constant (the SDK ships it with its native libraries): values are the codes exchanged with the stand-in native layer. */
package com.taltavik.rvs.viewer.constant;

public enum RvsNetworkStatus {

    GOOD(0), POOR(1), BROKEN(2);

    private final int value;

    RvsNetworkStatus(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static RvsNetworkStatus valueOfInt(int value) {
        for (RvsNetworkStatus v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return BROKEN;
    }
}
