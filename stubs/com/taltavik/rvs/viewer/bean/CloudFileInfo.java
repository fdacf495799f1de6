/* Stand-in for the viewer SDK's CloudFileInfo bean (the SDK ships it with its native libraries): one recording the camera cloud keeps for a stand-in camera, found by its start time. */
package com.taltavik.rvs.viewer.bean;

public class CloudFileInfo {

    private final String startTime;
    private final int duration;

    /** startTime as yyyy-MM-dd HH:mm:ss, duration in seconds */
    public CloudFileInfo(String startTime, int duration) {
        this.startTime = startTime;
        this.duration = duration;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getDuration() {
        return duration;
    }
}
