package com.sellavio.util;

import android.content.Context;

/**
 * 与屏幕相关的换算。
 */
public final class SystemMethod {

    private SystemMethod() {
    }

    /** dp 换算成像素，四舍五入 */
    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
