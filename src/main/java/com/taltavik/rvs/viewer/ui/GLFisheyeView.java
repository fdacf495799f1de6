/*
 * Shows a YUV420 video stream in a GL surface through MDVRLibrary, with switchable display and
 * projection modes, a fisheye mode and angle, and a cruise flag. Frames are pulled rather than
 * pushed: the library calls the provider built in init, and that provider asks the
 * LoadYuv420Listener set by the owner for the next frame. The surface only draws on request, so a
 * background loop asks for a render about every 33 ms. That loop starts in init, stops on detach
 * and restarts on the next attach. Measuring fits the view to the video aspect ratio last stored
 * by setRect.
 */
package com.taltavik.rvs.viewer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.Yuv420Frame;
import com.taltavik.rvs.internal.RvsLog;

/**
 * 3D 全景视频播放可视化视图
 */
public class GLFisheyeView extends AbstractMediaView {

    private static final String TAG = "GLFisheyeView";

    /**
     * Built once in init; every mode, size, orientation and cruise call goes through it, and each
     * of those checks it for null first.
     */
    private MDVRLibrary mVRLibrary;
    private Context mContext;
    /**
     * Kept so onAttachedToWindow can start a fresh thread on the same loop after a detach.
     */
    private Runnable mRenderLoop;
    /**
     * Non-null while a render loop runs; onDetachedFromWindow sets it back to null after
     * interrupting it.
     */
    private Thread mRenderThread;

    public static final int FISHEYE_MODE_360 = 360;

    public static final int FISHEYE_MODE_180 = 180;

    public static final int DEFAULT_VIDEO_WIDTH = 640;

    public static final int DEFAULT_VIDEO_HEIGHT = 480;

    int[] getWH = new int[2];

    // Video size.
    protected int videoWidth = DEFAULT_VIDEO_WIDTH;
    /**
     * Read by onMeasure for the aspect ratio and passed to the library by setRect; starts at
     * 640x480 until setRect is called.
     */
    protected int videoHeight = DEFAULT_VIDEO_HEIGHT;

    private int fisheyeMode = FISHEYE_MODE_360;
    private float fisheyeDegree = 0;
    /**
     * Cached so setMode can apply it again after switching modes, and reported by isCruiseEnable.
     */
    private boolean mCruiseEnable = true;

    public GLFisheyeView(Context context) {
        super(context);
        init(context);
    }

    public GLFisheyeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        // The context is cast to Activity here and in setMode and onConfigurationChanged, so it
        // must be an Activity or the cast throws ClassCastException.
        mContext = context;

        // configure a EGL context
        setEGLContextClientVersion(2);

        // init vr library
        mVRLibrary = MDVRLibrary.with((Activity) mContext)
                .displayMode(101)
                .projectionMode(220)
                .interactiveMode(2)
                .asYuv420(new MDVRLibrary.IYuv420Privider() {
                    @Override
                    public Yuv420Frame getYuv420Frame() {
                        return loadYuv420();
                    }
                })
                .pinchEnabled(true)
                .build(this);

        // In this mode the surface draws only when requestRender is called, so the loop below sets
        // the frame rate.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        mRenderLoop = new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    requestRender();
                    try {
                        // A 33 ms pause gives roughly 30 render requests per second.
                        Thread.sleep(33);
                    } catch (InterruptedException e) {
                        // Catching the exception clears the interrupt flag; setting it again lets
                        // the while test see it and end the loop, which is how
                        // onDetachedFromWindow stops the thread.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        };
        mRenderThread = new Thread(mRenderLoop);
        mRenderThread.start();
    }

    public void bindActivity(Activity activity) {
        mVRLibrary.bindActivity(activity);
    }

    /**
     * Only stores the flag; the library gets it at the next setMode, which posts the cached value.
     */
    public void setDefaultCruise(boolean enable) {
        mCruiseEnable = enable;
    }

    /**
     * Stores the flag and applies it to the library at once.
     */
    public void setCruise(boolean enable) {
        mCruiseEnable = enable;
        mVRLibrary.setCruise(enable);
    }

    public boolean isCruiseEnable() {
        return mCruiseEnable;
    }

    private GLFisheyeManager.LoadYuv420Listener mListener;

    public void setLoadYuv420Listener(GLFisheyeManager.LoadYuv420Listener listener) {
        mListener = listener;
    }

