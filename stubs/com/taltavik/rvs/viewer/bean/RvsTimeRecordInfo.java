/* Stand-in for the viewer SDK's RvsTimeRecordInfo bean (the SDK ships it with its native libraries): the timed recording schedule of one camera. */
package com.taltavik.rvs.viewer.bean;

public class RvsTimeRecordInfo {

    private final int camIndex;

    public RvsTimeRecordInfo(int camIndex) {
        this.camIndex = camIndex;
    }

    public int getCamIndex() {
        return camIndex;
    }
}
