package com.calritia.chinaonekey.entity;

/**
 * 警情列表中的一条报警
 */
public class Alarm {
    // 报警id
    private String alarmId;
    // 报警人姓名
    private String name;
    // 头像地址
    private String headImage;
    // 上报方式
    private String reportType;
    // 报警类型
    private String alarmType;
    // 报警时间
    private String alarmTime;
    // 缩略图地址
    private String thumbnailUrl;
    // 报警地址
    private String address;
    // 视频/图片地址
    private String furl;
    // 经度
    private String gln;
    // 纬度
    private String glt;
    // 派警id
    private String spId;

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFurl() {
        return furl;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }

    public String getGln() {
        return gln;
    }

    public void setGln(String gln) {
        this.gln = gln;
    }

    public String getGlt() {
        return glt;
    }

    public void setGlt(String glt) {
        this.glt = glt;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }
}
