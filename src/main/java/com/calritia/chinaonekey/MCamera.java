package com.calritia.chinaonekey;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.service.LocationService;
import com.calritia.chinaonekey.service.MQTTService;
import com.calritia.chinaonekey.utils.File2Base64util;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Full-screen screen that starts recording one clip about a second after opening. It stops after
 * the configured length, saves the clip under chinaonekey/video and puts its Base64 data into
 * MQTTService.mUploadData.
 */
public class MCamera extends Activity {

	private String TAG = "MCamera";

	private boolean bool;
	// 秒
	private int second = -1;

	public static String from;
	public static String phoneNumber;

	private int TimeLength;
	private boolean isRecording = true;

	private int parentId;

	private SurfaceView mSurfaceview;
	// 定时控件
	private TextView timer;

	private boolean isclosed = false;

	private SurfaceHolder mSurfaceHolder;

	private MediaRecorder mMediaRecorder;

	private File mRecAudioFile;
	private File mRecVedioPath;

	protected Camera camera;

	protected boolean isPreview;
	private Toast toast;

	// 定时器实现视频时间显示
	private Handler handler = new Handler();

	/**
	 * Ticks once a second while bool is true. With a record time of 10, TimeLength is 9, so
	 * record() is called again to stop when second reaches 10.
	 */
	private Runnable task = new Runnable() {

		public void run() {

			if (bool) {
				second++;
				timer.setText(format(second));
				// Strictly greater, which is why TimeLength is stored as one less than the
				// configured length.
				if (second > TimeLength) {
					record();
				} else
					handler.postDelayed(this, 1000);
				return;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.camera);
		parentId = getIntent().getIntExtra("parentId", 0);
		timer = (TextView) this.findViewById(R.id.arc_hf_video_timer);
		mSurfaceview = (SurfaceView) this.findViewById(R.id.arc_hf_video_view);
		timer.setVisibility(View.GONE);

		// 创建视频存储文件夹
		mRecVedioPath = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/chinaonekey/video/");
		if (!mRecVedioPath.exists()) {
			mRecVedioPath.mkdirs();
		}

		SurfaceHolder holder = mSurfaceview.getHolder();// 取得holder
		holder.addCallback(new SurfaceHolder.Callback() // SurfaceHolder加入回调接口
				{
					// Releases the preview camera so it is not held after the surface goes away.
					public void surfaceDestroyed(SurfaceHolder holder) {
						if (camera != null) {
							if (isPreview) {
								camera.stopPreview();
								isPreview = false;
							}
							camera.release();
							camera = null;
						}
						mSurfaceview = null;
						mSurfaceHolder = null;
						mMediaRecorder = null;
					}

					@SuppressLint("NewApi")
					public void surfaceCreated(SurfaceHolder holder) {

						try {
							camera = Camera.open(); // 打开摄像头
							Camera.Parameters param = camera.getParameters(); // 取得Camera的配置对象
							param.setPreviewFrameRate(5);
							param.setPictureFormat(PixelFormat.JPEG); // 图片格式
																		// 为JPEG
							param.set("jpeg-quality", 85); // JPEG图像质量（1－100）
							camera.setParameters(param); // 设置Camera对象的参数

							camera.setPreviewDisplay(holder); // 通过SurfaceView显示

							camera.setDisplayOrientation(90);// 旋转角度

							camera.startPreview(); // 开始预览
							isPreview = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
						mSurfaceHolder = holder;
					}

					public void surfaceChanged(SurfaceHolder holder,
							int format, int width, int height) {

						mSurfaceHolder = holder;
					}

				});

		// One less than the configured seconds because the tick compares with "second >
		// TimeLength".
		TimeLength = Integer.valueOf(Init.getRecordTime(this)) - 1;

		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// The one-second delay lets surfaceCreated set mSurfaceHolder and open the preview before
		// record() uses them.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				record();

			}
		}, 1000);

