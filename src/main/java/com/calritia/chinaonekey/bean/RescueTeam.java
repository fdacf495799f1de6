/*
 * Carries one rescue team's id, administrative code, phone number, name and type as plain fields.
 */
package com.calritia.chinaonekey.bean;

/**
 *  救援队相关信息
 */
public class RescueTeam {
    private int iD;
    /**
     * Kept as a String, so a code with leading zeros keeps them.
     */
    private String administrativeCode;
    private String phoneNumber;
    private String rescueName;
    private String rescueType;

    /**
     * The accessors keep the field's lowercase i, giving getiD and setiD.
     */
    public int getiD() {
        return iD;
    }

    public void setiD(int iD) {
        this.iD = iD;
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

    public String getRescueName() {
        return rescueName;
    }

    public void setRescueName(String rescueName) {
        this.rescueName = rescueName;
    }

    public String getRescueType() {
        return rescueType;
    }

    public void setRescueType(String rescueType) {
        this.rescueType = rescueType;
    }
}
