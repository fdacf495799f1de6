/*
 * Plays a remote device's fisheye video and audio, and relays device commands, for one or more
 * GLFisheyeView instances that share a single decoded frame. A bindCid overload picks live,
 * remote-record or cloud-record mode and opens the stream, retrying on the main looper. When the
 * stream reports CREATED, a worker thread polls for its description and hands it to
 * mDisplayHandler. That handler derives fisheye geometry and padded frame size, configures the
 * views, allocates plane buffers, starts audio and starts a render thread. The render thread
 * repeatedly refreshes mYuv420Frame, which every view reads through its LoadYuv420Listener.
 * Command results come back through onCmdRequestStatus and are matched by the id returned when
 * each command was sent.
 */
package com.taltavik.rvs.viewer.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.MediaCodecInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.asha.vrlib.Yuv420Frame;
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
import com.taltavik.rvs.viewer.codec.PicType;
import com.taltavik.rvs.viewer.constant.CameraRotateType;
import com.taltavik.rvs.viewer.constant.MediaStreamState;
import com.taltavik.rvs.viewer.constant.RvsError;
import com.taltavik.rvs.viewer.constant.RvsRecordType;
import com.taltavik.rvs.viewer.constant.StreamerType;
import com.taltavik.rvs.viewer.exception.IllegalCameraIndexException;
import com.taltavik.rvs.viewer.exception.IllegalCidException;
import com.taltavik.rvs.viewer.exception.IllegalParamException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Fisheye VR 视图管理器
 */
public class GLFisheyeManager implements MediaStreamStateCallback, CommandCallback, CustomDataRecvCallback, GLMediaViewRender.RenderYUVFrame, AudioIOHandler.AuidoCallback {

    private static final String TAG = "GLFisheyeManager";
    /**
     * Frame size used until a stream description arrives; the hardware decoder is started with
     * whatever size is current at bind time.
     */
    public static final int DEFAULT_VIDEO_WIDTH = 640;
    public static final int DEFAULT_VIDEO_HEIGHT = 480;
    /**
     * Message code that the description worker posts and mDisplayHandler consumes.
     */
    private static final int GET_MEDIA_DATA = 8003;
    /**
     * 命令发送成功
     */
    public static final int SUCCESS = 0;
    /**
     * 命令超时
     */
    public static final int FAILED = 30001;
    /**
     * 参数错误
     */
    public static final int WRONG_PARAMETER = 30002;
    /**
     * 未知错误
     */
    public static final int UNKNOWN_ERROR = 30003;
    /**
     * 当前设备不支持此功能
     */
    public static final int NOT_SUPPORT = 30004;
    /**
     * 当前设备无文件
     */
    public static final int NO_FILES = 30005;

    private Context mContext;
    /**
     * Device id stored by the private bindCid and passed to every stream, command and talk call.
     */
    protected long cid;
    /**
     * 视频打开/关闭时，都需要使用cid, cameraIndex, streamId 对
     */
    protected int cameraIndex;
    /**
     * 0 or 1, chosen in bindCid from the stream count and mIsHighQuality.
     */
    protected int streamId;
    private String eid;
    private String day;
    private RvsRecordType mRvsRecordType;
    private String fileName;
    private int fileVersion;
    protected Media media;
    protected Command command;
    protected StreamerInfoMgr streamerInfoMgr;
    protected int streamerType;
    private HardwareDecoder mHardwareDecoder;
    /**
     * Two-element out-array for frame size, with [0] as width and [1] as height, filled by the
     * decoder path or the media library; a non-positive entry means no frame is ready.
     */
    int[] getWH;
    /**
     * 0 means no stream is open; openLiveStream and closeLiveVideo both rely on this.
     */
    protected long liveStreamId;
    /**
     * Image-circle centre from the description, reset to the frame middle when it lies outside the
     * frame.
     */
    protected Point center;
    /**
     * 当前手机是否开启声音，默认开启
     */
    private boolean mIsPlayAudio = true;
    /**
     * 当前手机是否开启mic录音，默认不开启，此处录音指的是手机录音
     */
    private boolean mIsRecordAudio;
    /**
     * Original-size planes: Y is width*height and U and V are width*height/4 each. They stay null
     * until the first description is handled, and takeCapture returns false while they are null.
     */
    byte[] yPlane;
    byte[] uPlane;
    byte[] vPlane;
    /**
     * Non-zero only while the phone-to-device talk stream is open.
     */
    private long revStreamId;
    /**
     * 是否开启硬解码
     */
    private boolean mEnableHardwareDecoder;
    /**
     * 视频的根据cid打印的log前缀
     */
    private String mCidLogStr;
    private int mHightStreamId;
    private int mLowStreamId;
    /**
     * 默认使用高清还是标清 默认标清,开始播放时有用
     */
    private boolean mIsHighQuality;
    private int mStreamCount;
    private ChangeQulityResultCallback mChangeQulityResultCallback;
    private CustomCommandResultCallback mCustomCommandResultCallback;

    /**
     * Input and output PCM block sizes handed to the audio handler in init.
     */
    private static final int PCM_INPUT_SIZE = 2048;
    private static final int PCM_OUTPUT_SIZE = 320;
    private AudioIOHandler audioHanlder;
    /**
     * Rate used both for the talk-stream property and for resampling stream audio in
     * mDisplayHandler.
     */
    public int audioSampleRateInHz = 8000;

    private boolean mIsRecordingVideo;
    private String mRecordVideoPath = "";

    /**
     * Cleared by openLiveStream and set once buffers are allocated; frame pulls return null while
     * it is false.
     */
    private boolean prepareYUV;

    protected int videoWidth = DEFAULT_VIDEO_WIDTH;
    protected int videoHeight = DEFAULT_VIDEO_HEIGHT;

    /**
     * Padded frame size that the views render; it equals the video size when no padding is needed.
     */
    protected int videoRepairWidth = DEFAULT_VIDEO_WIDTH;
    protected int videoRepairHeight = DEFAULT_VIDEO_HEIGHT;

    /**
     * Total horizontal padding, 2*|width/2 - center.x|.
     */
    protected int landDis = 0;
    /**
     * True when the centre lies left of the middle, so the padding goes on the left.
     */
    protected boolean isRepairLeft = true;

