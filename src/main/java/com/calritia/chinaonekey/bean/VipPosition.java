/*
 * Plain holder for one position record: an int flag, two double coordinates gps1 and gps2, a date
 * string and a user id. Accessors store and return values as given. They check no coordinate range
 * and do not parse systemDate, and an unset coordinate reads as 0.0.
 */
package com.calritia.chinaonekey.bean;

public class VipPosition {
    private int flag;
    private double gps1;
    private double gps2;
    private String systemDate;
    private String userId;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public void setGps1(double gps1) {
        this.gps1 = gps1;
    }

    public double getGps1() {
        return gps1;
    }

    public void setGps2(double gps2) {
        this.gps2 = gps2;
    }

    public double getGps2() {
        return gps2;
    }

    public void setSystemDate(String systemDate) {
        this.systemDate = systemDate;
    }

    public String getSystemDate() {
        return systemDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
