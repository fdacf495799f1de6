package com.calritia.chinaonekey.bean;

/**
 * 我的订单中的一条，由订单页逐键从 JSON 取出填入。
 */
public class OrderlListBean {

    private String cid;
    private String os;
    private String ots;
    private String tun;
    private String ts;
    private String ct;
    private String cte;
    private String cdt;
    private String at;
    private String st;
    private String ac;
    private String ad;
    private String dp;
    private String hiu;
    private String le;
    private String pt;
    private String pj;
    private String da;
    private String dcdt;
    private String dcp;
    private String ds;
    private String dct;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOts() {
        return ots;
    }

    public void setOts(String ots) {
        this.ots = ots;
    }

    public String getTun() {
        return tun;
    }

    public void setTun(String tun) {
        this.tun = tun;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getCte() {
        return cte;
    }

    public void setCte(String cte) {
        this.cte = cte;
    }

    public String getCdt() {
        return cdt;
    }

    public void setCdt(String cdt) {
        this.cdt = cdt;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    public void setHiu(String hiu) {
        this.hiu = hiu;
    }

    public void setLe(String le) {
        this.le = le;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getPj() {
        return pj;
    }

    public void setPj(String pj) {
        this.pj = pj;
    }

    public String getDa() {
        return da;
    }

    public void setDa(String da) {
        this.da = da;
    }

    public String getDcdt() {
        return dcdt;
    }

    public void setDcdt(String dcdt) {
        this.dcdt = dcdt;
    }

    public String getDcp() {
        return dcp;
    }

    public void setDcp(String dcp) {
        this.dcp = dcp;
    }

    public void setDs(String ds) {
        this.ds = ds;
    }

    public String getDct() {
        return dct;
    }

    public void setDct(String dct) {
        this.dct = dct;
    }
}
