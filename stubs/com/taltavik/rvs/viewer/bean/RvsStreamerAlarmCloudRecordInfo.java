/* Stand-in for the viewer SDK's RvsStreamerAlarmCloudRecordInfo bean (the SDK ships it with its native libraries): whether alarm recordings go to the cloud. */
package com.taltavik.rvs.viewer.bean;

public class RvsStreamerAlarmCloudRecordInfo {

    private final int cloudRecordFlag;

    public RvsStreamerAlarmCloudRecordInfo(int cloudRecordFlag) {
        this.cloudRecordFlag = cloudRecordFlag;
    }

    public int getCloudRecordFlag() {
        return cloudRecordFlag;
    }
}