    protected PicType picType = PicType.FISHEYE360;
    /**
     * Compressed-frame buffer of width*height bytes for the hardware path.
     */
    private byte[] mFrameData;
    protected int radius = 0;
    /**
     * Decoder output of width*height*3/2 bytes, which is one YUV420 frame.
     */
    private byte[] mYUVBuffer;
    private int mTimestamp = 0;
    private List<GLFisheyeView> mFisheyeViewList = new ArrayList<GLFisheyeView>();
    private ReadWriteLock rwLock = new ReentrantReadWriteLock();
    /**
     * Set on each new description, so the first decoded frame after it reports link success.
     */
    private boolean isFirst = false;
    private int fisheyeMode = 360;
    /**
     * Angle in degrees derived from radius and height; getRadius also reads it.
     */
    private float fisheyeDegree = 0f;
    private FlipCammeraResultCallback mFlipCammeraResultCallback;
    /**
     * Id returned by the last command of this kind, compared in onCmdRequestStatus; 0 until one is
     * sent.
     */
    private long mFlipCameraCommand = 0;
    private long mChangeQulityCommand = 0;
    private SwitchFrontRearCameraResultCallback mSwitchFrontRearCameraResultCallback;
    private long mSwitchFontRearCameraCommand = 0;
    private ToggleCameraFlashResultCallback mToggleCameraFlashResultCallback;
    private long mToggleCameraFlashCommand = 0;

    /**
     * Lets each view pull the current frame; all views receive the same object.
     */
    public interface LoadYuv420Listener {

        /**
         * 获取当前渲染帧，多个屏幕共用同一份视频数据
         *
         * @return
         */
        Yuv420Frame loadYuv420(GLFisheyeView displayView);
    }

    /**
     * 文件类型
     */
    private enum FileType {
        /**
         * 直播
         */
        LIVE,
        /**
         * 远程录像
         */
        RECORD,
        /**
         * 云录像
         */
        CLOUD,

    }

    /**
     * Chooses which open call openLiveStream makes. The public overloads set it; the overload
     * taking StreamerInfo does not, so that overload keeps the previous type.
     */
    private FileType mFileType = FileType.LIVE;

    /**
     * Upper bound that seek checks progress against; it stays 0 until setVideoDuration is called.
     */
    private int videoDuration = 0;/*当前媒体流总时间*/
    private BaseGLVideoView.VideoPositionListener videoPositionListener;
    public GLFisheyeManager(Context context) {
        this.mContext = context;
        init(context);
    }


    /**
     * Obtains the media, command and streamer services from the Viewer singleton and registers
     * this instance as their command, custom-data, stream-state and audio callback.
     */
    private void init(Context context) {
        this.mContext = context;
        mFisheyeViewList.clear();
        getWH = new int[2];
        media = Viewer.getViewer().getMedia();
        command = Viewer.getViewer().getCommand();
        command.setCmdCallback(this);
        command.setCustomDataRecvCallback(this);
        streamerInfoMgr = Viewer.getViewer().getStreamerInfoMgr();
        mHardwareDecoder = new HardwareDecoder();

        media.addMediaStreamStateCallback(this);
        audioHanlder = AudioIOHandler.getInstance(context);
        audioHanlder.setAuidoCallback(this, PCM_INPUT_SIZE, PCM_OUTPUT_SIZE);
    }

    /**
     * 清空渲染的画面列表
     */
    public void clearFisheyeView() {
        // Removed views keep their frame listener; they only stop receiving geometry updates.
        mFisheyeViewList.clear();
    }

    /**
     * 添加一个fishEyeView到列表，并为其设置取帧的监听
     *
     * @param fishEyeView
     */
    public void addFisheyeView(GLFisheyeView fishEyeView) {
        // Every view gets the same mYuv420Frame instance, which the render thread overwrites in
        // place.
        fishEyeView.setLoadYuv420Listener(new LoadYuv420Listener() {

            @Override
            public Yuv420Frame loadYuv420(GLFisheyeView displayView) {
                Log.i("GLFisheyeManager", mYuv420Frame + "--" + mYuv420Frame.getWidth() + "---" + mYuv420Frame.getHeight());
                return mYuv420Frame;
            }
        });
        mFisheyeViewList.add(fishEyeView);
    }

    /**
     * 根据流id开启或创建实时流
     */
    public void openLiveVideo() {
        // startLink clears the one-shot success and failure flags before the open attempt, so each
        // open can report again.
        startLink();
        openLiveStream();
    }

    /**
     * 关闭视频
     */
    public void closeLiveVideo() {
        // Steps run in this order: talk stream, audio, stream, decoder, then retry state. Zeroing
        // liveStreamId also ends the description poll. Removing message 0 cancels a pending retry
        // that would otherwise reopen the stream.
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
        mLinkCount = 0;
        mHandlerGL.removeMessages(0);
        stopRequestRenderThread();
    }

    /**
     * 绑定要显示的cid
     *
     * @param cid         设备号
     * @param cameraIndex 摄像头号
     * @param streamerInfo
     */
    public void bindCid(long cid, int cameraIndex, StreamerInfo streamerInfo) {

        // Throws before any state changes if the id or index is out of range.
        checkCid(cid, cameraIndex);

        // Missing camera info or an index beyond it reports NO_CAMERA_INFO and returns without
        // opening anything.
        RvsCameraInfo[] cameraInfos = streamerInfo.getCameraInfo();
        if (null == cameraInfos) {
            linkFailed(AbstractMediaView.LinkCameraError.NO_CAMERA_INFO);
            RvsLog.e(GLFisheyeManager.class, "bindCid()", "null == cameraInfo");
            return;
        } else if (cameraIndex >= cameraInfos.length) {
            linkFailed(AbstractMediaView.LinkCameraError.NO_CAMERA_INFO);
            RvsLog.e(GLFisheyeManager.class, "bindCid()", "cameraIndex >= cameraInfo.length");
            return;
        }

        mStreamCount = cameraInfos[cameraIndex].getStreamCount();

        // A camera reporting no streams also fails as NO_CAMERA_INFO.
        if (mStreamCount <= 0) {
            linkFailed(AbstractMediaView.LinkCameraError.NO_CAMERA_INFO);
            RvsLog.e(GLFisheyeManager.class, "bindCid()", "mStreamCount <= 0");
            return;
        }

        streamerType = streamerInfo.getStreamerType();
        // 默认标清 0，高清 1，如果camera只有一个流源，则走高清或者标清都是打开的那个
        int streamId = 0;
        if (mStreamCount > 1) {
            // camera 有两个流源的情况下，按照规定的方式进行streamid的赋值
            mLowStreamId = 0;
            mHightStreamId = 1;
            if (mIsHighQuality) {
                streamId = mHightStreamId;
            } else {
                streamId = mLowStreamId;
            }
        }

        // 硬解码初始化
        if (mEnableHardwareDecoder) {
            startHardwareDecoder();
        }

        StringBuilder stringBuilder = new StringBuilder(String.valueOf(mCidLogStr)).append("mStreamerType = ").append(StreamerType.convertStreamerTypeToString(streamerType)).append("streamId:").append(streamId);
        RvsLog.i(GLFisheyeManager.class, "bindCid()", stringBuilder.toString());
        bindCid(cid, cameraIndex, streamId);
    }

