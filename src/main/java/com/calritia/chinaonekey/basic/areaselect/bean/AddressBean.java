package com.calritia.chinaonekey.basic.areaselect.bean;

import java.util.List;

/**
 * 地址 / 联系人列表的返回结果
 */
public class AddressBean {

    private int errcode;
    private String errmsg;
    private List<Address> data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<Address> getData() {
        return data;
    }
}
