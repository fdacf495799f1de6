/*
 * Shows one camera's live video through an MDVRLibrary panorama renderer that pulls YUV420 frames
 * on demand, and it also carries the stream's audio, talk-back, local recording and camera
 * commands. bindCid checks the camera's stream info and picks a stream. Once the surface exists
 * and auto-open is on, the live stream is opened, with retries every 5 seconds. When that stream
 * reports CREATED, a background thread polls for its descriptor and hands it to mDisplayHandler,
 * which sizes the Y/U/V buffers, relayouts and starts audio. Frame pulls return frames only after
 * that point. Command results are routed back to per-kind callbacks by matching request ids, and
 * link status reaches a listener through once-only guards.
 */
package com.taltavik.rvs.viewer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaCodecInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.asha.vrlib.MDVRLibrary;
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
import com.taltavik.rvs.viewer.constant.CameraRotateType;
import com.taltavik.rvs.viewer.constant.MediaStreamState;
import com.taltavik.rvs.viewer.constant.RvsError;
import com.taltavik.rvs.viewer.constant.StreamerType;
import com.taltavik.rvs.viewer.exception.IllegalCameraIndexException;
import com.taltavik.rvs.viewer.exception.IllegalCidException;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

/**
 * One object serves as the render view and as every callback it registers: stream state, command
 * results, custom data, frame supply and PCM audio in and out.
 */
