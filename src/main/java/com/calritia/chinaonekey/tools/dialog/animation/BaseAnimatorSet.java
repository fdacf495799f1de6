package com.calritia.chinaonekey.tools.dialog.animation;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * 一组属性动画：子类在 setAnimation 里往 animatorSet 中放动画，playOn 时执行
 */
public abstract class BaseAnimatorSet {

    protected long duration = 500;
    protected AnimatorSet animatorSet = new AnimatorSet();

    public abstract void setAnimation(View view);

    /**
     * 对 view 执行动画（每次重新生成动画组）
     */
    public void playOn(View view) {
        animatorSet = new AnimatorSet();
        setAnimation(view);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
}
