/* Stand-in for the viewer SDK's RvsBodyFaceDetectInfo bean (the SDK ships it with its native libraries): the body/face detection setting of one camera. */
package com.taltavik.rvs.viewer.bean;

public class RvsBodyFaceDetectInfo {

    private final int camIndex;

    public RvsBodyFaceDetectInfo(int camIndex) {
        this.camIndex = camIndex;
    }

    public int getCamIndex() {
        return camIndex;
    }
}
