package com.calritia.chinaonekey.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：状态栏透明，由布局中的占位 View 垫出状态栏高度
 */
public class ImmersedStatusbarUtils {

    /**
     * 在 setContentView 之后调用；topView 为顶部占位 View，其高度设为状态栏高度
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void initAfterSetContentView(Activity activity, View topView) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (topView != null) {
            ViewGroup.LayoutParams lp = topView.getLayoutParams();
            if (lp != null) {
                lp.height = getStatusBarHeight(activity);
                topView.setLayoutParams(lp);
            }
        }
    }

    // 读取系统 status_bar_height 尺寸
    private static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
