/*
 * Plays a remote video stream in an OpenGL view and pipes its audio through the shared audio
 * handler, with subclasses choosing which stream to open. When the surface is created, the view
 * registers for stream-state events and, if auto-play is on, opens the stream; a failed open is
 * retried every 5 seconds. A CREATED event starts a thread that polls for the stream description
 * and hands it to a main-thread handler, which sizes the view, configures the decoder and starts
 * audio. From then on the renderer pulls each frame through onRenderData, and the audio handler
 * pulls and pushes PCM through the two PCM callbacks. The main thread, the polling thread and the
 * render thread all read liveStreamId, where 0 means no open stream.
 */
package com.taltavik.rvs.viewer.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.Toast;

import com.taltavik.rvs.audio.AudioIOHandler;
import com.taltavik.rvs.internal.RvsLog;
import com.taltavik.rvs.viewer.Command;
import com.taltavik.rvs.viewer.Media;
import com.taltavik.rvs.viewer.Viewer;
import com.taltavik.rvs.viewer.bean.MediaDataDesc;
import com.taltavik.rvs.viewer.bean.ReadVideoInfo;
import com.taltavik.rvs.viewer.callback.MediaStreamStateCallback;
import com.taltavik.rvs.viewer.codec.AudioType;
import com.taltavik.rvs.viewer.constant.MediaStreamState;
import com.taltavik.rvs.viewer.constant.RvsError;
import com.taltavik.rvs.viewer.constant.RvsRecordType;
import com.taltavik.rvs.viewer.exception.IllegalCameraIndexException;
import com.taltavik.rvs.viewer.exception.IllegalCidException;
import com.taltavik.rvs.viewer.exception.IllegalParamException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

/**
 * 基于opengl渲染的AbstractMediaView子类
 * <p>进行视频渲染的基类
 */
