/* Stand-in for the viewer SDK's SmtDeviceInfo bean (the SDK ships it with its native libraries): one smart sub-device of a streamer. */
package com.taltavik.rvs.viewer.bean;

public class SmtDeviceInfo {

    private final int type;

    public SmtDeviceInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
