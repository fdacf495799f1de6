package com.calritia.chinaonekey.bean;

/**
 * 旧接口注册（/reg）与报警上传（/postalarm）返回。
 */
public class RegisteJsonBean extends NetBaseBean {

    private String ore;  // 提示信息
    private String pct;  // 推广码类型，已注册过的号码没有

    public String getOre() {
        return ore;
    }

    public void setOre(String ore) {
        this.ore = ore;
    }

    public String getPct() {
        return pct;
    }

    public void setPct(String pct) {
        this.pct = pct;
    }
}
