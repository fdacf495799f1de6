package com.calritia.chinaonekey.utils;

/**
 * 查询联系人的请求参数（NetParam.getSelectPerson 用 fastjson 序列化）。
 */
public class SelectPerson {

    private String sim;

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }
}
