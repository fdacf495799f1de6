package com.calritia.chinaonekey.bean;

/**
 * 一条报警记录（车辆 / 人身安全列表），由列表页逐键从 JSON 取出填入。
 */
public class CarListBean {

    private String id;
    private String dtp;
    private String tnn;
    private String ts;
    private String tuhui;
    private String ad;
    private String adt;
    private String ln;
    private String lt;
    private String gln;
    private String glt;
    private String fn;
    private String furl;
    private String tfn;
    private String tfurl;

    public void setId(String id) {
        this.id = id;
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

    public String getTuhui() {
        return tuhui;
    }

    public void setTuhui(String tuhui) {
        this.tuhui = tuhui;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getAdt() {
        return adt;
    }

    public void setAdt(String adt) {
        this.adt = adt;
    }

    public void setLn(String ln) {
        this.ln = ln;
    }

    public void setLt(String lt) {
        this.lt = lt;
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

    public void setFn(String fn) {
        this.fn = fn;
    }

    public String getFurl() {
        return furl;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }

    public void setTfn(String tfn) {
        this.tfn = tfn;
    }

    public String getTfurl() {
        return tfurl;
    }

    public void setTfurl(String tfurl) {
        this.tfurl = tfurl;
    }
}
