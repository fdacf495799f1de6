package com.calritia.chinaonekey.tools.dialog.widget.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.calritia.chinaonekey.tools.dialog.animation.BaseAnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 从底部弹出的对话框：内容自下而上滑入，关闭时滑出
 */
public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BottomTopBaseDialog<T> {

    private BaseAnimatorSet windowInAs, windowOutAs;

    public BottomBaseDialog(Context context, View animateView) {
        super(context);
        this.animateView = animateView;
        innerShowAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        innerDismissAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
    }

    public BottomBaseDialog(Context context) {
        this(context, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ll_top.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        ll_top.setGravity(Gravity.BOTTOM);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        showWithAnim();
    }

    @Override
    public void dismiss() {
        dismissWithAnim();
    }

    @Override
    protected BaseAnimatorSet getWindowInAs() {
        return windowInAs == null ? windowInAs = new ScaleAs(1.0f, 0.9f) : windowInAs;
    }

    @Override
    protected BaseAnimatorSet getWindowOutAs() {
        return windowOutAs == null ? windowOutAs = new ScaleAs(0.9f, 1.0f) : windowOutAs;
    }

    /**
     * 背后界面的缩放动画
     */
    private static class ScaleAs extends BaseAnimatorSet {
        private final float from, to;

        ScaleAs(float from, float to) {
            this.from = from;
            this.to = to;
        }

        @Override
        public void setAnimation(View view) {
            animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", from, to),
                    ObjectAnimator.ofFloat(view, "scaleY", from, to));
        }
    }
}
