package com.calritia.chinaonekey.bean;

import java.util.List;

/**
 * 申请开门钥匙返回（Gson）：listKey 为钥匙列表。
 */
public class KeyBean extends NetBaseBean {

    private List<KeyInfo> listKey;

    public List<KeyInfo> getListKey() {
        return listKey;
    }
}
