package com.calritia.chinaonekey.bean;

/**
 * 一对经纬度（度）。
 */
public class Gps {

    private double wgLat;
    private double wgLon;

    public Gps(double wgLat, double wgLon) {
        this.wgLat = wgLat;
        this.wgLon = wgLon;
    }

    public double getWgLat() {
        return wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }
}
