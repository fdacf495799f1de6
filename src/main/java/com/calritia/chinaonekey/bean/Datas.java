package com.calritia.chinaonekey.bean;

/**
 * 一条救援电话：按救援类型和行政区划代码查找。
 */
public class Datas {

    private String rescueType;
    private String administrativeCode;
    private String phoneNumber;

    public String getRescueType() {
        return rescueType;
    }

    public void setRescueType(String rescueType) {
        this.rescueType = rescueType;
    }

    public String getAdministrativeCode() {
        return administrativeCode;
    }

    public void setAdministrativeCode(String administrativeCode) {
        this.administrativeCode = administrativeCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
