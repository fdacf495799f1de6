package com.calritia.chinaonekey.bean;

import java.util.List;

/**
 * 客户（通讯录）分页：本页记录。
 */
public class CustomerPage extends PageBean {

    private List<Customer> records;

    public List<Customer> getRecords() {
        return records;
    }
}