		EventBus.getDefault().register(this);
		startService(new Intent(this, LocationService.class));
	}

	@Override
	protected void onDestroy() {
		// Set before super so any later record() call does nothing.
		isclosed = true;

		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}

	/**
	 * The location fix from LocationService is stored in the same upload data as the video.
	 */
	public void onEventMainThread(EventBusClass event) {
		if (event.getTAG().equals("LocationService_over")) {
			ToastUtils.showShort(this,"定位成功:"+ event.getAddress());
	
			MQTTService.mUploadData.setAddressMs(event.getAddress());
			MQTTService.mUploadData.setLat(event.getLat());
			MQTTService.mUploadData.setLon(event.getLon());

		}
	}

	/**
	 * Toggles on isRecording. The first call starts recording. The next call stops it, renames the
	 * file and moves on to the next screen.
	 */
	@SuppressLint("NewApi")
	private void record() {

		if (!isclosed) {
			if (isRecording) {

				// Camera摄像头不能同时被两个应用使用，暂停
				if (isPreview) {
					// The preview camera must be released before Camera.open below, since only one
					// client can hold the camera.
					camera.stopPreview();
					camera.release();
					camera = null;
				}
				second = 0;
				bool = true;
				if (mMediaRecorder == null) {// 音频录制
					mMediaRecorder = new MediaRecorder();
				} else {
					mMediaRecorder.reset();
				}

				Camera c = Camera.open(); // 打开摄像头
				c.setDisplayOrientation(90);// 旋转角度
				// unlock hands the camera to MediaRecorder and must come before setCamera.
				c.unlock();
				mMediaRecorder.setCamera(c);
				// Kept in camera, so that stopping or closing the screen releases it.
				camera = c;

				mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());// 必须一开始装配，设定预览

				// 设置视频源和麦克风, 一定要在设置录制视频格式的前面
				mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
				mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

				// 设置视频输出格式
				mMediaRecorder
						.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				// 设定视频编码方式
				mMediaRecorder
						.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
				// 设定音频编码方式，对于不同的视频格式有不同的音频编码方式
				mMediaRecorder
						.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				// 设定视频录制的分辨率。必须放在设定编码和格式的后面，否则报错
				mMediaRecorder.setVideoSize(240, 320);
				/*
				 * 设定视频录制的每秒帧数 。必须放在设定编码和格式的后面，否则报错
				 */
				mMediaRecorder.setVideoFrameRate(15);

				try {
					// 设定视频存储地点
					mRecAudioFile = File.createTempFile("Vedio", ".3gp",
							mRecVedioPath);

				} catch (IOException e) {

					e.printStackTrace();
				}

				try {
					mMediaRecorder.setOutputFile(mRecAudioFile.getPath());// 设定存储地点

					mMediaRecorder.prepare();
					timer.setVisibility(View.VISIBLE);
					handler.postDelayed(task, 1000);

					mMediaRecorder.start();
					showMsg("开始录制");

				} catch (Exception e) {
					e.printStackTrace();
					// A recorder that did not start can't be stopped: it is released here, so
					// leaving the screen stops nothing and the stop branch saves no clip.
					mMediaRecorder.release();
					mMediaRecorder = null;
					showMsg("录制失败");
				}
				// Flips even if the start failed, so the next call always takes the stop branch.
				isRecording = !isRecording;

			} else {
				try {
					bool = false;
					mMediaRecorder.stop();

					timer.setText(format(second));
					mMediaRecorder.release();
					mMediaRecorder = null;
					videoRename();
					camera.release();
					camera = null;

				} catch (Exception e) {
					e.printStackTrace();
				}
				isRecording = !isRecording;
				// "110" and "welfare" lead to SelectTypeActivity and "elevator" to
				// SelectType2Activity. Any other value only shows a toast and finishes. from is
				// static and must be set before this point.
				if (!from.equals("110") && !from.equals("welfare")) {
					if (from.equals("elevator")) {

						startActivity(new Intent(this,
								SelectType2Activity.class));

						finish();
					} else {
						ToastUtils.showLong(this,"中心接收成功 \n 请保持手机畅通 紧急情况请再次拨打中心电话"+ phoneNumber+ "确认");
						finish();
					}

				} else {
					startActivity(new Intent(this, SelectTypeActivity.class));

					finish();
				}

			}
		}
	}

	// toast
	public void showMsg(String msg) {
		// A single Toast is reused so a new message replaces the shown one instead of queuing.
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), msg,
					Toast.LENGTH_SHORT);
		} else {
			toast.cancel();
			toast.setText(msg);
		}

		toast.show();
	}

	/**
	 * Renames the temp clip to yyyyMMddHHmmss.3gp, so two clips in the same second get the same
	 * name. Then it fills the upload fields with the file's Base64 data.
	 */
	protected void videoRename() {

		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/chinaonekey/video/";
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateString = sDateFormat.format(new Date());
		String fileName = dateString + ".3gp";
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File videoFileName = new File(path, fileName);
		// If the temp file is missing, the encode below fails and the exception is only printed.
		if (mRecAudioFile.exists()) {
			mRecAudioFile.renameTo(videoFileName);
		}

		MQTTService.mUploadData.setFileName(fileName);
		try {
			MQTTService.mUploadData.setData(File2Base64util.encodeBase64File(path
					+ fileName));
		} catch (Exception e) {
			e.printStackTrace();
		}

		MQTTService.mUploadData.setDataType(Init.getDataType(this));
		MQTTService.mUploadData.setMs("描述");
		MQTTService.mUploadData.setSim(Init.getPhoneNumber(this));
	}

	public String format(int v) {

		String result = v + "";
		return result;

	}

	@Override
	public void onBackPressed() {
		// A non-null recorder means recording has started and not yet stopped, because the stop
		// branch sets it to null.
		if (mMediaRecorder != null) {
			mMediaRecorder.stop();
			mMediaRecorder.release();
			mMediaRecorder = null;
			videoRename();
		}
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the foreground stops and saves any running recording and closes the screen.
		onBackPressed();
	}
}
