/*
 * Plays a video from a path or URL passed in the launching intent, inside a VideoView with its own
 * play/pause button, loading spinner, seek bar and time labels. Playback requests go through
 * playMedia, which posts a prepare message to mHandler. The handler sets the data source, and once
 * the player is prepared a start message hides the spinner, starts playback and starts a
 * one-second Timer that posts progress updates back to the same handler. Touching the video
 * toggles the play/pause button, and the full-screen control swaps the VideoView's layout between
 * filling its parent and a 220 dp strip. onPause pauses and saves the position, onResume seeks
 * back and may restart, and a completion near the end of the video plays the same source again.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.calritia.chinaonekey.utils.DensityUtils;
import com.calritia.chinaonekey.utils.NetUtils;
import com.calritia.chinaonekey.utils.TimerUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放视频页面
 */
public class PlayVideoActivity extends Activity {

    //surface准备,surface开始
    private static final int MSG_SURFACE_PREPARE = 0, MSG_SURFACE_START = 1, MSG_SURFACE_DESTORY = 3, MSG_SCREEN_FULL = 4, MSG_SCREEN_WRAP = 5, MSG_UPDATE_PROGRESS = 6, MSG_MEDIA_CONTROLLER_HIDE = 7;

    /**
     * Bundle key under which onSaveInstanceState stores the playback position in milliseconds;
     * onRestoreInstanceState reads it back into mResumePostion.
     */
    private static final String KEY_CURRENT_POSITION = "KEY_CURRENT_POSITION";

