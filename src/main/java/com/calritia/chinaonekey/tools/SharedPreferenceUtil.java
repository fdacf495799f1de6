package com.calritia.chinaonekey.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名区分的 SharedPreferences 读写
 */
public class SharedPreferenceUtil {

    private static final String DEFAULT_FILE = "chinaonekey_local";

    private final SharedPreferences sp;

    private SharedPreferenceUtil(Context context, String fileName) {
        sp = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static SharedPreferenceUtil getInstance(Context context) {
        return new SharedPreferenceUtil(context, DEFAULT_FILE);
    }

    public static SharedPreferenceUtil getInstance(Context context, String fileName) {
        return new SharedPreferenceUtil(context, fileName);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }
}