    /**
     * Takes effect only at the next bindCid; an open stream is not switched.
     */
    public void setQualityHigh (boolean highQuality){
        mIsHighQuality = highQuality;
    }
    /**
     * 绑定要显示的cid
     *
     * @param cid         设备号
     * @param cameraIndex 摄像头号
     */
    public void bindCid(long cid, int cameraIndex) {

        // The live path uses the requested camera index; the record and cloud overloads below
        // always use camera 0.
        mFileType = FileType.LIVE;
        checkCid(cid, cameraIndex);
        StreamerInfo streamerInfo = streamerInfoMgr.getStreamerInfo(cid);
        RvsLog.i(GLFisheyeManager.class, "bindCid()", "get StreamerInfo");
        bindCid(cid, cameraIndex, streamerInfo);
    }

    /**
     * 录像文件
     *
     * @param cid
     * @param fileName
     */
    public void bindCid(long cid, String fileName) {
        mFileType = FileType.RECORD;
        this.fileName = fileName;

        checkCid(cid, 0);
        StreamerInfo streamerInfo = streamerInfoMgr.getStreamerInfo(cid);
        RvsLog.i(GLFisheyeManager.class, "bindCid()", "get StreamerInfo");
        bindCid(cid, 0, streamerInfo);
    }


    /**
     * 绑定要显示的cid 对于云录像文件
     *
     * @param cid
     * @param eid
     * @param day
     * @param rvsRecordType
     * @param fileVersion
     */
    public void bindCid(long cid, String eid, String day, RvsRecordType rvsRecordType, int fileVersion) {
        mFileType = FileType.CLOUD;
        this.eid = eid;
        this.day = day;
        this.mRvsRecordType = rvsRecordType;
        this.fileVersion = fileVersion;

        checkCid(cid, 0);
        StreamerInfo streamerInfo = streamerInfoMgr.getStreamerInfo(cid);
        RvsLog.i(GLFisheyeManager.class, "bindCid()", "get StreamerInfo");
        bindCid(cid, 0, streamerInfo);
    }


    /**
     * 检查参数有效性
     *
     * @param cid
     * @param cameraIndex
     * @throws IllegalCidException
     * @throws IllegalCameraIndexException
     */
    private void checkCid(long cid, int cameraIndex) throws IllegalCidException, IllegalCameraIndexException {
        // cid must be positive and cameraIndex non-negative; the index's upper bound is checked
        // later against the camera info.
        if (cid <= 0) {
            throw new IllegalCidException("please check your cid, it must be numbers and > 0!");
        }

        if (cameraIndex < 0) {
            throw new IllegalCameraIndexException("cameraIndex must >= 0");
        }
    }

    /**
     * 绑定cid
     *
     * @param cid         设备号
     * @param cameraIndex 摄像头号
     * @param streamId    流id
     */
    private void bindCid(long cid, int cameraIndex, int streamId) {
        // Records the stream identity and log prefix that later calls use, then opens.
        this.cid = cid;
        mCidLogStr = "[CID:" + cid + "]";
        this.cameraIndex = cameraIndex;
        this.streamId = streamId;

        openLiveVideo();
    }