    private SeekBar sbShiboProgress;
    private TextView tvShiboCurrentpostion, tvShiboDurtionposition;
    private VideoView vvShiboShipin;
    private ImageView ivShiboPlayorpause, ivShiboFirstPlay, ivShiboFullScreen;
    private ProgressBar pbShiboProgress;
    private ImageButton ibShiboClose;
    private RelativeLayout rlShiboMediaController;
    private LinearLayout llShiboFullOrWrap;
    /**
     * Source read from the intent extra in onCreate; the completion listener passes it to
     * playMedia again to replay.
     */
    private String spfburl;
    /**
     * Null until the first onPrepared call; after that it holds the player from the latest
     * preparation.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Non-null only while the progress timer runs; the buffering listener checks it, so buffer
     * percentages redraw the seek bar only while the timer is active.
     */
    private Timer mServerTimer = null;
    /**
     * Position in milliseconds, captured in onPause or restored from saved state; onResume seeks
     * to it, or to 0 when it is not positive.
     */
    private int mResumePostion = 0;
    /**
     * Fallback for getDuration when the VideoView reports -1; resetProgressAndTimer sets it to 0,
     * so after a reset the fallback is 0 rather than -1.
     */
    private int mDuration = -1;//总时间
    /**
     * Set by the play/pause button and by onPause; the buffering-end case reads it to hide the
     * spinner even when the video is not playing.
     */
    private boolean mIsHandPause = false;//手动暂停
    private int mCurrentState = 0;
    /**
     * Written in onPause and read in onResume to decide whether playback restarts.
     */
    private boolean mIsOnPauseStatus = false;
    private boolean mIsPrepred = false;
    /**
     * True from onPause until onResume or until one preparation completes; while true, onPrepared
     * pauses instead of posting the start message.
     */
    private boolean mIsBackPrepared = false;
    /**
     * Full-screen flag, flipped only by windowChanged and checked by the back-key handler.
     */
    private boolean mIsBigWindow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 消除头部信息
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before setContentView, or Android rejects the feature
        // request.
        setContentView(R.layout.activity_play_video);
        spfburl = getIntent().getStringExtra("spfburl");
        // Views must be looked up here before resetProgressAndTimer and screenWrapModeUI below
        // touch them; the screen opens in the 220 dp wrap layout.
        initMediaController();
        resetProgressAndTimer();
        screenWrapModeUI();
        // Without a network only a toast appears and the first-play image stays visible; with one,
        // the image is hidden and loading starts.
        if (!NetUtils.isConnected(PlayVideoActivity.this)) {
            Toast.makeText(PlayVideoActivity.this, "网络断开", Toast.LENGTH_SHORT).show();
        } else {
            ivShiboFirstPlay.setVisibility(View.GONE);
            playMedia(spfburl);
        }
    }

    /**
     * 初始化控件
     */
    private void initMediaController() {
        // Looks up every control; the close button just finishes the activity.
        ibShiboClose = (ImageButton) findViewById(R.id.ib_shibo_close);
        ibShiboClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayVideoActivity.this.finish();
            }
        });
        vvShiboShipin = (VideoView) findViewById(R.id.vv_shibo_shipin);
        pbShiboProgress = (ProgressBar) findViewById(R.id.pb_shibo_progress);
        ivShiboPlayorpause = (ImageView) findViewById(R.id.iv_shibo_playorpause);
        ivShiboFirstPlay = (ImageView) findViewById(R.id.iv_shibo_first_play);
        rlShiboMediaController = (RelativeLayout) findViewById(R.id.rl_shibo_media_controller);
        tvShiboCurrentpostion = (TextView) findViewById(R.id.tv_shibo_currentpostion);
        sbShiboProgress = (SeekBar) findViewById(R.id.sb_shibo_progress);
        tvShiboDurtionposition = (TextView) findViewById(R.id.tv_shibo_durtionposition);
        llShiboFullOrWrap = (LinearLayout) findViewById(R.id.ll_shibo_full_or_wrap);
        ivShiboFullScreen = (ImageView) findViewById(R.id.iv_shibo_full_screen);

        //播放暂停
        ivShiboPlayorpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing switches the icon to play and marks a manual pause; resuming hides the
                // button, shows the pause icon and clears the manual-pause flag.
                if (vvShiboShipin.isPlaying()) {
                    vvShiboShipin.pause();
                    ivShiboPlayorpause.setImageResource(R.drawable.jc_click_play_selector);
                    mIsHandPause = true;
                } else {
                    vvShiboShipin.start();
                    ivShiboPlayorpause.setVisibility(View.GONE);
                    ivShiboPlayorpause.setImageResource(R.drawable.jc_click_pause_selector);
                    mIsHandPause = false;
                }

            }
        });

        //全屏半屏
        llShiboFullOrWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the full-screen flag and posts the matching layout message.
                windowChanged();

            }
        });
    }


    /**
     * 给播放VideoView注册监听
     */
    private void setShipinListaner() {
        // Listeners are attached before each new source is set, so every preparation, completion,
        // error and touch reports to this activity.
        vvShiboShipin.setOnTouchListener(mOnTouchListener);
        vvShiboShipin.setOnTouchListener(mOnTouchListener);
        vvShiboShipin.setOnErrorListener(mOnErrorListener);
        vvShiboShipin.setOnCompletionListener(mOnCompletionListener);
        vvShiboShipin.setOnPreparedListener(mOnPreparedListener);
    }


    /**
     * 播放并修改UI
     *
     * @param path
     */
    public void playMedia(String path) {
        // Loading is not done inline: the path is carried in a prepare message so setDataSource
        // runs from the main-thread handler. With no network only a toast appears.
        if (!NetUtils.isConnected(PlayVideoActivity.this)) {
            Toast.makeText(PlayVideoActivity.this, "网络断开", Toast.LENGTH_SHORT).show();
        } else {
            Message message = Message.obtain();
            message.obj = path;
            message.what = MSG_SURFACE_PREPARE;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 设置播放源
     *
     * @param path
     */
    public void setDataSource(String path) {
        // A null or empty path returns before any UI change, so the previous state stays on
        // screen.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // Shows the spinner, hides the play button and clears the seek bar and times while the new
        // source loads; MSG_SURFACE_START later hides the spinner.
        pbShiboProgress.setVisibility(View.VISIBLE);
        ivShiboPlayorpause.setVisibility(View.GONE);
        resetProgressAndTimer();

        vvShiboShipin.requestFocus();
        // This background covers the view until MSG_SURFACE_START sets it transparent.
        vvShiboShipin.setBackgroundColor(getResources().getColor(R.color.videobackcolor));
        try {
            setShipinListaner();
            File file = new File(path);
            // A path naming an existing regular file is passed as a file URI; anything else, such
            // as a network URL, goes to setVideoPath.
            if (file.isFile()) {
                vvShiboShipin.setVideoURI(Uri.fromFile(file));
            } else {
                vvShiboShipin.setVideoPath(path);
            }
            // start() is requested right away; an exception of either caught kind is only logged,
            // and the spinner set above stays visible.
            vvShiboShipin.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 准备完成：页面已进入后台（mIsBackPrepared为true）时暂停，否则开始播放
     */
    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {

            // The flag is cleared here, so only the one preparation that finishes in the
            // background is held paused; otherwise start runs through the handler.
            if (mIsBackPrepared) {
                vvShiboShipin.pause();
                mIsBackPrepared = false;
            } else {
                mHandler.sendEmptyMessage(MSG_SURFACE_START);
            }
            // The player from the latest preparation is kept. The info and buffering listeners
            // are attached to each new player.
            if (mMediaPlayer != mp) {
                mMediaPlayer = mp;
                mMediaPlayer.setOnInfoListener(mOnInfoListener);
                mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
            }
        }
    };


    /**
     * 播放完毕 清除timer并重新播放
     */
    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Treats playback as finished only within 1000 ms of a known duration: with a duration
            // of 60000 the position must be at least 59000, otherwise the callback does nothing.
            if ((mp.getDuration() != -1 && mp.getCurrentPosition() >= mp.getDuration() - 1000)) {

                //当视频结束之后更新ui
                cancleControllerTimer();
                // Stops the progress timer, shows the play icon and controller, then replays the
                // same source via playMedia when online; offline it returns after a toast.
                ivShiboPlayorpause.setImageResource(R.drawable.jc_click_play_selector);
                mediaControllerShow();
                if (!NetUtils.isConnected(PlayVideoActivity.this)) {
                    Toast.makeText(PlayVideoActivity.this, "网络断开", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    ivShiboFirstPlay.setVisibility(View.GONE);
                    playMedia(spfburl);
                }

            }
        }
    };

    /**
     * 播放错误
     */
    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {


        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {

            return false;
        }
    };

    /**
     * 缓冲开始和结束时更新加载进度和播放按钮
     */
    private MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            switch (what) {
                //Media Player has stopped playback to buffer data and will resume when it has buffered enough.
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    // Buffering start: show the spinner and hide the play/pause button.
                    pbShiboProgress.setVisibility(View.VISIBLE);
                    if (ivShiboPlayorpause.getVisibility() == View.VISIBLE)
                        ivShiboPlayorpause.setVisibility(View.GONE);
                    break;

                //Media Player has resumed playback after filling buffers
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    //这里需要持有一个是否是手动暂停状态的判断，因为不排除播放过程中点击暂停按钮但是缓冲还是在进行，这个时候如果不加判断就会被播放
                    if (vvShiboShipin.isPlaying() || mIsHandPause) {
                        // The spinner is hidden only when playing or manually paused, and the
                        // button reappears only if the controller layout is visible.
                        pbShiboProgress.setVisibility(View.GONE);
                        ivShiboPlayorpause.setVisibility(rlShiboMediaController.getVisibility() != View.VISIBLE ? View.GONE : View.VISIBLE);
                    }

                    break;

            }

            // Returns true for every info event, including ones not handled in the switch.
            return true;
        }
    };

    /**
     * 不断更新进度条，待优化。
     */
    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener =
            new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    // percent goes to the seek bar's secondary progress; a 0 percent or a stopped
                    // timer is ignored.
                    if (mServerTimer != null && percent > 0) {
                        setProgressController(percent);
                    }
                }
            };

    /**
     * 当视频经过正常播放之后，点击界面弹出控制器操作面板
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN posts the toggle message, and returning false leaves the event to
            // the view's own handling.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mHandler.sendEmptyMessage(MSG_SURFACE_DESTORY);
            }
            return false;
        }
    };

    /**
     * 处理播放相关的消息
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // All UI changes triggered from listeners and from the timer thread end up here on the
            // main thread.
            super.handleMessage(msg);
            switch (msg.what) {

                case MSG_UPDATE_PROGRESS:
                    // Passing percent 0 updates position and times but leaves the buffered
                    // secondary progress unchanged; the null check skips ticks after onDestroy.
                    if (vvShiboShipin != null) setProgressController(0);
                    break;
                case MSG_SCREEN_FULL:
                    screenFullModeUI();
                    break;
                case MSG_SCREEN_WRAP:
                    screenWrapModeUI();
                    break;
                case MSG_SURFACE_DESTORY:
                    // The play button's visibility stands in for whether the controller is shown,
                    // so each touch flips between hide and show.
                    if (ivShiboPlayorpause.getVisibility() == View.VISIBLE) {
                        mediaControllerHide();
                    } else {
                        mediaControllerShow();
                    }
                    break;

                //视频开始播放
                case MSG_SURFACE_START:
                    // Clears the loading background to transparent, shows the pause icon, starts
                    // playback and begins the one-second progress updates.
                    mIsPrepred = true;
                    pbShiboProgress.setVisibility(View.GONE);
                    ivShiboPlayorpause.setImageResource(R.drawable.jc_click_pause_selector);
                    vvShiboShipin.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    vvShiboShipin.start();
                    //播放开始时定时更新进度
                    startProgressTimer();
                    break;

                //视频加载
                case MSG_SURFACE_PREPARE:
                    // obj is the path placed in the message by playMedia.
                    String obj = (String) msg.obj;
                    setDataSource(obj);
                    break;

                case MSG_MEDIA_CONTROLLER_HIDE:
                    break;
            }
        }
    };

    /**
     * 全屏半屏切换
     */
    public void windowChanged() {
        // The flag flips immediately, while the layout change happens when the posted message is
        // handled.
        if (!mIsBigWindow) {
            mIsBigWindow = true;
            mHandler.sendEmptyMessage(MSG_SCREEN_FULL);
        } else {
            mIsBigWindow = false;
            mHandler.sendEmptyMessage(MSG_SCREEN_WRAP);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen, back returns to the wrap layout without reaching super, so the activity
        // stays open; otherwise default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && mIsBigWindow) {
            windowChanged();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取当前的播放的current postion
     *
     * @return
     */
    private int getMediaCurrentPostion() {
        // Returns 0 once onDestroy has cleared the view reference.
        if (vvShiboShipin != null) {
            return vvShiboShipin.getCurrentPosition();
        }
        return 0;
    }

    /**
     * 横竖屏切换的时候保持播放位置
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //记录横竖屏转化时视频播放的位置
        outState.putInt(KEY_CURRENT_POSITION, getMediaCurrentPostion());
    }

    /**
     * 横竖屏切换的时候保持播放位置
     *
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only overwrites mResumePostion when state was saved; a missing key yields 0.
        if (savedInstanceState != null) {
            //重新赋值
            mResumePostion = savedInstanceState.getInt(KEY_CURRENT_POSITION, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first, so a preparation finishing after this point starts playback.
        mIsBackPrepared = false;
        try {
            if (vvShiboShipin != null) {
                //这里需要再次seekTo
                vvShiboShipin.seekTo(mResumePostion > 0 ? mResumePostion : 0);
                if (mIsOnPauseStatus) {
                    vvShiboShipin.start();
                    mIsHandPause = false;
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // Refreshes the mCurrentState snapshot after the seek and possible start.
        getCurrentState();
    }

    /**
     * 通过反射读取VideoView内部的播放状态
     */
    private void getCurrentState() {
        try {
            // Reads VideoView's private mCurrentState field by reflection; if the field is absent
            // or inaccessible, the exception is logged and the previous value stays.
            Field field = VideoView.class.getDeclaredField("mCurrentState");
            field.setAccessible(true);
            mCurrentState = field.getInt(vvShiboShipin);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before pausing so a preparation that completes while in the background is held
        // paused.
        mIsBackPrepared = true;
        // Records whether the video was playing, or not paused by hand, before it is paused below.
        mIsOnPauseStatus = vvShiboShipin.isPlaying() || !mIsHandPause;
        try {
            if (vvShiboShipin != null) {
                // The lifecycle pause counts as a manual pause, and the position captured here is
                // what onResume seeks to.
                vvShiboShipin.pause();
                mIsHandPause = true;
                mResumePostion = getMediaCurrentPostion();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (vvShiboShipin != null) {
            // Clearing the reference makes the null checks in getMediaCurrentPostion and
            // MSG_UPDATE_PROGRESS skip work; the timer is then cancelled so no further ticks post.
            vvShiboShipin = null;
        }
        cancleControllerTimer();
    }

    /**
     * 全屏模式UI修改
     */
    public void screenFullModeUI() {

        ivShiboFullScreen.setImageResource(R.drawable.jc_shrink);
        // MATCH_PARENT in both directions triggers the edge and centre rules in
        // setScreenLayoutParams.
        setScreenLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 非全屏模式UI修改
     */
    public void screenWrapModeUI() {

        ivShiboFullScreen.setImageResource(R.drawable.jc_enlarge);
        // Height comes from DensityUtils.dp2px(this, 220), so the strip keeps the same 220 dp on
        // any screen density.
        setScreenLayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 220));
    }

    /**
     * @param width
     * @param height
     */
    private void setScreenLayoutParams(int width, int height) {
        LayoutParams lp = new LayoutParams(width, height);
        // Only the full-size case pins the view to all four parent edges and centres it; the wrap
        // case adds no rules.
        if (width == LayoutParams.MATCH_PARENT && height == LayoutParams.MATCH_PARENT) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        vvShiboShipin.setLayoutParams(lp);
        vvShiboShipin.requestFocus();
    }

    /**
     * 为视图进度时间、进度条、创建缓冲
     *
     * @param postion
     * @param durtion
     * @param newPosition
     * @param percent
     */
    private void setProgressAndTime(int postion, int durtion, int newPosition, int percent) {
        // A negative percent, as from a duration of -1, is clamped to 0; secondary progress
        // changes only when percent is positive.
        if (newPosition <= 0) newPosition = 0;
        sbShiboProgress.setProgress(newPosition);
        if (percent > 0) sbShiboProgress.setSecondaryProgress(percent);
        tvShiboCurrentpostion.setText(TimerUtil.stringForTime(postion));
        tvShiboDurtionposition.setText(TimerUtil.stringForTime(durtion));
    }

    /**
     * 处理控制器的显示状态
     */
    private void mediaControllerHide() {
        // Hides the button and stops the timer, so the seek bar and time labels freeze until the
        // controller is shown again.
        ivShiboPlayorpause.setVisibility(View.GONE);
        //取消进度更新定时任务
        cancleControllerTimer();
    }

    /**
     * 处理控制器的显示状态
     */
    private void mediaControllerShow() {
        // The button is shown only while the spinner is hidden, its icon follows the current
        // playing state, and the timer is restarted from scratch.
        cancleControllerTimer();
        ivShiboPlayorpause.setVisibility(pbShiboProgress.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        ivShiboPlayorpause.setImageResource(vvShiboShipin.isPlaying() ? R.drawable.jc_click_pause_selector : R.drawable.jc_click_play_selector);

        //启动定时器进度条任务
        startProgressTimer();
    }

    /**
     * 得到正在播放的音\视频总时间
     */
    public int getDuration() {

        // Uses the VideoView's duration, falling back to mDuration only when it reports -1.
        int duration = vvShiboShipin.getDuration();
        if (duration == -1) {
            duration = mDuration;
        }
        return duration;
    }

    /**
     * Zeroes both seek bar progresses and shows "00:00" for both times.
     */
    private void resetProgressAndTimer() {
        mDuration = 0;
        sbShiboProgress.setProgress(0);
        sbShiboProgress.setSecondaryProgress(0);
        tvShiboCurrentpostion.setText("00:00");
        tvShiboDurtionposition.setText("00:00");
    }

    /**
     * 开启定时任务
     */
    private void startProgressTimer() {
        // Cancels any running timer first so only one posts ticks; the first tick fires at once
        // and then every 1000 ms. The task runs on the Timer's own thread, so it only posts a
        // message.
        cancleControllerTimer();
        mServerTimer = new Timer();
        //schedule(TimerTask task, long delay, long period)
        mServerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    //通知更新进度条
                    mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }, 0L, 1000L);
    }

    /**
     * 取消定时任务
     */
    private void cancleControllerTimer() {
        if (mServerTimer != null) {
            // A cancelled Timer cannot be rescheduled, so the reference is cleared and
            // startProgressTimer creates a new one.
            mServerTimer.cancel();
            mServerTimer = null;
        }
    }


    /**
     * 更新播放进度
     *
     * @param percent 1~100
     */
    private void setProgressController(int percent) {
        // Defaults used if either call throws: position 0, duration -1.
        int postion = 0, durtion = -1;
        try {
            postion = vvShiboShipin.getCurrentPosition();
            durtion = getDuration();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Progress is a percentage of the duration, with 0 replaced by 1 to avoid dividing by
        // zero: position 30000 with duration 120000 gives 25.
        setProgressAndTime(postion, durtion, (postion * 100 / (durtion == 0 ? 1 : durtion)), percent);
    }

}
