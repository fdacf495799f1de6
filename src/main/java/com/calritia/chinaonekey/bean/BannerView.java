package com.calritia.chinaonekey.bean;

/**
 * 一张轮播图。
 */
public class BannerView {

    private String aiu;  // 图片地址

    public String getAiu() {
        return aiu;
    }
}
