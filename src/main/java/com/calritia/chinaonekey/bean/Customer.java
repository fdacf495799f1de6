package com.calritia.chinaonekey.bean;

/**
 * 通讯录里的一位客户（Gson 按字段名解析）。
 */
public class Customer {

    private String name;
    private String mobile;
    private String deptName;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDeptName() {
        return deptName;
    }
}
