package com.sellavio.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 提示与调试日志。
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void toast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void gxsLog(String tag, String msg) {
        Log.d(tag, msg);
    }
}
