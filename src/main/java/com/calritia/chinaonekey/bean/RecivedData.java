package com.calritia.chinaonekey.bean;

/**
 * 一条报警的处理回复。
 */
public class RecivedData {

    private String alarmType;
    private String dt;  // 时间
    private String dealReport;  // 处理状态：0/1/2
    private String dealPerson;
    private String dealResult;

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getDealReport() {
        return dealReport;
    }

    public void setDealReport(String dealReport) {
        this.dealReport = dealReport;
    }

    public String getDealPerson() {
        return dealPerson;
    }

    public void setDealPerson(String dealPerson) {
        this.dealPerson = dealPerson;
    }

    public String getDealResult() {
        return dealResult;
    }

    public void setDealResult(String dealResult) {
        this.dealResult = dealResult;
    }
}
