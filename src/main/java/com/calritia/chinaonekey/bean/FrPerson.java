package com.calritia.chinaonekey.bean;

/**
 * 一位联系人（关注人）。
 */
public class FrPerson {

    private String n;  // 姓名
    private String s;  // 手机号
    private String lmt;  // 关系：1 紧急联系人 2 关注人
    private String lmhiu;  // 头像地址
    private String glt;  // 纬度
    private String gln;  // 经度

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getLmt() {
        return lmt;
    }

    public void setLmt(String lmt) {
        this.lmt = lmt;
    }

    public String getLmhiu() {
        return lmhiu;
    }

    public void setLmhiu(String lmhiu) {
        this.lmhiu = lmhiu;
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