public class CopyOfGLFisheyeView extends AbstractMediaView implements MediaStreamStateCallback, CommandCallback,
		CustomDataRecvCallback, GLMediaViewRender.RenderYUVFrame, AudioIOHandler.AuidoCallback {

	private static final String TAG = "CopyOfGLFisheyeView";

	public static final int FAILED = 30001;

	public static final int SUCCESS = 0;

	/**
	 * 错误的参数
	 */
	public static final int WRONG_PARAMETER = 30002;

	/**
	 * 未知错误
	 */
	public static final int UNKNOWN_ERROR = 30003;

	public static final int NOT_SUPPORT = 30004;

	public static final int NO_FILES = 30005;

	/**
	 * Taken from the Viewer singleton in init; used for opening streams, pulling frames and audio,
	 * recording and talk-back.
	 */
	protected Media media;

	protected Command command;

	/**
	 * 流id
	 */
	protected long liveStreamId;

	/**
	 * Camera id of the last bind; checkCid rejects values of zero or less.
	 */
	protected long cid;

	/**
	 * 1 表示单声道 2 表示双声道 这里先做保留
	 */
	protected int channelConfig = 1;
	/**
	 * 位宽
	 */
	protected int bitsPerSample = 16;

	/**
	 * The camera index and streamId are passed to openLiveStream. streamId is 1 when the camera
	 * has more than one stream, otherwise 0.
	 */
	protected int cameraIndex;
	protected int streamId;
	protected int streamerType;
	protected StreamerInfoMgr streamerInfoMgr;
	/**
	 * 音频采样
	 */
	public int audioSampleRateInHz = 8000;
	/**
	 * Singleton audio handler. It calls onPcmInput to fill playback buffers and onPcmOutput with
	 * captured samples, using the PCM sizes given in init.
	 */
	private AudioIOHandler audioHanlder;
	private RenderPostionCallBack mRenderPostionCallBack;

	private Context mContext;

	/**
	 * Filled from the bound camera's info; the low id is 0 and the high id is 1 only when there
	 * are two or more streams.
	 */
	private int mStreamCount;
	private int mHightStreamId;
	private int mLowStreamId;
	private boolean mIsHighQuality;

	private String mCidLogStr;

	/**
	 * 解码之后的yuv数据
	 */
	byte[] yPlane;
	/**
	 * uPlane and vPlane each hold a quarter of the Y size, as YUV420 subsamples chroma by 2 in
	 * both directions; all three planes are allocated in mDisplayHandler.
	 */
	byte[] uPlane;
	byte[] vPlane;

	private LinkCameraStatusListener mLinkCameraStatusListener;
	private boolean mIsRecordingVideo;

	private String mRecordVideoPath = "";

	private FlipCammeraResultCallback mFlipCammeraResultCallback;

	private ChangeQulityResultCallback mChangeQulityResultCallback;

	private SwitchFrontRearCameraResultCallback mSwitchFrontRearCameraResultCallback;

	private ToggleCameraFlashResultCallback mToggleCameraFlashResultCallback;

	/**
	 * Request ids returned by the command calls. onCmdRequestStatus compares incoming ids with
	 * these to pick a callback, so only the latest request of each kind is tracked.
	 */
	private long mFlipCameraCommand;

	private long mChangeQulityCommand;

	private long mSwitchFontRearCameraCommand;

	private CustomCommandResultCallback mCustomCommandResultCallback;

	private long mToggleCameraFlashCommand;

	private boolean mIsRecordAudio;

	/**
	 * Shared width/height output array; the software decoder writes into it, and the hardware path
	 * sets it after each successful decode.
	 */
	int[] getWH = new int[2];

	private boolean mSurfaceCreated;

	private HardwareDecoder mHardwareDecoder;

	private boolean mEnableHardwareDecoder;

	/**
	 * Holds one compressed frame read from the stream, sized width*height; mYUVBuffer is
	 * width*height*3/2, e.g. 640x480 gives 307200 and 460800 bytes.
	 */
	private byte[] mFrameData;

	private byte[] mYUVBuffer;

	private static final int PCM_INPUT_SIZE = 2048;

	private static final int PCM_OUTPUT_SIZE = 320;

	public static final int DEFAULT_VIDEO_WIDTH = 640;

	public static final int DEFAULT_VIDEO_HEIGHT = 480;
	protected int videoWidth = DEFAULT_VIDEO_WIDTH;
	protected int videoHeight = DEFAULT_VIDEO_HEIGHT;

	/**
	 * Talk-back stream id; 0 means none is open, and both stop paths check that before stopping
	 * it.
	 */
	private long revStreamId;

	/**
	 * Number of open retries made so far; openLiveStream gives up once it reaches 10.
	 */
	private int mLinkCount = 0;

	/**
	 * False until mDisplayHandler has allocated planes for the current stream, and reset on each
	 * open, so the software path returns no frame sized for an old stream.
	 */
	private boolean prepareYUV = false;


	private MDVRLibrary mVRLibrary;

	private static final int GET_MEDIA_DATA = 8003;

	public CopyOfGLFisheyeView(Context context) {
		super(context);
		init(context);
	}

	public CopyOfGLFisheyeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * OpenGL ES 2 is selected before the renderer is built, and the context is cast to Activity,
	 * so the view must be created with an Activity context.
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

		audioHanlder = AudioIOHandler.getInstance(context);
		audioHanlder.setAuidoCallback(this, PCM_INPUT_SIZE, PCM_OUTPUT_SIZE);


		// The provider is asked for a frame on each render pull and delegates to loadYuv420.
		// Returning null there means there is no frame for that pull.
		mVRLibrary = MDVRLibrary.with((Activity) mContext)
			.displayMode(101)
			.projectionMode(220)
			.interactiveMode(2)
			.asYuv420(new MDVRLibrary.IYuv420Privider() {
				@Override
				public Yuv420Frame getYuv420Frame() {
					Yuv420Frame yuv420Frame = loadYuv420();
					return yuv420Frame;
				}
			})
			.pinchEnabled(true)
			.build(this);
	}

	/**
	 * Modes 1, 2 and 3 each switch to a fixed pair of display and projection mode values; any
	 * other mode, or a missing renderer, leaves the view unchanged.
	 */
	public void setMode(int mode){
		if(mVRLibrary != null){
			if (mode == 1) {
				mVRLibrary.switchDisplayMode((Activity)mContext, 101);
				mVRLibrary.switchProjectionMode((Activity)mContext, 220);
			} else if(mode == 2){
				mVRLibrary.switchDisplayMode((Activity)mContext, 101);
				mVRLibrary.switchProjectionMode((Activity)mContext, 222);
			} else if(mode == 3){
				mVRLibrary.switchDisplayMode((Activity)mContext, 102);
				mVRLibrary.switchProjectionMode((Activity)mContext, 221);
			}
		}
	}

	/**
	 * When true, the surface lifecycle and bindCid open and close the stream by themselves; when
	 * false the caller must use openLiveVideo and closeLiveVideo.
	 */
	private boolean autoOpenLiveVideo = true;

	public void autoOpenLiveVideo(boolean isAuto) {
		autoOpenLiveVideo = isAuto;
	}

	/**
	 * Tells the listener a link attempt is starting, which also resets the once-only success and
	 * failure guards, and then opens the stream.
	 */
	public void openLiveVideo() {
		startLink();
		openLiveStream();
	}

	/**
	 * Stops talk-back and audio, closes the stream and decoder, and then clears the retry count
	 * and any queued retry message. Without that last step, a pending retry could reopen the
	 * stream after close.
	 */
	public void closeLiveVideo() {
		if(0 != revStreamId){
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
	 * Runs on the main looper. Message 0 is the delayed retry posted by openLiveStream, and the
	 * count is raised before each retry.
	 */
	private Handler mHandlerGL = new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					mLinkCount++;
					openLiveStream();
					break;
			}

		}
	};

	/**
	 * 当SurfaceView被创建时，打开视频流
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The state callback is added before the stream is opened, because onMediaStreamState is
		// what starts buffer and audio setup for the new stream.
		super.surfaceCreated(holder);
		media.addMediaStreamStateCallback(this);
		if (autoOpenLiveVideo) {
			openLiveVideo();
		}
		mSurfaceCreated = true;
	}

	/**
	 * 当SurfaceView被摧毁时，关闭视频流
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Unregisters stream events first, then closes the stream only when auto-open is on; the
		// flag cleared afterward stops bindCid from reopening without a surface.
		super.surfaceDestroyed(holder);
		media.removeMediaStreamStateCallback(this);
		if (autoOpenLiveVideo) {
			closeLiveVideo();
		}
		mSurfaceCreated = false;
	}

	/**
	 * 绑定相机，打开相机的视频流
	 */
	public void bindCid(long cid, int cameraIndex, StreamerInfo streamerInfo) {
		// Each failed check reports NO_CAMERA_INFO and returns without storing anything. A camera
		// with one stream uses stream 0; with two or more, the high stream (id 1) is chosen and
		// the quality flag is set to high.
		checkCid(cid, cameraIndex);
		RvsCameraInfo[] cameras = streamerInfo.getCameraInfo();
		if (cameras == null) {
			linkFailed(LinkCameraError.NO_CAMERA_INFO);
			RvsLog.e(CopyOfGLFisheyeView.class, "bindCid()", "null == cameraInfo");
			return;
		} else {
			if (cameraIndex >= cameras.length) {
				linkFailed(LinkCameraError.NO_CAMERA_INFO);
				RvsLog.e(CopyOfGLFisheyeView.class, "bindCid()", "cameraIndex >= cameraInfo.length");
				return;
			}
		}
		mStreamCount = cameras[cameraIndex].getStreamCount();
		if (mStreamCount <= 0) {
			linkFailed(LinkCameraError.NO_CAMERA_INFO);
			RvsLog.e(CopyOfGLFisheyeView.class, "bindCid()", "mStreamCount <= 0");
			return;
		}
		streamerType = streamerInfo.getStreamerType();
		int streamId = 0;
		mIsHighQuality = true;
		if (mStreamCount > 1) {
			mLowStreamId = 0;
			mHightStreamId = 1;
			streamId = mHightStreamId;
		}
		// The hardware decoder starts with the current videoWidth and videoHeight, which are still
		// 640x480 on the first bind because the stream descriptor has not arrived yet.
		if (mEnableHardwareDecoder) {
			startHardwareDecoder();
		}

		// mCidLogStr still holds the previous cid's tag here, or "null" on the first bind, because
		// the private bindCid sets it afterward.
		StringBuilder stringBuilder = new StringBuilder(String.valueOf(mCidLogStr));
		stringBuilder.append("mStreamerType = ").append(StreamerType.convertStreamerTypeToString(streamerType));
		RvsLog.i(CopyOfGLFisheyeView.class, "bindCid()", stringBuilder.toString());
		bindCid(cid, cameraIndex, streamId);
	}

	public void setQualityHigh(boolean isHigh) {
		// Only records the flag; the stream that is already open is not changed.
		mIsHighQuality = isHigh;
	}

	/**
	 * 绑定相机，打开相机的视频流
	 */
	public void bindCid(long cid, int cameraIndex) {
		checkCid(cid, cameraIndex);
		// The other overload runs the same cid checks again before reading camera info.
		StreamerInfo streamerInfo = streamerInfoMgr.getStreamerInfo(cid);
		RvsLog.i(CopyOfGLFisheyeView.class, "bindCid()", "get StreamerInfo");
		bindCid(cid, cameraIndex, streamerInfo);
	}

	private void checkCid(long cid, int cameraIndex) throws IllegalCidException, IllegalCameraIndexException {
		// Both arguments are checked before any state changes, so an invalid call leaves the
		// previous binding in place.
		if (cid <= 0) {
			throw new IllegalCidException("please check your cid, it must be numbers and > 0!");
		}
		if (cameraIndex < 0) {
			throw new IllegalCameraIndexException("cameraIndex must >= 0");
		}
	}

	/**
	 * Stores the target and opens at once only if the surface already exists. Otherwise
	 * surfaceCreated opens it later. If a stream is still open, openLiveStream returns early, so
	 * the new target takes effect only after closeLiveVideo.
	 */
	private void bindCid(long cid, int cameraIndex, int streamId) {
		this.cid = cid;
		mCidLogStr = "[CID:" + cid + "]";
		this.cameraIndex = cameraIndex;
		this.streamId = streamId;
		// 如果设置了自动打开，则打开视频流
		if (mSurfaceCreated && autoOpenLiveVideo) {
			openLiveVideo();
		}
	}

	/**
	 * Built with no looper argument, so it runs on the looper of the thread that constructs the
	 * view; buffer and size changes happen there.
	 */
	private Handler mDisplayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (GET_MEDIA_DATA == msg.what) {
				MediaDataDesc mediaDataDesc = (MediaDataDesc) msg.obj;
				videoWidth = mediaDataDesc.getVideoWidth();
				videoHeight = mediaDataDesc.getVideoHeight();

				RvsLog.i(CopyOfGLFisheyeView.class, "mDisplayHandler-->handleMessage()","video size = (" + videoWidth + ", " + videoHeight + ")");

				// onMeasure sizes the view from videoWidth and videoHeight, so a new layout pass
				// is requested only when the real size differs from the 640x480 default.
				if(videoWidth != DEFAULT_VIDEO_WIDTH || videoHeight != DEFAULT_VIDEO_HEIGHT){
					requestLayout();
				}

				if(mVRLibrary != null) {
					mVRLibrary.onTextureResize(videoWidth, videoHeight);
				}

				// For a 1280x720 stream, length is 921600 and each chroma plane is 230400 bytes.
				final int length = videoWidth * videoHeight;
				final int uvLength = length / 4;

				yPlane = new byte[length];
				uPlane = new byte[uvLength];
				vPlane = new byte[uvLength];

				// Set only after all three planes exist, so loadYuv420 never hands out planes from
				// before this stream's size was known.
				prepareYUV = true;

				mFrameData = new byte[videoWidth * videoHeight];
				mYUVBuffer = new byte[videoWidth * videoHeight * 3 / 2];
				// Talk-back audio is declared as PCM16 at the sample rate, channel count and bit
				// width fields above, incoming audio is resampled to the same rate, and then audio
				// starts with the current play and record flags. An audio start failure is
				// reported as AUDIO_INIT_ERROR.
				media.setRevAudioStreamProperty(new MediaDataDesc(AudioType.PCM16, audioSampleRateInHz, channelConfig, bitsPerSample));
				media.resampleAudio(liveStreamId, audioSampleRateInHz);
				try {
					audioHanlder.startAudio(mIsPlayAudio,mIsRecordAudio);
				} catch (Exception e) {
					linkFailed(LinkCameraError.AUDIO_INIT_ERROR);
				}
			}
		}
	};

	/**
	 * 打开视频流
	 */
	private void openLiveStream() {
		// An open stream is kept, so repeated calls do not open a second one.
		if (liveStreamId > 0) {
			return;
		}
		prepareYUV = false;
		// A returned id of 0 means the open failed.
		liveStreamId = media.openLiveStream(cid, cameraIndex, streamId, 0);
		StringBuilder stringBuilder = new StringBuilder(String.valueOf(mCidLogStr));
		stringBuilder.append("get liveStreamId = ").append(liveStreamId);
		RvsLog.i(CopyOfGLFisheyeView.class, "openLiveStream()", stringBuilder.toString());

		// Trace: the first call fails with count 0 and schedules a retry. Each retry raises the
		// count, so the retry with count 10 that fails reports OPEN_LIVE_STREAM_FAIL. That is 11
		// attempts over about 50 seconds.
		if (0 == liveStreamId && mLinkCount < 10) {
			mHandlerGL.sendEmptyMessageDelayed(0, 5000);
			return;
		} else if(0 == liveStreamId){
			linkFailed(LinkCameraError.OPEN_LIVE_STREAM_FAIL);
		}

		// Reached on success or after the final failure report, so a later open starts counting
		// from zero again.
		mLinkCount = 0;
	}

	private boolean enableHardwareDecoder() {
		// Turns the hardware decoder flag on for API level 16 (Jelly Bean) and above, and off
		// below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mEnableHardwareDecoder = true;
		} else {
			mEnableHardwareDecoder = false;
		}
		return mEnableHardwareDecoder;
	}

	/**
	 * A color format of -1 after start, or an IOException, turns hardware decoding off, so frame
	 * pulls fall back to the media layer's software-decoded output.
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
	 * 静音
	 */
	public void soundOff() {
		// Also records the flag that mDisplayHandler passes to startAudio, so playback stays muted
		// when audio restarts for a new stream.
		audioHanlder.pauseAudioPlay();
		mIsPlayAudio = false;
	}

	/**
	 * 放音
	 */
	public void soundOn() {
		audioHanlder.resumeAudioPlay();
		mIsPlayAudio = true;
	}

	/**
	 * 返回当前放音状态（true-播放中，false-静音中）
	 */
	public boolean isSoundOn() {
		return mIsPlayAudio;
	}

	/**
	 * 开启发送语音
	 */
	public void startSendRevAudio() {
		// Resumes microphone capture and opens a talk-back stream to the bound camera; captured
		// samples then flow through onPcmOutput.
		audioHanlder.resumeAudioRecord();
		revStreamId = media.startRevAudioStream(cid);
		mIsRecordAudio = true;
	}

	/**
	 * 停止发送语音
	 */
	public void stopSendRevAudio() {
		audioHanlder.pauseAudioRecord();
		if(0 != revStreamId){
			media.stopRevAudioStream(revStreamId);
			revStreamId = 0;
		}
		mIsRecordAudio = false;
	}

	/**
	 * 返回当前是否开启麦克风
	 */
	public boolean isSendRevAudio() {
		return mIsRecordAudio;
	}

	/**
	 * 开始录制视频
	 * 
	 * @param path
	 *            录制视频的文件路径
	 * @return true录制成功 false 录制失败
	 */
	public boolean startRecordVideo(String path) {
		// A null or empty path throws NullPointerException. An existing file at the path is
		// deleted first. The recording flag ends up as the result of startLocalRecord, with an
		// exception counted as failure.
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
		boolean isSuccess = true;
		try {
			isSuccess = media.startLocalRecord(liveStreamId, path);
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		}
		mIsRecordingVideo = isSuccess;
		// An I-frame is requested from the camera after the start attempt, whatever its result.
		command.forceIFrame(cid, cameraIndex, streamId);
		return isSuccess;
	}

	private void refreshContent(String path) {
		// Sends the media scanner broadcast for the file URI so the saved file is indexed by the
		// system.
		Uri uri = Uri.parse("file://" + path);
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
		getContext().sendBroadcast(intent);
	}

	/**
	 * 结束录制视频
	 * 
	 * @return 是否成功结束录制，配合startRecordVideo()方法
	 */
	public boolean stopRecordVideo() {
		// The file is scanned only when the stop succeeds, but the recording flag is cleared in
		// either case.
		boolean result = media.stopLocalRecord(liveStreamId);
		if (result) {
			refreshContent(mRecordVideoPath);
		}
		mIsRecordingVideo = false;
		return result;
	}

	public boolean isRecordingVideo() {
		return mIsRecordingVideo;
	}

	/**
	 * 开关摄像头燈光
	 */
	public void toggleCameraFlash(ToggleCameraFlashResultCallback toggleCameraFlashResultCallback) {
		// Stores the callback and the request id; the result arrives later through
		// onCmdRequestStatus, and a new call replaces both.
		mToggleCameraFlashResultCallback = toggleCameraFlashResultCallback;
		mToggleCameraFlashCommand = command.switchTorch(cid, cameraIndex);
	}

	public void switchFrontRearCamera(SwitchFrontRearCameraResultCallback switchFrontRearCameraResultCallback) {
		mSwitchFrontRearCameraResultCallback = switchFrontRearCameraResultCallback;
		mSwitchFontRearCameraCommand = command.switchFrontRearCamemar(cid);
	}

	/**
	 * 旋转摄像头(可以上下，左右翻转)
	 */
	public void flipCamera(FlipCammeraResultCallback flipCammeraResultCallback) {
		mFlipCammeraResultCallback = flipCammeraResultCallback;
		mFlipCameraCommand = command.cameraRotate(cid, cameraIndex, CameraRotateType.BOTH);
	}

	public boolean isHighQuality() {
		return mIsHighQuality;
	}

	/**
	 * 发送自定义命令
	 * 
	 * @param customCommand
	 *            自定义命令内容
	 * @return 发送是否成功
	 */
	public boolean sendUserCommand(String customCommand,
		CustomCommandResultCallback customCommandResultCallback) {
		// The text is sent as bytes in the platform default charset. Any custom data received
		// later goes to the most recent callback through onReceiveCustomData.
		Objects.requireNonNull(customCommand, "command can not be null!");
		if ("".equals(customCommand)) {
			throw new NullPointerException("command can not be \"\"!");
		}
		mCustomCommandResultCallback = customCommandResultCallback;
		return command.sendCustomData(cid, customCommand.getBytes());
	}

	@Override
	public void onReceiveCustomData(long cid, byte[] data) {
		if (mCustomCommandResultCallback != null) {
			// Decoded with the platform default charset; data arriving with no callback set is
			// dropped.
			String result = new String(data);
			mCustomCommandResultCallback.onResult(result);
		}
	}

	/**
	 * 加载一帧
	 */
	private Yuv420Frame loadYuv420() {
		// Returning null makes the renderer skip this pull; with no stream open, no buffers are
		// touched.
		if(liveStreamId <=0){
			return null;
		}

		if(mEnableHardwareDecoder){
			ReadVideoInfo readVideoInfo = media.getVideoData(liveStreamId,
				mFrameData);

			// The decoder returns the byte size of a whole YUV420 frame. Y takes two thirds and
			// each chroma plane takes one sixth, e.g. 460800 gives 307200 and 76800.
			if (readVideoInfo.getDataLength() > 0) {
				int size = mHardwareDecoder.decodeH264Frame(
					mFrameData,
					(int) readVideoInfo.getDataLength(),
					readVideoInfo.getTimestamp(),
					mYUVBuffer);
				if(size > 0) {
					int ySize = size * 2 / 3;
					int uvSize = size / 6;
					System.arraycopy(mYUVBuffer, 0, yPlane, 0, ySize);
					// In the semi-planar format, U and V bytes alternate after the Y plane and are
					// split apart here; otherwise U and V are stored as two planes one after the
					// other.
					if(mHardwareDecoder.getCurrentColorFormat() == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar){
						// interleaved uv
						for (int i = 0; i < uvSize; i++) {
							uPlane[i] = mYUVBuffer[ySize + i * 2];
							vPlane[i] = mYUVBuffer[ySize + i * 2 + 1];
						}
					} else {
						// planar u, v
						System.arraycopy(mYUVBuffer, ySize, uPlane, 0, uvSize);
						System.arraycopy(mYUVBuffer, ySize + uvSize, vPlane, 0, uvSize);
					}

					int[] wh = getWH;
					wh[0] = videoWidth;
					wh[1] = videoHeight;
				}
			}
			// A frame is returned even when nothing new was decoded, so the renderer gets the
			// previous plane contents again with the last stored size.
			Yuv420Frame yuv420Frame = new Yuv420Frame();
			yuv420Frame.setWidth(getWH[0]);
			yuv420Frame.setHeight(getWH[1]);
			yuv420Frame.setY(yPlane);
			yuv420Frame.setU(uPlane);
			yuv420Frame.setV(vPlane);
			yuv420Frame.setTimestamp((int) readVideoInfo.getTimestamp());
			return yuv420Frame;
		}

		int rev = media.getVideoDecodedData(liveStreamId, yPlane, uPlane, vPlane, getWH);

		// A return value of 999 is reported as TRIAL_TIME_OUT and no frame is returned.
		if (999 == rev) {
			linkFailed(LinkCameraError.TRIAL_TIME_OUT);
			return null;
		}

		int[] getWHValue = getWH;
		// No frame is returned until the decoder has reported a positive size and the planes have
		// been sized for this stream.
		if (getWHValue[0] <= 0 || getWHValue[1] <= 0 || !prepareYUV) {
			return null;
		}
		Yuv420Frame yuv420Frame = new Yuv420Frame();
		yuv420Frame.setWidth(getWHValue[0]);
		yuv420Frame.setHeight(getWHValue[1]);
		yuv420Frame.setY(yPlane);
		yuv420Frame.setU(uPlane);
		yuv420Frame.setV(vPlane);
		// The media layer's return value serves as the frame timestamp.
		yuv420Frame.setTimestamp(rev);
		return yuv420Frame;
	}


	public void setOnLinkCameraStatusListener(LinkCameraStatusListener linkCameraStatusListener) {
		mLinkCameraStatusListener = linkCameraStatusListener;
	}

	public void setRenderPostionCallBack(RenderPostionCallBack renderPostionCallBack) {
		mRenderPostionCallBack = renderPostionCallBack;
	}

	/**
	 * setRenderPos receives the values passed to setRenderPostion.
	 */
	public interface RenderPostionCallBack {
		public void setRenderPos(int width, int height, int left, int top);

		public void onTapup();
	}

	/**
	 * Its methods are called only through startLink, linkSucces and linkFailed, which add the
	 * once-only guards.
	 */
	public interface LinkCameraStatusListener {
		/**
		 * 开始尝试链接摄像头
		 */
		public void startToLink();

		/**
		 * 链接摄像头成功
		 */
		public void linkSucces();

		/**
		 * 链接摄像头失败
		 */
		public void linkFailed(LinkCameraError error);
	}

	public interface ToggleCameraFlashResultCallback {
		/**
		 * 开关燈光结果
		 * 
		 * @param errorCode
		 */
		public void onResult(int errorCode);
	}

	public interface SwitchFrontRearCameraResultCallback {
		/**
		 * 开关摄像头结果（前/后）
		 * 
		 * @param errorCode
		 */
		public void onResult(int errorCode);
	}

	public interface ChangeQulityResultCallback {
		public void onResult(int errorCode);
	}

	public interface FlipCammeraResultCallback {
		public void onResult(int errorCode);
	}

	public interface CustomCommandResultCallback {
		public void onResult(String result);
	}

	@Override
	void startLink() {
		// Clears both guards only when a listener is set, so a new attempt can report success or
		// failure again.
		if (mLinkCameraStatusListener != null) {
			mLinkCameraStatusListener.startToLink();
			haveCallLinkSucces = false;
			haveCallLinkFailed = false;
		}
	}

	private boolean haveCallLinkSucces = false;

	@Override
	void linkSucces() {
		// Reports success at most once until the next startLink.
		if (mLinkCameraStatusListener != null && !haveCallLinkSucces) {
			mLinkCameraStatusListener.linkSucces();
			haveCallLinkSucces = true;
		}
	}

	private boolean haveCallLinkFailed = false;

	@Override
	void linkFailed(LinkCameraError error) {
		// Reports only the first failure of an attempt. For example, a TRIAL_TIME_OUT repeated on
		// every frame pull reaches the listener once.
		if (mLinkCameraStatusListener != null && !haveCallLinkFailed) {
			mLinkCameraStatusListener.linkFailed(error);
			haveCallLinkFailed = true;
		}
	}

	@Override
	public void onCmdRequestStatus(long requestId, int errorCode) {
		// Ids are checked in a fixed order (flip, quality, front/rear, flash) and only the first
		// match is answered; ids that match none are ignored.
		if (requestId == mFlipCameraCommand && mFlipCammeraResultCallback != null) {
			mFlipCammeraResultCallback.onResult(errorCode);
			return;
		}
		if (requestId == mChangeQulityCommand && mChangeQulityResultCallback != null) {
			mChangeQulityResultCallback.onResult(errorCode);
			return;
		}
		if (requestId == mSwitchFontRearCameraCommand && mSwitchFrontRearCameraResultCallback != null) {
			mSwitchFrontRearCameraResultCallback.onResult(errorCode);
			return;
		}
		if (requestId == mToggleCameraFlashCommand && mToggleCameraFlashResultCallback != null) {
			mToggleCameraFlashResultCallback.onResult(errorCode);
			return;
		}
	}

	@Override
	public int onRenderData(byte[] yPlane, byte[] uPlane, byte[] vPlane, int[] wh) {
		// Reads the stream id once, so the checks and calls below all use the same id even if it
		// changes meanwhile. Returns -999 when no stream is open.
		long id = liveStreamId;
		if (id <= 0) {
			return -999;
		}
		// Same decode and plane split as loadYuv420, but it writes into the caller's arrays and
		// returns the frame timestamp, even when nothing was decoded.
		if (mEnableHardwareDecoder) {
			ReadVideoInfo readVideoInfo = media.getVideoData(id,
				mFrameData);

			if (readVideoInfo.getDataLength() > 0) {
				int size = mHardwareDecoder.decodeH264Frame(
					mFrameData,
					(int) readVideoInfo.getDataLength(),
					readVideoInfo.getTimestamp(),
					mYUVBuffer);
				if(size > 0) {
					int ySize = size * 2 / 3;
					int uvSize = size / 6;
					System.arraycopy(mYUVBuffer, 0, yPlane, 0, ySize);
					if (mHardwareDecoder.getCurrentColorFormat() == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
						// interleaved uv
						for (int i = 0; i < uvSize; i++) {
							uPlane[i] = mYUVBuffer[ySize + i * 2];
							vPlane[i] = mYUVBuffer[ySize + i * 2 + 1];
						}
					} else {
						// planar u, v
						System.arraycopy(mYUVBuffer, ySize, uPlane, 0, uvSize);
						System.arraycopy(mYUVBuffer, ySize + uvSize, vPlane, 0, uvSize);
					}
					wh[0] = videoWidth;
					wh[1] = videoHeight;
				}
			}
			return (int) readVideoInfo.getTimestamp();
		}

		int rev = media.getVideoDecodedData(id, yPlane, uPlane, vPlane, wh);

		// The 999 code is reported as TRIAL_TIME_OUT and still returned to the caller.
		if (999 == rev) {
			linkFailed(LinkCameraError.TRIAL_TIME_OUT);
		}

		return rev;
	}

	@Override
	void setRenderPostion(int width, int height, int left, int top) {
		if (mRenderPostionCallBack != null) {
			mRenderPostionCallBack.setRenderPos(width, height, left, top);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each dimension starts from the spec size, or from the video size when unconstrained. The
		// side that is not fixed with EXACTLY is then shrunk to keep the video's aspect ratio.
		int width = measureMaxDimension(videoWidth, widthMeasureSpec);
		int height = measureMaxDimension(videoHeight, heightMeasureSpec);

		int specModeW = MeasureSpec.getMode(widthMeasureSpec);
		int specModeH = MeasureSpec.getMode(heightMeasureSpec);
		boolean matchParentW = (specModeW == MeasureSpec.EXACTLY);
		boolean matchParentH = (specModeH == MeasureSpec.EXACTLY);

		float videoAspectRatio = (float) videoWidth / videoHeight;
		float viewAspectRatio = (float) width / height;

		// Example: an AT_MOST 1920x1080 spec with 640x480 video gives a ratio of 1.33 against
		// 1.78, so the width becomes 1080*1.33, about 1440, for a 1440x1080 view.
		if (videoAspectRatio > viewAspectRatio) {
			if (!matchParentH) {
				height = (int) (width / videoAspectRatio);
			}
		} else if( videoAspectRatio < viewAspectRatio) {
			if (!matchParentW) {
				width = (int) (height * videoAspectRatio);
			}
		}

		setMeasuredDimension(width, height);
		RvsLog.e(CopyOfGLFisheyeView.class, "onMeasure()view size = (" + width + ", " + height + ")");
	}

	/**
	 * EXACTLY and AT_MOST both give the spec size; UNSPECIFIED, or any other mode, gives the video
	 * size.
	 */
	private int measureMaxDimension(int videoSize, int measureSpec){
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		switch (mode) {
			case MeasureSpec.EXACTLY:
			case MeasureSpec.AT_MOST:
				return size;
			case MeasureSpec.UNSPECIFIED: // wrap content
				return videoSize;
		}
		return videoSize;
	}

	public void setSufaceViewSize(int width, int height) {
		// Needs layout params to exist already, as they do after the view has been added to a
		// parent.
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		lp.height = height;
		setLayoutParams(lp);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mVRLibrary != null) {
			// Forwards the orientation change to the renderer so it can adapt its view to the new
			// orientation.
			mVRLibrary.onOrientationChanged((Activity) mContext);
		}
	}

	@Override
	public void onCustomCommandListener(long l, int i, String s) {

	}

	private boolean mSoundOut;

	private boolean mIsPlayAudio = true;

	@Override
	public int onPcmInput(short[] data,int length) {
		// Fills the playback buffer with the current stream's decoded audio, and returns the media
		// layer's result to the audio handler.
		return media.getAudioDecodedData(liveStreamId,data);
	}

	@Override
	public void onPcmOutput(short[] data, int length) {
		// Sends captured microphone samples to the talk-back stream opened in startSendRevAudio.
		media.writeRevAudioStreamData(data,length);
	}

	@Override
	public void onMediaStreamState(long streamId, MediaStreamState state, RvsError error) {
		// The descriptor is polled every 10 ms on a new thread until getStreamDesc returns
		// non-null or the stream is no longer the current one. An interrupt is logged and ends the
		// loop. The result is passed to mDisplayHandler so sizes and planes change on that
		// handler's thread.
		if (streamId == liveStreamId && state == MediaStreamState.CREATED) {
			final long descStreamId = streamId;
			new Thread(new Runnable() {

				@Override
				public void run() {
					StringBuilder stringBuilder = new StringBuilder(String.valueOf(mCidLogStr));
					stringBuilder.append("start to get media data desc...");
					RvsLog.i(CopyOfGLFisheyeView.class, "onMediaStreamState()", stringBuilder.toString());
					MediaDataDesc mediaDataDesc = null;
					// closeLiveVideo sets liveStreamId to 0, so a stream that closes before its
					// descriptor arrives also ends this loop.
					while (mediaDataDesc == null && descStreamId == liveStreamId) {
						if (media != null) {
							mediaDataDesc = media.getStreamDesc(descStreamId);
						}
						if (mediaDataDesc != null) {
							stringBuilder = new StringBuilder(String.valueOf(mCidLogStr));
							stringBuilder.append("get media data desc.");
							RvsLog.i(CopyOfGLFisheyeView.class, "onMediaStreamState()", stringBuilder.toString());
							Message msg = Message.obtain();
							msg.obj = mediaDataDesc;
							msg.what = GET_MEDIA_DATA;
							mDisplayHandler.sendMessage(msg);
							return;
						}
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							stringBuilder = new StringBuilder(String.valueOf(mCidLogStr));
							stringBuilder.append(e.toString());
							RvsLog.e(CopyOfGLFisheyeView.class, "onMediaStreamState()", stringBuilder.toString());
							return;
						}
					}
				}
			}).start();

		} else if (streamId == liveStreamId && state == MediaStreamState.CLOSED) {
			// Events for other stream ids are ignored; only the closing of the current stream is
			// reported as LIVE_STREAM_CLOSED.
			linkFailed(LinkCameraError.LIVE_STREAM_CLOSED);
		}
	}
}
