package com.calritia.chinaonekey.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 一段录像的起止时间与时长，由 xUtils 数据库保存。
 */
@Table(name = "time")
public class Time {

    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "startime")
    private String startime;
    @Column(name = "stoptime")
    private String stoptime;
    @Column(name = "timer")
    private String timer;

    public void setStartime(String startime) {
        this.startime = startime;
    }

    public void setStoptime(String stoptime) {
        this.stoptime = stoptime;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }
}
