package com.calritia.chinaonekey.basic;

import android.content.Context;

import com.calritia.chinaonekey.utils.SPUtils;

/**
 * SharedPreferences 读写，与 utils.SPUtils 用同一个文件
 */
public class SPUtil {

    public static void put(Context context, String key, Object object) {
        SPUtils.put(context, key, object);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return SPUtils.get(context, key, defaultObject);
    }
}
