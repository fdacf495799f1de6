/* Stand-in for the viewer SDK's RvsStreamerTimeLapseRecordInfo bean (the SDK ships it with its native libraries): the time-lapse recording setting of a streamer. */
package com.taltavik.rvs.viewer.bean;

public class RvsStreamerTimeLapseRecordInfo {

    private final int cloudRecordFlag;
    private final int recordMode;
    private final int streamId;

    public RvsStreamerTimeLapseRecordInfo(int cloudRecordFlag, int recordMode, int streamId) {
        this.cloudRecordFlag = cloudRecordFlag;
        this.recordMode = recordMode;
        this.streamId = streamId;
    }

    public int getCloudRecordFlag() {
        return cloudRecordFlag;
    }

    public int getRecordMode() {
        return recordMode;
    }

    public int getStreamId() {
        return streamId;
    }
}
