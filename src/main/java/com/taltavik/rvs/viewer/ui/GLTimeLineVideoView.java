/*
 * Plays a recorded video stream on a GL surface. The stream id comes from the subclass's
 * getLiveStream, decoded YUV frames go to GLMediaViewRender, and PCM audio flows through
 * AudioIOHandler. playVideo notifies the link listener and opens the stream, retrying through
 * mHandlerGL while the id is 0. When the media layer reports CREATED for that id, a background
 * thread waits for the stream description and hands it to mDisplayHandler, which resizes the
 * layout, sizes the renderer's decoder and starts audio. The renderer then pulls frames through
 * onRenderData, whose timestamps feed the position listener, and stopPlayVideo tears all of this
 * down in reverse.
 */
package com.taltavik.rvs.viewer.ui;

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
import android.util.Log;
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
 * 视频界面 此View 用于播放回看视频和事件视频
 *
 */
public abstract class GLTimeLineVideoView extends AbstractMediaView implements MediaStreamStateCallback,
        GLMediaViewRender.RenderYUVFrame, AudioIOHandler.AuidoCallback {

	/**
	 * Stored by openVideoFile for subclasses; within this class only cid (log prefix) and
	 * videoDuration (seek range) are read.
	 */
	protected int cameraid;
	protected String time;
	protected int section;
	protected int videoDuration;
	protected String day;
	protected int fileVersion;
	protected RvsRecordType rvsRecordType;
	protected long cid;
	protected Media media;
	protected Command command;
	protected GLMediaViewRender glMediaViewRender;
	// 播放配置项
	protected int channelConfig = 1;
	protected int bitsPerSample = 16;
	public int audioSampleRateInHz = 8000;
	/**
	 * Stays 640x480 until a stream description reports the real size; drives onMeasure's aspect
	 * ratio and the size the hardware path reports to the renderer.
	 */
	protected int videoWidth = DEFAULT_VIDEO_WIDTH;
	protected int videoHeight = DEFAULT_VIDEO_HEIGHT;

	/**
	 * Buffer sizes handed to AudioIOHandler.setAuidoCallback in init.
	 */
	private static final int PCM_INPUT_SIZE = 2048;
	private static final int PCM_OUTPUT_SIZE = 320;
	/**
	 * Message code used by the description thread to post a MediaDataDesc to mDisplayHandler.
	 */
	private static final int GET_MEDIA_DATA = 8003;
	public static final int DEFAULT_VIDEO_WIDTH = 640;
	public static final int DEFAULT_VIDEO_HEIGHT = 480;

	public static final int SUCCESS = 0;
	public static final int FAILED = 30001;
	public static final int WRONG_PARAMETER = 30002;
	public static final int UNKNOWN_ERROR = 30003;
	public static final int NOT_SUPPORT = 30004;
	public static final int NO_FILES = 30005;

	/**
	 * Released and reset to 0 by stopPlayVideo when nonzero.
	 */
	private long revStreamId;
	/**
	 * 0 means no open stream; pause, resume, seek and stop act only when it is positive.
	 */
	protected long liveStreamId;
	private AudioIOHandler audioHanlder;

	/**
	 * 是否已成功创建
	 */
	private boolean mSurfaceCreated;

	/**
	 * 当前的播放时间
	 */
	private int curTime;

	/**
	 * Retry counter for openLiveStream; incremented by mHandlerGL and reset on success, on giving
	 * up, and in stopPlayVideo.
	 */
	private int mLinkCount = 0;
	private String mCidLogStr;

	/**
	 * Selects the MediaCodec path in onRenderData instead of the media layer's software decode;
	 * stopPlayVideo stops the decoder only when this is true.
	 */
	private boolean mEnableHardwareDecoder;
	private HardwareDecoder mHardwareDecoder;
	private byte[] mFrameData;
	private byte[] mYUVBuffer;
	/**
	 * Bound to the looper of the thread that constructs the view, so position callbacks posted
	 * from the render thread run there.
	 */
	private Handler handler = new Handler();

	/**
	 * Runs on the main looper so delayed retries of openLiveStream happen on the UI thread; what
	 * == 0 is the only message it handles.
	 */
	private Handler mHandlerGL = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Counted before the attempt, so openLiveStream sees the number of retries already
				// made.
				mLinkCount++;
				openLiveStream();
			}
		}
	};
	private boolean autoPlayVideo = true;
	private boolean mIsRecordAudio;

	public GLTimeLineVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GLTimeLineVideoView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * mDisplayHandler is a field initializer, so it already exists when the constructor body calls
	 * init and can be passed to the renderer.
	 */
	private void init(Context context) {
		RvsLog.i(GLTimeLineVideoView.class, "init()", "init start");
		// The GLES version must be set before setRenderer, which follows below.
		setEGLContextClientVersion(2);
		media = Viewer.getViewer().getMedia();
		command = Viewer.getViewer().getCommand();
		mHardwareDecoder = new HardwareDecoder();
		RvsLog.i(GLTimeLineVideoView.class, "init()", "init media command");

		glMediaViewRender = new GLMediaViewRender(context, 0, media, mDisplayHandler);
		glMediaViewRender.setGLMediaView(this);
		glMediaViewRender.setYuvDataRender(this);
		setRenderer(glMediaViewRender);
		RvsLog.i(GLTimeLineVideoView.class, "init()", "init GLMediaViewRender");

		// Registers this view so AudioIOHandler pulls playback PCM through onPcmInput and pushes
		// captured PCM through onPcmOutput.
		audioHanlder = AudioIOHandler.getInstance(context);
		audioHanlder.setAuidoCallback(this, PCM_INPUT_SIZE, PCM_OUTPUT_SIZE);
		RvsLog.i(GLTimeLineVideoView.class, "init()", "init AudioIOHandler");

		RvsLog.i(GLTimeLineVideoView.class, "init()", "init end");
	}

	/**
	 * 自动播放视频
	 * 
	 * @param autoPlay
	 */
	public void autoPlayVideo(boolean autoPlay) {
		autoPlayVideo = autoPlay;
	}

	/**
	 * 开始播放视频；autoPlayVideo 为 true 时在 surfaceCreated 中自动调用
	 */
	public void playVideo() {
		// startLink runs first so the listener's flags are reset before any failure from the open
		// attempt is reported.
		RvsLog.i(GLTimeLineVideoView.class, "playVideo()", "start to play video");
		startLink();
		openLiveStream();
	}

	public void pauseVideo() {
		// No-op when no stream is open; the same guard applies in resumeVideo.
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
	 * 停止播放视频
	 */
	public void stopPlayVideo() {
		RvsLog.i(GLTimeLineVideoView.class, "stopPlayVideo()", "start to stop Play Video");
		// Teardown goes audio first, then the video stream, then the description thread and
		// decoder; the last two lines clear the retry state so a pending delayed retry cannot
		// reopen a stream after stop.
		if (revStreamId != 0) {
			media.stopRevAudioStream(revStreamId);
			revStreamId = 0;
		}
		audioHanlder.releaseAudio();
		if (liveStreamId > 0) {
			media.closeStream(liveStreamId);
			liveStreamId = 0;
		}
		if (mDescThread != null) {
			mDescThread.interrupt();
		}

		if (mEnableHardwareDecoder) {
			mHardwareDecoder.stop();
		}
		mLinkCount = 0;
		mHandlerGL.removeMessages(0);
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		super.surfaceCreated(surfaceHolder);
		media.addMediaStreamStateCallback(this);
		if (autoPlayVideo) {
			playVideo();
		}
		// Set after the possible autoplay; openVideoFile uses it to decide whether to restart
		// playback immediately.
		mSurfaceCreated = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		super.surfaceDestroyed(surfaceHolder);
		media.removeMediaStreamStateCallback(this);
		// Without autoplay the caller owns stopping, so destroying the surface leaves the stream
		// alone.
		if (autoPlayVideo) {
			stopPlayVideo();
		}
		mSurfaceCreated = false;
	}

	/**
	 * @throws IllegalCidException
	 *             cid <= 0 或 duration <= 0 时抛出
	 */
	private void checkCid(long cid, String time, int duration) throws IllegalCidException,
			IllegalCameraIndexException {
		if (cid <= 0) {
			throw new IllegalCidException("please check your cid, it must be numbers and > 0!");
		}

		Objects.requireNonNull(time, "time should not be null!");

		if ("".equals(time)) {
			throw new NullPointerException("time should not be blank!");
		}

		if (duration <= 0) {
			throw new IllegalCidException("video time range need > 0");
		}
	}

	/**
	 * Open video file.
	 */
	protected void openVideoFile(long cid, int cameraid, String time, int section, int videoDuration, String day,
			RvsRecordType rvsRecordType, int fileVersion) {
		// Validation comes before any assignment, so a rejected call leaves the previous file's
		// values in place.
		checkCid(cid, time, videoDuration);
		RvsLog.i(GLTimeLineVideoView.class, "openVideoFile()", "start to openVideoFile");
		this.cid = cid;
		this.cameraid = cameraid;
		this.time = time;
		this.section = section;
		this.videoDuration = videoDuration;
		this.day = day;
		this.rvsRecordType = rvsRecordType;
		this.fileVersion = fileVersion;
		mCidLogStr = "[CID:" + cid + "]";
		// Otherwise the new values wait for surfaceCreated's autoplay or an explicit playVideo.
		if (mSurfaceCreated && autoPlayVideo) { // 说明surface已创建
			stopPlayVideo();
			playVideo();
		}
	}

	/**
	 * seek position.
	 */
	public void seek(int progress) {
		// The range is inclusive: with videoDuration 60, progress 0 and 60 are accepted and 61
		// throws.
		if (progress < 0 || progress > videoDuration) {
			throw new IllegalParamException("progress is " + progress + ", not in [0, videoDuration]");
		}
		if (liveStreamId > 0) {
			media.seekStream(liveStreamId, progress);
		} else {
			RvsLog.i(GLTimeLineVideoView.class, "seek()", mCidLogStr + "no valid liveStreamId");
		}
	}

	/**
	 * get liveStreamId
	 */
	protected abstract long getLiveStream();

	/**
	 * Trace with a stream that never opens: the first call fails with count 0 and schedules a
	 * retry in 5 s; each retry raises the count, and the call at count 10 reports
	 * OPEN_LIVE_STREAM_FAIL, so 11 attempts span about 50 s. That last path falls through, resets
	 * the count and passes id 0 to the renderer.
	 */
	private void openLiveStream() {

		liveStreamId = getLiveStream();
		RvsLog.i(GLTimeLineVideoView.class, "openLiveStream()", mCidLogStr + "get liveStreamId = " + liveStreamId);

		if (0 == liveStreamId && mLinkCount < 10) {
			mHandlerGL.sendEmptyMessageDelayed(0, 5000);
			return;
		} else if (0 == liveStreamId) {
			linkFailed(LinkCameraError.OPEN_LIVE_STREAM_FAIL);
		}
		mLinkCount = 0;
		glMediaViewRender.setLiveStreamId(liveStreamId);
	}

	/**
	 * Created with no explicit looper, so it runs on the constructing thread; the layout, Toast
	 * and audio start below depend on that.
	 */
	private Handler mDisplayHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (GET_MEDIA_DATA == msg.what) {

				RvsLog.e(GLTimeLineVideoView.class, "mDisplayHandler.handleMessage()", "get MediaDataDesc");

				MediaDataDesc desc = (MediaDataDesc) msg.obj;
				// requestLayout is called only when the size really changes, so onMeasure
				// recomputes the aspect ratio once per new size.
				if (videoWidth != desc.getVideoWidth() || videoHeight != desc.getVideoHeight()) {
					videoWidth = desc.getVideoWidth();
					videoHeight = desc.getVideoHeight();
					requestLayout();
				}

				glMediaViewRender.setStreamDecoder(desc.getVideoWidth(), desc.getVideoHeight());

				RvsLog.e(GLTimeLineVideoView.class, "mDisplayHandler.handleMessage()", "start to render...");
				// The audio format is set before startAudio; startAudio reads mIsPlayAudio now, so
				// muting before the description arrives starts audio muted. Any failure shows a
				// Toast and reports AUDIO_INIT_ERROR.
				media.setRevAudioStreamProperty(new MediaDataDesc(AudioType.PCM16, audioSampleRateInHz, channelConfig,
						bitsPerSample));
				media.resampleAudio(liveStreamId, audioSampleRateInHz);
				try {
					audioHanlder.startAudio(mIsPlayAudio, mIsRecordAudio);
				} catch (Exception e) {
					Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show();
					linkFailed(LinkCameraError.AUDIO_INIT_ERROR);
				}
			}
		}
	};
	/**
	 * Toggled by soundOn and soundOff and read when audio starts.
	 */
	private boolean mIsPlayAudio = true;
	/**
	 * Ensure each listener outcome fires once per startLink; startLink clears them only when a
	 * listener is set.
	 */
	private boolean haveCallLinkSucces = false;
	private boolean haveCallLinkFailed = false;
	private Thread mDescThread;

	@Override
	public void onMediaStreamState(long streamId, MediaStreamState state, RvsError error) {
		String streamState = String.valueOf(state);
		RvsLog.i(GLTimeLineVideoView.class, "onMediaStreamState()", "streamId = " + streamId + ", streamState = "
				+ streamState);
		if (streamId == liveStreamId && state == MediaStreamState.CREATED) {
			Log.i("GLTimeLineVideoView", "+++++++++++++++++++++++++++++");
			// Each CREATED event makes a new thread and replaces the reference, so stopPlayVideo
			// and CLOSED can interrupt only the newest one.
			mDescThread = new Thread(new Runnable() {
				public void run() {
					RvsLog.i(GLTimeLineVideoView.class, "onMediaStreamState()", mCidLogStr
							+ "start to get media data desc...");
					MediaDataDesc desc = null;
					// Poll every 10 ms on a background thread until the new stream has a
					// description or the thread is interrupted. The result goes through
					// mDisplayHandler because layout, audio start and Toast run on that handler's
					// thread.
					while (desc == null) {
						if (media != null) {
							desc = media.getStreamDesc(liveStreamId);
						}
						if (desc != null) {
							RvsLog.i(GLTimeLineVideoView.class, "onMediaStreamState()", mCidLogStr
									+ "get media data desc.");
							Message msg = Message.obtain();
							msg.obj = desc;
							msg.what = GET_MEDIA_DATA;
							mDisplayHandler.sendMessage(msg);
							break;
						}
						try {
							// The interrupt flag stays set if it arrives between sleeps, so the
							// next sleep throws at once and the thread ends without posting unless
							// a description was just found.
							Thread.sleep(10);
						} catch (InterruptedException e) {
							RvsLog.e(GLTimeLineVideoView.class, "onMediaStreamState()", mCidLogStr + e.toString());
							return;
						}
					}

				}
			});
			mDescThread.start();
		} else if (streamId == liveStreamId && state == MediaStreamState.CLOSED) {
			Log.i("GLTimeLineVideoView", "---------------------------");
			if (mDescThread != null) {
				mDescThread.interrupt();
			}
			linkFailed(LinkCameraError.LIVE_STREAM_CLOSED);
		}
	}

	private boolean enableHardwareDecoder() {
		// MediaCodec is available from API 16, so lower levels keep the software path.
		if (Build.VERSION.SDK_INT >= 16) { // 小于16不采用硬解码
			mEnableHardwareDecoder = true;
		} else {
			mEnableHardwareDecoder = false;
		}
		return mEnableHardwareDecoder;
	}

	private void startHardwareDecoder() {
		try {
			mHardwareDecoder.start(videoWidth, videoHeight);
			// A color format of -1 from the decoder falls back to software decoding, as does an
			// IOException while starting.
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

	public void setBackgroundColor(int red, int green, int blue, int alpha) {
		// Maps 0–255 components to the renderer's 0–1 floats; for example, 128 becomes about
		// 0.502.
		glMediaViewRender.setBackgroundColor(red / 255F, green / 255F, blue / 255F, alpha / 255F);
	}

	/**
	 * 音频关闭
	 */
	public void soundOff() {
		// Pauses playback without releasing audio; the flag also decides the initial state at the
		// next startAudio.
		audioHanlder.pauseAudioPlay();
		mIsPlayAudio = false;
	}

	/**
	 * 音频开启
	 */
	public void soundOn() {
		audioHanlder.resumeAudioPlay();
		mIsPlayAudio = true;
	}

	/**
	 * 是否打开了音频
	 * 
	 * @return 音频打开返回 true，否则返回false
	 */
	public boolean isSoundOn() {
		return (mIsPlayAudio);
	}

	public void setVideoRenderType(VideoRenderType videoRenderType) {
		glMediaViewRender.setVideoRenderType(videoRenderType);
	}

	private LinkMediaStatusListener mLinkCameraStatusListener;

	public interface LinkMediaStatusListener {
		public void startToLink();

		public void linkSucces();

		public void linkFailed(LinkCameraError e);
	}

	/**
	 * 设置连接设备的监听
	 * 
	 * @param listener
	 */
	public void setOnLinkCameraStatusListener(LinkMediaStatusListener listener) {
		mLinkCameraStatusListener = listener;
	}

	@Override
	void startLink() {
		// Flags are reset only when a listener exists, so a listener set later starts with
		// whatever state the flags hold.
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
	void linkFailed(LinkCameraError e) {
		if (null != mLinkCameraStatusListener && !haveCallLinkFailed) {
			mLinkCameraStatusListener.linkFailed(e);
			haveCallLinkFailed = true;
		}
	}

	@Override
	public int onRenderData(byte[] y, byte[] u, byte[] v, int[] size) {
		ReadVideoInfo videoData = null;
		int videoTimestamp = -1;
		if (mEnableHardwareDecoder) {
			videoData = media.getVideoData(liveStreamId, mFrameData);
			if (videoData.getDataLength() > 0) {
				int dataLength = mHardwareDecoder.decodeH264Frame(mFrameData, (int) videoData.getDataLength(),
						videoData.getTimestamp(), mYUVBuffer);
				if (dataLength > 0) {
					// Treats the output as YUV420, where Y is 2/3 of the bytes and each chroma
					// plane 1/6: for 640x480, 460800 bytes give lenY 307200 and lenUV 76800
					// (320x240).
					int lenY = (dataLength * 2) / 3;
					int lenUV = (dataLength / 6);
					System.arraycopy(mYUVBuffer, 0, y, 0, lenY);
					int uIndex = lenY;
					// Semi-planar output interleaves chroma after Y, so U sits at even offsets
					// from lenY and V at the odd offsets after it.
					int vIndex = lenY + 1;
					if (mHardwareDecoder.getCurrentColorFormat() == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
						// U 和 V 交错存放，逐个拆分
						for (int i = 0; i < lenUV; i++) {
							u[i] = mYUVBuffer[uIndex];
							v[i] = mYUVBuffer[vIndex];
							uIndex += 2;
							vIndex += 2;
						}
					} else {// MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
						// Planar output stores the whole U plane and then the whole V plane after
						// Y.
						System.arraycopy(mYUVBuffer, lenY, u, 0, lenUV);
						System.arraycopy(mYUVBuffer, lenY + lenUV, v, 0, lenUV);
					}
					// The renderer is told the stored video size, not a size from the decoder
					// output.
					size[0] = videoWidth;
					size[1] = videoHeight;
				}
			}
			videoTimestamp = (int) videoData.getTimestamp();
			setVideoPosition(videoTimestamp);
		} else {
			videoTimestamp = media.getVideoDecodedData(liveStreamId, y, u, v, size);
			setVideoPosition(videoTimestamp);
		}

		return videoTimestamp;
	}

	/**
	 * The runnable reads curTime when it runs, not the argument, so if several frames arrive
	 * before it runs, each posted callback reports the latest position.
	 */
	private void setVideoPosition(final int time) {
		if (time < 0) {
			return;
		}
		curTime = time;
		if (null != videoPositionListener) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					videoPositionListener.onVideoPositionChange(curTime);
				}
			});
		}
	}

	@Override
	void setRenderPostion(int left, int right, int top, int bottom) {

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = measureMaxDimension(videoWidth, widthMeasureSpec);
		int height = measureMaxDimension(videoHeight, heightMeasureSpec);

		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		boolean isFullWidth = (widthSpecMode == MeasureSpec.EXACTLY) ? true : false;
		boolean isFullHeight = (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) ? true : false;

		float scale = (float) videoWidth / (float) videoHeight;
		float sWidthscale = (float) width / (float) height;
		if (scale > sWidthscale) {
			if (!isFullHeight) {
				height = (int) (width / scale);
			}
		} else if (scale < sWidthscale) {
			if (!isFullWidth) {
				width = (int) (height * scale);
			}
		}
		setMeasuredDimension(width, height);
		RvsLog.e(GLTimeLineVideoView.class, "onMeasure()" + "view size = (" + width + ", " + height + ")");
	}

	/**
	 * EXACTLY and AT_MOST both yield the spec size as the upper bound; only UNSPECIFIED falls back
	 * to the video's own size.
	 */
	private int measureMaxDimension(int videoSize, int layout) {
		int mode = MeasureSpec.getMode(layout);
		int specSize = MeasureSpec.getSize(layout);
		if (mode == MeasureSpec.EXACTLY) {
			return specSize;
		} else if (mode == MeasureSpec.AT_MOST) {
			return specSize;
		} else {
			return videoSize;
		}
	}

	
	/**
	 * 设置界面的大小
	 * 
	 * @param width
	 * @param height
	 */
	public void setSufaceViewSize(int width, int height) {
		// Requires existing layout params, so the view must already have been given them, for
		// example by being added to a parent.
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		setLayoutParams(layoutParams);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public int onPcmInput(short[] data, int sampleRate) {
		// Fills the player's PCM buffer with decoded audio from the current stream; onPcmOutput
		// sends captured PCM to the media layer's reverse audio stream.
		return media.getAudioDecodedData(liveStreamId, data);
	}

	@Override
	public void onPcmOutput(short[] data, int sampleRate) {
		media.writeRevAudioStreamData(data, sampleRate);
	}


	private VideoPositionListener videoPositionListener;

	/**
	 * Sets video position listener.
	 */
	public void setVideoPositionListener(VideoPositionListener videoPositionListener) {
		this.videoPositionListener = videoPositionListener;
	}

	/**
	 * The interface Video position listener.
	 */
	public static interface VideoPositionListener {
		/**
		 * On video position change.
		 */
		public void onVideoPositionChange(int time);
	}

	/**
	 * 缓存当前帧数据到图片中。
	 * 
	 * @param picturePath
	 *            the picture path
	 * @return 成功保存返回true，失败保存返回false。
	 */
	public boolean takeCapture(String picturePath) {
		// Rejects null, empty and non-.jpg paths (case-insensitive, so "A.JPG" passes) before any
		// file is touched. Only FileNotFoundException yields false, and the stream is flushed and
		// closed in finally either way.
		Objects.requireNonNull(picturePath, "picturePath should not be null!");
		if ("".equals(picturePath)) {
			throw new NullPointerException("invalid picturePath!");
		}
		if (!picturePath.toLowerCase().endsWith(".jpg")) {
			throw new NullPointerException("picturePath should end with .jpg !");
		}
		File saveFile = new File(picturePath);

		FileOutputStream fos = null;
		boolean result = false;
		try {
			fos = new FileOutputStream(saveFile);
			glMediaViewRender.rawByteArray2RGBABitmap2(fos);
			refreshContent(picturePath);
			result = true;
		} catch (FileNotFoundException e) {
			result = false;
			e.printStackTrace();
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
	 * Refresh the content to system
	 * 
	 * @param path
	 */
	private void refreshContent(String path) {
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.parse("file://" + path);
		scanIntent.setData(contentUri);
		getContext().sendBroadcast(scanIntent);
	}
}
