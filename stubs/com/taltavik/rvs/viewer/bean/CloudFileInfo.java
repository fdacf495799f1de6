/* Stand-in for the viewer SDK's CloudFileInfo bean (the SDK ships it with its native libraries): one recording the camera cloud keeps for a stand-in camera, found by its start time. */
package com.taltavik.rvs.viewer.bean;

public class CloudFileInfo {

    private final String startTime;

    /** startTime as yyyy-MM-dd HH:mm:ss */
    public CloudFileInfo(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }
}
