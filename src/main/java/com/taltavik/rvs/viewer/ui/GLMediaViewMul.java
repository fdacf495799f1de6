/*
 * Shows a camera's live video on an OpenGL surface, with live audio, talkback, local recording,
 * snapshots, remote camera commands and touch gestures. The two public bindCid calls check the
 * camera, pick a stream id and store it; once the surface exists and auto open is on,
 * openLiveVideo opens the stream and retries every 5 seconds through mHandlerGL. When the media
 * layer reports the stream CREATED, a background thread polls for the stream description and hands
 * it to mDisplayHandler, which sizes the decoder, the buffers and the layout. The renderer then
 * pulls each frame through onRenderData. Command results come back through onCmdRequestStatus and
 * are matched to callbacks by the id each request returned.
 */
package com.taltavik.rvs.viewer.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaCodecInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.taltavik.rvs.audio.AudioIOHandler;
import com.taltavik.rvs.internal.RvsLog;
import com.taltavik.rvs.viewer.Command;
import com.taltavik.rvs.viewer.Media;
import com.taltavik.rvs.viewer.StreamerInfoMgr;
import com.taltavik.rvs.viewer.Viewer;
import com.taltavik.rvs.viewer.bean.MediaDataDesc;
import com.taltavik.rvs.viewer.bean.ReadVideoInfo;
import com.taltavik.rvs.viewer.bean.RvsCameraInfo;
import com.taltavik.rvs.viewer.bean.StreamerInfo;
import com.taltavik.rvs.viewer.callback.CommandCallback;
import com.taltavik.rvs.viewer.callback.CustomDataRecvCallback;
import com.taltavik.rvs.viewer.callback.MediaStreamStateCallback;
import com.taltavik.rvs.viewer.codec.AudioType;
import com.taltavik.rvs.viewer.constant.CameraRotateType;
import com.taltavik.rvs.viewer.constant.MediaStreamState;
import com.taltavik.rvs.viewer.constant.RvsError;
import com.taltavik.rvs.viewer.constant.StreamerType;
import com.taltavik.rvs.viewer.exception.IllegalCameraIndexException;
import com.taltavik.rvs.viewer.exception.IllegalCidException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

/**
 * 视频预览
 */
