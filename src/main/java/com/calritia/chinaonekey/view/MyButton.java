package com.calritia.chinaonekey.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 布局里用的按钮（实名页的“跳过”），行为同 Button。
 */
public class MyButton extends Button {

    public MyButton(Context context) {
        super(context);
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
