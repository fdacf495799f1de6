package com.sellavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏：左按钮、标题、右图标按钮、右文字按钮，四者的显隐由 setCommonTitle 指定。
 */
public class TitleBarView extends LinearLayout {

    private final ImageButton btnLeft;
    private final TextView tvTitle;
    private final ImageButton btnRightIcon;
    private final Button btnRight;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        btnLeft = new ImageButton(context);
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        btnRightIcon = new ImageButton(context);
        btnRight = new Button(context);
        addView(btnLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(btnRightIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(btnRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** 依次为左按钮、标题、右图标按钮、右文字按钮的可见性 */
    public void setCommonTitle(int leftVisibility, int titleVisibility, int rightIconVisibility,
            int rightVisibility) {
        btnLeft.setVisibility(leftVisibility);
        tvTitle.setVisibility(titleVisibility);
        btnRightIcon.setVisibility(rightIconVisibility);
        btnRight.setVisibility(rightVisibility);
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    public void setBtnLefticon(int resId) {
        btnLeft.setImageResource(resId);
    }

    /** 左按钮可否点击 */
    public void setBtnLeftstate(boolean enabled) {
        btnLeft.setEnabled(enabled);
    }

    public void setBtnRightText(int resId) {
        btnRight.setText(resId);
    }

    public void setBtnLeftOnclickListener(View.OnClickListener listener) {
        btnLeft.setOnClickListener(listener);
    }

    public void setBtnRightOnclickListener(View.OnClickListener listener) {
        btnRight.setOnClickListener(listener);
    }
}
