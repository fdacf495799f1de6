package com.calritia.chinaonekey.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义弹窗样式
 */
public class AlertUtil {

    /**
     * 以 view 作为已显示弹窗的内容，居中显示，宽度为屏幕宽度的 80%，背景透明
     */
    public static void setAlertCenterStyle(Window window, View view, Context context) {
        if (window == null) {
            return;
        }
        window.setContentView(view);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
