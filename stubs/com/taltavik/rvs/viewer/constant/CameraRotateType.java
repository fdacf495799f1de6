/* Stand-in for the viewer SDK's CameraRotateType constant (the SDK ships it with its native libraries): which way a camera picture is flipped. */
package com.taltavik.rvs.viewer.constant;

public enum CameraRotateType {

    HORIZONTAL(1), VERTICAL(2), BOTH(3);

    private final int value;

    CameraRotateType(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}