public abstract class BaseGLVideoView extends AbstractMediaView implements MediaStreamStateCallback,
        GLMediaViewRender.RenderYUVFrame, AudioIOHandler.AuidoCallback {

    /**
     * 默认视频高度
     */
    public static final int DEFAULT_VIDEO_HEIGHT = 480;
    /**
     * 默认视频宽度
     */
    public static final int DEFAULT_VIDEO_WIDTH = 640;
    /**
     * 没有录像文件
     */
    public static final int NO_FILES = 30005;
    /**
     * 不支持错误　
     */
    public static final int NOT_SUPPORT = 30004;
    /**
     * 未知错误
     */
    public static final int UNKNOWN_ERROR = 30003;
    /**
     * 参数错误
     */
    public static final int WRONG_PARAMETER = 30002;
    /**
     * 失败
     */
    public static final int FAILED = 30001;
    /**
     * 成功
     */
    public static final int SUCCESS = 0;

    /**
     * Audio每帧最大输出长度
     */
    private static final int PCM_OUTPUT_SIZE = 320;
    /**
     * Audio每帧最大输入长度
     */
    private static final int PCM_INPUT_SIZE = 2048;
    /**
     * 获取文件头信息
     */
    private static final int GET_MEDIA_DATA = 8003;
    //一些默认参数
    protected int channelConfig = 1;//默认情况下端测音频为单声道
    /**
     * Together with channelConfig and audioSampleRateInHz, this value builds the PCM description
     * passed to setRevAudioStreamProperty once the stream description arrives.
     */
    protected int bitsPerSample = 16;
    /**
     * Used both as the rate the live stream's audio is resampled to and as the rate declared for
     * the outgoing talk audio.
     */
    public int audioSampleRateInHz = 8000;//默认情况下音频采样率一般是8000
    /**
     * Starts at 640x480 and drives onMeasure until the stream description replaces it with the
     * real frame size.
     */
    protected int videoWidth = DEFAULT_VIDEO_WIDTH;//默认视频宽度
    protected int videoHeight = DEFAULT_VIDEO_HEIGHT;//默认视频高度
    //直播
    protected long cid;
    protected String eid;
    protected String day;
    protected RvsRecordType rvsRecordType;
    protected int videoDuration;
    protected int fileVersion;
    /**
     * Volatile because the polling thread and the render thread read it while the main thread
     * opens and closes streams; every caller treats values above 0 as an open stream.
     */
    protected volatile long liveStreamId;


    private AudioIOHandler audioHanlder;
    protected Command command;
    /**
     * When non-zero, stopPlayVideo stops this talk stream and resets it to 0.
     */
    private long revStreamId;//PC对讲Stream
    /**
     * Only used by onRenderData when mEnableHardwareDecoder is true; otherwise frames come already
     * decoded from media.
     */
    private HardwareDecoder mHardwareDecoder;

    /**
     * Lets openVideoFile decide whether it can start playback now or must leave it to
     * surfaceCreated.
     */
    private boolean mSurfaceCreated;//surface是否已经创建好
    private String mCidLogStr;
    private LinkMediaStatusListener mLinkCameraStatusListener;//连接状态的回调
    private int curTime;//当前时间
    /**
     * Counts delayed reopen attempts; it is reset to 0 after a successful open and in
     * stopPlayVideo.
     */
    private int mLinkCount = 0; //重连次数
    private boolean mIsRecordAudio;//是否开启PC的麦克风

    private Handler handler = new Handler();
    private boolean mEnableHardwareDecoder;//是否启用硬解码器

    /**
     * Holds the decoder output, which onRenderData splits into the three YUV planes; mFrameData
     * receives the compressed frame read from media.
     */
    private byte[] mYUVBuffer;
    private byte[] mFrameData;
    /**
     * Bound to the main looper, so retries run on the main thread. Message 0 is a delayed reopen.
     * The count is incremented before reopening, so the tenth delayed attempt that fails reports
     * OPEN_LIVE_STREAM_FAIL instead of scheduling another retry.
     */
    private Handler mHandlerGL = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                //直播延迟尝试打开
                mLinkCount++;
                openLiveStream();
            }
        }
    };
    protected GLMediaViewRender glMediaViewRender;
    protected Media media;
    /**
     * When true, the surface lifecycle starts and stops playback; when false, the caller must call
     * playVideo and stopPlayVideo.
     */
    private boolean autoPlayVideo = true;

    public BaseGLVideoView(Context context) {
        super(context);
        init(context);
    }

    public BaseGLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        RvsLog.i(BaseGLVideoView.class, "init()", "init start");
        // GLSurfaceView requires the client version to be set before setRenderer is called, so
        // this line must stay ahead of it.
        setEGLContextClientVersion(2);
        this.media = Viewer.getViewer().getMedia();
        command = Viewer.getViewer().getCommand();
        mHardwareDecoder = new HardwareDecoder();
        RvsLog.i(BaseGLVideoView.class, "init()", "init media command");

        //设置拼接视频的Render
        glMediaViewRender = new GLMediaViewRender(context, 0L, media, mDisplayHandler);
        // The mDisplayHandler passed just above is already non-null because field initializers run
        // before the constructor body. Registering this view as the YUV source makes the renderer
        // call onRenderData for each frame.
        glMediaViewRender.setGLMediaView(BaseGLVideoView.this);
        glMediaViewRender.setYuvDataRender(BaseGLVideoView.this);
        setRenderer(glMediaViewRender);

        RvsLog.i(BaseGLVideoView.class, "init()", "init GLMediaViewRender");

        //init Audio
        audioHanlder = AudioIOHandler.getInstance(context);
        // Registers this view for both PCM callbacks, with 2048 as the input size and 320 as the
        // output size.
        audioHanlder.setAuidoCallback(BaseGLVideoView.this, PCM_INPUT_SIZE, PCM_OUTPUT_SIZE);
        RvsLog.i(BaseGLVideoView.class, "init()", "init AudioIOHandler");


        RvsLog.i(BaseGLVideoView.class, "init()", "init end");
    }

    /**
     * This only takes effect for lifecycle events that happen after the call, so set it before the
     * surface is created.
     */
    public void autoPlayVideo(boolean autoPlayVideo) {
        this.autoPlayVideo = autoPlayVideo;
    }

    /**
     * 开始播放
     * <p/>
     * 用户自行负责
     */
    public void playVideo() {
        RvsLog.i(BaseGLVideoView.class, "playVideo()", "start to play video");
        // startLink notifies the listener and re-arms the one-shot success and failure callbacks
        // before the open attempt that may trigger them.
        startLink();
        openLiveStream();
    }

    public void pauseVideo() {
        // Does nothing when no stream is open; resumeVideo follows the same rule.
        if (liveStreamId > 0) {
            media.pauseStream(liveStreamId);
        }
    }

    public void resumeVideo() {
        if (liveStreamId > 0) {
            media.resumeStream(liveStreamId);
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayVideo() {
        RvsLog.i(BaseGLVideoView.class, "stopPlayVideo()", "start to stop Play Video");
        // Teardown order: the talk stream, then audio, then the live stream, then the hardware
        // decoder, then the retry state.
        if (revStreamId != 0) {
            media.stopRevAudioStream(revStreamId);
            revStreamId = 0;
        }
        audioHanlder.releaseAudio();
        if (liveStreamId > 0) {
            media.closeStream(liveStreamId);
            liveStreamId = 0;
        }
        if (mEnableHardwareDecoder) {
            mHardwareDecoder.stop();
        }
        this.mLinkCount = 0;
        // Cancels any pending delayed reopen, so a stopped view does not silently open the stream
        // again.
        mHandlerGL.removeMessages(0);
    }

    /**
     * android标准方法,
     * surface创建后注册流状态回调, 并在自动播放时开始播放
     *
     * @param holder
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        // Registered before playVideo so that state events for the stream opened there reach
        // onMediaStreamState.
        media.addMediaStreamStateCallback(this);
        if (autoPlayVideo) {
            playVideo();
        }
        mSurfaceCreated = true;
    }

    /**
     * android标准方法,
     * surface销毁时移除流状态回调, 并在自动播放时停止播放
     *
     * @param holder
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        // Unregisters before stopping, so the CLOSED event caused by closeStream does not reach
        // this view.
        media.removeMediaStreamStateCallback(this);
        if (autoPlayVideo) {
            stopPlayVideo();
        }
        mSurfaceCreated = false;
    }

    /**
     * 检测cid合法性
     *
     * @param cid
     * @param eid
     * @param duration
     */
    private void checkCid(long cid, String eid, int duration) throws IllegalCidException, IllegalCameraIndexException {
        // The rules are cid above 0, a non-null and non-empty eid, and a duration above 0; an
        // empty eid also raises NullPointerException.
        if (cid <= 0) {
            throw new IllegalCidException("please check your cid, it must be numbers and > 0!");
        }
        Objects.requireNonNull(eid, "eid should not be null!");
        if ("".equals(eid)) {
            throw new NullPointerException("eid should not be blank!");
        }
        if (duration <= 0) {
            throw new IllegalCidException("video time range need > 0");
        }

    }

    /**
     * 用来打开视频文件进行播放
     *
     * @param cid
     * @param eid        eid
     * @param duration   视频的播放时长
     * @param day        视频的日期
     * @param recordType 云录像的文件类型
     * @param version    文件版本号
     */
    protected void openVideoFile(long cid, String eid, int duration, String day, RvsRecordType recordType, int version) {
        // Validation runs before any field is stored, so rejected input leaves the previous file
        // settings untouched.
        checkCid(cid, eid, duration);
        RvsLog.i(BaseGLVideoView.class, "openVideoFile()", "start to openVideoFile");
        this.cid = cid;
        this.eid = eid;
        videoDuration = duration;
        this.day = day;
        this.rvsRecordType = recordType;
        this.fileVersion = version;
        // For example, cid 42 gives the log prefix "[CID:42]".
        mCidLogStr = "[CID:" + cid + "]";

        // If the surface does not exist yet, surfaceCreated starts playback later using the fields
        // stored above.
        if (mSurfaceCreated && autoPlayVideo) {
            playVideo();
        }
    }


    /**
     * 跳转到指定的位置
     *
     * @param progerss 位置
     */
    public void seek(int progerss) {
        // The bounds are inclusive: with videoDuration 60, both 0 and 60 pass and 61 throws.
        // Before any file is opened, videoDuration is 0, so only 0 passes.
        if (progerss < 0 || progerss > videoDuration) {
            throw new IllegalParamException("progress is " + progerss + ", not in [0, videoDuration]");
        }

        if (liveStreamId > 0) {
            media.seekStream(liveStreamId, progerss);
        } else {
            RvsLog.i(BaseGLVideoView.class, "seek()", mCidLogStr + "no valid liveStreamId");
        }
    }

    /**
     * 打开直播
     *
     * @return
     */
    protected abstract long getLiveStream();

    /**
     * 直播打开流
     */
    private void openLiveStream() {
        // Any previous stream is closed first, so at most one stream is held at a time.
        if (liveStreamId > 0) {
            media.closeStream(liveStreamId);
            liveStreamId = 0;
        }
        liveStreamId = this.getLiveStream();
        RvsLog.i(BaseGLVideoView.class, "openLiveStream()", mCidLogStr + "get liveStreamId = " + liveStreamId);
        // A 0 id means the open failed. With mLinkCount below 10, another attempt is scheduled in
        // 5000 ms and the method returns before the renderer is touched.
        if (0 == liveStreamId && mLinkCount < 10) {
            mHandlerGL.sendEmptyMessageDelayed(0, 5000);
            return;
        } else if (0 == liveStreamId) {
            linkFailed(LinkCameraError.OPEN_LIVE_STREAM_FAIL);
        }
        mLinkCount = 0;
        // The renderer receives the new id, which it uses for this stream.
        glMediaViewRender.setLiveStreamId(liveStreamId);
    }

    @Override
    public void onMediaStreamState(long streamId, MediaStreamState streamState, RvsError rvsError) {
        String s = String.valueOf(streamState);
        RvsLog.i(BaseGLVideoView.class, "onMediaStreamState()", "streamId = " + streamId + ", streamState = " + s);
        // Events for other streams are ignored; only CREATED and CLOSED of the current stream are
        // acted on.
        if (streamId == liveStreamId && streamState == MediaStreamState.CREATED) {
            //获取相应的头
            final long openedStreamId = streamId;
            // Polling runs on its own thread so the callback's thread is not blocked while waiting
            // for the stream header.
            new Thread(new Runnable() {
                public void run() {
                    RvsLog.i(BaseGLVideoView.class, "onMediaStreamState()", mCidLogStr + "start to get media data desc...");

                    MediaDataDesc mediaDataDesc = null;
                    // Polls every 10 ms. The loop ends early once liveStreamId changes, for
                    // example when stopPlayVideo sets it to 0 or a reopen replaces it, so a stale
                    // description is never delivered.
                    while (mediaDataDesc == null && openedStreamId == liveStreamId) {
                        if (media != null) {
                            mediaDataDesc = media.getStreamDesc(liveStreamId);
                        }
                        if (mediaDataDesc != null) {
                            RvsLog.i(BaseGLVideoView.class, "onMediaStreamState()", mCidLogStr + "get media data desc.");
                            Message msg = Message.obtain();
                            msg.obj = mediaDataDesc;
                            msg.what = GET_MEDIA_DATA;
                            // Hands the description to mDisplayHandler, so that layout, decoder
                            // and audio setup run on that handler's thread.
                            mDisplayHandler.sendMessage(msg);
                            return;
                        } else {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                RvsLog.e(BaseGLVideoView.class, "onMediaStreamState()", mCidLogStr + e.toString());
                                return;
                            }
                        }
                    }

                }
            }).start();
        } else if (streamId == liveStreamId && streamState == MediaStreamState.CLOSED) {
            // A CLOSED current stream is reported as LIVE_STREAM_CLOSED, at most once per link
            // attempt.
            linkFailed(LinkCameraError.LIVE_STREAM_CLOSED);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view.
     */
    private Handler mDisplayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (GET_MEDIA_DATA == msg.what) {
                RvsLog.e(BaseGLVideoView.class, "mDisplayHandler.handleMessage()", "get MediaDataDesc");
                MediaDataDesc desc = (MediaDataDesc) msg.obj;

                // Layout is requested only when the size really changes; onMeasure then recomputes
                // the view size from the new dimensions.
                if (videoWidth != desc.getVideoWidth() || videoHeight != desc.getVideoHeight()) {
                    videoWidth = desc.getVideoWidth();
                    videoHeight = desc.getVideoHeight();
                    requestLayout();
                }
                glMediaViewRender.setStreamDecoder(desc.getVideoWidth(), desc.getVideoHeight());
                RvsLog.e(BaseGLVideoView.class, "mDisplayHandler.handleMessage()", "start to render...");
                // Declares 16-bit PCM with the view's rate and channel count for the talk stream,
                // then resamples the live audio to the same rate.
                media.setRevAudioStreamProperty(new MediaDataDesc(AudioType.PCM16, audioSampleRateInHz, channelConfig, bitsPerSample));
                media.resampleAudio(liveStreamId, audioSampleRateInHz);

                try {
                    // Uses the current sound and microphone flags. On failure, a toast shows the
                    // exception and the link is reported as AUDIO_INIT_ERROR.
                    audioHanlder.startAudio(mIsPlayAudio, mIsRecordAudio);
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show();
                    linkFailed(LinkCameraError.AUDIO_INIT_ERROR);
                }
            }
        }
    };

    private boolean enableHardwareDecoder() {
        // Turns hardware decoding on only from API level 16.
        if (Build.VERSION.SDK_INT >= 16) {
            mEnableHardwareDecoder = true;
        } else {
            mEnableHardwareDecoder = false;
        }

        return mEnableHardwareDecoder;
    }

    private void startHardwareDecoder() {
        try {
            mHardwareDecoder.start(videoWidth, videoHeight);
            // A color format of -1 is taken as no usable output format, which keeps frames on the
            // software path.
            if (-1 == mHardwareDecoder.getCurrentColorFormat()) {
                mEnableHardwareDecoder = false;
            } else {
                mEnableHardwareDecoder = true;
            }

        } catch (IOException e) {
            e.printStackTrace();

            mEnableHardwareDecoder = false;
        }
    }

    /**
     * 设置背景色　0-255
     *
     * @param R 红
     * @param G 绿
     * @param B 蓝
     * @param A 透明度
     */
    public void setBackgroundColor(int R, int G, int B, int A) {
        // Converts 0–255 channel values to 0–1 floats; for example, 128 becomes about 0.502.
        glMediaViewRender.setBackgroundColor(R / 255.0f, G / 255.0f, B / 255.0f, A / 255.0f);
    }

    /**
     * Read by mDisplayHandler when audio starts, so a soundOff call made before the stream is
     * ready still takes effect.
     */
    private boolean mIsPlayAudio = true;

    /**
     * 关闭声音
     */
    public void soundOff() {
        // Pauses playback immediately and records the choice for the next audio start.
        audioHanlder.pauseAudioPlay();
        mIsPlayAudio = false;
    }

    /**
     * 打开声音
     */
    public void soundOn() {
        audioHanlder.resumeAudioPlay();
        mIsPlayAudio = true;
    }

    /**
     * 是否开启声音
     *
     * @return
     */
    public boolean isSoundOn() {
        return mIsPlayAudio;
    }

    /**
     * 设置渲染类型
     *
     * @param videoRenderType
     */
    public void setVideoRenderType(VideoRenderType videoRenderType) {
        glMediaViewRender.setVideoRenderType(videoRenderType);
    }

    /**
     * 连接监听
     */
    public interface LinkMediaStatusListener {
        /**
         * 开始连接
         */
        void startToLink();

        /**
         * 连接成功
         */
        void linkSucces();

        /**
         * 连接失败
         *
         * @param error
         */
        void linkFailed(LinkCameraError error);
    }

    /**
     * 设置连接状态的监听
     *
     * @param linkCameraStatusListener
     */
    public void setOnLinkCameraStatusListener(LinkMediaStatusListener linkCameraStatusListener) {
        this.mLinkCameraStatusListener = linkCameraStatusListener;
    }

    /**
     * 开始连接
     */
    @Override
    void startLink() {
        // Clears the one-shot flags only when a listener is set; each of these callbacks is a
        // no-op without one.
        if (mLinkCameraStatusListener != null) {
            mLinkCameraStatusListener.startToLink();
            haveCallLinkSucces = false;
            haveCallLinkFailed = false;
        }
    }

    /**
     * 连接成功
     */
    @Override
    void linkSucces() {
        // Fires at most once between startLink calls.
        if (mLinkCameraStatusListener != null && !haveCallLinkSucces) {
            mLinkCameraStatusListener.linkSucces();
            haveCallLinkSucces = true;
        }
    }

    private boolean haveCallLinkSucces = false;

    /**
     * 连接失败
     *
     * @param error
     */
    @Override
    void linkFailed(LinkCameraError error) {
        // Fires at most once between startLink calls, even if the retry limit, a closed stream and
        // an audio error all occur.
        if (mLinkCameraStatusListener != null && !haveCallLinkFailed) {
            mLinkCameraStatusListener.linkFailed(error);
            haveCallLinkFailed = true;
        }
    }

    private boolean haveCallLinkFailed = false;

    @Override
    /**
     * Render call this method to get YUV data from SDK.
     * Returns the timestamp of the current frame.
     */
    public int onRenderData(byte[] yPlane, byte[] uPlane, byte[] vPlane, int[] widthArray) {
        //use hardware decoder
        if (mEnableHardwareDecoder) {
            //get h264 data,
            int dstLen = 0;
            // Hardware path: reads one compressed frame into mFrameData and decodes it into
            // mYUVBuffer.
            ReadVideoInfo readVideoInfo = media.getVideoData(liveStreamId, mFrameData);

            if (readVideoInfo.getDataLength() > 0) {
                //decode
                if ((dstLen = mHardwareDecoder.decodeH264Frame(mFrameData, (int)readVideoInfo.getDataLength(), readVideoInfo.getTimestamp(), mYUVBuffer)) > 0) {
                    // The decoded frame is laid out as YUV 4:2:0: Y takes 2/3 of the bytes and
                    // each chroma plane takes 1/6. For a 640x480 frame, dstLen is 460800, len1 is
                    // 307200 and len2 is 76800.
                    int len1 = dstLen * 2 / 3;
                    int len2 = dstLen / 6;
                    System.arraycopy(mYUVBuffer, 0, yPlane, 0, len1);

                    // Color format 21 stores U and V interleaved after Y, so the bytes are split
                    // pair by pair; any other format is copied as two consecutive planes.
                    if (mHardwareDecoder.getCurrentColorFormat() == 21) {
                        for (int i = 0; i < len2; i++) {
                            uPlane[i] = mYUVBuffer[len1 + 2 * i];
                            vPlane[i] = mYUVBuffer[len1 + 2 * i + 1];
                        }
                    } else {
                        System.arraycopy(mYUVBuffer, len1, uPlane, 0, len2);
                        System.arraycopy(mYUVBuffer, len1 + len2, vPlane, 0, len2);
                    }
                    // widthArray gives the renderer the frame width and height.
                    widthArray[0] = videoWidth;
                    widthArray[1] = videoHeight;
                }
            }

            // update time stamp
            int time = (int) readVideoInfo.getTimestamp();
            setVideoPosition(time);
            return time;
        } else {
            // Software path: media fills the three planes and widthArray itself and returns the
            // frame time.
            int time = media.getVideoDecodedData(liveStreamId, yPlane, uPlane, vPlane, widthArray);
            setVideoPosition(time);
            return time;
        }
    }

    private void setVideoPosition(int time) {
        // Negative times leave the current position and the listener untouched.
        if (time < 0) {
            return;
        }
        curTime = time;
        if (videoPositionListener != null) {
            // The listener runs on the thread of handler. curTime is read when the runnable runs,
            // so it may already hold a newer frame's time.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    videoPositionListener.onVideoPositionChange(curTime);
                }
            });
        }
    }

    @Override
    void setRenderPostion(int top, int bottom, int left, int right) {

    }

    @Override
    /**
     * 测量GLSurfaceview显示的宽高
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // AT_MOST and EXACTLY specs give the available size; UNSPECIFIED falls back to the video
        // dimension.
        int width = this.measureMaxDimension(this.videoWidth, widthMeasureSpec);
        int height = this.measureMaxDimension(this.videoHeight, heightMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        boolean widthLargeModel = widthModel == MeasureSpec.EXACTLY;
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        boolean heightLargeModel = heightModel == MeasureSpec.EXACTLY;
        // The view is fitted to the video's aspect ratio unless that side is EXACTLY. For example,
        // a 640x480 video (1.333) in an AT_MOST 1080x1920 spec (0.5625) gets height 1080 / 1.333 =
        // 810.
        float aspectRatio = this.videoWidth / (float) this.videoHeight;
        float windowRatio = width / (float) height;
        if (aspectRatio > windowRatio) {
            if (!heightLargeModel) {
                height = (int) (width / aspectRatio);
            }
        } else if (aspectRatio < windowRatio) {
            if (!widthLargeModel) {
                width = (int) (height * aspectRatio);
            }
        }

        this.setMeasuredDimension(width, height);
        RvsLog.e(BaseGLVideoView.class, "onMeasure()view size = (" + width + ", " + height + ")");
    }

    private int measureMaxDimension(int defaultMaxDimension, int measureSpec) {
        int model = MeasureSpec.getMode(measureSpec);
        int measureSpecSize = MeasureSpec.getSize(measureSpec);
        switch (model) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                return measureSpecSize;
            case MeasureSpec.UNSPECIFIED: //未指定具体大小的情况
            default:
                return defaultMaxDimension;
        }
    }

    /**
     * Requires the view to already have layout params, because they are changed in place.
     */
    public void setSufaceViewSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        this.setLayoutParams(layoutParams);
    }

    /**
     * 监听android 屏幕切换
     *
     * @param newConfig the new device configuration
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public int onPcmInput(short[] pcmInput, int samples) {
        // Fills pcmInput with decoded live-stream audio for the audio handler and returns what
        // media reports for that read.
        return media.getAudioDecodedData(liveStreamId, pcmInput);
    }

    @Override
    public void onPcmOutput(short[] pcmOutput, int samples) {
        // Forwards the samples coming from the audio handler to the talk stream.
        media.writeRevAudioStreamData(pcmOutput, samples);
    }

    /**
     * 播放进程
     */
    public interface VideoPositionListener {
        void onVideoPositionChange(int curTime);
    }


    private VideoPositionListener videoPositionListener;

    /**
     * 设置监听
     *
     * @param videoPositionListener
     */
    public void setVideoPositionListener(VideoPositionListener videoPositionListener) {
        this.videoPositionListener = videoPositionListener;
    }

    /**
     * 截屏功能
     * <p/>
     * 存储的路径必须以.jpg作为结尾
     *
     * @param picturePath 截屏图片保存的路径
     * @return true表示截屏成功, false表示失败
     */
    public boolean takeCapture(String picturePath) {

        // Null, empty, and paths without a case-insensitive ".jpg" ending all throw
        // NullPointerException; "a.JPG" is accepted.
        Objects.requireNonNull(picturePath, "picturePath should not be null!");
        if ("".equals(picturePath)) {
            throw new NullPointerException("invalid picturePath!");
        }
        if (!picturePath.toLowerCase().endsWith(".jpg")) {
            throw new NullPointerException("picturePath should end with .jpg !");
        }

        File file = new File(picturePath);
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(file);
            //获取当前帧，拷贝到bmp进行保存
            glMediaViewRender.rawByteArray2RGBABitmap2(fout);
            refreshContent(picturePath);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Only a file that cannot be opened returns false; other exceptions propagate after
            // the finally block.
            return false;
        } finally {
            try {
                if (fout != null) {
                    // Flushes and closes the stream on both the success and the failure path.
                    fout.flush();
                    fout.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新媒体文件
     *
     * @param picturePath
     */
    private void refreshContent(String picturePath) {
        String str = "file://" + picturePath;
        Uri uri = Uri.parse(str);
        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }
}
