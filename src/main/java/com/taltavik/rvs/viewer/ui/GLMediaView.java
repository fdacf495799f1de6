/*
 * Displays a remote camera's live stream in an OpenGL view and handles its audio, local recording,
 * snapshots, remote camera commands and touch gestures. bindCid picks a camera and stream, and
 * openLiveVideo opens the live stream once both a cid is bound and the surface exists, whichever
 * happens last. When the stream reports CREATED, a polling thread fetches its description and
 * hands it to mDisplayHandler, which sizes the frame buffers, requests a new layout and starts
 * audio. The renderer then pulls each frame through onRenderData, decoded either by the media
 * engine or by the hardware decoder. Remote commands return a request id, and onCmdRequestStatus
 * matches that id to the callback that was stored when the command was sent.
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
 * GLMediaView reads video data and displays it on the SurfaceView. It has the
 * handing of OpenGL ES and handling touch events, resizing the video if the
 * events occurred.It handles audio session start, stop and some audio controll
 * operation. It can take capture, record video, switch front or rear camera,
 * switch the camera flash, change the view coordinates.
 * 
 */
public class GLMediaView extends AbstractMediaView implements MediaStreamStateCallback,
        GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, CommandCallback,
        CustomDataRecvCallback, GLMediaViewRender.RenderYUVFrame, AudioIOHandler.AuidoCallback {

    private static final String TAG = "GLMediaView";
    /** yuv rendering instance */
    protected GLMediaViewRender glMediaViewRender;
    /** mediaengine module instance */
    protected Media media;
    /** remote camera cid */
    protected long cid;
    /** remote camera index */
    protected int cameraIndex;
    /** live stream id */
    protected volatile long liveStreamId;
    /** stream id */
    protected int streamId;
    /** used to send command */
    protected Command command;
    /** end camera info bean */
    protected StreamerInfoMgr streamerInfoMgr;
    /** audio channel config of the reverse audio stream */
    protected int channelConfig = 1;
    /** audio bits per sample */
    protected int bitsPerSample = 16;
    /** audio sample rate in Hz */
    public int audioSampleRateInHz = 8000;
    /** cid prefix for log messages */
    protected String mCidLogStr;
    /** frame buffer for h264 */
    private byte[] mFrameData;
    /** frame buffer for yuv420p */
    private byte[] mYUVBuffer;
    /** mediacodec decoder instance */
    private HardwareDecoder mHardwareDecoder;
    /** whether to use mediacodec */
    protected boolean mEnableHardwareDecoder;
    /**
     * Path of the last recording that was started. stopRecordVideo passes it to the media scanner.
     */
    private String mRecordVideoPath = "";

    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;
    private AudioIOHandler audioHanlder;
    private FlipCammeraResultCallback mFlipCammeraResultCallback;
    private long mFlipCameraCommand;
    /**
     * Read by onFling. When it is false, flings are only logged and no camera move is sent.
     */
    private boolean mEnableGestureMoveIPCamera = false;
    /**
     * Touch position at ACTION_DOWN. It is not updated during a move, so each move delta is
     * measured from the point where the finger went down.
     */
    private float x,y;
    protected ChangeQulityResultCallback mChangeQulityResultCallback;
    protected boolean mIsHighQuality;
    /**
     * Kept only so that getSmoothMode can return it to the base class.
     */
    private long smooth_mode_delayed_ms = 0;

    protected long mChangeQulityCommand;
    private ToggleCameraFlashResultCallback mToggleCameraFlashResultCallback;
    private long mToggleCameraFlashCommand;
    private CustomCommandResultCallback mCustomCommandResultCallback;
    private SwitchFrontRearCameraResultCallback mSwitchFrontRearCameraResultCallback;
    private long mSwitchFontRearCameraCommand;
    protected int streamerType;
    protected int mStreamCount;
    protected int mHightStreamId;
    protected int mLowStreamId;
    /**
     * Id of the outgoing microphone stream, or 0 when there is none. Both closeLiveVideo and
     * stopSendRevAudio stop it only when it is non-zero.
     */
    private long revStreamId;
    private boolean mIsRecordingVideo;
    private boolean mIsRecordAudio;
    private LinkCameraStatusListener mLinkCameraStatusListener;
    private RenderPostionCallBack mRenderPostionCallBack;
    
    /**
     * Message code used by the description-polling thread to hand a MediaDataDesc to
     * mDisplayHandler.
     */
    private static final int GET_MEDIA_DATA = 8003;
    public static final int DEFAULT_VIDEO_WIDTH = 640;
    public static final int DEFAULT_VIDEO_HEIGHT = 480;
    protected int videoWidth = DEFAULT_VIDEO_WIDTH;
    protected int videoHeight = DEFAULT_VIDEO_HEIGHT;
    private Context mContext;
    /**
     * Counts retries of openLiveStream. mHandlerGL increments it, and it is reset to 0 on success,
     * on final failure and in closeLiveVideo.
     */
    protected int mLinkCount = 0;
    /**
     * Buffer sizes for incoming and outgoing PCM, passed to the audio handler in init.
     */
    private static final int PCM_INPUT_SIZE = 2048;
    private static final int PCM_OUTPUT_SIZE = 320;
    /**
     * Status codes that are handed to the result callbacks. changeQulity reports SUCCESS directly
     * when it reopens a stream.
     */
    public static final int SUCCESS = 0 ;
    public static final int FAILED = 30001;
    public static final int WRONG_PARAMETER = 30002;
    public static final int UNKNOWN_ERROR = 30003;
    public static final int NOT_SUPPORT = 30004;
    public static final int NO_FILES = 30005;
    
    /**
     * Delayed what==0 messages from openLiveStream arrive here on the main looper, and each one
     * counts one more retry before trying again.
     */
    protected Handler mHandlerGL = new Handler(Looper.getMainLooper()) {

        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                mLinkCount++;
                openLiveStream();
            }
        };
    };

    public GLMediaView(Context context) {
        super(context);
        init(context);
    }

    public GLMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Gets the shared media, command and streamer-info objects from the Viewer singleton and
     * registers this view as their callback. It then creates the renderer with mDisplayHandler and
     * this view as its YUV frame source. The GL client version must be set before setRenderer is
     * called.
     */
    private void init(Context context) {
        mContext = context;
        setEGLContextClientVersion(2);
        media = Viewer.getViewer().getMedia();
        command = Viewer.getViewer().getCommand();
        command.setCmdCallback(this);
        command.setCustomDataRecvCallback(this);
        streamerInfoMgr = Viewer.getViewer().getStreamerInfoMgr();
        mHardwareDecoder = new HardwareDecoder();
        glMediaViewRender = new GLMediaViewRender(context,0, media,mDisplayHandler);
        glMediaViewRender.setYuvDataRender(this);
        setRenderer(glMediaViewRender);
        mGestureDetector = new GestureDetector(context, this);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
        audioHanlder = AudioIOHandler.getInstance(context);
        audioHanlder.setAuidoCallback(this, PCM_INPUT_SIZE, PCM_OUTPUT_SIZE);

    }

    /**
     * Set whether to open a real-time audio and video stream when the surface
     * created.
     * 
     * @param autoOpen
     *            autoOpen if true, the <code>openLiveVideo()</code> will be
     *            called, if false then not
     */
    public void autoOpenLiveVideo(boolean autoOpen) {
        // Read by both surfaceCreated and surfaceDestroyed. When it is false, the caller must open
        // and close the stream itself.
        autoOpenLiveVideo = autoOpen;
    }

    /**
     * Open the video and audio. Usually you don't have to call it yourself
     * unless you should use <code>autoOpenLiveVideo(false)</code> to close the
     * automatic opening of the real-time audio stream.
     */
    public void openLiveVideo() {
        // Signals the listener that linking has started and resets the one-shot flags, then opens
        // the stream. openLiveStream returns early if a stream is already open.
        startLink();
        openLiveStream();
    }

    /**
     * Disable the current audio and video.If you set
     * <code>autoOpenLiveVideo</code> to false, please you call this
     * <code>closeLiveVideo</code> method to <strong>AVOID MEMORY LEAK</strong>
     * in your <code>onStop()</code> method.
     */
    public void closeLiveVideo() {
        // Teardown runs in this order: outgoing audio, then the audio device, the live stream and
        // the hardware decoder. Last, the retry count is reset and any pending retry message is
        // dropped, so that a queued retry cannot reopen the stream after it was closed.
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
    }

    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed. bindCid uses it to decide whether the
     * stream can be opened right away.
     */
    private boolean mSurfaceCreated;
    private boolean autoOpenLiveVideo = true;
    
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        media.addMediaStreamStateCallback(this);
        // The state callback is registered before the stream is opened. A cid of 0 means nothing
        // is bound yet, and bindCid then opens the stream later.
        if (autoOpenLiveVideo && 0 != cid) {
            openLiveVideo();
        }
        mSurfaceCreated = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        media.removeMediaStreamStateCallback(this);
        // Only streams that were opened automatically are closed automatically.
        if (autoOpenLiveVideo) {
            closeLiveVideo();
        }
        mSurfaceCreated = false;
    }

    /**
     * when we use the uid to link the remote camera, we not know the
     * streamerType, write different code according to the streamerType, we use
     * this method instead of <code>bindCid()</code>
     * 
     * @param cid
     *            cid of VPIPC,this should not be null,never ending
     * @param cameraIndex
     *            index of remote camera
     * @param info
     *            a  StreamerInfo instance that describes the VPIPC
     * @throws IllegalCidException
     *             If the cid <= 0
     * @throws IllegalCameraIndexException
     *             If the camera index < 0
     */
    public void bindCid(long cid, int cameraIndex, StreamerInfo info) {
        // Throws for an invalid cid or index. Missing camera info, an index past the end of the
        // array, or a zero stream count each report NO_CAMERA_INFO to the listener and return
        // without binding.
        checkCid(cid, cameraIndex);
        RvsCameraInfo[] cameraInfo = info.getCameraInfo();
        if (null == cameraInfo) {
            linkFailed(LinkCameraError.NO_CAMERA_INFO);
            RvsLog.e(GLMediaView.class, "bindCid()", "null == cameraInfo");
            return;
        }
        if (cameraIndex >= cameraInfo.length) {
            linkFailed(LinkCameraError.NO_CAMERA_INFO);
            RvsLog.e(GLMediaView.class, "bindCid()", "cameraIndex >= cameraInfo.length");

            return;
        }
        mStreamCount = cameraInfo[cameraIndex].getStreamCount();
        if (mStreamCount <= 0) {
            linkFailed(LinkCameraError.NO_CAMERA_INFO);
            RvsLog.e(GLMediaView.class, "bindCid()", "mStreamCount <= 0");
            return;
        }
        streamerType = info.getStreamerType();
        // With a single stream, stream 0 is always used. With two or more, index 0 is low quality
        // and 1 is high, and the choice follows mIsHighQuality. For example, a count of 2 with
        // mIsHighQuality true selects stream 1.
        int selectStreamerId = 0;
        if (mStreamCount > 1) {
            mLowStreamId = 0;
            mHightStreamId = 1;
            selectStreamerId = (mIsHighQuality) ? mHightStreamId : mLowStreamId;
        }

        // The decoder is started with the current videoWidth and videoHeight. These are 640x480
        // until a stream description has arrived.
        if (mEnableHardwareDecoder) {
            startHardwareDecoder();
        }
        StringBuilder sb = new StringBuilder(String.valueOf(mCidLogStr)).append("mStreamerType = ").append(
                StreamerType.convertStreamerTypeToString(streamerType));
        RvsLog.i(GLMediaView.class, "bindCid()", sb.toString());

        bindCid(cid, cameraIndex, selectStreamerId);
    }
    /**
     * Only affects which stream the next bindCid selects. It does not reopen a stream that is
     * already open.
     */
    public void setQualityHigh(boolean isHigh){
        mIsHighQuality = isHigh;
    }

    /**
     * This method is for bind the cid you just bind
     * 
     * @param cid
     *            cid of VPIPC,this should not be null,never ending
     * @param cameraIndex
     *            index of remote camera
     * @throws IllegalCidException
     *             If the cid <= 0
     * @throws IllegalCameraIndexException
     *             If the camera index < 0
     */
    public void bindCid(long cid, int cameraIndex) {
        checkCid(cid, cameraIndex);
        // Looks up the StreamerInfo that the manager holds for this cid, then binds through the
        // overload that checks the camera info.
        StreamerInfo info = streamerInfoMgr.getStreamerInfo(cid);
        RvsLog.i(GLMediaView.class, "bindCid()", "get StreamerInfo");
        bindCid(cid, cameraIndex, info);
    }

    /**
     * Rejects a cid of 0 or less and a negative camera index with the matching unchecked
     * exceptions.
     */
    protected void checkCid(long cid2, int cameraIndex2) throws IllegalCidException,
            IllegalCameraIndexException {
        if (cid2 <= 0) {
            throw new IllegalCidException("please check your cid, it must be numbers and > 0!");
        }
        if (cameraIndex2 < 0) {
            throw new IllegalCameraIndexException("cameraIndex must >= 0");
        }
    }

    /**
     * Stores the target and builds the log prefix, then opens immediately only if the surface
     * already exists and auto-open is on. Otherwise surfaceCreated or openLiveVideo opens it
     * later.
     */
    protected void bindCid(long cid, int cameraIndex, int streamId) {
        this.cid = cid;
        mCidLogStr = "[" + "CID:" + cid + "]";
        this.cameraIndex = cameraIndex;
        this.streamId = streamId;
        if (mSurfaceCreated && autoOpenLiveVideo) {
            openLiveVideo();
        }

    }

    /**
     * An id of 0 means the open failed. Failures are retried every 5000 ms through mHandlerGL: the
     * first call plus 10 retries, counted 1 to 10 by mLinkCount, or 11 attempts over about 50
     * seconds. After that, OPEN_LIVE_STREAM_FAIL is reported.
     */
    protected void openLiveStream() {
        if (liveStreamId > 0) {
            return;
        }
        liveStreamId = media.openLiveStream(cid, cameraIndex, streamId, 0);
        StringBuilder sb = new StringBuilder(String.valueOf(mCidLogStr)).append("get liveStreamId = ").append(liveStreamId);
        RvsLog.i(GLMediaView.class, "openLiveStream()", sb.toString());
        if (0 == liveStreamId && mLinkCount < 10) {
            // retry later through mHandlerGL
            mHandlerGL.sendEmptyMessageDelayed(0, 5000);
        } else {
            if (0 == liveStreamId) {
                linkFailed(LinkCameraError.OPEN_LIVE_STREAM_FAIL);
            }
            mLinkCount = 0;
            // The renderer gets the id even when it is 0. onRenderData also returns early for an
            // id of 0 or less.
            glMediaViewRender.setLiveStreamId(liveStreamId);
        }
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that built the view. That is
     * where the stream description is applied.
     */
    private Handler mDisplayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (GET_MEDIA_DATA == msg.what) {
                MediaDataDesc mediaDesc = (MediaDataDesc) msg.obj;
                videoWidth = mediaDesc.getVideoWidth();
                videoHeight = mediaDesc.getVideoHeight();
                RvsLog.i(GLMediaView.class, "mDisplayHandler-->handleMessage()", "video size = (" + videoWidth
                        + ", " + videoHeight + ")");
                // A description with a non-positive width or height falls back to 640x480.
                if (videoWidth <= 0 || videoHeight <= 0) {
                    videoWidth = DEFAULT_VIDEO_WIDTH;
                    videoHeight = DEFAULT_VIDEO_HEIGHT;
                }

                glMediaViewRender.setStreamDecoder(videoWidth,videoHeight);
                // A new layout is requested only when the size differs from the default, because
                // onMeasure derives the aspect ratio from videoWidth and videoHeight.
                if (videoWidth != DEFAULT_VIDEO_WIDTH || videoHeight != DEFAULT_VIDEO_HEIGHT) {
                    requestLayout();
                }
                // mFrameData holds one compressed frame, sized width*height. mYUVBuffer holds one
                // YUV 4:2:0 frame at 3/2 bytes per pixel. For example, 640x480 gives 307200 and
                // 460800 bytes.
                mFrameData = new byte[videoWidth * videoHeight];
                mYUVBuffer = new byte[videoWidth * videoHeight * 3 / 2];
                // Sets the outgoing audio format to 16-bit PCM at audioSampleRateInHz, and asks
                // the engine to resample the incoming live audio to the same rate.
                media.setRevAudioStreamProperty(new MediaDataDesc(AudioType.PCM16, audioSampleRateInHz,
                        channelConfig, bitsPerSample));
                media.resampleAudio(liveStreamId, audioSampleRateInHz);
                // Audio starts in the play and record state the caller last chose. Any exception
                // here is reported as AUDIO_INIT_ERROR.
                try {
                    audioHanlder.startAudio(mIsPlayAudio, mIsRecordAudio);
                } catch (Exception e) {
                    linkFailed(LinkCameraError.AUDIO_INIT_ERROR);
                }
            }
        }
    };

   
    @Override
    public void onMediaStreamState(long streamId, MediaStreamState state, RvsError error) {
        // Events for other stream ids are ignored, so a stream that was replaced cannot affect
        // this view.
        if (streamId == liveStreamId && state == MediaStreamState.CREATED) {
            // getStreamDesc is polled every 10 ms on a separate thread until it returns a
            // description, or until the stream is closed or replaced. The result is handed to
            // mDisplayHandler so buffers, layout and audio are set up on that handler's thread. An
            // interrupt is logged and polling ends.
            final long descStreamId = streamId;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    StringBuilder sb = new StringBuilder(String.valueOf(mCidLogStr)).append("start to get media data desc...");
                    RvsLog.i(GLMediaView.class, "onMediaStreamState()", sb.toString());
                    MediaDataDesc mediaDesc = null;
                    while (mediaDesc == null && descStreamId == liveStreamId) {
                        if (media != null) {
                            mediaDesc = media.getStreamDesc(descStreamId);
                        }
                        if (mediaDesc != null) {
                            sb = new StringBuilder(String.valueOf(mCidLogStr));
                            sb.append("get media data desc.");
                            RvsLog.i(GLMediaView.class, "onMediaStreamState()", sb.toString());
                            Message msg = Message.obtain();
                            msg.obj = mediaDesc;
                            msg.what = GET_MEDIA_DATA;
                            mDisplayHandler.sendMessage(msg);
                            break;
                        }
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            sb = new StringBuilder(String.valueOf(mCidLogStr));
                            sb.append(e.toString());
                            RvsLog.e(GLMediaView.class, "onMediaStreamState()", sb.toString());
                            break;
                        }
                    }
                }
            }).start();
           
        } else if (streamId == liveStreamId && state == MediaStreamState.CLOSED) {
            // A close of the current stream is reported as a link failure. linkFailed notifies the
            // listener at most once per link attempt.
            linkFailed(LinkCameraError.LIVE_STREAM_CLOSED);
        }
    }

    private boolean enableHardwareDecoder() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mEnableHardwareDecoder = true;
            return mEnableHardwareDecoder;
        }
        mEnableHardwareDecoder = false;
        return mEnableHardwareDecoder;
    }

    /**
     * The decoder counts as usable only if start succeeds and reports a color format other than
     * -1. An IOException or a -1 format sends decoding back to the media engine.
     */
    protected void startHardwareDecoder() {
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
     * set the background color, each component in the range 0 to 255
     */
    public void setBackgroundColor(int red, int green, int blue, int alpha) {
        // Each 0–255 component is scaled to 0.0–1.0. For example, 255 becomes 1.0f and 128 becomes
        // about 0.502f.
        glMediaViewRender.setBackgroundColor(red / 255.0f, green / 255.0f, blue / 255.0f, alpha / 255.0f);
    }

    /**
     * turn off sound
     */
    public void soundOff() {
        audioHanlder.pauseAudioPlay();
        // The flag also controls whether playback starts when the stream description arrives.
        // Muting before that point therefore keeps playback off.
        mIsPlayAudio = false;
    }

    private boolean mIsPlayAudio = true;

    /**
     * turn on sound
     */
    public void soundOn() {
        audioHanlder.resumeAudioPlay();
        mIsPlayAudio = true;
    }

    public boolean isSoundOn() {
        return mIsPlayAudio;
    }

    /**
     * start the record source conversion
     */
    public void startSendRevAudio() {
        audioHanlder.resumeAudioRecord();
        // Resumes microphone capture and opens the outgoing stream for the bound cid. Captured PCM
        // reaches it through onPcmOutput.
        revStreamId = media.startRevAudioStream(cid);
        mIsRecordAudio = true;
    }

    public void startSendRevAudioEx(int mode) {
        audioHanlder.resumeAudioRecord();
        revStreamId = media.startRevAudioStreamEx(cid, mode);
        mIsRecordAudio = true;
    }

    /**
     * stop the record source conversion
     */
    public void stopSendRevAudio() {
        audioHanlder.pauseAudioRecord();
        // Capture is paused first. The outgoing stream is stopped only if one exists.
        if (revStreamId != 0) {
            media.stopRevAudioStream(revStreamId);
            revStreamId = 0;
        }
        mIsRecordAudio = false;
    }

    public boolean isSendRevAudio() {
        return mIsRecordAudio;
    }

    /**
     * start record the video to a local file must have the storage permissions
     * 
     * @param path
     *            local file path
     * @return if success to start record, return true, otherwise return false
     */
    public boolean startRecordVideo(String path) {
        Objects.requireNonNull(path, "path should not be null!");
        if ("".equals(path)) {
            throw new NullPointerException("invalid path!");
        }
        boolean isSuccess = false;
        File file = new File(path);
        // An existing file at the path is deleted before recording, so the recording never appends
        // to old content.
        if (file.exists()) {
            file.delete();
        }
        // The path is set before the start result is known, so it is set even when starting
        // fails. The recording flag follows the start result.
        mRecordVideoPath = path;
        try {
            isSuccess = media.startLocalRecord(liveStreamId, path);
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        mIsRecordingVideo = isSuccess;
        // A forced I-frame is requested after every start attempt, whether or not the start
        // succeeded.
        command.forceIFrame(cid, cameraIndex, streamId);
        return isSuccess;
    }

    private void refreshContent(String fileName) {
        Uri uri2 = Uri.parse("file://" + fileName);
        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri2));
    }

    /**
     * stop record the video, this method is not asynchronous operation, after
     * call this method, and you can immediately access the video file if this
     * turn is true
     * 
     * @return true if the record was successfully stop, otherwise false
     */
    public boolean stopRecordVideo() {
        // The file is handed to the scanner only when stopping succeeds. The recording flag is
        // cleared in both cases.
        boolean isSuccess = media.stopLocalRecord(liveStreamId);
        if (isSuccess) {
            refreshContent(mRecordVideoPath);
        }
        mIsRecordingVideo = false;
        return isSuccess;
    }


    public boolean isRecordingVideo() {
        return mIsRecordingVideo;
    }

    /**
     * toggle the camera flash
     * 
     * @param resultCallback
     *            the class will be returned to your callback status
     */
    public void toggleCameraFlash(ToggleCameraFlashResultCallback resultCallback) {
        // The returned request id is stored so that onCmdRequestStatus can route the reply to this
        // callback. Each new call replaces the previous id and callback.
        mToggleCameraFlashResultCallback = resultCallback;
        mToggleCameraFlashCommand = command.switchTorch(cid, cameraIndex);
    }

    /**
     * switch the front and rear camera
     * 
     * @param resultCallback
     *            the class will be returned to your callback status
     */
    public void switchFrontRearCamera(SwitchFrontRearCameraResultCallback resultCallback) {
        // The stored request id routes the reply from the remote device to this callback in
        // onCmdRequestStatus.
        mSwitchFrontRearCameraResultCallback = resultCallback;
        mSwitchFontRearCameraCommand = command.switchFrontRearCamemar(cid);
    }

    /**
     * flip the video of the remote camera in both directions
     * 
     * @param resultCallback
     *            the class will be returned to your callback result
     */
    public void flipCamera(FlipCammeraResultCallback resultCallback) {
        // Sends a rotation of both directions to the bound camera. The reply is routed by the
        // stored request id.
        mFlipCammeraResultCallback = resultCallback;
        mFlipCameraCommand = command.cameraRotate(cid, cameraIndex, CameraRotateType.BOTH);
    }

    /**
     * take capture the current frame must set picturePath end with .jpg file
     * 
     * @param picturePath
     *            error is thrown if the path is null, "" or not end with .jpg
     * @return true if success, otherwise return false
     */
    public boolean takeCapture(String picturePath) {
        Objects.requireNonNull(picturePath, "picturePath should not be null!");
        if ("".equals(picturePath)) {
            throw new NullPointerException("invalid picturePath!");
        }
        // The extension check ignores case, so ".JPG" is accepted. An empty path or a wrong
        // extension throws NullPointerException.
        if (!picturePath.toLowerCase().endsWith(".jpg")) {
            throw new NullPointerException("picturePath should end with .jpg !");
        }

        boolean isTureFileOutputStream = false;
        File imageFile = new File(picturePath);
        FileOutputStream fos = null;
        try {
            // The renderer writes the current frame into the stream. The method returns false only
            // if the file cannot be opened.
            fos = new FileOutputStream(imageFile);
            glMediaViewRender.rawByteArray2RGBABitmap2(fos);
            refreshContent(picturePath);
            isTureFileOutputStream = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            isTureFileOutputStream = false;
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
        return isTureFileOutputStream;
    }

    /**
     * change the camera quality
     * 
     * @param timeDiffEnable
     *            not used
     * @param resultCallback
     *            the class will be returned to your callback result
     */
    public void changeQulity(boolean timeDiffEnable, ChangeQulityResultCallback resultCallback) {
        // The quality flag is flipped before either path runs, so a later bindCid also selects the
        // new stream.
        mIsHighQuality = !mIsHighQuality;
        mChangeQulityResultCallback = resultCallback;
        // For a streamer type of 5, quality is changed by switching streams: the current stream is
        // closed, the renderer's decoder is reset, and the stream is bound again with the other
        // stream id. SUCCESS is reported at once. Any other type asks the device to re-encode the
        // same stream, and the result comes later through onCmdRequestStatus.
        if (streamerType == 5) {
            if (liveStreamId > 0) {
                media.closeStream(liveStreamId);
                liveStreamId = 0;
            }

            // A size of -1,-1 and isFirst set to true prepare the renderer for a stream whose size
            // is not yet known.
            glMediaViewRender.setStreamDecoder(-1,-1);
            glMediaViewRender.isFirst = true;
            int streamId = mIsHighQuality ? mHightStreamId : mLowStreamId;
            // This reopens the stream only when the surface exists and auto-open is on.
            bindCid(cid, cameraIndex, streamId);
            if (null != resultCallback) {
                resultCallback.onResult(SUCCESS);
            }
        } else {
            // The two fixed parameter sets are sent to the device for high and low quality on the
            // current stream.
            if (mIsHighQuality) {
                mChangeQulityCommand = command.changeStreamerEncoderQulity(cid, cameraIndex, streamId, 768, 25, 30, 50);
            } else {
                mChangeQulityCommand = command.changeStreamerEncoderQulity(cid, cameraIndex, streamId, 128, 15, 20, 25);
            }
        }
    }

    public boolean isHighQuality() {
        return mIsHighQuality;
    }

    /**
     * send custom data to the remote camera
     * 
     * @param message
     *            the message to send,if the message is "" or
     *            null,it will throw the exception
     * @param resultCallback
     *            the class will be returned to your callback result
     * @return if successfully send param message,the turn is true,otherwise
     *         return false
     */
    public boolean sendUserCommand(String message, CustomCommandResultCallback resultCallback) {
        // Null and empty messages throw. The message is sent as bytes in the platform default
        // charset.
        Objects.requireNonNull(message, "command can not be null!");
        if ("".equals(message)) {
            throw new NullPointerException("command can not be \"\"!");
        }
        mCustomCommandResultCallback = resultCallback;
        // Replies arrive in onReceiveCustomData and go to the callback registered most recently.
        return command.sendCustomData(cid, message.getBytes());
    }

    @Override
    public void onCustomCommandListener(long cid, int errCode, String customData) {
    }

    @Override
    public void onReceiveCustomData(long cid, byte[] customData) {
        // Incoming bytes are decoded with the platform default charset. When no callback is set,
        // the data is dropped.
        if (null != mCustomCommandResultCallback) {
            String recieveMsg = new String(customData);
            mCustomCommandResultCallback.onResult(recieveMsg);
        }
    }

    public static interface FlipCammeraResultCallback {
        void onResult(int status);
    }

    public static interface ToggleCameraFlashResultCallback {
        void onResult(int status);
    }

    public static interface ChangeQulityResultCallback {
        void onResult(int status);
    }

    public static interface CustomCommandResultCallback {
        void onResult(String message);
    }

    public static interface SwitchFrontRearCameraResultCallback {
        void onResult(int status);
    }

    /**
     * whether to enable gesture control (up and down, left and right) of the
     * camera movement, default value is false
     * 
     * @param enable
     *            if true, a fling gesture moves the camera
     */
    public void enableGestureMoveIPCamera(boolean enable) {
        mEnableGestureMoveIPCamera = enable;
    }

    public void setVideoRenderType(VideoRenderType videoRenderType) {

         glMediaViewRender.setVideoRenderType(videoRenderType);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The action is masked so that multi-touch actions compare correctly, whatever the pointer
        // index.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
        	x = event.getX();
            y = event.getY();
            break;
        case MotionEvent.ACTION_POINTER_UP:
            break;
        case MotionEvent.ACTION_MOVE:
            
            // Panning is done only by a single finger outside a pinch. The 5-pixel threshold
            // ignores small jitter: a 3-pixel drift does nothing, while a 6-pixel move on either
            // axis shifts the image.
            if (!isScaling && event.getPointerCount() == 1) {
            	
            	glMediaViewRender.setGLHeight(this.getWidth(), this.getHeight());
            	float deltaX = event.getX() - x;
                float deltaY = event.getY() - y;
                
                
                if((Math.abs(deltaX)>5)||(Math.abs(deltaY)>5)){
                	 glMediaViewRender.moveVertices(deltaX,deltaY);
                }
               
               
            }
            break;
        case MotionEvent.ACTION_UP:
        	// On release, the renderer commits the moved vertices as the new base position.
        	glMediaViewRender.upDateVertices();
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            break;
        }

       
        // Every event is passed on to both detectors after the pan handling. Returning true
        // consumes the whole gesture.
        mScaleGestureDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
       
        return true;
    }

    /**
     * Finger span captured in onScaleBegin. onScale divides by it without updating it, so each
     * scale factor is cumulative for the pinch. For example, a span of 200 at the start and 300
     * now gives 1.5.
     */
    private float oldSpan = 1.00f;
    private boolean isScaling = false;

    @Override
    public boolean onScale(ScaleGestureDetector detector) {

        float newSpan = detector.getCurrentSpan();
        float scale = newSpan / oldSpan;
        glMediaViewRender.upDateVertices(scale);

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        RvsLog.i(GLMediaView.class, "onScaleBegin()");
        isScaling = true;
        // The current geometry is committed before scaling, so the pinch scales from the image's
        // position at that moment.
        oldSpan = detector.getCurrentSpan();
        glMediaViewRender.setGLHeight(this.getWidth(), this.getHeight());
        glMediaViewRender.upDateVertices();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        RvsLog.i(GLMediaView.class, "onScaleEnd()");
        glMediaViewRender.upDateVertices();
        isScaling = false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on down lets the detector go on to report taps and flings.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A single tap is only forwarded to the position callback, if one is set.
        if (mRenderPostionCallBack != null) {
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

    /**
     * The fling's start-to-end distance is used, not its velocity. The axis with the larger
     * distance wins: dx=120 and dy=-40 sends a horizontal move of 120, and the other axis is sent
     * as 0.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float distanceX = e2.getX() - e1.getX();
        float distanceY = e2.getY() - e1.getY();
        
        RvsLog.i(GLMediaView.class, "onFling()", "dintanceX = " + distanceX + ", dintanceY = " + distanceY);
        if (!mEnableGestureMoveIPCamera) {
            return true;
        }
        if (Math.abs(distanceX) > Math.abs(distanceY)) {
            command.ctrlPTZorMove(cid, cameraIndex, 0, (int) distanceX, 0, 0);
        } else {
            command.ctrlPTZorMove(cid, cameraIndex, 0, 0, (int) distanceY, 0);
        }
        return true;
    }

    public static interface LinkCameraStatusListener {
        void startToLink();

        void linkSucces();

        void linkFailed(LinkCameraError error);
    }

    public void setOnLinkCameraStatusListener(LinkCameraStatusListener linkCameraStatusListener) {
        this.mLinkCameraStatusListener = linkCameraStatusListener;
        // The renderer also gets a reference to this view when a listener is set.
        if (null != glMediaViewRender) {
            glMediaViewRender.setGLMediaView(this);
        }
    }

    public static interface RenderPostionCallBack {
        void setRenderPos(int videoWidth, int videoHeigh, int widthView, int heightView);

        void onTapup();
    }

    public void setRenderPostionCallBack(RenderPostionCallBack callBack) {
        this.mRenderPostionCallBack = callBack;
    }

    /**
     * One-shot guards that limit linkSucces and linkFailed to one call each per link attempt.
     * startLink resets them.
     */
    private boolean haveCallLinkSucces = false;
    private boolean haveCallLinkFailed = false;

    @Override
    void startLink() {
        // The flags are reset only when a listener is set.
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
    void linkFailed(LinkCameraError error) {
        if (null != mLinkCameraStatusListener && !haveCallLinkFailed) {
            mLinkCameraStatusListener.linkFailed(error);
            haveCallLinkFailed = true;
        }
    }

    @Override
    public void onCmdRequestStatus(long reqId, int cmdRequestStatus) {
        // The reply goes to the first stored request id that matches. All ids start at 0.
        if (reqId == mFlipCameraCommand && null != mFlipCammeraResultCallback) {
            mFlipCammeraResultCallback.onResult(cmdRequestStatus);
        } else if (reqId == mChangeQulityCommand && null != mChangeQulityResultCallback) {
            mChangeQulityResultCallback.onResult(cmdRequestStatus);
        } else if (reqId == mSwitchFontRearCameraCommand && null != mSwitchFrontRearCameraResultCallback) {
            mSwitchFrontRearCameraResultCallback.onResult(cmdRequestStatus);
        } else if (reqId == mToggleCameraFlashCommand && null != mToggleCameraFlashResultCallback) {
            mToggleCameraFlashResultCallback.onResult(cmdRequestStatus);
        }
    }

    @Override
    public int onRenderData(byte[] data, byte[] dataU, byte[] dataV, int[] widthHeight) {
        int result = -999;
        // Returns -999 without reading anything while no stream is open.
        if (liveStreamId <= 0) {
            return result;
        }
        if (mEnableHardwareDecoder) {
            // With hardware decoding, the compressed frame is read into mFrameData and decoded
            // into mYUVBuffer. result is the decoded byte count, which is split into the three
            // planes.
            ReadVideoInfo readVideoInfo = media.getVideoData(liveStreamId, mFrameData);
            if (readVideoInfo.getDataLength() > 0) {

                result = mHardwareDecoder.decodeH264Frame(mFrameData, (int) readVideoInfo.getDataLength(),
                        readVideoInfo.getTimestamp(), mYUVBuffer);
                if (result > 0) {
                    // For YUV 4:2:0 the Y plane is 2/3 of the bytes and each chroma plane is 1/6.
                    // For example, 460800 bytes give lenY=307200 and lenU=76800.
                    int lenY = result * 2 / 3;
                    int lenU = result / 6;
                    System.arraycopy(mYUVBuffer, 0, data, 0, lenY);
                    // color format 21: interleaved UV plane
                    if (mHardwareDecoder.getCurrentColorFormat() == 21) {
                        // Even bytes after the Y plane go to dataU and odd bytes go to dataV.
                        for (int i = 0; i < lenU; i++) {
                            dataU[i] = mYUVBuffer[lenY + i * 2];
                            dataV[i] = mYUVBuffer[lenY + i * 2 + 1];
                        }
                    } else {
                        System.arraycopy(mYUVBuffer, lenY, dataU, 0, lenU);
                        System.arraycopy(mYUVBuffer, lenY + lenU, dataV, 0, lenU);
                    }

                    widthHeight[0] = videoWidth;
                    widthHeight[1] = videoHeight;
                }
            }
            // The hardware path returns the frame timestamp as an int, whether or not a frame was
            // decoded.
            return (int) readVideoInfo.getTimestamp();
        }
        // Otherwise the media engine fills the plane buffers and the size array directly and
        // returns its own status code.
        result = media.getVideoDecodedData(liveStreamId, data, dataU, dataV, widthHeight);
        // The engine result codes 999 and -999 are both reported to the listener as
        // TRIAL_TIME_OUT.
        if (999==result) {
            linkFailed(LinkCameraError.TRIAL_TIME_OUT);
        }
        if (-999==result) {
            linkFailed(LinkCameraError.TRIAL_TIME_OUT);
        }
        return result;
    }

   
    @Override
    void setRenderPostion(int x, int y, int canvasWidth, int canvasHeigh) {
        if (null != mRenderPostionCallBack) {
            mRenderPostionCallBack.setRenderPos(x, y, canvasWidth, canvasHeigh);
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each side starts from the parent's size for EXACTLY and AT_MOST, or from the video size
        // when the spec is UNSPECIFIED. A side that is not fixed is then shrunk to match the
        // video's aspect ratio. For example, 640x480 (1.333) under AT_MOST 1080x1920 (0.5625)
        // makes the height 1080/1.333, which is 810, for a view of 1080x810.
        int viewWidth = measureMaxDimension(videoWidth, widthMeasureSpec);
        int viewHeigh = measureMaxDimension(videoHeight, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec); 
        final boolean widthBound = widthMode == MeasureSpec.EXACTLY;
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final boolean heightBound = heightMode == MeasureSpec.EXACTLY;
        final float specAspectRatio = (float) videoWidth / (float) videoHeight;
        final float viewAspectRatio = (float) viewWidth / (float) viewHeigh; 
        final float aspectDeformation = specAspectRatio - viewAspectRatio; 
        
        // A positive difference means the video is wider than the view, so the height is reduced.
        // A negative difference means it is narrower, so the width is reduced. Sides set to
        // EXACTLY are never changed.
        if (aspectDeformation > 0) { 
            if (!heightBound) { 
                viewHeigh = (int) (viewWidth / specAspectRatio); 
            } 
        } else if (aspectDeformation < 0) { 
            if (!widthBound) { 
                viewWidth = (int) (viewHeigh * specAspectRatio); 
            } 
        }
        setMeasuredDimension(viewWidth, viewHeigh); 
        RvsLog.e(GLMediaView.class, "onMeasure()" + "view size = (" + viewWidth + ", " + viewHeigh + ")" );
    }

    /**
     * Maps one measure spec to a candidate size. EXACTLY and AT_MOST take the spec size, and
     * UNSPECIFIED keeps the video size.
     */
    private int measureMaxDimension(int videoSize, int sizeSpec) {
        int viewSize = videoSize;
        final int mode = MeasureSpec.getMode(sizeSpec);
        final int size = MeasureSpec.getSize(sizeSpec);
        switch (mode) {
        case MeasureSpec.EXACTLY:
            // The parent has determined an exact size for the child.
            viewSize = size;
            break;
        case MeasureSpec.AT_MOST:
            // The child can be as large as it wants up to the specified size.
            viewSize = size;
            break;
        // UNSPECIFIED lands here and keeps the video size.
        default:
        }
        return viewSize;

    }

    /**
     * Changes the view's size through its existing layout params, so the view must already have
     * params, as it does once added to a parent or inflated.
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
     * The audio handler pulls decoded live-stream PCM through this method. The return value is the
     * engine's sample count or status.
     */
    @Override
    public int onPcmInput(short[] data, int maxlen) {
        return media.getAudioDecodedData(liveStreamId, data);
    }

    @Override
    public void onPcmOutput(short[] data, int datalen) {
        // Captured microphone PCM is written to the outgoing audio stream.
        media.writeRevAudioStreamData(data, datalen);
    }
    
    
    /**
     * The value is only stored here. The base class reads it through getSmoothMode.
     */
    public void setSmoothMode(long mill_seconds) {
        smooth_mode_delayed_ms = mill_seconds;
    }
    @Override
    public long getSmoothMode() {
        return smooth_mode_delayed_ms;
    }

}
