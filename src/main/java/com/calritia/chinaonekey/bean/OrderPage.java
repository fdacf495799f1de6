package com.calritia.chinaonekey.bean;

import java.util.List;

/**
 * 商品信息分页：本页记录。
 */
public class OrderPage extends PageBean {

    private List<Product> records;

    public List<Product> getRecords() {
        return records;
    }
}
