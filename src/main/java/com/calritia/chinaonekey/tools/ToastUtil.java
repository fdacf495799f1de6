package com.calritia.chinaonekey.tools;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.calritia.chinaonekey.application.MyApplication;

/**
 * Toast 提示
 */
public class ToastUtil {

    public static void centerToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static void centerLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG, Gravity.CENTER);
    }

    public static void shortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 网络请求失败时的统一提示
     */
    public static void onFailureToast() {
        centerToast(MyApplication.getInstance(), "链接服务器失败");
    }

    private static void show(Context context, String msg, int duration, int gravity) {
        Toast toast = Toast.makeText(context, msg, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
