/*
 * A GLMediaView that adds two behaviours for the one-argument constructor. It turns each PCM audio
 * buffer into a level number and sends it to an optional Handler as the message code. It turns a
 * fling gesture into a fixed step command for the bound camera. It also records the view's
 * measured size once, just before its first draw.
 */
package com.taltavik.rvs.viewer.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

/**
 * 以GLSurface形式播放媒体流的视图
 */
public class GLMediaViewEx extends GLMediaView {

    private static final String TAG = "GLMediaViewEx";
    /**
     * Both hold -1 until the one-time pre-draw listener fills them with the measured size.
     */
    private int vWidth = -1;
    private int vHeight = -1;
    private int mCurrentWidth = -1;
    private int mCurrentHeight = -1;
    private int mFirstSpace;

    private Handler mHandler;

    /**
     * This constructor skips the smooth mode and the size listener set up by the other
     * constructor.
     */
    public GLMediaViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public GLMediaViewEx(Context context) {
        super(context);
        setSmoothMode(1000);
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 当一个view视图树将要绘制时，会调用OnPreDrawListener接口里的onPreDraw方法，
                // 有人说，onPreDraw方法在onMeasure、onLayout、onGlobalLayout方法之后，但是在onDraw方法之前，
                // 这样我们可以在onPreDraw方法中取出view的宽高等属性
                vWidth = GLMediaViewEx.this.getMeasuredWidth();
                vHeight = GLMediaViewEx.this.getMeasuredHeight();
                mCurrentWidth = vWidth;
                mCurrentHeight = vHeight;
                // Removing the listener keeps these fields at the first measured size.
                GLMediaViewEx.this.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onPcmOutput(short[] pcm, int size) {
        super.onPcmOutput(pcm, size);
        // Nothing is computed without a handler or for an empty buffer.
        if (mHandler != null && size > 0) {
            long v = 0;
            // 将 buffer 内容取出，进行平方和运算
            for (int i = 0; i < pcm.length; i++) {
                // Each product fits in an int (at most 32768 squared), and the sum is kept in a
                // long. The loop covers the whole array, while the mean below divides by size.
                v += pcm[i] * pcm[i];
            }
            Log.w(TAG, "onPcmOutput v:" + v + "--size:" + size);
            // 平方和除以数据总长度，得到音量大小。
            int soundPorgress = (int) (Math.log10((double) v / (double) size) * 10);
            Log.w(TAG, "onPcmOutput soundPorgress:" + soundPorgress);
            if(soundPorgress >=0) {
                mHandler.sendEmptyMessage(soundPorgress);
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float offsetX = e2.getX() - e1.getX();
        float offsetY = e2.getY() - e1.getY();
        // Flings act only while the render's display_w equals display_w_3.
        if (glMediaViewRender.display_w == glMediaViewRender.display_w_3) {
            // The larger offset picks the axis. A horizontal fling sends +50 or -50 as the fourth
            // argument, and a vertical fling sends it as the fifth, signed by the direction of the
            // drag.
            if(Math.abs(offsetX) > Math.abs(offsetY)) {
                if (offsetX > 0) {
                    command.ctrlPTZorMove(cid, cameraIndex, 0, 50, 0, 0);
                } else {
                    command.ctrlPTZorMove(cid, cameraIndex, 0, -50, 0, 0);
                }
            } else {
                if (offsetY > 0) {
                    command.ctrlPTZorMove(cid, cameraIndex, 0, 0, 50, 0);
                } else {
                    command.ctrlPTZorMove(cid, cameraIndex, 0, 0, -50, 0);
                }
            }
        }
        // The fling always counts as handled.
        return true;
    }
}
