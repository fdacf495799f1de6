/* Stand-in for the viewer SDK's RvsCameraInfo bean (the SDK ships it with its native libraries): one camera of a streamer and how many streams it offers. */
package com.taltavik.rvs.viewer.bean;

public class RvsCameraInfo {

    private final int camIndex;
    private final int streamCount;

    public RvsCameraInfo(int camIndex, int streamCount) {
        this.camIndex = camIndex;
        this.streamCount = streamCount;
    }

    public int getCamIndex() {
        return camIndex;
    }

    public int getStreamCount() {
        return streamCount;
    }
}