    /**
     * 开启或创建实时流，失败时最多重试10次
     */
    private void openLiveStream() {
        // The early return stops repeated calls and scheduled retries from opening a second
        // stream.
        if (liveStreamId > 0) {
            return;
        }
        prepareYUV = false;
        if (mFileType == FileType.LIVE) {
            liveStreamId = media.openLiveStream(cid, cameraIndex, streamId, 0);

        } else if (mFileType == FileType.RECORD) {
            liveStreamId = media.openRemoteRecordFileStream(cid, fileName);
        }
        else if (mFileType == FileType.CLOUD) {
            liveStreamId = media.openCloudRecordFileStream(cid, eid, day, mRvsRecordType, fileVersion);
        }
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(mCidLogStr)).append("get liveStreamId = ").append(liveStreamId);
        RvsLog.i(GLFisheyeManager.class, "openLiveStream()", stringBuilder.toString());
        // Retries every 5 s. Attempts happen at counts 0 through 10, so 11 attempts span about 50
        // s. At count 10, a zero id reports OPEN_LIVE_STREAM_FAIL.
        if (0 == liveStreamId && mLinkCount < 10) {
            mHandlerGL.sendEmptyMessageDelayed(0, 5 * 1000);
        } else {
            if (0 == liveStreamId) {
                linkFailed(AbstractMediaView.LinkCameraError.OPEN_LIVE_STREAM_FAIL);
            }
            // Resets the counter after success or final failure, so the next open gets a full set
            // of retries.
            mLinkCount = 0;
        }
    }

    private int mLinkCount = 0;
    /**
     * Runs on the main looper. Message 0 is the open retry, and posts from setVideoPosition also
     * run here.
     */
    private Handler mHandlerGL = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                mLinkCount++;
                openLiveStream();
            }
            ;
        }
    };

    /**
     * 根据系统版本决定是否启用硬解码
     */
    private boolean enableHardwareDecoder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Use MediaCodec Api, 4.1 or higher
            mEnableHardwareDecoder = true;
        } else {
            mEnableHardwareDecoder = false;
        }
        return mEnableHardwareDecoder;
    }

    /**
     * 硬解码初始化
     */
    private void startHardwareDecoder() {
        // A colour format of -1 turns the flag off, and frames then go through
        // media.getVideoDecodedData. An IOException does the same.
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
     * 关闭声音
     */
    public void soundOff() {
        // The flag is also passed to startAudio when a new description arrives, so the muted state
        // survives a stream reopen.
        audioHanlder.pauseAudioPlay();
        mIsPlayAudio = false;
    }

    /**
     * 开启声音
     */
    public void soundOn() {
        audioHanlder.resumeAudioPlay();
        mIsPlayAudio = true;
    }

    /**
     * 是否开启了声音，默认开启
     *
     * @return
     */
    public boolean isSoundOn() {
        return mIsPlayAudio;
    }

    /**
     * 为了开启手机mic发送声音给设备的对讲功能。
     */
    public void startSendRevAudio() {
        // Mic capture resumes before the talk stream opens. Captured PCM reaches the device
        // through onPcmOutput.
        audioHanlder.resumeAudioRecord();
        revStreamId = media.startRevAudioStream(cid);
        mIsRecordAudio = true;
    }

    /**
     * 停止发送手机mic的声音给设备
     */
    public void stopSendRevAudio() {
        audioHanlder.pauseAudioRecord();
        if (revStreamId != 0) {
            media.stopRevAudioStream(revStreamId);
            revStreamId = 0;
        }
        mIsRecordAudio = false;
    }

    /**
     * @return 是否正在发送手机mic的声音给设备
     */
    public boolean isSendRevAudio() {
        return mIsRecordAudio;
    }

    /**
     * 录制视频
     *
     * @param path 　文件路径
     */
    public boolean startRecordVideo(String path) {
        // Null or empty paths throw. An existing file is deleted first. An exception from
        // startLocalRecord yields false. An I-frame request is sent whether or not recording
        // started.
        Objects.requireNonNull(path, "path should not be null!");
        if ("".equals(path)) {
            throw new NullPointerException("invalid path!");
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        boolean startLocalRecord = false;
        // Recording is flagged only when startLocalRecord confirms it.
        this.mRecordVideoPath = path;
        try {
            startLocalRecord = media.startLocalRecord(liveStreamId, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIsRecordingVideo = startLocalRecord;
        command.forceIFrame(cid, cameraIndex, streamId);
        return startLocalRecord;
    }

    private void refreshContent(String path) {
        // Broadcasts a media-scanner request so the new file is indexed in MediaStore.
        Uri uri = Uri.parse("file://" + path);
        Intent intent = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        mContext.sendBroadcast(intent);
    }

    /**
     * 结束录制视频
     *
     * @return true成功，false失败
     */
    public boolean stopRecordVideo() {
        // The flag is cleared whatever the result; the file is scanned only on success.
        boolean stopLocalRecord = media.stopLocalRecord(liveStreamId);
        if (stopLocalRecord) {
            refreshContent(mRecordVideoPath);
        }
        mIsRecordingVideo = false;
        return stopLocalRecord;
    }

    /**
     * @return 正在录制中
     */
    public boolean isRecordingVideo() {
        return mIsRecordingVideo;
    }

    /**
     * 切换手机闪光灯
     */
    public void toggleCameraFlash(ToggleCameraFlashResultCallback callback) {
        // A second call replaces the stored id and callback, so an earlier command's result is no
        // longer delivered.
        this.mToggleCameraFlashResultCallback = callback;
        mToggleCameraFlashCommand = command.switchTorch(cid, cameraIndex);
    }

    /**
     * 切换设备前后置摄像头
     *
     * @param callback 切换结果回调
     */
    public void switchFrontRearCamera(SwitchFrontRearCameraResultCallback callback) {
        this.mSwitchFrontRearCameraResultCallback = callback;
        // The result arrives in onCmdRequestStatus, matched by the returned id.
        mSwitchFontRearCameraCommand = command.switchFrontRearCamemar(cid);
    }

    /**
     * 镜头上下翻转
     *
     * @param callback 翻转结果回调
     */
    public void flipCamera(FlipCammeraResultCallback callback) {
        this.mFlipCammeraResultCallback = callback;
        // Requests rotation of type BOTH; the result is matched by id in onCmdRequestStatus.
        mFlipCameraCommand = command.cameraRotate(cid, cameraIndex, CameraRotateType.BOTH);
    }


    /**
     * 拍照
     *
     * @param picturePath 文件路径,以.jpg结尾
     */
    public boolean takeCapture(String picturePath) {
        // Invalid paths throw NullPointerException. The JPEG is built from the last original-size
        // planes, not the padded frame. Only FileNotFoundException makes the result false.
        Objects.requireNonNull(picturePath, "picturePath should not be null!");
        if ("".equals(picturePath)) {
            throw new NullPointerException("invalid picturePath!");
        }
        if (!picturePath.toLowerCase().endsWith(".jpg")) {
            throw new NullPointerException("picturePath should end with .jpg !");
        }

        if (yPlane == null || uPlane == null || vPlane == null) {
            return false;
        }
        File captureFile = new File(picturePath);
        FileOutputStream fos = null;
        boolean takeCaptureFlag = true;
        try {
            fos = new FileOutputStream(captureFile);
            rawByteArray2RGBABitmap2(fos);
            refreshContent(picturePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            takeCaptureFlag = false;
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return takeCaptureFlag;
    }

    /**
     * @return true 高清，false 标清
     */
    public boolean isHighQuality() {
        return mIsHighQuality;
    }

    /**
     * 发送用户自定义命令
     *
     * @param command 命令内容
     * @param callback 命令执行情况回调
     */
    public boolean sendUserCommand(String command, CustomCommandResultCallback callback) {
        // The device's reply arrives later in onReceiveCustomData; each call replaces the
        // callback.
        Objects.requireNonNull(command, "command can not be null!");
        if ("".equals(command)) {
            throw new NullPointerException("command can not be \"\"!");
        }
        this.mCustomCommandResultCallback = callback;
        return this.command.sendCustomData(cid, command.getBytes());
    }

    @Override
    public void onReceiveCustomData(long eid, byte[] data) {
        if (mCustomCommandResultCallback != null) {
            String result = new String(data);
            mCustomCommandResultCallback.onResult(result);
        }
    }

    /**
     * Integer half-height divided by cos(degree), truncated, then rounded up to a multiple of 4.
     * With height 480 and 0° the result is 240. With 30° it is 277.1 → 277 → 280.
     */
    private int getRadius(int height) {
        double radius = height / 2;

        radius /= Math.cos(Math.toRadians(fisheyeDegree));
        int radius1 = (int) radius;
        //向上对齐到4像素
        if (radius1 % 4 != 0) {
            radius1 = radius1 + (4 - (radius1 % 4));
        }
        return radius1;
    }


    /**
     * Uses long arithmetic so that an oversized padded width, or width times height, fails the
     * check instead of overflowing. Width 1920 with center.x 100 gives 1920+860*2 = 3640.
     */
    private boolean isRepairSizeValid() {
        long repairWidth = videoWidth + Math.abs((long) (videoWidth / 2) - center.x) * 2;
        long repairHeight = (picType == PicType.FISHEYE180) ? (long) radius * 2 + 8 : videoHeight;
        return repairWidth <= Integer.MAX_VALUE && repairWidth * repairHeight <= Integer.MAX_VALUE;
    }

    /**
     * The interrupt wakes a sleeping thread so it sees the stop flag at once.
     */
    private void stopRequestRenderThread() {
        if (mRequestRenderDataThread != null) {
            mRequestRenderDataThread.setStop(true);
            mRequestRenderDataThread.interrupt();
            mRequestRenderDataThread = null;
        }
    }

    /**
     * Bound to the looper of the thread that constructs the manager. Applies each stream
     * description: validation, geometry, view setup, buffer allocation, audio start and render
     * thread start, in that order.
     */
    private Handler mDisplayHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GET_MEDIA_DATA:
                    MediaDataDesc mddvideo = (MediaDataDesc) msg.obj;
                    videoWidth = mddvideo.getVideoWidth();
                    videoHeight = mddvideo.getVideoHeight();
                    // A reported width of 1600 is used as 1584.
                    if (videoWidth == 1600) {
                        videoWidth = 1584;
                    }
                    String centerString = String.valueOf(mddvideo.getCenter());
                    RvsLog.i(GLFisheyeManager.class, "##############desc.getCenter() =  " + centerString);
                    int radius1 = mddvideo.getRadius();
                    RvsLog.i(GLFisheyeManager.class, "##############desc.getRadius() =  " + radius1);
                    String picTypeString = String.valueOf(mddvideo.getPicType());
                    RvsLog.i(GLFisheyeManager.class, "##############desc.getPicType() =  " + picTypeString);
                    picType = mddvideo.getPicType();
                    radius = mddvideo.getRadius();
                    center = mddvideo.getCenter();
                    RvsLog.i(GLFisheyeManager.class, "mDisplayHandler-->handleMessage()", "video size = (" + videoWidth + ", " + videoHeight + ")");

                    // Rejects sizes whose YUV420 buffer (w*h*3/2) would not fit an int, before
                    // anything is allocated.
                    if (videoWidth <= 0 || videoHeight <= 0
                            || (long) videoWidth * videoHeight * 3 / 2 > Integer.MAX_VALUE) {
                        linkFailed(AbstractMediaView.LinkCameraError.OPEN_LIVE_STREAM_FAIL);
                        break;
                    }
                    // A missing radius makes the picture 180° with radius half the width.
                    if (radius <= 0) {
                        picType = PicType.FISHEYE180;
                        radius = videoWidth / 2;
                    }
                    // Keeps the radius at least half the height so the acos argument stays ≤ 1.
                    // Height 480 with radius 200 becomes 240; height 481 gives 241.
                    if ((long) radius * 2 < videoHeight) {
                        radius = (videoHeight + 1) / 2;
                    }
                    if (center == null) {
                        center = new Point();
                    }
                    if (center.x <= 0 || center.y <= 0 || center.x >= videoWidth || center.y >= videoHeight) {
                        center.x = videoWidth / 2;
                        center.y = videoHeight / 2;
                    }
                    if (!isRepairSizeValid()) {
                        linkFailed(AbstractMediaView.LinkCameraError.OPEN_LIVE_STREAM_FAIL);
                        break;
                    }
                    if (picType == PicType.FISHEYE180) {
                        fisheyeMode = 180;
                    } else if (picType == PicType.FISHEYE360) {
                        fisheyeMode = 360;
                    } else {
                        fisheyeMode = 360;
                    }
                    //由半径和画面高度求出角度（弧度转为度）
                    fisheyeDegree = (float) Math
                            .acos((videoHeight / 2.0) / radius) * 57.29578f;

                    // 圆心偏离画面中心时，需要补齐宽度
                    videoRepairWidth = videoWidth + Math.abs(videoWidth / 2 - center.x) * 2;
                    landDis = Math.abs(videoWidth / 2 - center.x) * 2;
                    if ((videoWidth / 2 - center.x) > 0) {
                        isRepairLeft = true;
                    } else {
                        isRepairLeft = false;
                    }

                    float fisheyeDegree1 = fisheyeDegree;
                    RvsLog.d(GLFisheyeManager.class, "fisheyeDegree: " + fisheyeDegree1);
                    // 180° mode uses twice getRadius(height), which depends on the degree just
                    // computed. Height 480 at 0° gives 480.
                    if (fisheyeMode == 180) {
                        videoRepairHeight = getRadius(videoHeight) * 2;
                    } else {
                        videoRepairHeight = videoHeight;
                    }
                    // Views must get the new angle and padded size before frames of that size
                    // arrive.
                    for (GLFisheyeView fisheyeVR : mFisheyeViewList) {
                        fisheyeVR.setFisheyeDegreeDistance(fisheyeMode, fisheyeDegree1);
                        fisheyeVR.setRect(videoRepairWidth, videoRepairHeight);
                        fisheyeVR.requestLayout();
                    }
                    int ySize = videoWidth * videoHeight;
                    int uvSize = videoWidth * videoHeight / 4;
                    yPlane = new byte[ySize];
                    uPlane = new byte[uvSize];
                    vPlane = new byte[uvSize];
                    // Set only after the planes exist, so frame pulls never see null buffers while
                    // it is true.
                    prepareYUV = true;
                    isFirst = true;
                    mFrameData = new byte[videoWidth * videoHeight];
                    mYUVBuffer = new byte[videoWidth * videoHeight * 3 / 2];
                    // Talk audio is 16-bit PCM at the shared rate with channelConfig and
                    // bitsPerSample. A startAudio failure reports AUDIO_INIT_ERROR, but the render
                    // thread still starts.
                    media.setRevAudioStreamProperty(new MediaDataDesc(AudioType.PCM16, audioSampleRateInHz, channelConfig, bitsPerSample));
                    media.resampleAudio(liveStreamId, audioSampleRateInHz);
                    try {
                        audioHanlder.startAudio(mIsPlayAudio, mIsRecordAudio);
                    } catch (Exception e1) {
                        linkFailed(AbstractMediaView.LinkCameraError.AUDIO_INIT_ERROR);
                    }
                    // Stops any previous thread first, so only one pulls frames.
                    stopRequestRenderThread();
                    mRequestRenderDataThread = new RequestRenderDateThread();
                    mRequestRenderDataThread.start();
                    break;
            }
        }
    };
    /**
     * Single frame object shared by the render thread, which writes it, and all views, which read
     * it.
     */
    Yuv420Frame mYuv420Frame = new Yuv420Frame();


    /**
     * Smooth mode is set on the first loop iteration, then this is cleared; later threads skip it
     * unless something resets it.
     */
    public boolean mIsFirst = true;
    /**
     * Mono, 16 bits per sample; used for the talk-stream property.
     */
    protected int channelConfig = 1;
    protected int bitsPerSample = 16;

    /**
     * Loop that keeps mYuv420Frame refreshed and paces itself by the stream's frame count.
     */
    private class RequestRenderDateThread extends Thread {
        private volatile boolean mStop = false;

        public boolean isStop() {
            return mStop;
        }

        public void setStop(boolean mStop) {
            this.mStop = mStop;
        }

        @Override
        public void run() {
            super.run();

            // The stop flag is checked after each blocking call, so stopRequestRenderThread takes
            // effect between steps.
            while (true) {
                if (mStop) {
                    break;
                }

                long sTime = System.currentTimeMillis();

                long sleepTime = 0;
                if (mIsFirst) {
                    media.setAsSmoothMode(liveStreamId);
                    mIsFirst = false;
                    Log.i("jl", "media.setAsSmoothMode()");
                }
                int videoStreamCnt = 0;
                // Frame count is queried only once buffers exist; before that it stays 0.
                if (yPlane != null && media != null) {
                    videoStreamCnt = media.getVideoStreamCnt(liveStreamId);
                }

                if (mStop) {
                    break;
                }

                // The return value is ignored; views read the updated shared frame.
                getYuv420(null);

                if (mStop) {
                    break;
                }

                long eTime = System.currentTimeMillis();


                // With count 25 and 10 ms of work, 650/25-2-10 = 14 ms. With count 1, 648 ms minus
                // work is capped at 200.
                if (videoStreamCnt > 0) {
                    sleepTime = 650 / videoStreamCnt - 2 - (eTime - sTime);
                    if (sleepTime > 200) {
                        sleepTime = 200;
                    }
                } else {
                    sleepTime = 200;
                }
                // Sleeps only when both the computed time and the frame count are positive.
                if (sleepTime > 0 && videoStreamCnt > 0) {
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (mStop) {
                    break;
                }
            }

        }

    }

    private RequestRenderDateThread mRequestRenderDataThread = null;


    public boolean mIsInLoadYUV = true;

    /**
     * 从media库获取一帧数据，刷新到mYuv420Frame
     *
     * @param fisheyeView 渲染的视图，可为空
     * @return Yuv420Frame yuv帧数据
     */
    private Yuv420Frame getYuv420(GLFisheyeView fisheyeView) {

        // The hardware path returns original-size planes. The software path returns planes padded
        // to the repaired size.
        if (liveStreamId <= 0) {
            return null;
        }

        if (mEnableHardwareDecoder) {
            ReadVideoInfo readVideoInfo = media.getVideoData(liveStreamId, mFrameData);
            // decodeSize is 1.5×pixels. For 640x480 that is 460800, giving Y = 307200 and U = V =
            // 76800.
            if (readVideoInfo.getDataLength() > 0) {
                // 数据有效，需要送入解码器
                if (!prepareYUV) {
                    return null;
                }
                int decodeSize = mHardwareDecoder.decodeH264Frame(mFrameData, (int) readVideoInfo.getDataLength(), readVideoInfo.getTimestamp(), mYUVBuffer);
                if (decodeSize > 0) {
                    int oneSize = decodeSize * 2 / 3;
                    int uvSize = decodeSize / 6;
                    System.arraycopy(mYUVBuffer, 0, yPlane, 0, oneSize);
                    // Semi-planar output interleaves U and V bytes, which are split here; planar
                    // output holds U then V in blocks.
                    if (mHardwareDecoder.getCurrentColorFormat() == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                        for (int i = 0; i < uvSize; ++i) {
                            uPlane[i] = mYUVBuffer[oneSize + 2 * i];
                            vPlane[i] = mYUVBuffer[oneSize + 2 * i + 1];
                        }
                    } else {
                        System.arraycopy(mYUVBuffer, oneSize, uPlane, 0, uvSize);
                        System.arraycopy(mYUVBuffer, oneSize + uvSize, vPlane, 0, uvSize);
                    }
                    getWH[0] = videoWidth;
                    getWH[1] = videoHeight;
                }
            }

            // 无有效数据时不渲染
            if (getWH[0] <= 0 || getWH[1] <= 0 || yPlane == null || yPlane.length <= 0) {
                return null;
            }

            mYuv420Frame.setWidth(getWH[0]);
            mYuv420Frame.setHeight(getWH[1]);
            mYuv420Frame.setY(yPlane);
            mYuv420Frame.setU(uPlane);
            mYuv420Frame.setV(vPlane);
            mTimestamp = (int) readVideoInfo.getTimestamp();
            mYuv420Frame.setTimestamp(mTimestamp);
            return mYuv420Frame;

        } else {
            if (!prepareYUV) {
                return null;
            }
            // The return value serves as timestamp and playback position; the code treats 999 as a
            // trial timeout.
            int videoDecodedData = media.getVideoDecodedData(liveStreamId, yPlane, uPlane, vPlane, getWH);
            mTimestamp = videoDecodedData;

            if (999 == videoDecodedData) {
                linkFailed(AbstractMediaView.LinkCameraError.TRIAL_TIME_OUT);
                return null;
            }

            // 无有效数据时不渲染
            if (getWH[0] <= 0 || getWH[1] <= 0) {
                return null;
            }

            // The first good frame after a description reports link success once; later frames
            // report position.
            if (isFirst) {
                linkSucces();
                isFirst = false;
            } else {
                setVideoPosition(videoDecodedData);
            }

            mYuv420Frame.setWidth(videoRepairWidth);
            mYuv420Frame.setHeight(videoRepairHeight);

            // 需要对视频数据进行修复
            byte[] yPlane1 = new byte[videoRepairWidth * videoRepairHeight];
            byte[] uPlane1 = new byte[videoRepairWidth * videoRepairHeight / 4];
            byte[] vPlane1 = new byte[videoRepairWidth * videoRepairHeight / 4];

            Arrays.fill(yPlane1, 0, yPlane1.length, (byte) 0);
            Arrays.fill(uPlane1, 0, uPlane1.length, (byte) 128);
            Arrays.fill(vPlane1, 0, vPlane1.length, (byte) 128);

            int y_offset;
            int uv_offset;
            // Left padding shifts each row by landDis. With repairW 1360, equal heights and
            // landDis 80, Y row i starts at 80+i*1360.
            if (isRepairLeft) {
                y_offset = (videoRepairHeight - videoHeight) / 2 * (videoRepairWidth) + landDis;
                uv_offset = (videoRepairHeight - videoHeight) / 2 * (videoRepairWidth) / 4 + landDis / 2;
            } else {
                y_offset = (videoRepairHeight - videoHeight) / 2 * (videoRepairWidth);
                uv_offset = (videoRepairHeight - videoHeight) / 2 * (videoRepairWidth) / 4;
            }
            // Copies the original rows into the padded planes. Chroma rows are half width, so they
            // start at uv_offset+i*(repairW/2).
            for (int i = 0; i < videoHeight; i++) {
                System.arraycopy(yPlane, 0 + i * videoWidth, yPlane1, y_offset + i * videoRepairWidth, videoWidth);
            }
            for (int i = 0; i < videoHeight / 2; i++) {
                System.arraycopy(uPlane, 0 + i * (videoWidth / 2), uPlane1, uv_offset + i * (videoRepairWidth / 2), videoWidth / 2);
                System.arraycopy(vPlane, 0 + i * (videoWidth / 2), vPlane1, uv_offset + i * (videoRepairWidth / 2), videoWidth / 2);
            }

            mYuv420Frame.setY(yPlane1);
            mYuv420Frame.setU(uPlane1);
            mYuv420Frame.setV(vPlane1);
            mYuv420Frame.setTimestamp(mTimestamp);
            return mYuv420Frame;
        }
    }

    /**
     * NV21 stores Y, then interleaved V,U pairs. For chroma sample k, V goes to frameSize+2k and U
     * to frameSize+2k+1. The image is compressed at quality 100.
     */
    private void rawByteArray2RGBABitmap2(FileOutputStream fileOutputStream) {
        int rawWidth = videoWidth, rawHeight = videoHeight;

        int frameSize = rawWidth * rawHeight;

        byte[] nv21_data = new byte[rawWidth * rawHeight * 3 / 2];

        System.arraycopy(yPlane, 0, nv21_data, 0, frameSize);
        int j = 0;
        int i;
        // 交错写入VU，组成NV21
        for (i = 0; i < rawHeight / 2; i++) {
            for (j = 0; j < rawWidth / 2; j++) {

                nv21_data[frameSize + 2 * (i * (rawWidth / 2) + j) + 1] = uPlane[i * (rawWidth / 2) + j];
                nv21_data[frameSize + 2 * (i * (rawWidth / 2) + j)] = vPlane[i * (rawWidth / 2) + j];
            }
        }
        if (rawWidth > 0 && videoRepairHeight > 0) {
            YuvImage image = new YuvImage(nv21_data, ImageFormat.NV21, rawWidth, rawHeight, null);
            image.compressToJpeg(new Rect(0, 0, rawWidth, rawHeight), 100, fileOutputStream);
        }
    }


    /**************************
     * 影响流监听
     **********************************/
    public interface LinkCameraStatusListener {

        /**
         * 开始链接
         */
        void startToLink();

        /**
         * 链接成功
         */
        void linkSucces();

        /**
         * 链接失败
         *
         * @param msg
         */
        void linkFailed(AbstractMediaView.LinkCameraError msg);
    }

    /**
     * Success and failure are each reported at most once per link attempt; startLink resets both,
     * but only while a listener is set.
     */
    private boolean haveCallLinkSucces = false;
    private boolean haveCallLinkFailed = false;

    void startLink() {
        if (mLinkCameraStatusListener != null) {
            mLinkCameraStatusListener.startToLink();
            haveCallLinkSucces = false;
            haveCallLinkFailed = false;
        }
    }

    void linkSucces() {
        if (mLinkCameraStatusListener != null && !haveCallLinkSucces) {
            mLinkCameraStatusListener.linkSucces();
            haveCallLinkSucces = true;
        }
    }

    void linkFailed(AbstractMediaView.LinkCameraError error) {
        if (mLinkCameraStatusListener != null && !haveCallLinkFailed) {
            mLinkCameraStatusListener.linkFailed(error);
            haveCallLinkFailed = true;
        }
    }

    /**
     * 链接流状态监听，客户可以根据返回值，做一些不同的错误提示。
     */
    private LinkCameraStatusListener mLinkCameraStatusListener;

    public void setOnLinkCameraStatusListener(LinkCameraStatusListener listener) {
        mLinkCameraStatusListener = listener;
    }


    @Override
    public void onMediaStreamState(long eventStreamId, MediaStreamState state, RvsError error) {
        // Only events for the current stream count. On CREATED, a worker polls every 10 ms until
        // the description arrives and then hands it to mDisplayHandler. Polling stops on an
        // interrupt or once the stream is no longer the current one.
        if (eventStreamId == liveStreamId && state == MediaStreamState.CREATED) {
            // The id is captured so the loop can tell when liveStreamId has moved to another
            // stream or to 0.
            final long descStreamId = eventStreamId;
            new Thread(new Runnable() {
                // 打开流后读取流描述
                @Override
                public void run() {
                    MediaDataDesc desc = null;
                    StringBuilder stringBuilder = new StringBuilder(String.valueOf(mCidLogStr)).append("start to get media data desc...");
                    RvsLog.i(GLFisheyeManager.class, "onMediaStreamState()", stringBuilder.toString());
                    while (desc == null && descStreamId == liveStreamId) {
                        if (null != media) {
                            desc = media.getStreamDesc(descStreamId);
                        }
                        if (desc != null) {
                            stringBuilder = new StringBuilder(String.valueOf(mCidLogStr)).append("get media data desc.");
                            RvsLog.i(GLFisheyeManager.class, "onMediaStreamState()", stringBuilder.toString());
                            // The description is applied on mDisplayHandler's thread, not on this
                            // worker.
                            android.os.Message message = android.os.Message.obtain();
                            message.obj = desc;
                            message.what = GET_MEDIA_DATA;
                            mDisplayHandler.sendMessage(message);
                            break;
                        } else { //获取流信息失败
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                stringBuilder = new StringBuilder(String.valueOf(mCidLogStr)).append(e.toString());
                                RvsLog.e(GLFisheyeManager.class, "onMediaStreamState()", stringBuilder.toString());
                                return;
                            }
                        }
                    }
                }
            }).start();
        } else if (eventStreamId == liveStreamId && state == MediaStreamState.CLOSED) {
            // 流意外关闭了
            linkFailed(AbstractMediaView.LinkCameraError.LIVE_STREAM_CLOSED);
        }
    }


    @Override
    public int onRenderData(byte[] data, byte[] u, byte[] v, int[] width_height) {
        if (liveStreamId <= 0) {
            return -999;
        }
        if (mEnableHardwareDecoder) {
            ReadVideoInfo readVideoInfo = media.getVideoData(liveStreamId, mFrameData);
            if (readVideoInfo.getDataLength() > 0) {
                int decodeSize = mHardwareDecoder.decodeH264Frame(mFrameData, (int) readVideoInfo.getDataLength(), readVideoInfo.getTimestamp(), mYUVBuffer);
                if (decodeSize > 0) {
                    int oneSize = decodeSize * 2 / 3;
                    int uvSize = decodeSize / 6;
                    System.arraycopy(mYUVBuffer, 0, data, 0, oneSize);
                    if (mHardwareDecoder.getCurrentColorFormat() == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                        for (int i = 0; i < uvSize; ++i) {
                            u[i] = mYUVBuffer[oneSize + 2 * i];
                            v[i] = mYUVBuffer[oneSize + 2 * i + 1];
                        }
                    } else {
                        System.arraycopy(mYUVBuffer, oneSize, u, 0, uvSize);
                        System.arraycopy(mYUVBuffer, oneSize + uvSize, v, 0, uvSize);
                    }

                    width_height[0] = videoWidth;
                    width_height[1] = videoHeight;
                }
            }
            return (int) readVideoInfo.getTimestamp();
        } else {
            int videoDecodedData = media.getVideoDecodedData(liveStreamId, data, u, v, width_height);
            if (999 == videoDecodedData) {
                linkFailed(AbstractMediaView.LinkCameraError.TRIAL_TIME_OUT);
                return videoDecodedData;
            }
            return videoDecodedData;
        }
    }


    @Override
    public int onPcmInput(short[] data, int size) {
        int audioDecodedData = media.getAudioDecodedData(liveStreamId, data);
        return audioDecodedData;
    }

    @Override
    public void onPcmOutput(short[] data, int size) {
        media.writeRevAudioStreamData(data, size);
    }

    @Override
    public void onCustomCommandListener(long cmdid, int code, String desc) {

    }

    @Override
    public void onCmdRequestStatus(long cmdid, int responseCode) {
        if (cmdid == mFlipCameraCommand && mFlipCammeraResultCallback != null) {
            mFlipCammeraResultCallback.onResult(responseCode);
        } else if (cmdid == mChangeQulityCommand && mChangeQulityResultCallback != null) {
            mChangeQulityResultCallback.onResult(responseCode);
        } else if (cmdid == mSwitchFontRearCameraCommand && mSwitchFrontRearCameraResultCallback != null) {
            mSwitchFrontRearCameraResultCallback.onResult(responseCode);
        } else if (cmdid == mToggleCameraFlashCommand && mToggleCameraFlashResultCallback != null) {
            mToggleCameraFlashResultCallback.onResult(responseCode);
        }
    }

    /**
     * 翻转镜头的回调
     */
    public interface FlipCammeraResultCallback {

        /**
         * @param resultCode result status of sdk
         * SUCCESS 命令发送成功
         * FAILED 命令超时
         * WRONG_PARAMETER 参数错误
         * UNKNOWN_ERROR 未知错误
         */
        public void onResult(int resultCode);
    }

    /**
     * 前后摄像头切换的回调
     */
    public interface SwitchFrontRearCameraResultCallback {
        /**
         * @param resultCode result status of sdk
         * SUCCESS 命令发送成功
         * FAILED 命令超时
         * WRONG_PARAMETER 参数错误
         * UNKNOWN_ERROR 未知错误
         */
        public void onResult(int resultCode);
    }

    /**
     * 闪光灯切换的回调
     */
    public interface ToggleCameraFlashResultCallback {
        /**
         * @param resultCode result status of sdk
         * SUCCESS 命令发送成功
         * FAILED 命令超时
         * WRONG_PARAMETER 参数错误
         * UNKNOWN_ERROR 未知错误
         * NOT_SUPPORT 当前设备不支持此功能
         */
        public void onResult(int resultCode);
    }

    /**
     * 收到自定义数据时的回调
     */
    public interface CustomCommandResultCallback {
        /**
         * @param result target返回的信息
         */
        public void onResult(String result);
    }

    /**
     * 清晰度切换命令返回的回调
     */
    public interface ChangeQulityResultCallback {
        /**
         * @param resultCode result status of sdk
         * SUCCESS 命令发送成功
         * FAILED 命令超时
         * WRONG_PARAMETER 参数错误
         * UNKNOWN_ERROR 未知错误
         */
        public void onResult(int resultCode);
    }


    /**
     * Acts on whichever stream id is current, including 0 when none is open.
     */
    public void pauseStream() {
        media.pauseStream(liveStreamId);
    }

    public void resumeStream() {
        media.resumeStream(liveStreamId);
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    /**
     * Out-of-range progress throws. With the default duration of 0, only 0 is accepted. With no
     * open stream, the call is only logged.
     */
    public void seek(int progress) {
        if (progress < 0 || progress > videoDuration) {
            throw new IllegalParamException("progress is " + progress + ", not in [0, videoDuration]");
        }
        if (liveStreamId > 0) {
            media.seekStream(liveStreamId, progress);
        } else {
            StringBuilder stringBuilder = new StringBuilder(String.valueOf(mCidLogStr)).append("no valid liveStreamId");
            RvsLog.i(BaseGLVideoView.class, "seek()", stringBuilder.toString());
        }

    }

    public void setVideoPositionListener(BaseGLVideoView.VideoPositionListener listener) {
        videoPositionListener = listener;
    }

    /**
     * Called from the render thread, so the listener is posted to the main looper. Negative
     * positions are skipped.
     */
    private void setVideoPosition(final int position) {
        if (0 <= position && null != videoPositionListener) {
            mHandlerGL.post(new Runnable() {
                @Override
                public void run() {
                    videoPositionListener.onVideoPositionChange(position);
                }
            });
        }
    }
}
