package com.calritia.chinaonekey.basic.areaselect.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 地址 / 紧急联系人（服务器返回，登录后存入本地）
 */
public class Address extends DataSupport implements Serializable {

    /** 服务器上的记录 id，删除、修改时使用 */
    private int id;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String address;
    /** 联系人对应的用户 id */
    private String userId;
    /** 可视通话剩余时长（分钟） */
    private int livetime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getUserId() {
        return userId;
    }

    public int getLivetime() {
        return livetime;
    }
}
