package com.calritia.chinaonekey.bean;

/**
 * 旧接口注册（/reg）与登录（/login）的请求体。
 */
public class RegisteAndLogin {

    private String ts;  // 手机号
    private String tup;  // 密码
    private String pce;  // 推广码
    private String an;  // 版本号
    private String ln;
    private String lt;
    private String gln;
    private String glt;
    private String dp;  // 地址（Base64）
    private String rid;  // 推送注册 id

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getTup() {
        return tup;
    }

    public void setTup(String tup) {
        this.tup = tup;
    }

    public String getPce() {
        return pce;
    }

    public void setPce(String pce) {
        this.pce = pce;
    }

    public String getAn() {
        return an;
    }

    public void setAn(String an) {
        this.an = an;
    }

    public String getLn() {
        return ln;
    }

    public void setLn(String ln) {
        this.ln = ln;
    }

    public String getLt() {
        return lt;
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

    public String getDp() {
        return dp;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
