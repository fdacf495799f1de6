package com.calritia.chinaonekey.tools.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.calritia.chinaonekey.tools.dialog.animation.BaseAnimatorSet;

/**
 * 底部/中间弹出对话框的基类：窗口铺满屏幕，ll_top 承载 onCreateView 给出的内容；
 * 内容带进出动画，animateView（可为空）同时播放 getWindowInAs/getWindowOutAs 动画。
 */
public abstract class BottomTopBaseDialog<T extends BottomTopBaseDialog<T>> extends Dialog {

    /** 内容进出动画时长（毫秒） */
    protected static final long ANIM_DURATION = 350;

    protected Context context;
    /** 铺满窗口的外层，点击内容以外的部分时关闭 */
    protected LinearLayout ll_top;
    /** 对话框后面一起做动画的界面，可为空 */
    protected View animateView;
    protected Animation innerShowAnim;
    protected Animation innerDismissAnim;
    protected int left, top, right, bottom;

    private View contentView;
    private boolean cancelOutside = true;
    private boolean isDismissing;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BottomTopBaseDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** 生成对话框内容 */
    public abstract View onCreateView();

    /** 显示前设置内容（点击事件等） */
    public abstract void setUiBeforShow();

    protected abstract BaseAnimatorSet getWindowInAs();

    protected abstract BaseAnimatorSet getWindowOutAs();

    /**
     * 内容四周的留白（像素），在 onStart 时生效
     */
    public void padding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ll_top = new LinearLayout(context);
        ll_top.setOrientation(LinearLayout.VERTICAL);
        contentView = onCreateView();
        // 内容自己消费点击，不会传到外层
        contentView.setClickable(true);
        ll_top.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelOutside) {
                    dismiss();
                }
            }
        });
        setContentView(ll_top, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        ll_top.setPadding(left, top, right, bottom);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        cancelOutside = cancel;
        super.setCanceledOnTouchOutside(cancel);
    }

    protected int dp2px(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 播放进场动画
     */
    protected void showWithAnim() {
        isDismissing = false;
        if (innerShowAnim != null && contentView != null) {
            innerShowAnim.setDuration(ANIM_DURATION);
            contentView.startAnimation(innerShowAnim);
        }
        if (animateView != null && getWindowInAs() != null) {
            getWindowInAs().playOn(animateView);
        }
    }

    /**
     * 播放退场动画，结束后关闭对话框
     */
    protected void dismissWithAnim() {
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        long delay = 0;
        if (innerDismissAnim != null && contentView != null && isShowing()) {
            innerDismissAnim.setDuration(ANIM_DURATION);
            innerDismissAnim.setFillAfter(true);
            contentView.startAnimation(innerDismissAnim);
            delay = ANIM_DURATION;
        }
        if (animateView != null && getWindowOutAs() != null) {
            getWindowOutAs().playOn(animateView);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isDismissing = false;
                superDismiss();
            }
        }, delay);
    }

    /** 不带动画直接关闭 */
    public void superDismiss() {
        super.dismiss();
    }
}
