/* Stand-in for the viewer SDK's ReadVideoInfo bean (the SDK ships it with its native libraries): timestamp and length of one undecoded frame. */
package com.taltavik.rvs.viewer.bean;

public class ReadVideoInfo {

    private long timestamp;
    private long dataLength;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getDataLength() {
        return dataLength;
    }

    public void setDataLength(long dataLength) {
        this.dataLength = dataLength;
    }
}
