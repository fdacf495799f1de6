package com.calritia.chinaonekey.tools;

import android.util.Log;

/**
 * 日志输出
 */
public class MyLog {

    private static final String TAG = "chinaonekey";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void exception(String tag, Exception e) {
        Log.e(TAG, tag, e);
    }
}
