package com.calritia.chinaonekey.bean;

import org.litepal.crud.DataSupport;

/**
 * 当前登录用户，LitePal 表里只保存一行（见 DbUtil.saveOrUpdateUser）。
 */
public class User extends DataSupport {

    private int id;  // LitePal 行 id
    private String phone;
    private String feeling;  // 暂存的密码 MD5
    private String pwd;
    private String erp_token;
    private String token;  // 角色名
    private String userId;
    private String nickname;
    private int isreal;  // 是否已实名：1 已实名
    private String vip;
    private String a110;
    private String a119;
    private String a120;
    private String a122;
    private String a123;

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFeeling(String feeling) {
        this.feeling = feeling;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getErp_token() {
        return erp_token;
    }

    public void setErp_token(String erp_token) {
        this.erp_token = erp_token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setIsreal(int isreal) {
        this.isreal = isreal;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setA110(String a110) {
        this.a110 = a110;
    }

    public void setA119(String a119) {
        this.a119 = a119;
    }

    public void setA120(String a120) {
        this.a120 = a120;
    }

    public void setA122(String a122) {
        this.a122 = a122;
    }

    public void setA123(String a123) {
        this.a123 = a123;
    }
}
