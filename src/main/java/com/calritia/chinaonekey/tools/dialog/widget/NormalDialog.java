package com.calritia.chinaonekey.tools.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calritia.chinaonekey.tools.dialog.listener.OnBtnClickL;

/**
 * 提示对话框：标题（可选）、内容和 1~3 个按钮。
 * 按钮文字与点击回调按从左到右的顺序对应；没有回调的按钮只关闭对话框。
 */
public class NormalDialog extends Dialog {

    /** 内容左对齐 */
    public static final int STYLE_ONE = 0;
    /** 内容居中 */
    public static final int STYLE_TWO = 1;

    private static final int TITLE_COLOR = Color.parseColor("#FF333333");
    private static final int CONTENT_COLOR = Color.parseColor("#FF383838");
    private static final int BTN_COLOR = Color.parseColor("#FF3D7BFF");
    private static final int DIVIDER_COLOR = Color.parseColor("#FFDCDCDC");

    private final Context context;
    private String title;
    private boolean isTitleShow = true;
    private float titleTextSize = 17;
    private CharSequence content;
    private float contentTextSize = 15;
    private int style = STYLE_ONE;
    private int btnNum = 2;
    private String[] btnTexts = new String[0];
    private OnBtnClickL[] btnClickLs = new OnBtnClickL[0];

    private TextView titleView;
    private TextView contentView;
    private LinearLayout btnLayout;

    public NormalDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public NormalDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalDialog isTitleShow(boolean isTitleShow) {
        this.isTitleShow = isTitleShow;
        return this;
    }

    public NormalDialog titleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
        return this;
    }

    public NormalDialog content(CharSequence content) {
        this.content = content;
        return this;
    }

    public NormalDialog contentTextSize(float contentTextSize) {
        this.contentTextSize = contentTextSize;
        return this;
    }

    /**
     * STYLE_ONE 内容左对齐，STYLE_TWO 内容居中
     */
    public NormalDialog style(int style) {
        this.style = style;
        return this;
    }

    /**
     * 按钮个数 1~3
     */
    public NormalDialog btnNum(int btnNum) {
        this.btnNum = Math.max(1, Math.min(3, btnNum));
        return this;
    }

    public NormalDialog btnText(String... btnTexts) {
        this.btnTexts = btnTexts;
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... btnClickLs) {
        this.btnClickLs = btnClickLs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = dp2px(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp2px(5));
        root.setBackground(bg);

        titleView = new TextView(context);
        titleView.setTextColor(TITLE_COLOR);
        titleView.setPadding(pad, pad, pad, 0);
        root.addView(titleView);

        contentView = new TextView(context);
        contentView.setTextColor(CONTENT_COLOR);
        contentView.setPadding(pad, pad, pad, pad);
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(DIVIDER_COLOR);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        btnLayout = new LinearLayout(context);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(btnLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(45)));

        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.88),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        titleView.setVisibility(isTitleShow && !TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        titleView.setGravity(style == STYLE_TWO ? Gravity.CENTER : Gravity.LEFT | Gravity.CENTER_VERTICAL);

        contentView.setText(content);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
        contentView.setGravity(style == STYLE_TWO ? Gravity.CENTER : Gravity.LEFT | Gravity.CENTER_VERTICAL);

        btnLayout.removeAllViews();
        for (int i = 0; i < btnNum; i++) {
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(DIVIDER_COLOR);
                btnLayout.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView btn = new TextView(context);
            btn.setGravity(Gravity.CENTER);
            btn.setTextColor(BTN_COLOR);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            btn.setText(i < btnTexts.length ? btnTexts[i] : null);
            final int index = i;
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 回调常在 show() 之后才设置，所以点击时再取
                    OnBtnClickL clickL = index < btnClickLs.length ? btnClickLs[index] : null;
                    if (clickL != null) {
                        clickL.onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            btnLayout.addView(btn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    private int dp2px(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
