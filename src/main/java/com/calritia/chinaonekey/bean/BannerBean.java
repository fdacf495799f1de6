package com.calritia.chinaonekey.bean;

import java.util.List;

/**
 * 首页轮播图返回（Gson）：fr 为图片列表。
 */
public class BannerBean extends NetBaseBean {

    private List<BannerView> fr;

    public List<BannerView> getFr() {
        return fr;
    }
}
