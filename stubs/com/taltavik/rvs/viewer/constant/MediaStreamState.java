/* Stand-in for the viewer SDK's MediaStreamState constant (the SDK ships it with its native libraries): values are the codes exchanged with the stand-in native layer. */
package com.taltavik.rvs.viewer.constant;

public enum MediaStreamState {

    CREATED(0), CLOSED(1);

    private final int value;

    MediaStreamState(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static MediaStreamState valueOfInt(int value) {
        for (MediaStreamState v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return CLOSED;
    }
}
