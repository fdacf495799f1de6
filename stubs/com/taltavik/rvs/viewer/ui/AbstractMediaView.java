/*
 * Stand-in for the viewer SDK's base media view (missing from the bundled viewer code): a
 * GLSurfaceView whose subclasses open a camera stream, and whose renderer reports the link outcome
 * and the drawn picture size back through the methods below.
 */
package com.taltavik.rvs.viewer.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public abstract class AbstractMediaView extends GLSurfaceView {

    /** 连接摄像头失败的原因 */
    public enum LinkCameraError {
        NO_CAMERA_INFO, OPEN_LIVE_STREAM_FAIL, LIVE_STREAM_CLOSED, AUDIO_INIT_ERROR, TRIAL_TIME_OUT
    }

    public AbstractMediaView(Context context) {
        super(context);
    }

    public AbstractMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    abstract void startLink();

    abstract void linkSucces();

    abstract void linkFailed(LinkCameraError error);

    /** 渲染器算出画面后回报：视频宽高与视图宽高 */
    abstract void setRenderPostion(int videoWidth, int videoHeight, int viewWidth, int viewHeight);

    /** 平滑模式下每帧额外等待的毫秒数，默认不等待 */
    public long getSmoothMode() {
        return 0;
    }
}
