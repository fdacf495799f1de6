package com.calritia.chinaonekey.bean;

/**
 * 旧接口的返回头：or 为 "1" 表示成功。fastjson 通过 setter 赋值。
 */
public class NetBaseBean {

    private String or;

    public String getOr() {
        return or;
    }

    public void setOr(String or) {
        this.or = or;
    }
}
