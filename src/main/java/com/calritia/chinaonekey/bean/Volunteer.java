package com.calritia.chinaonekey.bean;

/**
 * 志愿者登记（/addvolunteers）的请求体，也是申请记录的一条。
 */
public class Volunteer {

    private String hiu;
    private String tnn;
    private String sx;
    private String ae;
    private String nn;
    private String in;
    private String ads;
    private String tel;
    private String egd;
    private String pe;
    private String pn;
    private String cs;
    private String wp;
    private String de;
    private String ve;
    private String hmh;
    private String ms;
    private String edu;
    private String vte;

    public String getHiu() {
        return hiu;
    }

    public void setHiu(String hiu) {
        this.hiu = hiu;
    }

    public String getTnn() {
        return tnn;
    }

    public void setTnn(String tnn) {
        this.tnn = tnn;
    }

    public String getSx() {
        return sx;
    }

    public void setSx(String sx) {
        this.sx = sx;
    }

    public String getAe() {
        return ae;
    }

    public void setAe(String ae) {
        this.ae = ae;
    }

    public String getNn() {
        return nn;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public String getIn() {
        return in;
    }

    public void setIn(String in) {
        this.in = in;
    }

    public String getAds() {
        return ads;
    }

    public void setAds(String ads) {
        this.ads = ads;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEgd() {
        return egd;
    }

    public void setEgd(String egd) {
        this.egd = egd;
    }

    public String getPe() {
        return pe;
    }

    public void setPe(String pe) {
        this.pe = pe;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getCs() {
        return cs;
    }

    public void setCs(String cs) {
        this.cs = cs;
    }

    public String getWp() {
        return wp;
    }

    public void setWp(String wp) {
        this.wp = wp;
    }

    public String getDe() {
        return de;
    }

    public void setDe(String de) {
        this.de = de;
    }

    public String getVe() {
        return ve;
    }

    public void setVe(String ve) {
        this.ve = ve;
    }

    public String getHmh() {
        return hmh;
    }

    public void setHmh(String hmh) {
        this.hmh = hmh;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public String getEdu() {
        return edu;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }

    public String getVte() {
        return vte;
    }

    public void setVte(String vte) {
        this.vte = vte;
    }
}
