package com.calritia.chinaonekey.bean;

/**
 * 一条报警记录。
 */
public class FrSOS {

    private String id;
    private String dtp;  // 资料类型："1" 视频
    private String tnn;  // 姓名
    private String ts;  // 手机号
    private String adt;  // 报警时间
    private String ad;  // 地址
    private String tfurl;  // 缩略图地址
    private String tuhui;  // 头像地址
    private String rt;  // 报警方式
    private String at;  // 报警类型
    private String glt;  // 纬度
    private String gln;  // 经度

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDtp() {
        return dtp;
    }

    public void setDtp(String dtp) {
        this.dtp = dtp;
    }

    public String getTnn() {
        return tnn;
    }

    public void setTnn(String tnn) {
        this.tnn = tnn;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getAdt() {
        return adt;
    }

    public void setAdt(String adt) {
        this.adt = adt;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getTfurl() {
        return tfurl;
    }

    public void setTfurl(String tfurl) {
        this.tfurl = tfurl;
    }

    public String getTuhui() {
        return tuhui;
    }

    public void setTuhui(String tuhui) {
        this.tuhui = tuhui;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getGlt() {
        return glt;
    }

    public void setGlt(String glt) {
        this.glt = glt;
    }

    public String getGln() {
        return gln;
    }

    public void setGln(String gln) {
        this.gln = gln;
    }
}
