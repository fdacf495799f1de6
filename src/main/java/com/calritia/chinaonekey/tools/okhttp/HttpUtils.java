package com.calritia.chinaonekey.tools.okhttp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 服务器地址与设备信息
 */
public class HttpUtils {

    /** ERP 服务器 */
    public static String erp_url = "http://erp.app-server.example:8088";
    /** 368 用户服务器 */
    public static String url_368 = "http://api368.app-server.example:8368";

    /**
     * 手机型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 本应用的版本号，取不到时为 0
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 指定包名的应用是否已安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
