package com.calritia.chinaonekey.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * WiFi 开关、扫描、配置与连接
 */
public class WifiUtil {
    private WifiManager mWifiManager;
    // 已保存的网络配置，由 getConfiguration 刷新
    private List<WifiConfiguration> mWifiConfigList = new ArrayList<WifiConfiguration>();

    public WifiUtil(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void openWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    public void closeWifi() {
        if (mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(false);
        }
    }

    /**
     * WiFi 状态：0 正在关闭，1 已关闭，2 正在打开，3 已打开，4 未知
     */
    public int checkWifiState() {
        return mWifiManager.getWifiState();
    }

    public void startScanWifi() {
        mWifiManager.startScan();
    }

    public List<ScanResult> getScanResults() {
        List<ScanResult> results = mWifiManager.getScanResults();
        return results != null ? results : new ArrayList<ScanResult>();
    }

    /**
     * 刷新并返回已保存的网络配置
     */
    public List<WifiConfiguration> getConfiguration() {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        mWifiConfigList = configs != null ? configs : new ArrayList<WifiConfiguration>();
        return mWifiConfigList;
    }

    /**
     * 按带引号的 SSID 查找已保存的配置，返回其 networkId；没有返回 -1
     */
    public int isConfiguration(String SSID) {
        for (WifiConfiguration config : mWifiConfigList) {
            if (SSID.equals(config.SSID)) {
                return config.networkId;
            }
        }
        return -1;
    }

    /**
     * 为扫描到的 SSID 添加配置（按扫描结果的加密方式），返回 networkId；未扫描到或添加失败返回 -1
     */
    public int addWifiConfig(List<ScanResult> wifiList, String ssid, String pwd) {
        if (wifiList == null) {
            return -1;
        }
        for (ScanResult result : wifiList) {
            if (!result.SSID.equals(ssid)) {
                continue;
            }
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + result.SSID + "\"";
            String capabilities = result.capabilities == null ? "" : result.capabilities;
            if (capabilities.contains("WPA")) {
                config.preSharedKey = "\"" + pwd + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            } else if (capabilities.contains("WEP")) {
                config.wepKeys[0] = "\"" + pwd + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            } else {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            }
            return mWifiManager.addNetwork(config);
        }
        return -1;
    }

    /**
     * 连接指定 networkId 的网络
     */
    public boolean ConnectWifi(int wifiId) {
        for (WifiConfiguration config : mWifiConfigList) {
            if (config.networkId == wifiId) {
                return mWifiManager.enableNetwork(wifiId, true);
            }
        }
        return false;
    }
}
