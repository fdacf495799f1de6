package com.calritia.chinaonekey.webview.jsbridge;

/**
 * 网页发起支付宝支付时传来的订单串
 */
public class OrderInfo {

    private String orderinfo;

    public String getOrderinfo() {
        return orderinfo;
    }
}
