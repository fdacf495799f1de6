package com.calritia.chinaonekey.bean;

import java.util.List;

/**
 * 商品日志返回：BaseBean 加上日志列表 data。
 */
public class ProductBean extends BaseBean {

    private List<Product> data;

    public List<Product> getData() {
        return data;
    }
}
