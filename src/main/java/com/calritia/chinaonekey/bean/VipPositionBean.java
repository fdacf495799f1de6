package com.calritia.chinaonekey.bean;

import java.util.List;

/**
 * 联系人位置返回：BaseBean 加上位置列表 data（最新的在前）。
 */
public class VipPositionBean extends BaseBean {

    private List<VipPosition> data;

    public List<VipPosition> getData() {
        return data;
    }
}
