package com.calritia.chinaonekey.view;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calritia.chinaonekey.R;

/**
 * 加载中对话框：转圈加一行提示。同一个 Context 取到的是同一个实例，
 * 所以别处 getInstance(同一 Activity).dismiss() 能关掉先前 show 的那个。
 */
public class LoadingDialog {

    private static LoadingDialog sInstance;

    private final Context mContext;
    private final Dialog mDialog;
    private final TextView mMessage;

    public static LoadingDialog getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context) {
            sInstance = new LoadingDialog(context);
        }
        return sInstance;
    }

    private LoadingDialog(Context context) {
        mContext = context;
        if (context instanceof Activity) {
            final Activity owner = (Activity) context;
            owner.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (activity != owner) {
                        return;
                    }
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    if (sInstance == LoadingDialog.this) {
                        sInstance = null;
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
            });
        }
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        content.setBackgroundDrawable(background);
        content.addView(new ProgressBar(context));
        mMessage = new TextView(context);
        mMessage.setTextColor(0xFFFFFFFF);
        mMessage.setPadding(0, padding / 2, 0, 0);
        content.addView(mMessage);

        mDialog = new Dialog(context, R.style.mystyle);
        mDialog.setContentView(content);
    }

    public void show(String message) {
        mMessage.setText(message);
        mMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setCanceledOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }
}
