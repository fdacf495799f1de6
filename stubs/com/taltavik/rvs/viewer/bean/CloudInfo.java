/* Stand-in for the viewer SDK's CloudInfo bean (the SDK ships it with its native libraries): the cloud storage of one device. */
package com.taltavik.rvs.viewer.bean;

public class CloudInfo {

    private final int storageDays;

    public CloudInfo(int storageDays) {
        this.storageDays = storageDays;
    }

    public int getStorageDays() {
        return storageDays;
    }
}