public class GLMediaViewMul extends AbstractMediaView
        implements MediaStreamStateCallback, GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, CommandCallback, CustomDataRecvCallback, GLMediaViewRender.RenderYUVFrame, AudioIOHandler.AuidoCallback {
    /**
     * 命令成功
     */
    public final static int SUCCESS = 0;
    /**
     * 命令失败
     */
    public final static int FAILED = 30001;
    /**
     * 错误的参数
     */
    public final static int WRONG_PARAMETER = 30002;
    /**
     * 未知错误
     */

    public final static int UNKNOWN_ERROR = 30003;

    /**
     * 命令不支持
     */
    public final static int NOT_SUPPORT = 30004;

    /**
     * 无文件
     */
    public final static int NO_FILES = 30005;

    /**
     * 默认视频宽度
     */
    public static final int DEFAULT_VIDEO_WIDTH = 640;
    /**
     * 默认视频高度
     */
    public static final int DEFAULT_VIDEO_HEIGHT = 480;

    private static final String TAG = "GLMediaViewMul";

    /**
     * 用来显示流描述
     */
    private static final int GET_MEDIA_DATA = 0x1F43;

    /**
     * PCM16音频输出大小
     */
    private static final int PCM_INPUT_SIZE = 2048;
    /**
     * PCM16音频输入大小
     */
    private static final int PCM_OUTPUT_SIZE = 320;

    /**
     * 设备ID, 注意: 所有的直播、遥控操作均使用之
     */
    protected long cid;
    /**
     * 引用多媒体模块
     */
    protected Media media;

    /**
     * 命令
     */
    protected Command command = null;

    /**
     * Source of the StreamerInfo that the two-argument bindCid looks up by cid.
     */
    protected StreamerInfoMgr streamerInfoMgr = null;

    /**
     * 设备类型
     */
    protected int streamerType;
    /**
     * 送给服务器的流ID
     */
    protected int streamId;
    /**
     * 摄像头ID
     */
    protected int cameraIndex;
    /**
     * 实时流ID, close流的时候需要使用之
     **/
    protected long liveStreamId;

    /**
     * Created in init; it pulls frames through onRenderData, takes the stream size from
     * mDisplayHandler, and the touch handlers move and scale its vertices.
     */
    protected GLMediaViewRender glMediaViewRender;

    /**
     * 声道配置
     */
    protected int channelConfig = 1;
    /**
     * 量化位数
     */
    protected int bitsPerSample = 16;

    /**
     * 采用音频采样率
     */
    public int audioSampleRateInHz = 8000;

    /**
     * 录像存储路径
     */
    private String mRecordVideoPath = "";

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 声音播放状态
     */
    private boolean mIsPlayAudio = true;
    /**
     * 是否在发送录音数据，即讲话
     */
    private boolean mIsRecordAudio;

    /**
     * 手势识别
     */
    private GestureDetector mGestureDetector;
    /**
     * 双指控制手势监听器
     */
    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * 是否需要手势识别，若手势识别，则滑动屏幕代表遥控当前IP摄像机
     */
    private boolean mEnableGestureMoveIPCamera = false;

    /**
     * One pending callback per kind of request; a new request replaces the earlier callback.
     * onCmdRequestStatus calls each one only when the reported id equals the matching command id
     * below.
     */
    private FlipCammeraResultCallback mFlipCammeraResultCallback;
    private ChangeQulityResultCallback mChangeQulityResultCallback;
    private SwitchFrontRearCameraResultCallback mSwitchFrontRearCameraResultCallback;
    private ToggleCameraFlashResultCallback mToggleCameraFlashResultCallback;
    private CustomCommandResultCallback mCustomCommandResultCallback;

    /**
     * Ids returned by the Command calls, 0 until the first request of each kind;
     * onCmdRequestStatus compares the reported id against them.
     */
    private long mFlipCameraCommand = 0;
    private long mChangeQulityCommand = 0;
    private long mSwitchFontRearCameraCommand = 0;
    private long mToggleCameraFlashCommand = 0;

    /**
     * 是否开启采集音频
     */
    private boolean mSoundOut;
    /**
     * 是否开启录像
     */
    private boolean mIsRecordingVideo;

    /**
     * Start at 640x480 and are replaced by the stream description in mDisplayHandler; onMeasure,
     * the frame buffers, startHardwareDecoder and the sizes array in onRenderData all read them.
     */
    protected int videoWidth = DEFAULT_VIDEO_WIDTH;
    protected int videoHeight = DEFAULT_VIDEO_HEIGHT;
    /**
     * Gets startToLink, linkSucces and linkFailed; the haveCallLink flags make sure success and
     * failure each reach it at most once per link attempt.
     */
    private LinkCameraStatusListener mLinkCameraStatusListener;

    /**
     * Non-null only from openAudio until closeAudio or closeLiveVideo; the sound and talkback
     * methods do nothing but log while it is null.
     */
    private AudioIOHandler audioHanlder;

    /**
     * Counts the delayed retries of openLiveStream; it goes back to 0 when a stream opens, when
     * the retries run out, and in closeLiveVideo.
     */
    private int mLinkCount = 0;

    /**
     * Log prefix built from the cid in the private bindCid; it is null before the first bind, so
     * String.valueOf puts "null" in those log lines.
     */
    private String mCidLogStr;
    /**
     * Runs on the main looper. Message 0 is the delayed retry posted by openLiveStream: each
     * delivery counts one attempt and calls openLiveStream again, which then schedules another
     * retry or stops.
     */
    private Handler mHandlerGL = new Handler(Looper.getMainLooper()) {

        // Any message other than 0 is ignored.
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                mLinkCount++;
                openLiveStream();
            }
        }
    };

    /**
     * Chooses the frame path in onRenderData: true reads compressed frames and decodes them with
     * mHardwareDecoder, false takes frames that the media layer has already decoded.
     */
    private boolean mEnableHardwareDecoder;
    private HardwareDecoder mHardwareDecoder;
    /**
     * mFrameData takes one compressed frame and is sized width*height, 307200 bytes for 640x480.
     * mYUVBuffer takes the decoded YUV 4:2:0 frame at width*height*3/2, 460800 bytes for 640x480.
     * Both stay null until the first stream description arrives.
     */
    private byte[] mFrameData;
    private byte[] mYUVBuffer;

    /**
     * Id of the upstream talkback stream returned by startRevAudioStream; 0 while no talkback
     * stream is open.
     */
    private long revStreamId;

    /**
     * When true, surface creation and binding open the video by themselves and surface destruction
     * closes it.
     */
    private boolean autoOpenLiveVideo = true;

    /**
     * 接收流描述，按视频尺寸设置解码与缓冲区
     */
    private Handler mDisplayHandler = new Handler() {

        // The Handler is created without a looper, so this runs on the looper of the thread that
        // builds the view. The description comes from the polling thread in onMediaStreamState.
        public void handleMessage(android.os.Message msg) {
            if (GET_MEDIA_DATA == msg.what) {
                MediaDataDesc mediaDataDesc = (MediaDataDesc) msg.obj;
                // The renderer gets the real frame size first, so it decodes at that size instead
                // of the 640x480 default.
                glMediaViewRender.setStreamDecoder(mediaDataDesc.getVideoWidth(),
                        mediaDataDesc.getVideoHeight());

                videoWidth = mediaDataDesc.getVideoWidth();
                videoHeight = mediaDataDesc.getVideoHeight();
                RvsLog.i(GLMediaViewMul.class, "mDisplayHandler-->handleMessage()", "video size = ("
                        + videoWidth + ", " + videoHeight + ")");
                // onMeasure sizes the view from videoWidth and videoHeight. A new layout pass is
                // requested so the view follows the size of the current stream.
                requestLayout();
                // Buffers are reallocated on every description, so a stream at a new size gets
                // buffers that match it.
                mFrameData = new byte[videoWidth * videoHeight];
                mYUVBuffer = new byte[videoWidth * videoHeight * 3 / 2];

                // The talkback format is PCM16 at audioSampleRateInHz (8000 by default), with
                // channelConfig 1 and 16 bits, so it matches what onPcmOutput writes.
                media.setRevAudioStreamProperty(new MediaDataDesc(AudioType.PCM16,
                        audioSampleRateInHz, channelConfig, bitsPerSample));
                media.resampleAudio(liveStreamId, audioSampleRateInHz);
                // Passes -1 as the last argument, the same value closeAudio passes; openAudio
                // passes 0 later.
                media.changeLiveStream(liveStreamId, cameraIndex, streamId, -1);
            }
        }

        ;
    };

    /**
     * Both constructors run the same init.
     */
    public GLMediaViewMul(Context context) {
        super(context);
        init(context);
    }

    public GLMediaViewMul(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 打开语音，如果希望播放语音，则必须调用方法
     */
    public void openAudio() {
        // Works only while a live stream is open. It switches the stream with last argument 0,
        // takes the AudioIOHandler singleton, registers this view for onPcmInput and onPcmOutput
        // with sizes 2048 and 320, and starts it. startAudio gets the current mIsPlayAudio and
        // mIsRecordAudio flags.
        if (liveStreamId > 0) {
            media.changeLiveStream(liveStreamId, cameraIndex, streamId, 0);
            audioHanlder = AudioIOHandler.getInstance(mContext);
            audioHanlder.setAuidoCallback(this, PCM_INPUT_SIZE, PCM_OUTPUT_SIZE);
            try {
                audioHanlder.startAudio(mIsPlayAudio, mIsRecordAudio);
            } catch (Exception e) {
                // On a start failure the handler reference is kept, so closeAudio or
                // closeLiveVideo still releases it.
                linkFailed(LinkCameraError.AUDIO_INIT_ERROR);
            }
        } else {
            RvsLog.i(GLMediaViewMul.class, "openAudio()", "open audio failed");
        }
    }

    /**
     * Reverses openAudio: it switches the stream back with -1, then releases and drops the
     * handler. It is safe to call when audio was never opened.
     */
    public void closeAudio() {
        if (liveStreamId > 0) {
            media.changeLiveStream(liveStreamId, cameraIndex, streamId, -1);
        }
        if (audioHanlder != null) {
            audioHanlder.releaseAudio();
            audioHanlder = null;
        }
    }

    /**
     * 自动打开/关闭视频
     */
    public void autoOpenLiveVideo(boolean autoOpenLiveVideo) {
        // Takes effect at the next surface change or bindCid; it does not open or close anything
        // by itself.
        this.autoOpenLiveVideo = autoOpenLiveVideo;
    }

    /**
     * 开启视频直播
     */
    public void openLiveVideo() {
        // startLink clears the once-only success and failure flags before the attempt, so this
        // attempt can report its own result.
        startLink();
        openLiveStream();
    }

    /**
     * 关闭视频直播，关闭后直播将无法显示图像画面，且音频直播自动停止
     */
    public void closeLiveVideo() {
        // Tears down in order: the talkback stream, the audio handler, the live stream, and then
        // the hardware decoder. Resetting liveStreamId to 0 makes onRenderData return -999 and
        // ends any polling thread still waiting for this stream's description.
        if (revStreamId != 0) {
            media.stopRevAudioStream(revStreamId);
            revStreamId = 0;
        }
        if (audioHanlder != null) {
            audioHanlder.releaseAudio();
            audioHanlder = null;
        }
        if (liveStreamId > 0) {
            media.closeStream(liveStreamId);
            liveStreamId = 0;
        }
        if (mEnableHardwareDecoder) {
            mHardwareDecoder.stop();
        }
        mLinkCount = 0;
        // Drops a queued retry, which would otherwise reopen the stream after it was closed.
        mHandlerGL.removeMessages(0);
    }

    private void init(Context context) {
        mContext = context;
        // The GLES 2 context version is set before setRenderer installs the renderer.
        setEGLContextClientVersion(2);
        media = Viewer.getViewer().getMedia();
        command = Viewer.getViewer().getCommand();
        // The shared Command sends command results and custom data to this view.
        command.setCmdCallback(this);
        command.setCustomDataRecvCallback(this);
        streamerInfoMgr = Viewer.getViewer().getStreamerInfoMgr();

        // Created here but started only in bindCid, and only when mEnableHardwareDecoder is
        // already true.
        mHardwareDecoder = new HardwareDecoder();

        glMediaViewRender = new GLMediaViewRender(context, 0, media,
                mDisplayHandler);

        glMediaViewRender.setYuvDataRender(this);

        // Installs the renderer built above, which has the display handler and this view as its
        // frame source.
        setRenderer(glMediaViewRender);

        mGestureDetector = new GestureDetector(context, this);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
    }

    /**
     * The stream state callback is registered before any stream opens, so the CREATED event of
     * that stream is not missed. A nonzero cid means a bindCid has already run. mSurfaceCreated is
     * set last, so the private bindCid opens the video only when it runs after this point.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);

        media.addMediaStreamStateCallback(this);
        if (autoOpenLiveVideo) {
            if (0 != cid) {
                openLiveVideo();
            }
        }
        mSurfaceCreated = true;
    }

    /**
     * Mirrors surfaceCreated: it unregisters the callback, closes the video only in auto mode, and
     * marks the surface gone.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);

        media.removeMediaStreamStateCallback(this);
        if (autoOpenLiveVideo) {
            closeLiveVideo();
        }
        mSurfaceCreated = false;
    }

    /**
     * 特殊指定码流连接
     */
    public void bindCid(long cid, int cameraIndex, StreamerInfo streamerInfo) {
        // Throws at once for a bad cid or index. Missing camera info or a stream count of 0 is
        // reported through linkFailed without binding.
        checkCid(cid, cameraIndex);
        RvsCameraInfo[] rvsCameraInfo = streamerInfo.getCameraInfo();
        if (null == rvsCameraInfo) {
            linkFailed(LinkCameraError.NO_CAMERA_INFO);
            RvsLog.e(GLMediaViewMul.class, "bindCid()", "null == cameraInfo");
            return;
        }
        // The index must fall inside the camera array; with one camera only index 0 passes.
        if (cameraIndex >= rvsCameraInfo.length) {
            linkFailed(LinkCameraError.NO_CAMERA_INFO);
            RvsLog.e(GLMediaViewMul.class, "bindCid()", "cameraIndex >= cameraInfo.length");
            return;
        } else {
            mStreamCount = rvsCameraInfo[cameraIndex].getStreamCount();
            if (mStreamCount <= 0) {
                linkFailed(LinkCameraError.NO_CAMERA_INFO);
                RvsLog.e(GLMediaViewMul.class, "bindCid()", "mStreamCount <= 0");
                return;
            }
        }

        // This local streamId hides the field; the private bindCid copies it into the field.
        streamerType = streamerInfo.getStreamerType();
        int streamId = 0;
        // With two or more streams, 0 is the low stream and 1 the high one, and mIsHighQuality
        // picks between them. For example, stream count 2 with setQualityHigh(true) selects stream
        // 1; with one stream it is always 0.
        if (mStreamCount > 1) {
            mLowStreamId = 0;
            mHightStreamId = 1;
            if (mIsHighQuality) {
                streamId = 1;
            }
        }
        // Starts the decoder with the current videoWidth and videoHeight, which on a first bind
        // are still the 640x480 defaults.
        if (mEnableHardwareDecoder) {
            startHardwareDecoder();
        }

        // mCidLogStr is set later, in the private bindCid, so this line carries the prefix of the
        // previous bind.
        StringBuilder builder = new StringBuilder(String.valueOf(mCidLogStr));
        builder.append("mStreamerType = ").append(StreamerType.convertStreamerTypeToString(streamerType));
        RvsLog.i(GLMediaViewMul.class, "bindCid()", builder.toString());
        bindCid(cid, cameraIndex, streamId);
    }

    /**
     * Stream count of the bound camera from its RvsCameraInfo; it is always above 0 after a
     * successful bind.
     */
    private int mStreamCount;
    /**
     * 是否需要高清
     */
    private boolean mIsHighQuality;
    /**
     * Ids changeQulity reopens with for streamer type 5; bindCid sets them only when the camera
     * has more than one stream, and otherwise both stay 0.
     */
    private int mHightStreamId;
    private int mLowStreamId;
    /**
     * True between surfaceCreated and surfaceDestroyed; the private bindCid uses it to decide
     * whether to open the video now.
     */
    private boolean mSurfaceCreated;

    /**
     * 是否是高清码流
     */
    public void setQualityHigh(boolean isHighQuality) {
        // Read only by the next bindCid; changeQulity flips it on every call.
        mIsHighQuality = isHighQuality;
    }

    /**
     * 绑定cid，绑定完成且surface已经创建后，自动打开视频
     */
    public void bindCid(long cid, int cameraIndex) {
        // The cid is checked before the StreamerInfo lookup.
        checkCid(cid, cameraIndex);
        StreamerInfo streamerInfo = streamerInfoMgr.getStreamerInfo(cid);
        RvsLog.i(GLMediaViewMul.class, "bindCid()", "get StreamerInfo");
        bindCid(cid, cameraIndex, streamerInfo);
    }

    /**
     * Both checks throw instead of reporting through linkFailed. Because a cid of 0 or less is
     * rejected, a nonzero cid in surfaceCreated means a bind has already happened.
     */
    private void checkCid(long cid, int cameraIndex) throws IllegalCidException, IllegalCameraIndexException {
        if (cid <= 0) {
            throw new IllegalCidException("please check your cid, it must be numbers and > 0!");
        }

        if (cameraIndex < 0) {
            throw new IllegalCameraIndexException("cameraIndex must >= 0");
        }
    }

    /**
     * Stores the target. The video opens here only if the surface already exists; otherwise
     * surfaceCreated opens it later.
     */
    private void bindCid(long cid, int cameraIndex, int streamId) {
        this.cid = cid;
        mCidLogStr = "[CID:" + cid + "]";
        this.cameraIndex = cameraIndex;
        this.streamId = streamId;
        if (mSurfaceCreated) {
            if (autoOpenLiveVideo) {
                openLiveVideo();
            }
        }
    }

    /**
     * Does nothing while a stream is open; changeQulity and closeLiveVideo reset liveStreamId to 0
     * first so a new stream can open.
     */
    private void openLiveStream() {
        if (liveStreamId > 0) {
            return;
        }
        liveStreamId = media.openLiveStream(cid, cameraIndex, streamId, 0);
        StringBuilder builder = new StringBuilder(String.valueOf(mCidLogStr));
        builder.append("get liveStreamId = ").append(liveStreamId);
        RvsLog.i(GLMediaViewMul.class, "openLiveStream()", builder.toString());
        // An id of 0 means the open failed. The first call comes with mLinkCount 0 and each retry
        // raises it by one, so after the initial try plus 10 retries 5 seconds apart, the failing
        // call with mLinkCount 10 reports OPEN_LIVE_STREAM_FAIL.
        if ((0 == liveStreamId) && (mLinkCount < 10)) {
            mHandlerGL.sendEmptyMessageDelayed(0, 5000);
        } else {
            if (0 == liveStreamId) {
                linkFailed(LinkCameraError.OPEN_LIVE_STREAM_FAIL);
            }
            mLinkCount = 0;
            // On success, or after the final failure, the renderer gets the id; after a failure
            // that id is 0.
            glMediaViewRender.setLiveStreamId(liveStreamId);
        }
    }

    @Override
    public void onMediaStreamState(long streamId, MediaStreamState state,
                                   RvsError err) {
        // Events for any stream other than the current liveStreamId are ignored.
        if ((streamId == liveStreamId) && (state == MediaStreamState.CREATED)) {

            // The captured id ends the loop once liveStreamId changes, when the stream is closed
            // or another one is opened.
            final long createdStreamId = streamId;
            new Thread(new Runnable() {
                public void run() {
                    StringBuilder builder = new StringBuilder(String.valueOf(mCidLogStr));
                    builder.append("start to get media data desc...");
                    RvsLog.i(GLMediaViewMul.class, "onMediaStreamState()", builder.toString());
                    MediaDataDesc mediaDataDesc = null;
                    // Polls every 10 ms until the media layer has a description, then posts it as
                    // GET_MEDIA_DATA for mDisplayHandler on its looper.
                    while (liveStreamId == createdStreamId) {
                        if (media != null) {
                            mediaDataDesc = media.getStreamDesc(liveStreamId);
                        }
                        if (mediaDataDesc != null) {
                            StringBuilder builder1 = new StringBuilder(String.valueOf(mCidLogStr));
                            builder1.append("get media data desc.");
                            RvsLog.i(GLMediaViewMul.class, "onMediaStreamState()", builder1.toString());
                            Message msg = Message.obtain();
                            msg.obj = mediaDataDesc;
                            msg.what = GET_MEDIA_DATA;
                            mDisplayHandler.sendMessage(msg);
                            return;
                        }
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            StringBuilder builder1 = new StringBuilder(String.valueOf(mCidLogStr));
                            builder1.append(e.toString());
                            RvsLog.e(GLMediaViewMul.class, "onMediaStreamState()", builder1.toString());
                            // An interrupt ends the poll without posting, so the decoder and
                            // buffers are not set up for this stream.
                            return;
                        }
                    }
                }
            }).start();

        } else if ((streamId == liveStreamId) && (state == MediaStreamState.CLOSED)) {
            // A CLOSED event for the current stream is reported as a link failure.
            linkFailed(LinkCameraError.LIVE_STREAM_CLOSED);
        }
    }

    /**
     * Sets the flag by platform level alone: true from API 16, the level where MediaCodec is
     * available.
     */
    private boolean enableHardwareDecoder() {
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            mEnableHardwareDecoder = true;
        } else {
            mEnableHardwareDecoder = false;
        }
        return mEnableHardwareDecoder;
    }

    /**
     * A color format of -1 or an IOException at start turns the flag off, so onRenderData falls
     * back to frames the media layer has already decoded.
     */
    private void startHardwareDecoder() {
        try {
            mHardwareDecoder.start(videoWidth, videoHeight);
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
     * 通过这个方法设置背景颜色，参数含义：r->红色，g->绿色，b->蓝色，a->透明度（不透明度）。
     * <p>
     * 注意参数范围均为：0~255
     */
    public void setBackgroundColor(int r, int g, int b, int a) {
        // Maps each 0..255 channel to the 0..1 float the renderer takes; 128 becomes about 0.502.
        glMediaViewRender.setBackgroundColor(r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f);
    }

    /**
     * 关闭声音
     */
    public void soundOff() {
        // The flag changes only while audio is open; it is then passed to startAudio on the next
        // openAudio.
        if (audioHanlder != null) {
            audioHanlder.pauseAudioPlay();
            mIsPlayAudio = false;
        } else {
            RvsLog.i(GLMediaViewMul.class, "soundOff()", "audioHanlder = null");
        }
    }

    /**
     * 打开声音
     */
    public void soundOn() {
        if (audioHanlder != null) {
            audioHanlder.resumeAudioPlay();
            mIsPlayAudio = true;
        } else {
            RvsLog.i(GLMediaViewMul.class, "soundOn()", "audioHanlder = null");
        }
    }

    /**
     * 判断声音是否打开
     */
    public boolean isSoundOn() {
        // Reports the stored flag, which is true by default and may be true even when no audio is
        // open.
        return mIsPlayAudio;
    }

    /**
     * 开始发送语音
     */
    public void startSendRevAudio() {
        // Resumes microphone capture and opens the upstream stream; captured PCM then reaches it
        // through onPcmOutput.
        if (audioHanlder != null) {
            audioHanlder.resumeAudioRecord();
            revStreamId = media.startRevAudioStream(cid);
            mIsRecordAudio = true;
        } else {
            RvsLog.i(GLMediaViewMul.class, "startSendRevAudio()", "audioHanlder = null");
        }
    }

    /**
     * 停止发送语音，即停止讲话
     */
    public void stopSendRevAudio() {
        // Pauses capture and closes the upstream stream if one is open.
        if (audioHanlder != null) {
            audioHanlder.pauseAudioRecord();
            if (revStreamId != 0) {
                media.stopRevAudioStream(revStreamId);
                revStreamId = 0;
            }
            mIsRecordAudio = false;
        } else {
            RvsLog.i(GLMediaViewMul.class, "stopSendRevAudio()", "audioHanlder = null");
        }
    }

    /**
     * 判断是否正在进行语音对讲中
     */
    public boolean isSendRevAudio() {
        // Reports the stored flag, which openAudio also passes to startAudio.
        return mIsRecordAudio;
    }

    /**
     * 开始录像，文件存在path路径里面
     *
     * @param path 文件全路径，存在文件则覆盖
     * @return 是否成功
     */
    public boolean startRecordVideo(String path) {
        // An empty path throws NullPointerException, the same as null. Any existing file is
        // deleted first so the recording starts from nothing.
        Objects.requireNonNull(path, "path should not be null!");
        if ("".equals(path)) {
            throw new NullPointerException("invalid path!");
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        mIsRecordingVideo = true;
        mRecordVideoPath = path;

        boolean success;
        try {
            success = media.startLocalRecord(liveStreamId, path);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        // The flag ends up holding the real outcome; any exception from the media layer counts as
        // failure.
        mIsRecordingVideo = success;

        // 使用遥控命令请求I帧
        command.forceIFrame(cid, cameraIndex, streamId);
        // The key frame request is sent whether or not recording started.
        return success;
    }

    /**
     * Asks the media scanner to index the new file, so gallery apps can list it.
     */
    private void refreshContent(String path) {
        Uri uri = Uri.parse("file://" + path);
        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /**
     * 停止录像
     */
    public boolean stopRecordVideo() {
        // The media scanner runs only on success, and the recording flag is cleared either way.
        boolean success = false;
        success = media.stopLocalRecord(liveStreamId);
        if (success) {
            refreshContent(mRecordVideoPath);
        }
        mIsRecordingVideo = false;
        return success;
    }

    /**
     * 是否正在进行视频录制
     */
    public boolean isRecordingVideo() {
        return mIsRecordingVideo;
    }

    /**
     * 控制指定摄像头打开或关闭闪光灯（手机上支持的情况下）
     */
    public void toggleCameraFlash(ToggleCameraFlashResultCallback toggleCameraFlashResultCallback) {
        // Each of these three requests stores its callback and the command id; the status arrives
        // later through onCmdRequestStatus.
        mToggleCameraFlashResultCallback = toggleCameraFlashResultCallback;
        mToggleCameraFlashCommand = command.switchTorch(cid, cameraIndex);
    }

    /**
     * 切换前后摄像头
     */
    public void switchFrontRearCamera(SwitchFrontRearCameraResultCallback switchFrontRearCameraResultCallback) {
        mSwitchFrontRearCameraResultCallback = switchFrontRearCameraResultCallback;
        mSwitchFontRearCameraCommand = command.switchFrontRearCamemar(cid);
    }

    /**
     * 翻转视角，类似生活中的镜子
     */
    public void flipCamera(FlipCammeraResultCallback flipCammeraResultCallback) {
        mFlipCammeraResultCallback = flipCammeraResultCallback;
        // CameraRotateType.BOTH is passed as the rotation for the bound camera.
        mFlipCameraCommand = command.cameraRotate(cid, cameraIndex, CameraRotateType.BOTH);
    }

    /**
     * 抓取当前画面并保存为jpg图片
     */
    public boolean takeCapture(String picturePath) {
        // Null, empty or non-.jpg paths throw NullPointerException. The suffix check ignores case,
        // so "a.JPG" passes.
        Objects.requireNonNull(picturePath, "picturePath should not be null!");
        if ("".equals(picturePath)) {
            throw new NullPointerException("invalid picturePath!");
        }
        if (!picturePath.toLowerCase().endsWith(".jpg")) {
            throw new NullPointerException("picturePath should end with .jpg !");
        }

        File file = new File(picturePath);
        boolean success = true;
        FileOutputStream fos = null;

        try {
            // Opening the stream creates the file or truncates an existing one; the renderer
            // writes the image into it.
            fos = new FileOutputStream(file);
            glMediaViewRender.rawByteArray2RGBABitmap2(fos);
            refreshContent(picturePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            success = false;
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * 改变图像质量
     */
    public void changeQulity(boolean changeQulity, ChangeQulityResultCallback changeQulityResultCallback) {
        // Flips the quality on every call whatever the boolean argument is.
        mIsHighQuality = !mIsHighQuality;
        mChangeQulityResultCallback = changeQulityResultCallback;
        // For streamer type 5 the quality changes by reopening on the other stream id: the stream
        // closes, the decoder resets to -1x-1, and bindCid reopens. SUCCESS is reported at once,
        // but the stream reopens only if the surface exists and auto open is on.
        if (5 == streamerType) {
            if (liveStreamId > 0) {
                this.media.closeStream(liveStreamId);
                liveStreamId = 0;
            }
            glMediaViewRender.setStreamDecoder(-1, -1);
            glMediaViewRender.isFirst = true;
            bindCid(cid, cameraIndex, mIsHighQuality ? mHightStreamId : mLowStreamId);
            if (null != changeQulityResultCallback) {
                changeQulityResultCallback.onResult(SUCCESS);
            }
            return;
        }
        // Other streamer types keep the stream and send one of two fixed encoder parameter sets,
        // one for high and one for low; the result arrives through onCmdRequestStatus.
        if (mIsHighQuality) {
            mChangeQulityCommand = command.changeStreamerEncoderQulity(cid, cameraIndex, streamId, 768, 25, 30, 50);
        } else {
            mChangeQulityCommand = command.changeStreamerEncoderQulity(cid, cameraIndex, streamId, 128, 15, 20, 25);
        }
    }

    /**
     * 是否高清
     */
    public boolean isHighQuality() {
        // Reports the flag that bindCid and changeQulity use to pick the stream or encoder
        // settings.
        return mIsHighQuality;
    }

    /**
     * 发送自定义命令，命令内容自定义，由客户制定
     */
    public boolean sendUserCommand(String command, CustomCommandResultCallback customCommandResultCallback) {
        Objects.requireNonNull(command, "command can not be null!");
        if ("".equals(command)) {
            throw new NullPointerException("command can not be \"\"!");
        }

        mCustomCommandResultCallback = customCommandResultCallback;
        // The parameter hides the field, hence this.command. The text is sent as platform default
        // charset bytes.
        return this.command.sendCustomData(cid, command.getBytes());
    }

    @Override
    public void onCustomCommandListener(long cid, int length, String s) {

    }

    /**
     * The cid is not checked, so any custom data goes to the last stored callback, decoded with
     * the platform default charset.
     */
    @Override
    public void onReceiveCustomData(long cid, byte[] data) {
        if (mCustomCommandResultCallback != null) {
            String str = new String(data);
            mCustomCommandResultCallback.onResult(str);
        }
    }

    /**
     * 是否启用遥控IP摄像机
     * <p>
     * 启用后，拖动屏幕为代表遥控当前IP摄像机
     *
     * @param canMove 为true时，允许拖动屏幕控制IP摄像机；为false时，不允许
     */
    public void enableGestureMoveIPCamera(boolean canMove) {
        mEnableGestureMoveIPCamera = canMove;
    }

    /**
     * 设置视频渲染的类型
     */
    public void setVideoRenderType(VideoRenderType mVideoRenderType) {
        // Passed straight to the renderer.
        glMediaViewRender.setVideoRenderType(mVideoRenderType);
    }

    /**
     * Finger position at ACTION_DOWN; moves are measured from it.
     */
    private float x;
    private float y;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Masking strips the pointer index, so a second finger's down and up events do not match
        // these cases.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning runs only with one finger and while no pinch is active. It uses the
                // total offset since the down event, and offsets of 5 px or less on both axes are
                // ignored.
                if (!isScaling) {
                    if (event.getPointerCount() == 1) {
                        glMediaViewRender.setGLHeight(getWidth(), getHeight());
                        float dintanceX = event.getX() - x;
                        float dintanceY = event.getY() - y;
                        RvsLog.i(GLMediaViewMul.class, "onFling()", "dintanceX = " + dintanceX + ", dintanceY = " + dintanceY);
                        if (Math.abs(dintanceX) > 5 || Math.abs(dintanceY) > 5) {
                            glMediaViewRender.moveVertices(dintanceX, dintanceY);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger commits the moved vertices.
                glMediaViewRender.upDateVertices();
                break;
            default:
                break;
        }

        // Both detectors see every event, and the view always consumes the touch.
        mScaleGestureDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * oldSpan is the finger span at pinch start, so the factor in onScale is the total since the
     * pinch began: 200 px growing to 300 px gives 1.5. isScaling blocks panning while the pinch is
     * active.
     */
    private float oldSpan = 1.0f;
    private boolean isScaling = false;

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float newSpan = detector.getCurrentSpan();
        float scaleFactor = newSpan / oldSpan;
        glMediaViewRender.upDateVertices(scaleFactor);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        RvsLog.i(GLMediaViewMul.class, "onScaleBegin()");
        // Marks the pinch as active and records its starting span; the renderer gets the current
        // view size and commits its current vertices before scaling starts.
        isScaling = true;
        oldSpan = detector.getCurrentSpan();
        glMediaViewRender.setGLHeight(getWidth(), getHeight());
        glMediaViewRender.upDateVertices();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        RvsLog.i(GLMediaViewMul.class, "onScaleEnd()");
        // Commits the scaled vertices before panning is allowed again.
        glMediaViewRender.upDateVertices();
        isScaling = false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * A single tap is forwarded to the position callback when one is set.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (null != mRenderPostionCallBack) {
            mRenderPostionCallBack.onTapup();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The fling is logged even when remote control is off.
        float dintanceX = e2.getX() - e1.getX();
        float dintanceY = e2.getY() - e1.getY();
        RvsLog.i(GLMediaViewMul.class, "onFling()", "dintanceX = " + dintanceX + ", dintanceY = " + dintanceY);
        if (!mEnableGestureMoveIPCamera) {
            return true;
        }
        // Only the larger axis is sent: dx 120 and dy -40 sends a horizontal move of 120. The
        // pixel distance, cut to int, is the amount.
        if (Math.abs(dintanceX) > Math.abs(dintanceY)) {
            command.ctrlPTZorMove(cid, cameraIndex, 0, (int) dintanceX, 0, 0);
        } else {
            command.ctrlPTZorMove(cid, cameraIndex, 0, 0, (int) dintanceY, 0);
        }
        return true;
    }

    /**
     * Also hands this view to the renderer when the renderer exists.
     */
    public void setOnLinkCameraStatusListener(LinkCameraStatusListener linkCameraStatusListener) {
        mLinkCameraStatusListener = linkCameraStatusListener;
        if (null != glMediaViewRender) {
            glMediaViewRender.setGLMediaView(this);
        }
    }

    private RenderPostionCallBack mRenderPostionCallBack;

    public void setRenderPostionCallBack(RenderPostionCallBack RenderPostionCallBack) {
        mRenderPostionCallBack = RenderPostionCallBack;
    }

    /**
     * Each flag allows one report of its kind; startLink clears both, but only while a listener is
     * set.
     */
    private boolean haveCallLinkSucces = false;
    private boolean haveCallLinkFailed = false;

    @Override
    void startLink() {
        if (null != mLinkCameraStatusListener) {
            mLinkCameraStatusListener.startToLink();
            haveCallLinkSucces = false;
            haveCallLinkFailed = false;
        }
    }

    @Override
    void linkSucces() {
        if (null != mLinkCameraStatusListener && !haveCallLinkSucces) {
            mLinkCameraStatusListener.linkSucces();
            haveCallLinkSucces = true;
        }
    }

    @Override
    void linkFailed(LinkCameraError reason) {
        if (null != mLinkCameraStatusListener && !haveCallLinkFailed) {
            mLinkCameraStatusListener.linkFailed(reason);
            haveCallLinkFailed = true;
        }
    }

    /**
     * The parameter carries the id of the finished command. A match whose callback is null falls
     * through to the later checks.
     */
    @Override
    public void onCmdRequestStatus(long streamerCid, int status) {
        if (streamerCid == mFlipCameraCommand) {
            if (null != mFlipCammeraResultCallback) {
                mFlipCammeraResultCallback.onResult(status);
                return;
            }
        }

        if (streamerCid == mChangeQulityCommand) {
            if (null != mChangeQulityResultCallback) {
                mChangeQulityResultCallback.onResult(status);
                return;
            }
        }

        if (streamerCid == mSwitchFontRearCameraCommand) {
            if (null != mSwitchFrontRearCameraResultCallback) {
                mSwitchFrontRearCameraResultCallback.onResult(status);
                return;
            }
        }

        if (streamerCid == mToggleCameraFlashCommand) {
            if (null != mToggleCameraFlashResultCallback) {
                mToggleCameraFlashResultCallback.onResult(status);
                return;
            }
        }
    }

    @Override
    public int onRenderData(byte[] yBuffer, byte[] uBuffer, byte[] vBuffer, int[] sizes) {
        // -999 is returned when no stream is open.
        if (liveStreamId <= 0) {
            return -999;
        }
        if (mEnableHardwareDecoder) {
            // Hardware path: a compressed frame is read into mFrameData and decoded into
            // mYUVBuffer, and the decoder returns the total YUV byte count.
            ReadVideoInfo readVideoInfo = media.getVideoData(liveStreamId, mFrameData);
            if (readVideoInfo.getDataLength() > 0) {
                int length = mHardwareDecoder.decodeH264Frame(mFrameData, (int) readVideoInfo.getDataLength(), readVideoInfo.getTimestamp(), mYUVBuffer);
                if (length > 0) {
                    // uPos is the Y plane size and where chroma starts, and vPos is the size of
                    // each chroma plane. For 640x480, 460800 bytes split into Y 307200, then U
                    // 76800 and V 76800.
                    int uPos = length * 2 / 3;
                    int vPos = length / 6;
                    System.arraycopy(mYUVBuffer, 0, yBuffer, 0, uPos);
                    // Semi-planar output interleaves U and V, so even bytes go to U and odd bytes
                    // to V; planar output is copied as two whole planes.
                    if (mHardwareDecoder.getCurrentColorFormat() == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                        for (int i = 0; i < vPos; ++i) {
                            uBuffer[i] = mYUVBuffer[uPos + (i * 2)];
                            vBuffer[i] = mYUVBuffer[uPos + (i * 2) + 1];
                        }
                    } else {
                        System.arraycopy(mYUVBuffer, uPos, uBuffer, 0, vPos);
                        System.arraycopy(mYUVBuffer, uPos + vPos, vBuffer, 0, vPos);
                    }
                    sizes[0] = videoWidth;
                    sizes[1] = videoHeight;
                }
            }
            // Returns the frame timestamp as an int even when nothing was decoded, and the sizes
            // array is left untouched then.
            return (int) readVideoInfo.getTimestamp();
        } else {
            // Software path: the media layer fills the planes itself; the returned codes 999 and
            // -999 are both reported as TRIAL_TIME_OUT.
            int length = this.media.getVideoDecodedData(liveStreamId, yBuffer, uBuffer,
                    vBuffer, sizes);
            if (999 == length) {
                linkFailed(LinkCameraError.TRIAL_TIME_OUT);
            }
            if (-999 == length) {
                linkFailed(LinkCameraError.TRIAL_TIME_OUT);
            }
            return length;
        }
    }

    /**
     * Forwarded only when a position callback is set.
     */
    @Override
    void setRenderPostion(int l, int t, int r, int b) {
        if (null != mRenderPostionCallBack) {
            mRenderPostionCallBack.setRenderPos(l, t, r, b);
        }
    }

    /**
     * 改变图像质量结果
     */
    public interface ChangeQulityResultCallback {
        /**
         * @param status 结果状态码
         */
        void onResult(int status);
    }

    /**
     * 自定义命令结果
     */
    public interface CustomCommandResultCallback {
        /**
         * Receives incoming custom data decoded as text.
         */
        void onResult(String commandResult);
    }

    /**
     * 前后摄像头切换结果
     */
    public interface SwitchFrontRearCameraResultCallback {
        /**
         * @param status 结果状态码
         */
        void onResult(int status);
    }

    /**
     * 翻转镜头结果
     */
    public interface FlipCammeraResultCallback {
        /**
         * @param status 结果状态码
         */
        void onResult(int status);
    }

    /**
     * 打开关闭闪光灯结果
     */
    public interface ToggleCameraFlashResultCallback {
        /**
         * @param status 结果状态码
         */
        void onResult(int status);
    }

    /**
     * 打开设备状态监听器
     */
    public interface LinkCameraStatusListener {
        /**
         * 开始连接设备
         */
        void startToLink();

        /**
         * 连接设备成功
         */
        void linkSucces();

        /**
         * 连接设备失败
         *
         * @param reason 错误原因
         */
        void linkFailed(LinkCameraError reason);
    }

    /**
     * onTapup comes from single taps, and setRenderPos from setRenderPostion.
     */
    public interface RenderPostionCallBack {
        void onTapup();

        void setRenderPos(int l, int t, int r, int b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Starts from the space the parent offers, or from the video size when the spec is
        // UNSPECIFIED.
        int width = measureMaxDimension(videoWidth, widthMeasureSpec);
        int height = measureMaxDimension(videoHeight, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        boolean widthIsExactly = widthSpecMode == MeasureSpec.EXACTLY;
        boolean heightIsExactly = heightSpecMode == MeasureSpec.EXACTLY;

        float frameAspectRatio = videoWidth / (float) videoHeight;
        float viewAspectRatio = width / (float) height;
        // Shrinks the side that is not EXACTLY to keep the video aspect. For 640x480 (1.333) with
        // exact width 1080 and at-most height 1920, the view ratio 0.5625 is lower, so height
        // becomes 1080/1.333 = 810.
        if (frameAspectRatio > viewAspectRatio) {
            if (!heightIsExactly) {
                height = (int) (width / frameAspectRatio);
            }
        } else if (frameAspectRatio < viewAspectRatio) {
            if (!widthIsExactly) {
                width = (int) (height * frameAspectRatio);
            }
        }

        setMeasuredDimension(width, height);
        RvsLog.e(GLMediaViewMul.class, "onMeasure()view size = (" + width + ", " + height + ")");
    }

    /**
     * AT_MOST takes the whole limit, so the view fills the space it can have before onMeasure
     * trims it to the aspect.
     */
    private int measureMaxDimension(int defaultSize, int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            default:
                result = defaultSize;
                break;
        }
        return result;
    }

    /**
     * The view must already have layout params, normally from its parent, or the field writes
     * fail.
     */
    public void setSufaceViewSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        this.setLayoutParams(layoutParams);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Fills pcmData with decoded audio from the live stream for the audio handler and returns the
     * media layer's count.
     */
    @Override
    public int onPcmInput(short[] pcmData, int pcmLen) {
        return media.getAudioDecodedData(liveStreamId, pcmData);
    }

    @Override
    public void onPcmOutput(short[] pcmData, int pcmLen) {
        // Sends PCM captured by the audio handler to the talkback stream.
        media.writeRevAudioStreamData(pcmData, pcmLen);
    }

    /**
     * Delay in milliseconds, 0 by default, stored by setSmoothMode and returned by getSmoothMode.
     */
    private long smooth_mode_delayed_ms = 0;

    public void setSmoothMode(long smooth_mode_delayed_ms) {
        this.smooth_mode_delayed_ms = smooth_mode_delayed_ms;
    }

    @Override
    public long getSmoothMode() {
        return this.smooth_mode_delayed_ms;
    }
}
