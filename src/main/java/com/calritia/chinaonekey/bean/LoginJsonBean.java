package com.calritia.chinaonekey.bean;

/**
 * 旧接口登录（/login）返回。
 */
public class LoginJsonBean extends NetBaseBean {

    private String ore;  // 提示信息
    private String cr;  // 实名状态：0 未认证 1 审核中 2 失败 3 成功
    private String tnn;  // 真实姓名
    private String pct;  // 推广码类型
    private String pce;  // 推广码
    private String tuhiu;  // 头像地址
    private String rat;
    private String pp;  // 预置位

    public String getOre() {
        return ore;
    }

    public void setOre(String ore) {
        this.ore = ore;
    }

    public String getCr() {
        return cr;
    }

    public void setCr(String cr) {
        this.cr = cr;
    }

    public String getTnn() {
        return tnn;
    }

    public void setTnn(String tnn) {
        this.tnn = tnn;
    }

    public String getPct() {
        return pct;
    }

    public void setPct(String pct) {
        this.pct = pct;
    }

    public String getPce() {
        return pce;
    }

    public void setPce(String pce) {
        this.pce = pce;
    }

    public String getTuhiu() {
        return tuhiu;
    }

    public void setTuhiu(String tuhiu) {
        this.tuhiu = tuhiu;
    }

    public String getRat() {
        return rat;
    }

    public void setRat(String rat) {
        this.rat = rat;
    }

    public String getPp() {
        return pp;
    }

    public void setPp(String pp) {
        this.pp = pp;
    }
}
