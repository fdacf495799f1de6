/* Stand-in for the viewer SDK's CloudFileInfoList bean (the SDK ships it with its native libraries): the cloud recordings of one day. */
package com.taltavik.rvs.viewer.bean;

public class CloudFileInfoList {

    private final String day;
    private final CloudFileInfo[] files;

    public CloudFileInfoList(String day, CloudFileInfo[] files) {
        this.day = day;
        this.files = files;
    }

    public String getDay() {
        return day;
    }

    public CloudFileInfo[] getFiles() {
        return files;
    }
}
