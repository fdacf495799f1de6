package com.calritia.chinaonekey.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 铺满父布局给的大小的 VideoView（不按视频宽高比留边）。
 */
public class FullVideoView extends VideoView {

    public FullVideoView(Context context) {
        super(context);
    }

    public FullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
