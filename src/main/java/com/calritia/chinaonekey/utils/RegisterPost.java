package com.calritia.chinaonekey.utils;

/**
 * 注册后完善信息的请求参数（NetParam.getRegisterPost 用 fastjson 序列化）。
 */
public class RegisterPost {

    private String sim;
    private String apkNo;
    private String realName;
    private String nameCode;

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getApkNo() {
        return apkNo;
    }

    public void setApkNo(String apkNo) {
        this.apkNo = apkNo;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNameCode() {
        return nameCode;
    }

    public void setNameCode(String nameCode) {
        this.nameCode = nameCode;
    }
}
