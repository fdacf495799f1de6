/* Stand-in for the anxin camera SDK's device record (com.anxinsdk, not served): one camera known to the account, with its servers and state. */
package com.anxinsdk.sdkData;

public class SdkInternetDevice {

    private String devID;
    private String location;
    private String msgSvrIp;
    private int msgSvrPort;
    private String streamFwdIP;
    private int streamFwdPort;
    private int nch;
    private boolean online;
    private int type;

    /** 复制另一条记录的全部字段 */
    public void setSdkInternetDevice(SdkInternetDevice other) {
        devID = other.devID;
        location = other.location;
        msgSvrIp = other.msgSvrIp;
        msgSvrPort = other.msgSvrPort;
        streamFwdIP = other.streamFwdIP;
        streamFwdPort = other.streamFwdPort;
        nch = other.nch;
        online = other.online;
        type = other.type;
    }

    public String getDevID() {
        return devID;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMsgSvrIp(String msgSvrIp) {
        this.msgSvrIp = msgSvrIp;
    }

    public void setMsgSvrPort(int msgSvrPort) {
        this.msgSvrPort = msgSvrPort;
    }

    public void setStreamFwdIP(String streamFwdIP) {
        this.streamFwdIP = streamFwdIP;
    }

    public void setStreamFwdPort(int streamFwdPort) {
        this.streamFwdPort = streamFwdPort;
    }

    public int getNch() {
        return nch;
    }

    public void setNch(int nch) {
        this.nch = nch;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
