/*
 * Shows a live 360-degree camera stream in a GLSurfaceView and lets the user control the camera.
 * Binding a camera id and creating the surface together open a live stream through Media, with
 * retries on failure. When the stream reports CREATED, a worker thread fetches its description and
 * hands it to mDisplayHandler, which sizes the buffers, configures the renderer and starts audio.
 * The renderer then pulls frames through onRenderData, decoded by the hardware decoder or
 * natively, while a background thread requests a render about every 33 ms. Gestures go to
 * NativeVr360 through mGLHandler, command results come back in onCmdRequestStatus, and link
 * outcomes reach a LinkCameraStatusListener once per attempt.
 */
package com.taltavik.rvs.viewer.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.taltavik.rvs.audio.AudioIOHandler;
import com.taltavik.rvs.internal.RvsLog;
import com.taltavik.rvs.jni.NativeVr360;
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
import com.taltavik.rvs.viewer.constant.StreamerType;
import com.taltavik.rvs.viewer.constant.VRProjectionMode;
import com.taltavik.rvs.viewer.exception.IllegalCameraIndexException;
import com.taltavik.rvs.viewer.exception.IllegalCidException;
import com.taltavik.rvs.viewer.util.GLHandler360;
import com.taltavik.rvs.viewer.util.PinchConfig360;
import com.taltavik.rvs.viewer.util.SpeedHelper360;
import com.taltavik.rvs.viewer.util.TouchHelper360;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

/**
 * 视频显示控件
 *
 */
