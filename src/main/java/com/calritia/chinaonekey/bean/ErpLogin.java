package com.calritia.chinaonekey.bean;

/**
 * erp 登录、按手机号取用户（getUserByPhone/login、getUser）返回的 data 部分，字段名即 JSON 键。
 */
public class ErpLogin {

    private String token;
    private String name;
    private String userName;
    private String roleName;
    private int isreal;  // 是否已实名：1 已实名
    private String vip;
    private String pwd;
    private String portrait;
    private String userId;
    private String a110;
    private String a119;
    private String a120;
    private String a122;
    private String a123;

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getIsreal() {
        return isreal;
    }

    public String getVip() {
        return vip;
    }

    public String getPwd() {
        return pwd;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getUserId() {
        return userId;
    }

    public String getA110() {
        return a110;
    }

    public String getA119() {
        return a119;
    }

    public String getA120() {
        return a120;
    }

    public String getA122() {
        return a122;
    }

    public String getA123() {
        return a123;
    }
}