    /**
     * Each recognised value is passed on as the projection mode and picks a display mode: 221 uses
     * 102, 223 uses 103, and 220, 222, 224 and 225 use 101. Any other value switches nothing, but
     * cruise is still posted again.
     */
    public void setMode(int mode) {

        if (mVRLibrary != null) {
            if (mode == 220) {
                mVRLibrary.switchDisplayMode((Activity) mContext, 101);
                mVRLibrary.switchProjectionMode((Activity) mContext, 220);
            } else if (mode == 222) {
                mVRLibrary.switchDisplayMode((Activity) mContext, 101);
                mVRLibrary.switchProjectionMode((Activity) mContext, 222);
            } else if (mode == 221) {
                mVRLibrary.switchDisplayMode((Activity) mContext, 102);
                mVRLibrary.switchProjectionMode((Activity) mContext, 221);
            } else if (mode == 223) {
                mVRLibrary.switchDisplayMode((Activity) mContext, 103);
                mVRLibrary.switchProjectionMode((Activity) mContext, 223);
            } else if (mode == 224) {
                mVRLibrary.switchDisplayMode((Activity) mContext, 101);
                mVRLibrary.switchProjectionMode((Activity) mContext, 224);
            } else if (mode == 225) {
                mVRLibrary.switchDisplayMode((Activity) mContext, 101);
                mVRLibrary.switchProjectionMode((Activity) mContext, 225);
            }
            if (mVRLibrary != null && mVRLibrary.getMDGLHandler() != null) {
                // Posting to the library's GL handler applies the cached cruise flag on that
                // handler's thread, after the switches above.
                mVRLibrary.getMDGLHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mVRLibrary.setCruise(mCruiseEnable);
                    }
                });
            }
        }
    }

    /**
     * Stores the size and resizes the library texture; the view's own size changes only at the
     * next measure pass, because no layout is requested here.
     */
    public void setRect(int mVideoWidth, int mVideoHeight) {
        videoWidth = mVideoWidth;
        videoHeight = mVideoHeight;
        if (mVRLibrary != null) {
            mVRLibrary.onTextureResize(videoWidth, videoHeight);
        }
    }

    public int getFisheyeMode() {
        return fisheyeMode;
    }

    public float getFisheyeDegree() {
        return fisheyeDegree;
    }

    /**
     * Only records the mode for getFisheyeMode; the library is not told.
     */
    public void setModeType(int fisheyeMode) {
        this.fisheyeMode = fisheyeMode;
    }

    /**
     * @param fisheyeMode   360 or 180
     * @param fisheyeDegree 0-90
     */
    public void setFisheyeDegreeDistance(int fisheyeMode, float fisheyeDegree) {
        // An angle outside 0 up to but not including 90 is replaced by 0, which gives a distance
        // of 0.
        if (fisheyeDegree < 0 || fisheyeDegree >= 90) {
            fisheyeDegree = 0;
        }
        // distance = 0.5 - 0.5 * cos(angle): 0 degrees gives 0, 60 degrees gives 0.25, and values
        // approach 0.5 as the angle nears 90.
        float distance = (float) (0.5 - 0.5 * Math.cos(Math.toRadians(fisheyeDegree)));
        this.fisheyeMode = fisheyeMode;
        this.fisheyeDegree = fisheyeDegree;
        Log.i("DevLog", "----FisheyeDegreeDistance:" + distance);
        if (mVRLibrary != null) {
            mVRLibrary.setFisheyeDegreeDistance(fisheyeMode, distance);
        }

    }

    //回调的接口-yuv420数据
    private Yuv420Frame loadYuv420() {
        // With no listener the library is handed null instead of a frame.
        if (mListener != null)
            return mListener.loadYuv420(this);
        return null;
    }

    byte[] yPlane;
    byte[] uPlane;
    byte[] vPlane;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: a 640x480 video (ratio 1.333) with AT_MOST specs of 1080x1920 gives a view
        // ratio of 0.5625. The width branch then sets the height to 1080 / 1.333 = 810, unless the
        // height spec is EXACTLY.
        int width = measureMaxDimension(videoWidth, widthMeasureSpec);
        int height = measureMaxDimension(videoHeight, heightMeasureSpec);
        boolean measuredWidth = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY;
        boolean measuredHeight = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY;
        float videoProportion = (float) videoWidth / (float) videoHeight;
        float measuredViewProportion = (float) width / (float) height;
        // Only the dimension whose spec is not EXACTLY is shrunk; a fixed dimension keeps the
        // parent's value.
        if (videoProportion > measuredViewProportion) {
            // 宽度进行缩放
            if (!measuredHeight) {
                height = (int) ((float) width / videoProportion);
            }

        } else if (videoProportion < measuredViewProportion) {
            // 高度进行缩放
            if (!measuredWidth) {
                width = (int) ((float) height * videoProportion);
            }
        }
        setMeasuredDimension(width, height);
        RvsLog.e(GLFisheyeView.class, "onMeasure()view size = (" + width + ", " + height + ")");
    }

    private int measureMaxDimension(int videoSize, int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result;
        // 1073741824 and -2147483648 are MeasureSpec.EXACTLY and AT_MOST. With either, the
        // parent's size is used; with UNSPECIFIED the video size is used.
        if (mode == 1073741824 || mode == -2147483648) {
            result = specSize;
        } else {
            result = videoSize;
        }

        return result;
    }


    /**
     * getLayoutParams returns null until the view has layout params, so call this only after it is
     * added to a parent.
     */
    public void setSufaceViewSize(int w, int h) {
        //设置
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        setLayoutParams(layoutParams);
    }




    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mVRLibrary != null) {
            mVRLibrary.onOrientationChanged((Activity) mContext);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The thread started in init leaves mRenderThread set, so the first attach starts nothing;
        // a new loop starts only after a detach has cleared it.
        if (mRenderThread == null && mRenderLoop != null) {
            mRenderThread = new Thread(mRenderLoop);
            mRenderThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mRenderThread != null) {
            // Interrupting ends the loop through the flag handling in run.
            mRenderThread.interrupt();
            mRenderThread = null;
        }
        super.onDetachedFromWindow();
    }

    public MDVRLibrary getmVRLibrary() {
        return mVRLibrary;
    }


    /**
     * The link and render-position hooks of AbstractMediaView do nothing in this view.
     */
    @Override
    void linkFailed(LinkCameraError e) {

    }

    @Override
    void linkSucces() {

    }

    @Override
    void setRenderPostion(int glMediaView_w, int glMediaView_h, int display_w, int display_h) {

    }

    @Override
    void startLink() {

    }


}