public class GLMediaView360 extends AbstractMediaView implements MediaStreamStateCallback, GestureDetector.OnGestureListener,
		ScaleGestureDetector.OnScaleGestureListener, CommandCallback, CustomDataRecvCallback, GLMediaViewRender360.RenderYUVFrame, AudioIOHandler.AuidoCallback {

	public static final int SUCCESS = 0;

	public static final int FAILED = 30001;

	public static final int WRONG_PARAMETER = 30002;

	public static final int UNKNOWN_ERROR = 30003;

	public static final int NOT_SUPPORT = 30004;

	public static final int NO_FILES = 30005;

	public static final int DEFAULT_VIDEO_WIDTH = 640;

	public static final int DEFAULT_VIDEO_HEIGHT = 480;

	/**
	 * Set true in surfaceCreated and false in surfaceDestroyed; the private bindCid opens the
	 * stream at once only while it is true, otherwise surfaceCreated opens it later.
	 */
	private boolean mSurfaceCreated;

	/**
	 * When true, onRenderData reads encoded frames and decodes them with mHardwareDecoder;
	 * startHardwareDecoder clears it again if the decoder reports color format -1 or throws
	 * IOException.
	 */
	private boolean mEnableHardwareDecoder;

	private long smooth_mode_delayed_ms = 0;

	/**
	 * Message code that carries a MediaDataDesc from the polling thread in onMediaStreamState to
	 * mDisplayHandler.
	 */
	private static final int GET_MEDIA_DATA = 8003;

	protected Media media;

	private Context mContext;

	protected StreamerInfoMgr streamerInfoMgr;

	protected long cid;

	protected int cameraIndex;

	protected int streamId;

	protected int streamerType;

	/**
	 * Handle of the open live stream, 0 when none; openLiveStream does nothing while it is
	 * positive, and onRenderData returns -999 while it is not.
	 */
	protected long liveStreamId;

	/**
	 * Handle of the outgoing talk-back audio stream from startSendRevAudio, reset to 0 each time
	 * that stream is stopped.
	 */
	private long revStreamId;

	/**
	 * Buffer sizes in samples handed to AudioIOHandler for playback input and recorded output.
	 */
	private static final int PCM_INPUT_SIZE = 2048;

	private static final int PCM_OUTPUT_SIZE = 320;

	@SuppressWarnings("unused")
	private boolean mIsRecordingVideo;

	/**
	 * Passed as the record flag to startAudio when a stream description arrives, so talk-back
	 * started earlier keeps recording.
	 */
	private boolean mIsRecordAudio;

	protected int channelConfig = 1;

	protected int bitsPerSample = 16;

	public int audioSampleRateInHz = 8000;// 音频的采样率
	private String mRecordVideoPath = "";
	private boolean mEnableGestureMoveIPCamera = false;
	/**
	 * Request ids of the last command of each kind; onCmdRequestStatus compares incoming ids with
	 * these, so only the most recent request of each kind reaches its callback.
	 */
	private long mFlipCameraCommand = 0;
	private long mChangeQulityCommand = 0;

	private long mSwitchFontRearCameraCommand = 0;

	private long mToggleCameraFlashCommand = 0;

	/**
	 * Selects stream 1 over stream 0 in bindCid when the camera has more than one stream;
	 * changeQulity flips it.
	 */
	private boolean mIsHighQuality;

	private int mStreamCount;

	private int mHightStreamId;

	private int mLowStreamId;

	protected int videoWidth = DEFAULT_VIDEO_WIDTH;

	protected int videoHeight = DEFAULT_VIDEO_HEIGHT;

	private static final float sDensity = 1.0f;

	/**
	 * Number of delayed retries of openLiveStream made so far; reset to 0 when a stream opens,
	 * when retries run out, and in closeLiveVideo.
	 */
	private int mLinkCount = 0;

	/**
	 * Runs on the main looper; message 0 is a scheduled retry that counts itself in mLinkCount
	 * before reopening the stream.
	 */
	private Handler mHandlerGL = new Handler(Looper.getMainLooper()) {

		public void handleMessage(Message msg) {

			if (0 == msg.what) {
				mLinkCount += 1;
				openLiveStream();
			}

		};
	};

	/**
	 * Prefix "[CID:n]" for log lines, built in the private bindCid; before that, String.valueOf
	 * turns the unset field into the text null.
	 */
	private String mCidLogStr;

	/**
	 * Receives audio level messages from onPcmOutput; level reporting is skipped while it is null.
	 */
	private Handler mHandler;

	// ============== 360VR ===================//

	protected GLMediaViewRender360 glMediaViewRender;
	protected Command command;
	protected Point center;

	/**
	 * Gesture and projection-mode calls to NativeVr360 are posted through this handler rather than
	 * made on the caller's thread; the renderer is given the same handler.
	 */
	private GLHandler360 mGLHandler;
	private Runnable mRenderRequester;
	/**
	 * Requests a render about every 33 ms while the view is attached; set to null on detach so
	 * onAttachedToWindow can start a new one.
	 */
	private Thread mRenderThread;
	/**
	 * When true, the stream opens on surface creation or binding and closes on surface
	 * destruction; when false the caller drives openLiveVideo and closeLiveVideo.
	 */
	private boolean autoOpenLiveVideo = true;
	protected PicType picType = PicType.FISHEYE360;
	/**
	 * Fisheye circle radius in pixels from the stream description; 0 or less is replaced by half
	 * the video width.
	 */
	protected int radius = 0;
	/**
	 * Created without a looper argument, so it runs on the looper of the thread that constructs
	 * the view; it applies the stream description there because it calls requestLayout and
	 * configures the renderer.
	 */
	private Handler mDisplayHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (GET_MEDIA_DATA == msg.what) {
				MediaDataDesc desc = (MediaDataDesc) msg.obj;
				videoWidth = desc.getVideoWidth();
				videoHeight = desc.getVideoHeight();
				picType = desc.getPicType();
				radius = desc.getRadius();
				center = desc.getCenter();

				if (radius <= 0)
					radius = videoWidth / 2;

				// Angle from acos of half the height over the radius, converted from radians to
				// degrees. For 1920x1080 with radius 0, radius becomes 960, 540/960 = 0.5625 and
				// the angle is about 55.8 degrees.
				float degree = (float) Math.acos(videoHeight / 2.0 / radius) * 57.29578f;
				// A height larger than the circle's diameter makes acos return NaN, which fails
				// this test, as does exactly 90 degrees at zero height; either way 0 is used.
				if (!(degree >= 0 && degree < 90)) {
					degree = 0;
				}
				glMediaViewRender.setFisheyeDegree(degree);
				int width = videoWidth;
				int height = videoHeight;
				RvsLog.i(GLMediaView360.class, "mDisplayHandler-->handleMessage()", "video size = (" + width + ", " + height + ")");
				// Only a size other than the 640x480 default needs a new layout, since onMeasure
				// takes its aspect ratio from videoWidth and videoHeight.
				if (videoWidth != DEFAULT_VIDEO_WIDTH || videoHeight != DEFAULT_VIDEO_HEIGHT) {
					requestLayout();
				}
				
				// Holds one encoded frame for the hardware path, sized at one byte per pixel.
				mFrameData = new byte[videoWidth * videoHeight];

				// YUV 4:2:0 needs 1.5 bytes per pixel: 640x480 gives 460800 bytes.
				mYUVBuffer = new byte[videoWidth * videoHeight * 3 / 2];

				glMediaViewRender.setStreamDecoder(videoWidth, videoHeight);
				// Sets the outgoing audio format (16-bit PCM at audioSampleRateInHz) and asks for
				// incoming audio at the same rate before audio I/O starts.
				media.setRevAudioStreamProperty(new MediaDataDesc(AudioType.PCM16, audioSampleRateInHz, channelConfig, bitsPerSample));

				media.resampleAudio(liveStreamId, audioSampleRateInHz);

				// An exception while starting audio is reported as AUDIO_INIT_ERROR, at most once
				// per link attempt.
				try {
					audioHanlder.startAudio(mIsPlayAudio, mIsRecordAudio);
				} catch (Exception e) {
					GLMediaView360.this.linkFailed(LinkCameraError.AUDIO_INIT_ERROR);
				}
			}
		}

	};

	public GLMediaView360(Context context) {
		super(context);
		init(context);
	}

	public GLMediaView360(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Connects the view to the shared Viewer objects and registers it as command and custom-data
	 * callback, then builds the touch helper, the renderer, the render thread, the gesture
	 * detectors and the audio callback.
	 */
	private void init(Context context) {
		mContext = context;
		// Must come before setRenderer; asks for an OpenGL ES 2.0 context.
		setEGLContextClientVersion(2);
		media = Viewer.getViewer().getMedia();
		command = Viewer.getViewer().getCommand();
		command.setCmdCallback(this);
		command.setCustomDataRecvCallback(this);
		streamerInfoMgr = Viewer.getViewer().getStreamerInfoMgr();

		mHardwareDecoder = new HardwareDecoder();
		mTouchHelper = new TouchHelper360(mContext);
		mTouchHelper.setPinchEnabled(true);
		mTouchHelper.setPinchConfig(new PinchConfig360());

		mTouchHelper.setAdvanceGestureListener(new IAdvanceGestureListener() {

			// Previous pinch scale, kept across posts so each pinch step can be classed as growing
			// or shrinking.
			float newScale = 1.0f;
			float oldScale = 1.0f;

			public void onPinch(final float scale) {
				if (null == mGLHandler) {
					return;
				}
				mGLHandler.post(new Runnable() {
					public void run() {
						newScale = scale;
						// Equal scales count as shrinking: going from 1.0 to 1.2 is not a shrink,
						// while going from 1.2 to 1.2 or to 1.1 is.
						boolean isShrink = !(newScale > oldScale);
						oldScale = newScale;
						NativeVr360.getInstance().handlePinScale(scale, isShrink, 0);
					}
				});
			}

			public void onDrag(final float x, final float y, final SpeedHelper360 speedHelper, final int status) {
				if (null == mGLHandler) {
					return;
				}
				mGLHandler.post(new Runnable() {

					public void run() {
						// sDensity is 1.0, so coordinates pass through unchanged; the speeds are
						// read from the helper when the post runs, not when the drag was reported.
						NativeVr360.getInstance().handleTouch(x / sDensity, y / sDensity, speedHelper.getSpeedX(), speedHelper.getSpeedY(), status);
					}
				});
			}

			public void onDoubleClick() {
				if (null == mGLHandler) {
					return;
				}
				mGLHandler.post(new Runnable() {
					public void run() {
						NativeVr360.getInstance().handleDoubleClick(0, 0, 0);
					}
				});
			}
		});
		mGLHandler = new GLHandler360();
		glMediaViewRender = new GLMediaViewRender360();
		glMediaViewRender.setGLHandler(mGLHandler);
		glMediaViewRender.setYuvDataRender(this);
		glMediaViewRender.setGLMediaView(this);
		setRenderer(glMediaViewRender);
		// Must follow setRenderer; with RENDERMODE_WHEN_DIRTY, frames are drawn only when
		// requestRender is called, which the render thread below does.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		mRenderRequester = new Runnable() {

			public void run() {
				// Catching InterruptedException clears the interrupt flag, so re-setting it in the
				// catch is what lets this loop end when the interrupt arrives during sleep.
				while (!Thread.currentThread().isInterrupted()) {
					requestRender();
					try {
						Thread.sleep(33);
					} catch (InterruptedException e) {
						e.printStackTrace();
						Thread.currentThread().interrupt();
					}
				}
			}
		};
		// Started here, and onAttachedToWindow starts another only if this reference is null, so
		// the first attach does not create a second thread.
		mRenderThread = new Thread(mRenderRequester);
		mRenderThread.start();

		mGestureDetector = new GestureDetector(context, this);
		mScaleGestureDetector = new ScaleGestureDetector(context, this);

		audioHanlder = AudioIOHandler.getInstance(mContext);
		audioHanlder.setAuidoCallback(this, PCM_INPUT_SIZE, PCM_OUTPUT_SIZE);
	}

	public void autoOpenLiveVideo(boolean auto) {
		this.autoOpenLiveVideo = auto;
	}

	/**
	 * Resets the one-shot link notifications and tries to open the stream; the open is skipped if
	 * a stream is already open.
	 */
	public void openLiveVideo() {
		startLink();
		openLiveStream();
	}

	/**
	 * Stops the talk-back stream, releases audio I/O, closes the live stream and stops the
	 * hardware decoder, then clears the retry count and drops any pending retry so a closed view
	 * does not reopen itself.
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

		if (mEnableHardwareDecoder) {
			mHardwareDecoder.stop();
		}
		mLinkCount = 0;
		mHandlerGL.removeMessages(0);
	}

	public void releaseAll() {
		audioHanlder.destroyAudio();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (null == mRenderThread) {
			mRenderThread = new Thread(mRenderRequester);
			mRenderThread.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Interrupting ends the render loop; clearing the reference lets the next attach start a
		// fresh thread.
		if (null != mRenderThread) {
			mRenderThread.interrupt();
			mRenderThread = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		// Stream state callbacks are received only while the surface exists; the live stream opens
		// here only if bindCid has already supplied a cid.
		media.addMediaStreamStateCallback(this);
		if (autoOpenLiveVideo && 0 != cid) {
			openLiveVideo();
		}
		mSurfaceCreated = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);

		media.removeMediaStreamStateCallback(this);
		if (autoOpenLiveVideo) {
			closeLiveVideo();
		}
		mSurfaceCreated = false;
	}

	/**
	 * 绑定摄像机
	 * 
	 * @param cid
	 * @param cameraIndex
	 * @param info
	 */
	public void bindCid(long cid, int cameraIndex, StreamerInfo info) {

		// May throw before anything changes. Then it picks the first stream: stream 0 with one
		// stream; with two or more, stream 1 if high quality was requested, otherwise 0. Any
		// camera info problem reports NO_CAMERA_INFO and keeps the previous binding.
		checkCid(cid, cameraIndex);

		RvsCameraInfo[] mCameraInfo = info.getCameraInfo();
		if (null == mCameraInfo) {
			linkFailed(LinkCameraError.NO_CAMERA_INFO);
			RvsLog.e(GLMediaView360.class, "bindCid()", "null == cameraInfo");
			return;
		}
		// A device with two cameras accepts indexes 0 and 1; index 2 fails here.
		if (cameraIndex >= mCameraInfo.length) {
			linkFailed(LinkCameraError.NO_CAMERA_INFO);
			RvsLog.e(GLMediaView360.class, "bindCid()", "cameraIndex >= cameraInfo.length");
			return;
		}

		mStreamCount = mCameraInfo[cameraIndex].getStreamCount();
		if (mStreamCount <= 0) {
			linkFailed(LinkCameraError.NO_CAMERA_INFO);
			RvsLog.e(GLMediaView360.class, "bindCid()", "mStreamCount <= 0");
			return;
		}

		streamerType = info.getStreamerType();

		int initStreamId = 0;
		if (mStreamCount > 1) {
			mLowStreamId = 0;
			mHightStreamId = 1;
			if (mIsHighQuality) {
				initStreamId = mHightStreamId;
			} else {
				initStreamId = mLowStreamId;
			}
		}

		// The decoder starts with the current videoWidth and videoHeight, which at this point are
		// still the 640x480 defaults or the previous stream's size.
		if (mEnableHardwareDecoder) {
			startHardwareDecoder();
		}

		StringBuilder sb = new StringBuilder(String.valueOf(mCidLogStr)).append("mStreamerType = ").append(StreamerType.convertStreamerTypeToString(streamerType));
		RvsLog.i(GLMediaView360.class, "bindCid()", sb.toString());

		bindCid(cid, cameraIndex, initStreamId);
	}

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	public void setQualityHigh(boolean qualityHigh) {
		this.mIsHighQuality = qualityHigh;
	}

	public void bindCid(long cid, int cameraIndex) {
		checkCid(cid, cameraIndex);

		// Gets the streamer info for the cid from the shared StreamerInfoMgr and continues with
		// the overload that takes it.
		StreamerInfo info = streamerInfoMgr.getStreamerInfo(cid);
		RvsLog.i(GLMediaView360.class, "bindCid()", "get StreamerInfo");
		bindCid(cid, cameraIndex, info);
	}

	/**
	 * Throws for a cid of 0 or less or a negative camera index, before any state changes.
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
	 * Stores the binding and opens the stream right away when the surface already exists;
	 * otherwise surfaceCreated opens it.
	 */
	private void bindCid(long cid, int cameraIndex, int streamId) {
		this.cid = cid;
		mCidLogStr = "[CID:" + cid + "]";
		this.cameraIndex = cameraIndex;
		this.streamId = streamId;
		if (mSurfaceCreated && autoOpenLiveVideo) {
			openLiveVideo();
		}
	}

	private void openLiveStream() {
		if (liveStreamId > 0) {
			return;
		}
		liveStreamId = media.openLiveStream(cid, cameraIndex, streamId, 0);
		StringBuilder sb = new StringBuilder(String.valueOf(mCidLogStr)).append("get liveStreamId = ").append(liveStreamId);
		RvsLog.i(GLMediaView360.class, "openLiveStream()", sb.toString());

		// Starting from mLinkCount 0, each failure schedules message 0 after 5 s and the handler
		// raises the count before retrying; the attempt made at count 10 reports
		// OPEN_LIVE_STREAM_FAIL, so 11 attempts span about 50 s.
		if (0 == liveStreamId && mLinkCount < 10) {
			mHandlerGL.sendEmptyMessageDelayed(0, 5 * 1000);
		} else {
			if (0 == liveStreamId) {
				linkFailed(LinkCameraError.OPEN_LIVE_STREAM_FAIL);
			}
			mLinkCount = 0;
		}
	}

	/**
	 * Only events for the current live stream matter: CREATED starts the description poll and
	 * CLOSED reports LIVE_STREAM_CLOSED.
	 */
	public void onMediaStreamState(long streamHandle, MediaStreamState streamState, RvsError error) {
		if (streamHandle == liveStreamId && streamState == MediaStreamState.CREATED) {
			// Kept so the poll stops if the live stream is closed or replaced before a description
			// appears.
			final long openedStreamId = streamHandle;
			new Thread(new Runnable() {
				public void run() {
					MediaDataDesc desc = null;

					StringBuilder sb = new StringBuilder(String.valueOf(mCidLogStr)).append("start to get media data desc...");
					RvsLog.i(GLMediaView360.class, "onMediaStreamState()", sb.toString());

					// Polls every 10 ms until the native side has a description for the stream,
					// or until that stream is no longer the live one.
					// The result goes through mDisplayHandler because it touches layout and the
					// renderer, which must run on the thread that created the view.
					while (desc == null && openedStreamId == liveStreamId) {
						if (media != null) {
							desc = media.getStreamDesc(liveStreamId);
						}
						if (desc != null) {
							sb = new StringBuilder(String.valueOf(mCidLogStr)).append("get media data desc.");
							RvsLog.i(GLMediaView360.class, "onMediaStreamState()", sb.toString());

							Message msg = Message.obtain();
							msg.obj = desc;
							msg.what = GET_MEDIA_DATA;
							mDisplayHandler.sendMessage(msg);
							return;
						}

						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							sb = new StringBuilder(String.valueOf(mCidLogStr)).append(e.toString());
							RvsLog.e(GLMediaView360.class, "onMediaStreamState()", sb.toString());
						}
					}

				}
			}).start();
		} else if (streamHandle == liveStreamId && streamState == MediaStreamState.CLOSED) {
			linkFailed(LinkCameraError.LIVE_STREAM_CLOSED);
		}
	}

	/**
	 * 设置显示模式, 全景图或者VR模式。
	 * 
	 * @param projectionMode
	 */
	public void setProjectionMode(final VRProjectionMode projectionMode) {
		// Does nothing without a GL handler; otherwise the native call runs when the handler
		// processes the post.
		if (null == mGLHandler) {
			return;
		}
		mGLHandler.post(new Runnable() {
			public void run() {
				NativeVr360.getInstance().setProjectionMode(projectionMode.intValue());
			}
		});
	}

	/**
	 * 设置是否启用自动巡航。
	 * 
	 * @param isCruise
	 */
	public void enableAutoCruise(boolean isCruise) {
		// Called directly on the caller's thread, unlike the projection and gesture calls.
		NativeVr360.getInstance().enableAutoCruise(isCruise);
	}

	/**
	 * 启用硬件解码
	 * 
	 * @return
	 */
	private boolean enableHardwareDecoder() {
		// Hardware decoding is allowed from API 16 on, where MediaCodec is available.
		if (Build.VERSION.SDK_INT < 16) {
			mEnableHardwareDecoder = false;
		} else {
			mEnableHardwareDecoder = true;
		}
		return mEnableHardwareDecoder;
	}

	/**
	 * 启动硬件解码
	 */
	private void startHardwareDecoder() {
		try {
			mHardwareDecoder.start(videoWidth, videoHeight);
			// A color format of -1 or an IOException leaves onRenderData on the native decoding
			// path.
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
		// The flag is kept so the next startAudio in mDisplayHandler uses the chosen playback
		// state.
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
	 * 获取播放声音状态。
	 * 
	 * @return true表示播放声音，false表示没有播放声音。
	 */
	public boolean isSoundOn() {
		return mIsPlayAudio;
	}

	/**
	 * 开启录音
	 */
	public void startSendRevAudio() {
		// Resumes capture before opening the talk-back stream; onPcmOutput then writes the
		// recorded samples to it.
		audioHanlder.resumeAudioRecord();
		revStreamId = media.startRevAudioStream(cid);
		mIsRecordAudio = true;
	}

	/**
	 * 停止录音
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
	 * 获取录音状态。
	 * 
	 * @return true表示录音，false表示没有录音。
	 */
	public boolean isSendRevAudio() {
		return mIsRecordAudio;
	}

	/**
	 * 开始录制画面保存到指定路径。
	 * 
	 * @param path
	 *            保存文件的路径。
	 * @return 是否开启录制成功。
	 */
	public boolean startRecordVideo(String path) {
		// Null and empty paths both throw NullPointerException; any existing file at the path is
		// deleted first.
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
		boolean result = false;
		try {
			// An exception from the native start counts as failure, and the recording flag is then
			// set to the real result.
			result = media.startLocalRecord(liveStreamId, path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mIsRecordingVideo = result;
		// An I-frame is requested whether or not recording started.
		command.forceIFrame(cid, cameraIndex, streamId);
		return result;
	}

	private void refreshContent(String path) {
		// Asks the media scanner to index the file at this path.
		Uri uri = Uri.parse("file://" + path);
		getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
	}

	/**
	 * 停止录制画面。
	 * 
	 * @return 是否停止录制成功。
	 */
	public boolean stopRecordVideo() {
		// The path is scanned only when the native stop reports success; the flag is cleared
		// either way.
		boolean result = media.stopLocalRecord(liveStreamId);
		if (result) {
			refreshContent(mRecordVideoPath);
		}
		mIsRecordingVideo = false;
		return result;
	}

	/**
	 * 获取录制画面的状态。
	 * 
	 * @return true表示正在录制画面，false表示没有在录制画面。
	 */
	public boolean isRecordingVideo() {
		return mIsRecordingVideo;
	}

	public interface ToggleCameraFlashResultCallback {

		public void onResult(int code);
	}

	public void toggleCameraFlash(ToggleCameraFlashResultCallback callback) {
		// Only the latest callback is kept; its result arrives through onCmdRequestStatus when the
		// returned request id comes back.
		mToggleCameraFlashResultCallback = callback;
		mToggleCameraFlashCommand = command.switchTorch(cid, cameraIndex);
	}

	private ToggleCameraFlashResultCallback mToggleCameraFlashResultCallback;

	public interface SwitchFrontRearCameraResultCallback {

		public void onResult(int code);
	}

	public void switchFrontRearCamera(SwitchFrontRearCameraResultCallback callback) {
		// Same pattern as the flash toggle: one stored callback, answered by request id in
		// onCmdRequestStatus.
		mSwitchFrontRearCameraResultCallback = callback;
		mSwitchFontRearCameraCommand = command.switchFrontRearCamemar(cid);
	}

	/**
	 * 翻转摄像头接口的回调。
	 */
	public interface FlipCammeraResultCallback {

		public void onResult(int code);
	}

	/**
	 * 翻转摄像头。
	 * 
	 * @param callback
	 */
	public void flipCamera(FlipCammeraResultCallback callback) {
		mFlipCammeraResultCallback = callback;
		mFlipCameraCommand = command.cameraRotate(cid, cameraIndex, CameraRotateType.BOTH);
	}

	private SwitchFrontRearCameraResultCallback mSwitchFrontRearCameraResultCallback;

	private FlipCammeraResultCallback mFlipCammeraResultCallback;

	private ChangeQulityResultCallback mChangeQulityResultCallback;

	/**
	 * 截屏
	 * 
	 * @param picPath
	 *            截屏保存路径
	 * @return
	 */
	public boolean takeCapture(String picPath) {
		// All checks run before any file is created: null, empty or a name not ending in .jpg (any
		// case, so photo.JPG passes) throws NullPointerException.
		Objects.requireNonNull(picPath, "picturePath should not be null!");
		if ("".equals(picPath)) {
			throw new NullPointerException("invalid picturePath!");
		}
		if (!picPath.toLowerCase().endsWith(".jpg")) {
			throw new NullPointerException("picturePath should end with .jpg !");
		}

		boolean result = false;
		File file = new File(picPath);
		FileOutputStream fos = null;
		try {
			// The renderer writes the image into the stream; only FileNotFoundException is caught,
			// and once opened the stream is flushed and closed in the finally block.
			fos = new FileOutputStream(file);
			glMediaViewRender.rawByteArray2RGBABitmap2(fos);
			refreshContent(picPath);
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			result = false;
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
		return result;
	}

	/**
	 * 画质切换回调结果
	 *
	 */
	public interface ChangeQulityResultCallback {

		/**
		 *
		 * @param result
		 */
		public void onResult(int result);
	}

	/**
	 * 画质切换，在高清和标清之间切换。
	 *
	 * @param isHighQuality
	 *            未使用
	 * @param callback
	 */
	public void changeQulity(boolean isHighQuality, ChangeQulityResultCallback callback) {
		// Each call flips the stored quality, from high to low or from low to high.
		mIsHighQuality = !mIsHighQuality;
		mChangeQulityResultCallback = callback;
		// For streamer type 5, quality changes by switching streams: close the current one, rebind
		// with stream 1 for high or 0 for low (reopened when the surface exists and auto-open is
		// on), and report 0 at once. Other types keep the stream and send an encoder change whose
		// result comes through onCmdRequestStatus.
		if (5 == streamerType) {
			if (liveStreamId > 0) {
				media.closeStream(liveStreamId);
				liveStreamId = 0;
			}
			int streamId = 0;
			if (mIsHighQuality) {
				streamId = mHightStreamId;
			} else {
				streamId = mLowStreamId;
			}
			bindCid(cid, cameraIndex, streamId);
			if (null != callback) {
				callback.onResult(0);
			}
		} else {
			if (mIsHighQuality) {
				// 具体码率可根据实际情况进行调整
				mChangeQulityCommand = command.changeStreamerEncoderQulity(cid, cameraIndex, streamId, 768, 25, 30, 50);
			} else {
				// 具体码率可根据实际情况进行调整
				mChangeQulityCommand = command.changeStreamerEncoderQulity(cid, cameraIndex, streamId, 128, 15, 20, 25);
			}
		}

	}

	public boolean isHighQuality() {
		return mIsHighQuality;
	}

	/**
	 * 发送自定义指令回调
	 *
	 */
	public interface CustomCommandResultCallback {

		public void onResult(String result);
	}

	/**
	 * 发送自定义指令。
	 * 
	 * @param commandStr
	 *            自定义指令的内容
	 * @param callback
	 * @throws NullPointerException
	 *             <code>commandStr</code>为空
	 */
	public boolean sendUserCommand(String commandStr, CustomCommandResultCallback callback) {
		// Null and empty commands throw; the text is sent as bytes in the platform default
		// charset, and replies arrive in onReceiveCustomData.
		Objects.requireNonNull(commandStr, "command can not be null!");
		if ("".equals(commandStr)) {
			throw new NullPointerException("command can not be \"\"!");
		}
		mCustomCommandResultCallback = callback;
		return command.sendCustomData(cid, commandStr.getBytes());
	}

	@Override
	public void onReceiveCustomData(long cid, byte[] data) {
		// Replies are decoded with the platform default charset and passed to the last registered
		// callback; without one they are dropped.
		if (null != mCustomCommandResultCallback) {
			String result = new String(data);
			mCustomCommandResultCallback.onResult(result);
		}
	}

	private CustomCommandResultCallback mCustomCommandResultCallback;

	private GestureDetector mGestureDetector;

	private ScaleGestureDetector mScaleGestureDetector;

	public void enableGestureMoveIPCamera(boolean enable) {
		mEnableGestureMoveIPCamera = enable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches go to mTouchHelper, which reports pinch, drag and double click through the
		// listener set in init.
		return mTouchHelper.handleTouchEvent(event, 0);
	}

	public boolean onScale(ScaleGestureDetector detector) {
		detector.getCurrentSpan();
		return true;
	}

	public boolean onScaleBegin(ScaleGestureDetector detector) {
		RvsLog.i(GLMediaView360.class, "onScaleBegin()");
		isScaling = true;
		oldSpan = detector.getCurrentSpan();
		return true;
	}

	public void onScaleEnd(ScaleGestureDetector detector) {
		RvsLog.i(GLMediaView360.class, "onScaleEnd()");
		isScaling = false;
	}

	private float x, y;

	/**
	 * Only logs unless gesture control of the camera is enabled; then only the dominant axis moves
	 * the camera. A fling of +120 px across and -40 px down sends 120 on the horizontal argument
	 * only; equal distances use the vertical one.
	 */
	public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
		float dintanceX = end.getX() - start.getX();
		float dintanceY = end.getY() - start.getY();
		RvsLog.i(GLMediaView360.class, "onFling()", "dintanceX = " + dintanceX + ", dintanceY = " + dintanceY);
		if (!mEnableGestureMoveIPCamera) {
			return true;
		}
		if (Math.abs(dintanceX) > Math.abs(dintanceY)) {
			command.ctrlPTZorMove(cid, cameraIndex, 0, (int) dintanceX, 0, 0);
		} else {
			command.ctrlPTZorMove(cid, cameraIndex, 0, 0, (int) dintanceY, 0);
		}
		return true;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return true;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onDown(MotionEvent e) {
		return true;
	}

	public boolean onSingleTapUp(MotionEvent e) {
		// The tap is forwarded to the render position callback if one is set.
		if(null!=mRenderPostionCallBack){
			mRenderPostionCallBack.onTapup();
		}
		
		return true;
	}

	public void onLongPress(MotionEvent e) {

	}

	private float oldSpan = 1.0f;

	private boolean isScaling = false;

	private HardwareDecoder mHardwareDecoder;

	private byte[] mFrameData;

	private byte[] mYUVBuffer;// 用于存储解码每一帧产生的yuv的数据

	private boolean mIsPlayAudio = true;
	private AudioIOHandler audioHanlder;
	private TouchHelper360 mTouchHelper;

	private LinkCameraStatusListener mLinkCameraStatusListener;

	private RenderPostionCallBack mRenderPostionCallBack;

	public interface IAdvanceGestureListener {

		public void onDoubleClick();

		public void onDrag(float x, float y, SpeedHelper360 speedHelper, int status);

		public void onPinch(float scale);
	}

	public interface IGestureListener {

		public void onClick(MotionEvent event);
	}

	public interface LinkCameraStatusListener {

		public void startToLink();

		public void linkSucces();

		public void linkFailed(LinkCameraError error);
	}

	public interface RenderPostionCallBack {

		public void setRenderPos(int x, int y, int width, int height);
		
		public void onTapup();
	}

	public void setOnLinkCameraStatusListener(LinkCameraStatusListener l) {
		mLinkCameraStatusListener = l;
	}

	public void setRenderPostionCallBack(RenderPostionCallBack r) {
		mRenderPostionCallBack = r;
	}

	/**
	 * One-shot flags: each outcome is reported at most once until startLink resets them, which it
	 * does only when a listener is set.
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
	void linkFailed(LinkCameraError error) {
		if (null != mLinkCameraStatusListener && !haveCallLinkFailed) {
			mLinkCameraStatusListener.linkFailed(error);
			haveCallLinkFailed = true;
		}
	}

	@Override
	public void onCmdRequestStatus(long requestId, int resultCode) {
		// The checks run in a fixed order and stop at the first id that matches with a callback
		// set.
		if (requestId == mFlipCameraCommand && null != mFlipCammeraResultCallback) {
			mFlipCammeraResultCallback.onResult(resultCode);
			return;
		}
		if (requestId == mChangeQulityCommand && null != mChangeQulityResultCallback) {
			mChangeQulityResultCallback.onResult(resultCode);
			return;
		}
		if (requestId == mSwitchFontRearCameraCommand && null != mSwitchFrontRearCameraResultCallback) {
			mSwitchFrontRearCameraResultCallback.onResult(resultCode);
			return;
		}
		if (requestId == mToggleCameraFlashCommand && null != mToggleCameraFlashResultCallback) {
			mToggleCameraFlashResultCallback.onResult(resultCode);
			return;
		}
	}

	@Override
	public void onCustomCommandListener(long cid, int requestId, String commandCode) {

	}

	/**
	 * Fills the renderer's Y, U and V planes and writes the frame size into s; returns -999 when
	 * there is no stream.
	 */
	@Override
	public int onRenderData(byte[] y, byte[] u, byte[] v, int[] s) {
		if (liveStreamId <= 0) {
			return -999;
		}
		// Hardware path: read one encoded frame, decode it into mYUVBuffer, then split it into
		// planes. The frame timestamp is returned even when nothing was decoded, and s is then
		// left unchanged.
		if (mEnableHardwareDecoder) {
			ReadVideoInfo videoInfo = media.getVideoData(liveStreamId, mFrameData);
			if (videoInfo.getDataLength() > 0) {
				int colorSize = mHardwareDecoder.decodeH264Frame(mFrameData, (int) videoInfo.getDataLength(), videoInfo.getTimestamp(), mYUVBuffer);
				if (colorSize > 0) {
					// The Y plane is two thirds of a 4:2:0 frame and each chroma plane one sixth:
					// a 640x480 frame has colorSize 460800, so yEnd is 307200 and uvEnd 76800.
					int yEnd = (colorSize * 2) / 3;
					int uvEnd = colorSize / 6;
					System.arraycopy(mYUVBuffer, 0, y, 0, yEnd);
					// Format 21 stores U and V interleaved after Y, so even offsets go to u and
					// odd ones to v; in the other case the two planes follow each other.
					if (21 == mHardwareDecoder.getCurrentColorFormat()) {
						// COLOR_FormatYUV420SemiPlanar
						for (int i = 0; i < uvEnd; i++) {
							u[i] = mYUVBuffer[yEnd + i * 2];
							v[i] = mYUVBuffer[yEnd + i * 2 + 1];
						}
					} else {
						// COLOR_FormatYUV420Planar
						System.arraycopy(mYUVBuffer, yEnd, u, 0, uvEnd);
						System.arraycopy(mYUVBuffer, yEnd + uvEnd, v, 0, uvEnd);
					}
					s[0] = videoWidth;
					s[1] = videoHeight;
				}
			}
			return (int) videoInfo.getTimestamp();
		} else {
			// Software path: native decoding fills the planes and returns a time; -999 from it is
			// reported as TRIAL_TIME_OUT.
			int elapsedTime = media.getVideoDecodedData(liveStreamId, y, u, v, s);
			if (-999 == elapsedTime) {
				linkFailed(LinkCameraError.TRIAL_TIME_OUT);
			}
			return elapsedTime;
		}
	}

	@Override
	void setRenderPostion(int x, int y, int width, int height) {
		if(null!=mRenderPostionCallBack){
			mRenderPostionCallBack.setRenderPos(x, y, width, height);
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		int width = measureMaxDimension(videoWidth, widthSpec);
		int height = measureMaxDimension(videoHeight, heightSpec);
		boolean widthExactly = (MeasureSpec.getMode(widthSpec) == MeasureSpec.EXACTLY);
		boolean heightExactly = (MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY);
		float videoRatio = (float) videoWidth / (float) videoHeight;
		float viewRatio = (float) width / (float) height;
		// Only a side that is not EXACTLY shrinks to match the video ratio. For 640x480 video
		// (ratio 1.333) in an AT_MOST 1080x1920 space, the view ratio is 0.5625, so height becomes
		// 810 and the view is 1080x810.
		if (videoRatio > viewRatio) {
			if (!heightExactly) {
				height = (int) (width / videoRatio);
			}
		} else if (videoRatio < viewRatio) {
			if (!widthExactly) {
				width = (int) (height * videoRatio);
			}
		}
		setMeasuredDimension(width, height);
		RvsLog.e(GLMediaView360.class, "onMeasure()view size = (" + width + ", " + height + ")");
	}

	/**
	 * EXACTLY and AT_MOST both return the spec size, so a wrap_content view fills the space
	 * offered; only UNSPECIFIED falls back to the video dimension.
	 */
	private int measureMaxDimension(final int maxDim, final int measureSpec) {
		final int specSize = MeasureSpec.getSize(measureSpec);
		int result = maxDim;
		switch (MeasureSpec.getMode(measureSpec)) {
		case MeasureSpec.EXACTLY:
			// If match_parent or specific size, use the size returned.
			result = specSize;
			break;
		case MeasureSpec.AT_MOST:
			// If wrap-content, use the specSize.
			result = specSize;
			break;
		case MeasureSpec.UNSPECIFIED:
			// Unspecified means that the device has arbitrary freedom for our
			// size, so take the maxDim.
			result = maxDim;
			break;
		}
		return result;
	}

	public void setSufaceViewSize(int width, int height) {
		// Needs existing layout params; getLayoutParams returns null before the view is added to a
		// parent, and this line would then throw.
		ViewGroup.LayoutParams para = getLayoutParams();
		para.width = width;
		para.height = height;
		this.setLayoutParams(para);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public int onPcmInput(short[] inputBuffer, int length) {
		// Playback pulls decoded audio from the live stream into the buffer; the return value goes
		// back to AudioIOHandler.
		return media.getAudioDecodedData(liveStreamId, inputBuffer);
	}

	@Override
	public void onPcmOutput(short[] outputBuffer, int length) {
		// Recorded samples are always written to the talk-back stream; the level below is computed
		// only when a handler is set.
		media.writeRevAudioStreamData(outputBuffer, length);
		if (null == mHandler) {
			return;
		}
		int soundPorgress;
		if (length > 0) {
			long v = 0;

			for (int i = 0; i < outputBuffer.length; i++) {
				v += ((long) outputBuffer[i] * outputBuffer[i]);
			}

			Log.w(TAG, "onPcmOutput v:" + v + "--size:" + length);

			// Level in decibels: ten times log10 of the squared samples of the whole buffer summed
			// and divided by length. With all 320 samples at 100 and length 320, v is 3200000,
			// v/length is 10000 and the level is 40. Silence gives log10(0), negative infinity,
			// which casts to a negative int and is not sent.
			soundPorgress = ((int) (10.0 * Math.log10((double) v / (double) length)));

			Log.w(TAG, "onPcmOutput soundPorgress:" + soundPorgress);
			if (soundPorgress >= 0) {

				// The level itself is sent as the message's what code.
				mHandler.sendEmptyMessage(soundPorgress);
			}
		}
	}

	private static final String TAG = GLMediaView360.class.getSimpleName();

	public void setSmoothMode(long value) {
		this.smooth_mode_delayed_ms = value;
	}

	@Override
	public long getSmoothMode() {
		return smooth_mode_delayed_ms;
	}

	/**
	 * Calls the renderer directly on the caller's thread, not through mGLHandler.
	 */
	public void doubleClick() {
		glMediaViewRender.doubleClick();
	}

	public void setBackgroundColor(int red, int green, int blue, int alpha) {

	}

}
