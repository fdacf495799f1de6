package com.calritia.chinaonekey.tools.okhttp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calritia.chinaonekey.application.MyApplication;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * 是否有可用网络（用应用上下文判断）
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork(MyApplication.getContext());
        return info != null && info.isConnected();
    }

    /**
     * 当前是否为 WiFi 连接
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
