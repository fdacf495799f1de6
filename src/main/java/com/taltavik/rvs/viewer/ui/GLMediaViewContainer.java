/*
 * Lays out a GLMediaView for one camera id together with optional overlays: a drawing view, an
 * inflated record layout, a full-screen button and a progress spinner. The setters that choose
 * overlays and resources only store flags, and init reads them once, so they must be called before
 * init. init adds the children in order, binds the camera and installs callbacks on the media
 * view. When the media view reports its display size, the overlays are moved onto the rendered
 * picture on the handler's thread. Link-status events and taps are passed on to listeners supplied
 * by the owner.
 */
package com.taltavik.rvs.viewer.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class GLMediaViewContainer extends FrameLayout {

    /**
     * init binds mCid to this camera index.
     */
    private static final int DEFAULT_CAMERA_INDEX = 0;

    private Context mContext;
    private LayoutInflater mInflater;

    private ImageView mFullImageView;

    /**
     * -1 means no image resource was set, so the full-screen button has no image.
     */
    private int mRes = -1;

    private Long mCid;

    /**
     * -1 means no record layout; init then inflates nothing and mRecordText stays null.
     */
    private int mLayoutRes = -1;

    private View mDrawView;

    private GLMediaView mGLMediaView;

    protected IFullImageCall mIFullCall;

    /**
     * Created on the thread that builds the container, so the posted layout updates run on that
     * thread's looper.
     */
    private Handler mHandler = new Handler();

    private boolean mUserProgress = false;

    private boolean mDisableFullImage = false;

    private boolean showDrawView = false;

    private ProgressBar mProgressBar;

    private GLMediaView.LinkCameraStatusListener mLinkCameraStatusListener;

    private RelativeLayout mRecordText;
    private GLMediaView.RenderPostionCallBack mRenderPostionCallBack;

    /**
     * Only this constructor creates the media view that init binds and configures; its layout
     * params are changed here to wrap content and centre it.
     */
    public GLMediaViewContainer(Context context, Long cid) {
        super(context);
        mContext = context;
        mCid = cid;
        mGLMediaView = new GLMediaView(mContext);
        addView(mGLMediaView);
        FrameLayout.LayoutParams lp = (LayoutParams) mGLMediaView.getLayoutParams();
        lp.width = LayoutParams.WRAP_CONTENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

    }

    /**
     * This constructor leaves mCid and mGLMediaView null, and init uses both.
     */
    public GLMediaViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void useProgress() {
        mUserProgress = true;
    }

    public void disableFullImage() {
        mDisableFullImage = true;
    }

    public void showDrawView() {
        showDrawView = true;
    }

    public interface IFullImageCall {
        void onFullImage();
    }

    public View getDrawView() {
        if (mDrawView != null) {
            return mDrawView;
        }

        return null;
    }

    public void setDrawView(View view) {
        mDrawView = view;
    }

    /**
     * In a FrameLayout, later children draw on top, so the order here stacks the drawing view,
     * then the record layout, then the full-screen button, then the spinner, all above the media
     * view.
     */
    public void init() {
        mInflater = LayoutInflater.from(mContext);
        if (mDrawView != null) {
            if (showDrawView) {
                mDrawView.setVisibility(VISIBLE);
            } else {
                mDrawView.setVisibility(GONE);
            }
            addView(mDrawView);
        }
        if (mLayoutRes != -1) {
            // Inflated with this container as parent for layout params but not attached, so
            // addView below adds it once.
            mRecordText = (RelativeLayout) mInflater.inflate(mLayoutRes, this, false);
            addView(mRecordText);
        }

        if (!mDisableFullImage) {
            mFullImageView = new ImageView(mContext);
            mFullImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks go to the callback from setIFullCall, which must be set before the
                    // button is shown.
                    mIFullCall.onFullImage();
                }
            });
            if (mRes != -1) {
                mFullImageView.setImageResource(mRes);
            }
            // The button starts hidden; the render-position callback shows it later.
            mFullImageView.setVisibility(View.GONE);
            addView(mFullImageView);
        }
        if (mUserProgress) {
            mProgressBar = new ProgressBar(getContext());
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParam.gravity = android.view.Gravity.CENTER;
            mProgressBar.setVisibility(VISIBLE);
            // The spinner is added visible and centred; the first render-position update hides it.
            addView(mProgressBar, layoutParam);
        }
        mGLMediaView.bindCid(mCid, DEFAULT_CAMERA_INDEX);
        mGLMediaView.setOnLinkCameraStatusListener(new GLMediaView.LinkCameraStatusListener() {
            @Override
            public void startToLink() {
                // These forwards call the listener from setOnLinkCameraStatusListener, so it must
                // be set before the link starts.
                mLinkCameraStatusListener.startToLink();
            }

            @Override
            public void linkSucces() {
                mLinkCameraStatusListener.linkSucces();
            }

            @Override
            public void linkFailed(AbstractMediaView.LinkCameraError e) {
                // The listener is always told TRIAL_TIME_OUT, whatever error the media view
                // reported.
                mLinkCameraStatusListener.linkFailed(AbstractMediaView.LinkCameraError.TRIAL_TIME_OUT);
            }
        });

        mGLMediaView.setRenderPostionCallBack(new GLMediaView.RenderPostionCallBack() {
            @Override
            public void setRenderPos(int gl_x, int gl_h, int display_w, int display_h) {
                // Posted to mHandler, so the layout work runs on the handler's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mGLMediaView != null) {
                            int h_offset;
                            int h;
                            // The rendered picture is centred. Example: a container 1000 px high
                            // showing 800 px gives h = 800 and h_offset = (1000 - 800) / 2 = 100.
                            // When the picture is not smaller than the container, the offset is 0.
                            if (getHeight() > display_h) {
                                h = display_h;
                                h_offset = (getHeight() - h) / 2;
                            } else {
                                h = getHeight();
                                h_offset = 0;
                            }
                            int w_offset;
                            int w;
                            if (getWidth() > display_w) {
                                w = display_w;
                                w_offset = (getWidth() - display_w) / 2;
                            } else {
                                w = getWidth();
                                w_offset = 0;
                            }
                            Log.i("RenderPos", "gl_h:" + gl_h + "---display_h:" + display_h + "---GLMediaViewContainer:" + getHeight());
                            if (mFullImageView != null) {
                                FrameLayout.LayoutParams mFullImageViewLp = (LayoutParams) mFullImageView.getLayoutParams();
                                mFullImageViewLp.width = LayoutParams.WRAP_CONTENT;
                                mFullImageViewLp.height = LayoutParams.WRAP_CONTENT;
                                // Pinned to the bottom-right corner of the picture; the final
                                // right margin is w_offset + 5, because the next-but-one line
                                // replaces the 5.
                                mFullImageViewLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                                mFullImageViewLp.rightMargin = 5;
                                mFullImageViewLp.bottomMargin = h_offset;
                                mFullImageViewLp.rightMargin = w_offset + 5;
                                if (mRecordText != null) {
                                    FrameLayout.LayoutParams mRecordTextLp = (LayoutParams) mRecordText.getLayoutParams();
                                    // The record layout gets the same offsets, so it stays on the
                                    // picture's bottom-right edge.
                                    mRecordTextLp.bottomMargin = h_offset;
                                    mRecordTextLp.rightMargin = w_offset;
                                    mRecordText.setLayoutParams(mRecordTextLp);
                                }
                                mFullImageView.setLayoutParams(mFullImageViewLp);

                                // The button is visible only in portrait; in other orientations it
                                // is INVISIBLE, so it still takes up layout space.
                                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                    mFullImageView.setVisibility(View.VISIBLE);
                                }else {
                                    mFullImageView.setVisibility(View.INVISIBLE);
                                }
                            }

                            if (mDrawView != null) {
                                FrameLayout.LayoutParams lp = (LayoutParams) mGLMediaView.getLayoutParams();
                                FrameLayout.LayoutParams mDrawViewLp = (LayoutParams) mDrawView.getLayoutParams();
                                mDrawViewLp.gravity = Gravity.CENTER;
                                // The drawing view is centred and given the picture's size, so it
                                // covers exactly the rendered area.
                                mDrawViewLp.width = w;
                                mDrawViewLp.height = h;
                                mDrawView.setLayoutParams(mDrawViewLp);
                            }

                            if(mProgressBar != null) {
                                // The spinner is hidden on the first position update, and isShown
                                // stops it being changed again.
                                if(mProgressBar.isShown()) {
                                    mProgressBar.setVisibility(View.GONE);
                                }

                            }
                        }
                    }
                });
            }

            @Override
            public void onTapup() {
                // Taps reach the owner only if setRenderPostionCallBack was called.
                if (mRenderPostionCallBack != null) {
                    mRenderPostionCallBack.onTapup();
                }
            }
        });
    }

    public void stopLink() {
        //直接将全屏按钮隐藏
        if (mFullImageView != null)
            mFullImageView.setVisibility(View.GONE);
        // Drops the media view reference, so getGLMedia returns null afterwards; removeAllViews
        // then clears the overlays too.
        if (mGLMediaView != null) {
            removeView(mGLMediaView);
            mGLMediaView = null;
        }
        removeAllViews();
    }


    public GLMediaView getGLMedia() {
        return mGLMediaView;
    }

    public void setRecordImgGone() {
        // Valid only after init with a record layout resource; otherwise mRecordText is null.
        mRecordText.setVisibility(GONE);
    }

    public void setRecordImgVis() {
        mRecordText.setVisibility(VISIBLE);
    }

    public void setFullImgGone() {
        // Valid only after init when the full-screen button was not disabled.
        mFullImageView.setVisibility(GONE);
    }

    public void setFullImgVis() {
        mFullImageView.setVisibility(VISIBLE);
    }

    /**
     * Read only by init, so it must be set before init.
     */
    public void setFullImgRes(int res) {
        mRes = res;
    }

    public void setRecordTextRes(int res) {
        mLayoutRes = res;
    }

    public void setOnLinkCameraStatusListener(GLMediaView.LinkCameraStatusListener listener) {
        mLinkCameraStatusListener = listener;
    }

    public void setRenderPostionCallBack(GLMediaView.RenderPostionCallBack listener) {
        mRenderPostionCallBack = listener;
    }

    public void setIFullCall(IFullImageCall iFullCall) {
        mIFullCall = iFullCall;
    }

}
