package com.calritia.chinaonekey.bean;

/**
 * 一把开门钥匙（Gson 存取，保存在 Init 的钥匙列表里）。
 */
public class KeyInfo {

    private String userId;
    private String keyName;
    private String community;
    private String keyId;
    private String pid;  // 设备 PID

    public String getUserId() {
        return userId;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getCommunity() {
        return community;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getPid() {
        return pid;
    }
}
