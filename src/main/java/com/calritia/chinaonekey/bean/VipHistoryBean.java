package com.calritia.chinaonekey.bean;

/**
 * 一条 VIP 购买记录。
 */
public class VipHistoryBean {

    private String cn;
    private String ct;
    private String cdt;

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getCdt() {
        return cdt;
    }

    public void setCdt(String cdt) {
        this.cdt = cdt;
    }
}
