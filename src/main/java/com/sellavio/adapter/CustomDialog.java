package com.sellavio.adapter;

import android.app.Dialog;
import android.content.Context;

/**
 * 通道选择等场合使用的对话框。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }
}
