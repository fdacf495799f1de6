package com.calritia.chinaonekey.tools.dialog.utils;

import android.view.View;

/**
 * 按 id 查找子视图并转成需要的类型
 */
public class ViewFindUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }
}
