/*
 * Bottom sheet with two choices, short video recording and camera, each of which passes the stored
 * Activity to ToOthers and closes the dialog. onCreateView adds bottom padding, inflates the
 * layout and finds both rows, and setUiBeforShow then attaches their click handlers.
 */
package com.calritia.chinaonekey.tools.dialog.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.base.DisplayUtil;
import com.calritia.chinaonekey.tools.base.ToOthers;
import com.calritia.chinaonekey.tools.dialog.utils.ViewFindUtils;
import com.calritia.chinaonekey.tools.dialog.widget.base.BottomBaseDialog;

/**
 * Description:
 * 在底部的对话框
 */
public class ShortVideoBottomDialog extends BottomBaseDialog<ShortVideoBottomDialog> {

    private LinearLayout shortvideo;
    private LinearLayout camera;
    /**
     * Assigned only by the constructor that takes just an Activity; the other two constructors
     * leave it null.
     */
    private Activity activity;
    public ShortVideoBottomDialog(Activity activity, View businessFragment) {
        super(activity, businessFragment);
    }

    public ShortVideoBottomDialog(Activity activity) {
        super(activity);
        this.activity=activity;
    }

    public ShortVideoBottomDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        // Adds 48dp of bottom padding, converted to pixels for the current screen before it is
        // handed to the base padding.
        super.padding(0, 0, 0, DisplayUtil.dip2px(context, 48));
        MyLog.e("=DisplayUtil.dip2px(context,48===="+DisplayUtil.dip2px(context,48));

        View inflate = View.inflate(context, R.layout.dialog_shortvideo, null);
        shortvideo = (LinearLayout) ViewFindUtils.find(inflate, R.id.shortvideo);
        camera = (LinearLayout) ViewFindUtils.find(inflate, R.id.camera);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        shortvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击小视屏界面
                // Recording is started before dismiss, while the camera handler below dismisses
                // first; both end with the dialog closed.
                ToOthers.startRecord(activity);
                dismiss();
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击打开相机界面
                dismiss();
                ToOthers.startCamera(activity);
            }
        });
    }
}
