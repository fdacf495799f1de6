/*
 * Plays a stream opened from a file path through Media and feeds its decoded YUV frames to every
 * registered GLFisheyeView. Callers set the path with setVideoPath, add views, then call a bindCid
 * overload, which stores the ids and opens the stream, retrying through mHandlerGL. When Media
 * reports the stream CREATED, a worker thread polls for its description and hands it to
 * mDisplayHandler, which sizes the planes, sets prepareYUV, starts audio and reports link success.
 * Views then pull frames through getYuv420, and render callbacks go through onRenderData.
 * closeLiveVideo tears down audio, stream, decoder and pending retries.
 */
package com.taltavik.rvs.viewer.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.MediaCodecInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class GLFisheyeManagerEx implements MediaStreamStateCallback,
		CommandCallback, CustomDataRecvCallback, GLMediaViewRender.RenderYUVFrame,
		AudioIOHandler.AuidoCallback {

	/**
	 * Passed to setAuidoCallback in init as the input and output PCM sizes.
	 */
	private static final int PCM_INPUT_SIZE = 2048;
	private static final int PCM_OUTPUT_SIZE = 320;

	/**
	 * The only message code mDisplayHandler acts on; the description thread posts it with the
	 * MediaDataDesc as obj.
	 */
	private static final int GET_MEDIA_DATA = 8003;

	public static final int SUCCESS = 0;
	public static final int FAILED = 30001;
	public static final int WRONG_PARAMETER = 30002;
	public static final int UNKNOWN_ERROR = 30003;
	public static final int NOT_SUPPORT = 30004;
	public static final int NO_FILES = 30005;

	/**
	 * Set by bindCid and used as the target of camera commands, custom data and reverse audio.
	 */
	protected long cid;
	protected int cameraIndex;
	protected int streamId;
	/**
	 * Handle returned by openLocalRecordFileStream; 0 means no stream, and frame, record and audio
	 * calls check it or pass it on.
	 */
	protected long liveStreamId;
	protected int channelConfig = 1;
	protected int bitsPerSample = 16;
	public int audioSampleRateInHz = 8000;

	protected Media media;

	protected Command command;

	protected int streamerType;
	protected StreamerInfoMgr streamerInfoMgr;

	private static final String TAG = "GLFisheyeManagerEx";

	private AudioIOHandler audioHanlder;

	public static final int DEFAULT_VIDEO_WIDTH = 640, DEFAULT_VIDEO_HEIGHT = 480;

	private String mRecordVideoPath = "";

	private Context mContext;

	private FlipCammeraResultCallback mFlipCammeraResultCallback;
	private ChangeQulityResultCallback mChangeQulityResultCallback;
	private SwitchFrontRearCameraResultCallback mSwitchFrontRearCameraResultCallback;
	private ToggleCameraFlashResultCallback mToggleCameraFlashResultCallback;

	/**
	 * Set by the StreamerInfo overload of bindCid: with more than one stream, stream 1 is taken as
	 * high and stream 0 as low.
	 */
	private boolean mIsHighQuality;
	private int mLowStreamId;
	private int mHightStreamId;
	private String mCidLogStr;
	private boolean mIsRecordingVideo;
	private boolean mIsRecordAudio;

	public interface LinkCameraStatusListener {
		void startToLink();

		void linkSucces();

		void linkFailed(AbstractMediaView.LinkCameraError linkCameraError);
	}

	// 保存yuv数据
	byte[] uPlane;
	byte[] vPlane;
	byte[] yPlane;

	private CustomCommandResultCallback mCustomCommandResultCallback;

	private LinkCameraStatusListener mLinkCameraStatusListener;

	/**
	 * Width and height out-array: the software decoder fills it, and the hardware path sets it to
	 * the stream size after a decode; a positive pair means the planes hold a frame.
	 */
	int[] getWH = new int[2];

	/**
	 * False from openLiveStream until mDisplayHandler has allocated planes for the new stream
	 * size; frame reads and takeCapture refuse to run while it is false.
	 */
	private boolean prepareYUV = false;

	private int mTimestamp = 0;

	private String path;

	private List<GLFisheyeView> mFisheyeViewList = new ArrayList<>();
	private ReadWriteLock rwLock = new ReentrantReadWriteLock();

	private int mStreamCount;

	private boolean mEnableHardwareDecoder;

	private HardwareDecoder mHardwareDecoder;

	/**
	 * Request ids returned by the Command calls; onCmdRequestStatus compares incoming channel ids
	 * against them to pick a callback.
	 */
	private long mFlipCameraCommand = 0;

	private long mChangeQulityCommand = 0;

	private long mSwitchFontRearCameraCommand = 0;

	private long mToggleCameraFlashCommand = 0;

	protected int videoWidth = DEFAULT_VIDEO_WIDTH;
	protected int videoHeight = DEFAULT_VIDEO_HEIGHT;
	/**
	 * Output frame height: equals videoHeight except in 180 mode, where mDisplayHandler enlarges
	 * it via getRadius so getYuv420 can pad the decoded picture.
	 */
	protected int videoRepairHeight = DEFAULT_VIDEO_HEIGHT;

	/**
	 * Copied from the most recently added view and applied to every view.
	 */
	private int fisheyeMode = 360;
	private float fisheyeDegree = 0;

	/**
	 * Count of retries fired through mHandlerGL; reset on success, on the final failure and in
	 * closeLiveVideo.
	 */
	private int mLinkCount = 0;

	/**
	 * Runs on the main looper. Message 0 counts a retry and calls openLiveStream again.
	 */
	private Handler mHandlerGL = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 0:
					mLinkCount++;
					openLiveStream();
					break;

				default:
					break;
			}

		}
	};

	/**
	 * Holds one compressed frame from getVideoData for the hardware decoder; sized width*height.
	 */
	private byte[] mFrameData;

	/**
	 * Decoder output sized width*height*3/2, one 4:2:0 frame.
	 */
	private byte[] mYUVBuffer;
	private long revStreamId;
	private boolean mSoundOut;

	public GLFisheyeManagerEx(Context context) {
		init(context);
	}

	/**
	 * Registers this object as command, custom-data, stream-state and audio callback on the shared
	 * Viewer objects.
	 */
	private void init(Context context) {

		mContext = context;

		mFisheyeViewList.clear();

		media = Viewer.getViewer().getMedia();

		command = Viewer.getViewer().getCommand();
		command.setCmdCallback(this);
		command.setCustomDataRecvCallback(this);

		streamerInfoMgr = Viewer.getViewer().getStreamerInfoMgr();

		mHardwareDecoder = new HardwareDecoder();

		media.addMediaStreamStateCallback(this);

		audioHanlder = AudioIOHandler.getInstance(context);
		audioHanlder
				.setAuidoCallback(this, PCM_INPUT_SIZE, PCM_OUTPUT_SIZE);
	}

	public void clearFisheyeView() {
		mFisheyeViewList.clear();
	}

	/**
	 * The view pulls frames by calling back into getYuv420; its mode and degree overwrite the
	 * shared fisheyeMode and fisheyeDegree.
	 */
	public void addFisheyeView(GLFisheyeView mfisheyeView) {
		fisheyeMode = mfisheyeView.getFisheyeMode();
		fisheyeDegree = mfisheyeView.getFisheyeDegree();
		mfisheyeView.setLoadYuv420Listener(new GLFisheyeManager.LoadYuv420Listener() {

			@Override
			public Yuv420Frame loadYuv420(GLFisheyeView fisheyeView) {

				return getYuv420(fisheyeView);
			}
		});
		mFisheyeViewList.add(mfisheyeView);
	}

	/**
	 * startLink resets the once-only link flags before the open, so a new attempt can report
	 * success or failure again.
	 */
	public void openLiveVideo() {
		startLink();
		openLiveStream();
	}

	/**
	 * Reverse audio and the audio handler go first, then the stream and decoder; removing message
	 * 0 stops a pending retry from reopening the stream after close.
	 */
	public void closeLiveVideo() {

		if (revStreamId != 0) {
			media.stopRevAudioStream(revStreamId);
			revStreamId = 0;
		}

		audioHanlder.releaseAudio();

		if (liveStreamId > 0) {
			media.closeStream(liveStreamId);
			liveStreamId = 0;
		}

		if (mEnableHardwareDecoder)
			mHardwareDecoder.stop();

		mLinkCount = 0;
		mHandlerGL.removeMessages(0);

	}

	/**
	 * Checks the camera entry before changing state: missing info, an index past the array or zero
	 * streams report NO_CAMERA_INFO and return. With two or more streams it opens stream 1 (high),
	 * otherwise stream 0. The hardware decoder starts only if mEnableHardwareDecoder is already
	 * true, at the current videoWidth x videoHeight, which are 640x480 until a description
	 * arrives.
	 */
	public void bindCid(long cid, int cameraIndex, StreamerInfo streamerInfo) {

		checkCid(cid, cameraIndex);

		RvsCameraInfo[] rvsCameraInfo = streamerInfo.getCameraInfo();

		if (null == rvsCameraInfo) {
			linkFailed(AbstractMediaView.LinkCameraError.NO_CAMERA_INFO);
			RvsLog.e(GLFisheyeManagerEx.class, "bindCid()", "null == cameraInfo");
			return;
		}

		if (cameraIndex >= rvsCameraInfo.length) {
			linkFailed(AbstractMediaView.LinkCameraError.NO_CAMERA_INFO);
			RvsLog.e(GLFisheyeManagerEx.class, "bindCid()", "cameraIndex >= cameraInfo.length");
			return;
		}

		mStreamCount = rvsCameraInfo[cameraIndex].getStreamCount();
		if (mStreamCount <= 0) {
			linkFailed(AbstractMediaView.LinkCameraError.NO_CAMERA_INFO);
			RvsLog.e(GLFisheyeManagerEx.class, "bindCid()", "mStreamCount <= 0");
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

		if (mEnableHardwareDecoder) {
			startHardwareDecoder();
		}

		StringBuilder logs = new StringBuilder(String.valueOf(mCidLogStr))
				.append("mStreamerType = ")
				.append(StreamerType.convertStreamerTypeToString(streamerType));
		RvsLog.i(GLFisheyeManagerEx.class, "bindCid()", logs.toString());

		bindCid(cid, cameraIndex, streamId);

	}

	public void setQualityHigh(boolean isHighQuality) {
		mIsHighQuality = isHighQuality;
	}

	public void bindCid(long cid, int cameraIndex) {

		checkCid(cid, cameraIndex);

		// Looks up the StreamerInfo for cid and delegates to the overload that checks it.
		StreamerInfo streamerInfo = streamerInfoMgr.getStreamerInfo(cid);
		RvsLog.i(GLFisheyeManagerEx.class, "bindCid()","get StreamerInfo");

		bindCid(cid, cameraIndex, streamerInfo);
	}

	/**
	 * 检查cid和cameraIndex
	 * 
	 * @param cid
	 * @param cameraIndex
	 */
	private void checkCid(long cid, int cameraIndex) throws IllegalCidException, IllegalCameraIndexException {

		if (cid <= 0) {
			throw new IllegalCidException(
					"please check your cid, it must be numbers and > 0!");
		}

		if (cameraIndex < 0) {
			throw new IllegalCameraIndexException("cameraIndex must >= 0");
		}
	}

	/**
	 * Stores the ids and opens at once, so the path from setVideoPath must already be set.
	 */
	public void bindCid(long cid, int cameraIndex, int streamId) {
		this.cid = cid;
		mCidLogStr = "[CID:" + cid + "]";
		this.cameraIndex = cameraIndex;
		this.streamId = streamId;
		openLiveVideo();
	}

	public void setVideoPath(String path) {

		this.path = path;
	}

	private void openLiveStream() {

		// Also keeps a late retry from opening a second stream while one is open.
		if (liveStreamId > 0) {
			return;
		}

		// Frames stay blocked until the new stream's description resizes the planes.
		prepareYUV = false;
		liveStreamId = media.openLocalRecordFileStream(path);

		StringBuilder logs = new StringBuilder(String.valueOf(mCidLogStr))
				.append("get liveStreamId = ").append(liveStreamId);
		RvsLog.i(GLFisheyeManagerEx.class, "openLiveStream()", logs.toString());

		// A failed open posts message 0 for 5 seconds later. The handler increments mLinkCount
		// and opens again. From the tenth increment on, a zero id is reported as a link failure
		// instead of being retried.
		if (0 == liveStreamId && mLinkCount < 10) {
			mHandlerGL.sendEmptyMessageDelayed(0,5000);
			return;
		}

		if (0 == liveStreamId) {
			linkFailed(AbstractMediaView.LinkCameraError.OPEN_LIVE_STREAM_FAIL);
		}

		// Reached on success or on the final failure, so the next failed open starts a fresh cycle
		// of ten retries.
		mLinkCount = 0;
	}

	private boolean enableHardwareDecoder() {

		// Hardware decoding is chosen for API level 16 and above.
		int androidAPI = android.os.Build.VERSION.SDK_INT;
		if (androidAPI >= 16) {
			mEnableHardwareDecoder = true;
		} else {
			mEnableHardwareDecoder = false;
		}

		return mEnableHardwareDecoder;
	}

	private void startHardwareDecoder() {

		// Falls back to software decoding when starting throws IOException or the decoder reports
		// color format -1.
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
		// Pauses playback and records the choice, so mDisplayHandler starts audio muted if the
		// stream connects later.
		audioHanlder.pauseAudioPlay();
		mIsPlayAudio= false;
	}

	/**
	 * 播放声音
	 */
	public void soundOn() {
		audioHanlder.resumeAudioPlay();
		mIsPlayAudio= true;
	}


	private boolean mIsPlayAudio = true;
	public boolean isSoundOn(){
		return mIsPlayAudio;
	}

	/**
	 * 启动双向音频
	 */
	public void startSendRevAudio() {

		// Resumes capture and opens a reverse audio stream to cid; the flag is also passed to
		// startAudio when the stream description arrives.
		audioHanlder.resumeAudioRecord();
		revStreamId = media.startRevAudioStream(cid);
		mIsRecordAudio = true;
	}

	/**
	 * 结束双向音频
	 */
	public void stopSendRevAudio() {

		audioHanlder.pauseAudioRecord();

		// stop RevAudioStream.
		if (revStreamId != 0) {
			media.stopRevAudioStream(revStreamId);
			revStreamId = 0;
		}
		mIsRecordAudio = false;
	}

	/**
	 * 是否启动了双向音频
	 */
	public boolean isSendRevAudio() {

		return mIsRecordAudio;
	}

	/**
	 * 开始视频录制
	 * 
	 * @param path
	 *            绝对路径
	 * @return 开始录制视频是否成功
	 */
	public boolean startRecordVideo(String path) {

		// Null and empty paths both throw; an existing file at the path is deleted first.
		Objects.requireNonNull(path, "path should not be null!");
		if ("".equals(path)) {
			throw new NullPointerException("invalid path!");
		}

		File stile = new File(path);
		if (stile.exists()) {
			stile.delete();
		}

		// The recording flag is set before the start call and cleared again if starting fails.
		mIsRecordingVideo = true;
		mRecordVideoPath = path;

		boolean result = false;
		try {
			result = media.startLocalRecord(liveStreamId, path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mIsRecordingVideo = result;
		// An I-frame is requested on the bound stream whether or not recording started.
		command.forceIFrame(cid, cameraIndex, streamId);

		return result;
	}

	private void refreshContent(String path) {
		// Asks the media scanner to index the file so media queries can see it.
		Uri uri = Uri.parse("file://" + path);
		mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
	}

	/**
	 * 结束视频录制
	 * 
	 * @return 结束录制视频是否成功
	 */
	public boolean stopRecordVideo() {

		// The scan runs only when stopping succeeded; the recording flag is cleared either way.
		boolean result = media.stopLocalRecord(liveStreamId);
		if (result) {
			refreshContent(mRecordVideoPath);
		}

		mIsRecordingVideo = false;
		return result;
	}

	/**
	 * 是否在视频录制
	 * 
	 * @return
	 */
	public boolean isRecordingVideo() {

		return mIsRecordingVideo;
	}

	/**
	 * 切换闪光灯（部分摄像头支持）
	 */
	public void toggleCameraFlash(
			ToggleCameraFlashResultCallback toggleCameraFlashResultCallback) {
		// One callback per command kind is kept; a second call replaces the first.
		mToggleCameraFlashResultCallback = toggleCameraFlashResultCallback;
		mToggleCameraFlashCommand = command.switchTorch(cid, cameraIndex);
	}

	/**
	 * 切换前后摄像头（部分摄像头支持）
	 */
	public void switchFrontRearCamera(
			SwitchFrontRearCameraResultCallback switchFrontRearCameraResultCallback) {
		mSwitchFrontRearCameraResultCallback = switchFrontRearCameraResultCallback;
		mSwitchFontRearCameraCommand = command.switchFrontRearCamemar(cid);
	}

	/**
	 * 翻转摄像头（部分摄像头支持）
	 */
	public void flipCamera(FlipCammeraResultCallback flipCammeraResultCallback) {
		mFlipCammeraResultCallback = flipCammeraResultCallback;
		mFlipCameraCommand = command.cameraRotate(cid, cameraIndex,
				CameraRotateType.BOTH);
	}

	/**
	 * 截图
	 */
	public boolean takeCapture(String picturePath) {

		// Null, empty or non-.jpg paths throw NullPointerException; before the first description
		// it returns false without creating a file.
		Objects.requireNonNull(picturePath,"picturePath should not be null!");

		if ("".equals(picturePath)) {
			throw new NullPointerException("invalid picturePath!");
		}

		if (!picturePath.toLowerCase().endsWith(".jpg")) {
			throw new NullPointerException(
					"picturePath should end with .jpg !");
		}

		if (!prepareYUV) {
			return false;
		}

		File stile = new File(picturePath);
		FileOutputStream fos = null;
		boolean flag = true;
		try {
			fos = new FileOutputStream(stile);
			// The JPEG is built from the current planes, so it shows the last decoded frame.
			rawByteArray2RGBABitmap2(fos);
			refreshContent(picturePath);
			flag = true;
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
			flag = false;
		}
		finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return flag;
	}

	/**
	 * 是否为高清
	 * 
	 * @return
	 */
	public boolean isHighQuality() {

		return mIsHighQuality;
	}

	/**
	 * 发送自定义指令
	 * 
	 * @param customCommand
	 */
	public boolean sendUserCommand(String customCommand,
			CustomCommandResultCallback customCommandResultCallback) {

		Objects.requireNonNull(customCommand, "command can not be null!");
		if ("".equals(customCommand)) {
			throw new NullPointerException("command can not be \"\"!");
		}

		// Every incoming custom data then goes to this callback, whatever its channel.
		mCustomCommandResultCallback = customCommandResultCallback;
		return command.sendCustomData(cid, customCommand.getBytes());
	}

	@Override
	public void onReceiveCustomData(long channelId, byte[] data) {

		if (null != mCustomCommandResultCallback) {
			// Decoded with the platform default charset, as sendUserCommand encodes.
			String result = new String(data);
			mCustomCommandResultCallback.onResult(result);
		}
	}

	private int getRadius(int radius) {

		// Halves the input with integer division, divides by cos(fisheyeDegree), then rounds up to
		// a multiple of 4. Example: 1030 at 0 degrees gives 515, rounded up to 516.
		int ret = (int) ((double) (radius / 2) / Math.cos(Math.toRadians((double)(fisheyeDegree))));

		if (ret % 4 != 0) {ret += (4 - ret % 4);}

		return ret;
	}

	/**
	 * One frame object is reused for every call and every view, so callers always get the same
	 * instance.
	 */
	private Yuv420Frame mYuv420Frame = new Yuv420Frame();

	/**
	 * Returns null without an open stream. The hardware branch returns before the padding step, so
	 * padding to videoRepairHeight applies only to software decoding.
	 */
	private Yuv420Frame getYuv420(GLFisheyeView fisheyeView) {

		if (0 >= liveStreamId) {
			return null;
		}

		int ret;
		if (mEnableHardwareDecoder) {
			ReadVideoInfo readVideoInfo = media.getVideoData(liveStreamId,
					mFrameData);
			if (readVideoInfo.getDataLength() > 0) {
				// The compressed frame was already read, so before the planes exist it is consumed
				// and dropped.
				if (!prepareYUV) {
					return null;
				}
				ret = mHardwareDecoder.decodeH264Frame(mFrameData,
						(int) readVideoInfo.getDataLength(),
						readVideoInfo.getTimestamp(), mYUVBuffer);
				if (ret > 0) {
					// ret is the decoded 4:2:0 byte count: two thirds luma, a sixth for each
					// chroma plane. Example: 640x480 gives ret 460800, ysize 307200, uvsize 76800.
					int ysize = (ret * 2 / 3);
					int uvsize = ret / 6;
					System.arraycopy(mYUVBuffer, 0, yPlane, 0, ysize);
					if (mHardwareDecoder.getCurrentColorFormat() == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
						// Semi-planar output interleaves U and V after the luma, so even offsets
						// go to U and odd ones to V; otherwise U and V follow as two separate
						// planes.
						for (int i = 0; i < uvsize; i++) {
							uPlane[i] = mYUVBuffer[ysize + i * 2];
							vPlane[i] = mYUVBuffer[ysize + i * 2 + 1];
						}
					}
					else {
						System.arraycopy(mYUVBuffer, ysize, uPlane, 0, uvsize);
						System.arraycopy(mYUVBuffer, ysize + uvsize, vPlane, 0,
								uvsize);
					}
					getWH[0] = videoWidth;
					getWH[1] = videoHeight;
				}
			}

			// getWH keeps its last values, so when no new data was read the previous planes are
			// returned again with this call's timestamp.
			if (getWH[0] > 0 && getWH[1] > 0) {
				mYuv420Frame.setWidth(getWH[0]);
				mYuv420Frame.setHeight(getWH[1]);

				mYuv420Frame.setY(yPlane);
				mYuv420Frame.setU(uPlane);
				mYuv420Frame.setV(vPlane);
				mTimestamp = (int) readVideoInfo.getTimestamp();
				mYuv420Frame.setTimestamp(mTimestamp);

				return mYuv420Frame;
			}
			else {
				return null;
			}
		}
		else {// C库软解
			if (!prepareYUV) {
				return null;
			}

			mTimestamp = media.getVideoDecodedData(liveStreamId, yPlane, uPlane,
					vPlane, getWH);

			// 999 means the trial time has run out
			if (999 == mTimestamp) {
				linkFailed(AbstractMediaView.LinkCameraError.TRIAL_TIME_OUT);
				return null;
			}
		}

		if (getWH[0] > 0 && getWH[1] > 0) {
			mYuv420Frame.setWidth(getWH[0]);
			// In 180 mode the reported height is the padded videoRepairHeight.
			if (fisheyeMode == 180) {
				mYuv420Frame.setHeight(videoRepairHeight);
			} else {
				mYuv420Frame.setHeight(getWH[1]);
			}
			// Fresh padded planes on each call: luma filled with 0 and chroma with 128, the
			// neutral chroma value.
			byte[] yPlane1 = new byte[videoWidth * videoRepairHeight];
			byte[] uPlane1 = new byte[videoWidth * videoRepairHeight / 4];
			byte[] vPlane1 = new byte[videoWidth * videoRepairHeight / 4];

			Arrays.fill(yPlane1, 0, videoWidth * videoRepairHeight, (byte)0);
			Arrays.fill(uPlane1, 0, videoWidth * videoRepairHeight / 4, (byte)128);
			Arrays.fill(vPlane1, 0, videoWidth * videoRepairHeight / 4, (byte)128);

			// center the decoded planes inside the padded frame
			int ys = (yPlane1.length - yPlane.length) / 2;
			// Example: 640x480 decoded into a 640x960 frame gives ys = (614400-307200)/2 = 153600,
			// that is 240 rows above, and uvs = 38400. When the repair height equals the height,
			// both are 0.
			int uvs = (uPlane1.length - uPlane.length) /2;

			System.arraycopy(yPlane, 0, yPlane1, ys, yPlane.length);
			System.arraycopy(uPlane, 0, uPlane1, uvs, uPlane.length);
			System.arraycopy(vPlane, 0, vPlane1, uvs, vPlane.length);

			mYuv420Frame.setY(yPlane1);
			mYuv420Frame.setU(uPlane1);
			mYuv420Frame.setV(vPlane1);

			mYuv420Frame.setTimestamp(mTimestamp);

			return mYuv420Frame;
		}

		return null;
	}


	/**
	 * Builds an NV21 buffer from the planes, then compresses it to JPEG at quality 100.
	 */
	private void rawByteArray2RGBABitmap2(FileOutputStream fileOutputStream) {

		// build an NV21 buffer: Y plane followed by interleaved V/U
		byte[] data1 = new byte[videoWidth * videoHeight * 3 / 2];
		System.arraycopy(yPlane,0,data1,0,videoWidth * videoHeight);
		int offset = videoWidth * videoHeight;
		// Example 640x480: the loop runs 240 rows of 320 pairs, filling bytes 307200 to 460799.
		for (int i = 0 ; i < videoHeight / 2 ; i++) {
			for (int j = 0 ; j < videoWidth / 2 ; j++) {
				data1[offset++] = vPlane[j + i * (videoWidth / 2)];
				data1[offset++] = uPlane[j + i * (videoWidth / 2)];
			}
		}

		// With a zero size nothing is written, leaving an empty file.
		if (videoWidth > 0 && videoHeight > 0)
			new YuvImage(data1, ImageFormat.NV21, videoWidth,
					videoHeight, null).compressToJpeg(new Rect(0, 0,
					videoWidth, videoHeight), 100, fileOutputStream);
	}

	public void setOnLinkCameraStatusListener(
			LinkCameraStatusListener linkCameraStatusListener) {

		mLinkCameraStatusListener = linkCameraStatusListener;
	}

	private boolean haveCallLinkSucces = false;
	private boolean haveCallLinkFailed = false;

	void startLink() {

		// Flags are reset only when a listener is set; success and failure are each reported at
		// most once until the next startLink.
		if (null != mLinkCameraStatusListener) {

			mLinkCameraStatusListener.startToLink();
			haveCallLinkSucces = false;
			haveCallLinkFailed = false;
		}
	}

	void linkSucces() {

		if (null != mLinkCameraStatusListener && !haveCallLinkSucces) {

			mLinkCameraStatusListener.linkSucces();
			haveCallLinkSucces = true;
		}
	}

	void linkFailed(AbstractMediaView.LinkCameraError linkError) {

		if (null != mLinkCameraStatusListener && !haveCallLinkFailed) {

			mLinkCameraStatusListener.linkFailed(linkError);
			haveCallLinkFailed = true;
		}
	}

	@Override
	public void onCustomCommandListener(long channelId, int error, String cmd) {

	}

	@Override
	public void onCmdRequestStatus(long channelId, int error) {

		// The first matching id with a non-null callback wins; a match with no callback falls
		// through to the next comparison.
		if (channelId == mFlipCameraCommand) {
			if (null != mFlipCammeraResultCallback) {
				mFlipCammeraResultCallback.onResult(error);
				return;
			}
		}

		if (channelId == mChangeQulityCommand) {
			if (null != mChangeQulityResultCallback) {
				mChangeQulityResultCallback.onResult(error);
				return;
			}
		}

		if (channelId == mSwitchFontRearCameraCommand) {
			if (null != mSwitchFrontRearCameraResultCallback) {
				mSwitchFrontRearCameraResultCallback.onResult(error);
				return;
			}
		}

		if (channelId == mToggleCameraFlashCommand) {
			if (null != mToggleCameraFlashResultCallback) {
				mToggleCameraFlashResultCallback.onResult(error);
				return;
			}
		}
	}

	@Override
	public int onRenderData(byte[] y, byte[] u, byte[] v, int[] whInfo) {

		if (0 >= liveStreamId) {
			return -999;
		}
		if (mEnableHardwareDecoder) {
			ReadVideoInfo readVideoInfo = media.getVideoData(liveStreamId,
					mFrameData);
			if (readVideoInfo.getDataLength() > 0) {
				int ret = mHardwareDecoder.decodeH264Frame(mFrameData,
						(int) readVideoInfo.getDataLength(),
						readVideoInfo.getTimestamp(), mYUVBuffer);
				if (ret > 0) {
					int ysize = (ret * 2 / 3);
					int uvsize = ret / 6;
					System.arraycopy(mYUVBuffer, 0, y, 0, ysize);
					if (mHardwareDecoder.getCurrentColorFormat() == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
						for (int i = 0; i < uvsize; i++) {
							u[i] = mYUVBuffer[ysize + i * 2];
							v[i] = mYUVBuffer[ysize + i * 2 + 1];
						}
					} else {
						System.arraycopy(mYUVBuffer, ysize, u, 0, uvsize);
						System.arraycopy(mYUVBuffer, ysize + uvsize, v, 0, uvsize);
					}
					whInfo[0] = videoWidth;
					whInfo[1] = videoHeight;
				}
			}

			return (int) readVideoInfo.getTimestamp();

		} else {// C库软解

			int timeStamp = media.getVideoDecodedData(liveStreamId, y, u, v,
					whInfo);

			if (999 == timeStamp) {
				linkFailed(AbstractMediaView.LinkCameraError.TRIAL_TIME_OUT);
			}
			return timeStamp;
		}
	}

	@Override
	public int onPcmInput(short[] data, int size) {

		// Fills data with decoded audio of the current stream and returns Media's result.
		return media.getAudioDecodedData(liveStreamId, data);
	}

	@Override
	public void onPcmOutput(short[] data, int size) {

		// Forwards captured PCM to the reverse audio stream.
		media.writeRevAudioStreamData(data, size);
	}

	@Override
	public void onMediaStreamState(final long mediaStreamHandle, MediaStreamState state, RvsError error) {

		// Only events for the current live stream are handled. CREATED starts a thread that polls
		// getStreamDesc every 10 ms. An interrupt is logged and ends the polling, as does a
		// non-null description or a change of the live stream id.
		if (mediaStreamHandle == liveStreamId
				&& state == MediaStreamState.CREATED) {
			new Thread(new Runnable() {

				@Override
				public void run() {

					StringBuilder logs = new StringBuilder(String.valueOf(mCidLogStr))
							.append("start to get media data desc...");
					RvsLog.i(GLFisheyeManagerEx.class, "onMediaStreamState()",logs.toString());

					MediaDataDesc mediaDataDesc = null;
					while (null == mediaDataDesc && mediaStreamHandle == liveStreamId) {

						if (null != media) {
							mediaDataDesc = media.getStreamDesc(liveStreamId);
						}

						if (null == mediaDataDesc) {

							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
								logs = new StringBuilder(String.valueOf(mCidLogStr))
										.append(e.toString());
								RvsLog.e(GLFisheyeManagerEx.class, "onMediaStreamState()", logs.toString());
								return;
							}
						}
						else {

							logs = new StringBuilder(String.valueOf(mCidLogStr))
									.append("get media data desc.");
							RvsLog.i(GLFisheyeManagerEx.class, "onMediaStreamState()",logs.toString());

							// Posted rather than applied here, so sizes and buffers change on the
							// handler's thread.
							Message msg = Message.obtain();
							msg.obj = mediaDataDesc;
							msg.what = GET_MEDIA_DATA;
							mDisplayHandler.sendMessage(msg);
							break;
						}
					}

				}
			}).start();
		} else if (mediaStreamHandle == liveStreamId
				&& state == MediaStreamState.CLOSED) {

			linkFailed(AbstractMediaView.LinkCameraError.LIVE_STREAM_CLOSED);
		}
	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that
	 * constructed this manager.
	 */
	private Handler mDisplayHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (GET_MEDIA_DATA == msg.what) {
				MediaDataDesc obj = (MediaDataDesc) msg.obj;

				videoHeight = obj.getVideoHeight();
				videoWidth = obj.getVideoWidth();

				RvsLog.i(GLFisheyeManagerEx.class,"mDisplayHandler-->handleMessage()", "video size = ("+videoWidth+", "+videoHeight+")");
				// Views are resized only when the size differs from 640x480, and videoRepairHeight
				// is recomputed only inside that loop, so with no views or the default size it
				// keeps its previous value.
				if (videoWidth != DEFAULT_VIDEO_WIDTH || videoHeight != DEFAULT_VIDEO_HEIGHT) {
					for (GLFisheyeView view : mFisheyeViewList) {

						Log.d("FisheyeDebug","########### videoWidth = "+videoWidth);
						Log.d("FisheyeDebug","########### videoHeight = "+videoHeight);
						if (fisheyeMode == 180) {
							// Example: height 1030 at 0 degrees gives getRadius 516, so the padded
							// frame is 1032 rows tall.
							videoRepairHeight = getRadius(videoHeight) * 2;
						} else {
							videoRepairHeight = videoHeight;
						}

						view.setRect(videoWidth, videoRepairHeight);
						view.requestLayout();
					}
				}

				int YSize = videoHeight * videoWidth;
				int UVSize = YSize / 4;

				// Example 1920x1080: Y gets 2073600 bytes, U and V 518400 each; prepareYUV is set
				// only after all three exist.
				yPlane = new byte[YSize];
				uPlane = new byte[UVSize];
				vPlane = new byte[UVSize];
				prepareYUV = true;

				mFrameData = new byte[videoHeight * videoWidth];
				mYUVBuffer = new byte[videoHeight * videoWidth * 3 / 2];

				// 设置语音转码功能，并设置听到的声音为pcm16，8000，单声道，16比特
				media.setRevAudioStreamProperty(new MediaDataDesc(AudioType.PCM16, audioSampleRateInHz, channelConfig, bitsPerSample));
				media.resampleAudio(liveStreamId, audioSampleRateInHz);

				// 初始化采集、播放声音组件
				try {
					// Uses the current play and record flags, so soundOff or startSendRevAudio
					// called before connecting take effect here; link success is reported only if
					// audio starts.
					audioHanlder.startAudio(mIsPlayAudio,mIsRecordAudio);
					linkSucces();
				} catch (Exception e) {
					linkFailed(AbstractMediaView.LinkCameraError.AUDIO_INIT_ERROR);
				}
			}
		}
	};

	/**
	 * Receives the error code that onCmdRequestStatus passes for the matching request.
	 */
	public interface FlipCammeraResultCallback {
		void onResult(int error);
	}

	public interface ChangeQulityResultCallback {
		void onResult(int error);
	}

	public interface SwitchFrontRearCameraResultCallback {
		void onResult(int error);
	}

	public interface ToggleCameraFlashResultCallback {
		void onResult(int error);
	}

	/**
	 * Receives each custom data reply as a string.
	 */
	public interface CustomCommandResultCallback {
		void onResult(String result);
	}
}
