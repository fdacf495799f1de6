/* Stand-in for the viewer SDK's RecordFileInfo bean (the SDK ships it with its native libraries): one recording kept on a stand-in camera. */
package com.taltavik.rvs.viewer.bean;

public class RecordFileInfo {

    private final String recordFileName;
    private final String startTime;

    public RecordFileInfo(String recordFileName, String startTime) {
        this.recordFileName = recordFileName;
        this.startTime = startTime;
    }

    public String getRecordFileName() {
        return recordFileName;
    }

    public String getStartTime() {
        return startTime;
    }
}
