package com.calritia.chinaonekey.basic;

import android.app.Dialog;
import android.content.Context;

import com.calritia.chinaonekey.R;

/**
 * 隐私政策弹窗（布局中有 tv_privacy_tips、btn_exit、btn_enter，文字与点击由调用方设置）
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context, R.style.PrivacyThemeDialog);
        this.setContentView(R.layout.dialog_privacy);
        // 只能通过按钮关闭
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }
}
