/*
 * Base for dialogs centred on the screen, built on the bottom/top dialog base. The constructor
 * makes the content slide up into place from one own height below and slide back down on dismiss.
 * onStart stretches the container across the window and centres it. Showing starts when the window
 * attaches, and every dismiss goes through the animated path. The window scale animations are
 * created on first use and reused.
 */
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
 * Description:
 * 在中间的对话框
 */
public abstract class CenterBaseDialog<T extends CenterBaseDialog<T>> extends BottomTopBaseDialog {
    public CenterBaseDialog(Context context,View animateView) {
        super(context);
        this.animateView =animateView;
        // Show animation: the Y offset runs from 1.0 of the view's own height, just below its
        // place, to 0.
        innerShowAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        // Dismiss animation is the reverse, running the Y offset from 0 down to one own height.
        innerDismissAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
    }

    public CenterBaseDialog(Context context) {
        // Passes a null animateView; the slide animations are still created.
        this(context, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ll_top.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ll_top.setGravity(Gravity.CENTER);
        getWindow().setGravity(Gravity.CENTER);
        // Sets 33dp of padding on the left and right; top and bottom keep the inherited padding
        // fields.
        ll_top.setPadding(dp2px(33), top, dp2px(33), bottom);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        showWithAnim();
    }

    @Override
    public void dismiss() {
        // Does not call super.dismiss directly, so every close goes through dismissWithAnim.
        dismissWithAnim();
    }

    private BaseAnimatorSet windowInAs, windowOutAs;

    @Override
    protected BaseAnimatorSet getWindowInAs() {
        // Created on the first request and cached, so repeated shows reuse one instance.
        return windowInAs == null ? windowInAs = new WindowInAs() : windowInAs;
    }

    @Override
    protected BaseAnimatorSet getWindowOutAs() {
        return windowOutAs == null ? windowOutAs = new WindowOutAs() : windowOutAs;
    }

    private class WindowInAs extends BaseAnimatorSet {

        @Override
        public void setAnimation(View view) {
            // Shrinks the target to 90% on both axes together as the window comes in.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.9f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.9f);
            animatorSet.playTogether(scaleX, scaleY);
        }
    }

    private class WindowOutAs extends BaseAnimatorSet {
        @Override
        public void setAnimation(View view) {
            // Grows the target from 90% back to full size, the reverse of WindowInAs.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1.0f);
            animatorSet.playTogether(scaleX, scaleY);
        }
    }
}
