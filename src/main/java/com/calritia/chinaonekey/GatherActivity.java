package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.recode.RecordImpl;
import com.calritia.chinaonekey.service.LocationService;
import com.calritia.chinaonekey.service.UploadService;
import com.calritia.chinaonekey.utils.File2Base64util;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.view.CameraPreview;
import com.calritia.chinaonekey.view.CameraPreview.onCreateCompletedHandler;
import com.calritia.chinaonekey.view.EdittextWithClearButton;
import com.calritia.chinaonekey.view.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频采集的界面
 */
public class GatherActivity extends Activity implements OnClickListener {
	/**
	 * Set before this activity starts: onCreate and finishRecord call equals on it, "silence"
	 * fixes the recording at 6 seconds, and each value picks the screen opened after recording.
	 */
	public static String from;
	/**
	 * Both are rewritten by getOutputMediaFile on every recording, and finishRecord reads them to
	 * fill the upload data, so they always name the most recent file.
	 */
	public static String filePath;
	public static String fileName;
	public static SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private String TAG = "GatherActivity";

	private static RecordImpl mRecord;



	private Camera mCamera;
	private CameraPreview mPreview;
	private MediaRecorder mMediaRecorder;
	private TextView tv_time, tv_cancel, tvLocation, tv_house, tv_job, tv_usual;
	Button button_sure;
	TextView tw_adress;
	EdittextWithClearButton et_adress;
	private String adress, adress1, adress2, adress3;

	private boolean isRecording = false;
	private int TimeLength;
	private String result = null;
	private boolean isclosed = false;
	private int ret = 0;
	private Context ctx;
	private LoadingDialog ld;
	private LayoutParams layoutParams;

	private Handler handler = new Handler();
	
	/**
	 * Message 1 runs record() on the main thread, which toggles recording: it starts when idle and
	 * stops when running.
	 */
	Handler mhandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				record();
			}
		};

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.activity_gather);
		EventBus.getDefault().register(this);
		mRecord = new RecordImpl();// 音频录制实例化

		tv_time = (TextView) findViewById(R.id.tv_ml_time);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tvLocation = (TextView) findViewById(R.id.tv_location);
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 判断是否有相机设备
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			/* ************************************************************视频采集 */
			Log.e(TAG, "创建相机");
			// The camera id is stored as a string and parsed here; getCameraInstance returns null
			// if the camera cannot be opened.
			mCamera = getCameraInstance(Integer.valueOf(Init.getUseFrontCamera(this))); // 获取相机实例
			Log.e(TAG, "创建相机 over");
			mPreview = new CameraPreview(this, mCamera); // 创建预览类的实例
			Log.e(TAG, "创建SurfaceView over");
			FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
			layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			mPreview.setLayoutParams(layoutParams);
			preview.addView(mPreview);
			// Recording starts only once the preview surface exists, because PrepareMediaRecord
			// hands that surface to the MediaRecorder.
			mPreview.setCompletedHandler(new onCreateCompletedHandler() {

				@Override
				public void onCreateCompleted() {
					Log.e("===", "初始化时===正在录像");
					record();
				}
			});

		}

		/* ************************************************************ 开启Dialog */
		ld = LoadingDialog.getInstance(this);
		ld.setCancelable(false);
		/* ************************************************************ 加载数据并开启定位 */
		initUpData();
		// The value is the countdown length in seconds that the timer task counts down.
		if (from.equals("silence")) {
			TimeLength = 6;
		} else {
			TimeLength = Integer.valueOf(Init.getRecordTime(this));
		}
		startService(new Intent(this, LocationService.class));
		/* ************************************************************ 获取地点 */
		et_adress = (EdittextWithClearButton) findViewById(R.id.et_adress);
		button_sure = (Button) findViewById(R.id.button_sure);
		tw_adress = (TextView) findViewById(R.id.tw_adress);
		tv_house = (TextView) findViewById(R.id.tv_house);
		tv_job = (TextView) findViewById(R.id.tv_job);
		tv_usual = (TextView) findViewById(R.id.tv_usual);
		tv_house.setOnClickListener(this);
		tv_job.setOnClickListener(this);
		tv_usual.setOnClickListener(this);
		button_sure.setOnClickListener(this);
		
		
		tw_adress.setText(Init.getAddress(this));
		et_adress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the address field stops recording so the user can type. finishRecord is
				// not called here and isRecording is cleared, so the next record() starts a new
				// file. IllegalStateException means it was already stopped.
				try {
					mMediaRecorder.stop(); // stop the recording
					mCamera.lock(); // take camera access back from MediaRecorder
					isRecording=false;
					handler.removeCallbacks(task);
				} catch (IllegalStateException e) {
					// If the recording is already stop, we don't need to handle
					// the exception
				}
			}
		});
		et_adress.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) { 
	                InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(  
	                Context.INPUT_METHOD_SERVICE);  
	                if(imm.isActive()){  
	                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);  
	                }  
	                // The typed text is appended to the stored address and saved back. For
	                // example, stored "A" plus typed "B" saves "AB".
	                adress=Init.getAddress(GatherActivity.this)+et_adress.getText().toString();
	            	tw_adress.setText(adress);
	                Init.setAddress(tw_adress.getText().toString(), GatherActivity.this);
	                return true;  
	            }  
	            return false;  
			}
		});
	}

	public static Camera getCameraInstance(int fountCamera) {
		Camera c = null;
		try {
			c = Camera.open(fountCamera); // attempt to get a Camera instance
		} catch (Exception e) {
			// Camera is not available (in use or does not exist)
		}
		return c; // returns null if camera is unavailable
	}

	/**
	 * In the stop branch, isclosed is set first so a pending countdown tick returns instead of
	 * calling record() again. If stop() throws, finishRecord is skipped, but the audio recorder is
	 * still stopped and closed.
	 */
	private void record() {
		if (isRecording) {
			isclosed = true;
			if (mMediaRecorder != null) {
				mMediaRecorder.setOnErrorListener(null);
				mMediaRecorder.setPreviewDisplay(null);
				Log.e("测试是否执行此段代码===", "测试是否执行此段代码");
			}
			try {
				mMediaRecorder.stop();
				mCamera.lock();
				isRecording = false;
				Log.v("===", "停止录制...");
				finishRecord();
			} catch (Exception e) {

			}
			mRecord.stop();
			mRecord.close();
		} else {
			if (PrepareMediaRecord()) {
				// The first countdown tick runs one second after recording starts.
				handler.postDelayed(task, 1000);// 视频录制定时器
				Log.v("===", "开始录制...");
				mMediaRecorder.start();
				mCamera.autoFocus(new AutoFocusCallback() {

					@Override
					public void onAutoFocus(boolean success, Camera camera) {
					}
				});
				isRecording = true;
				// mRecord.start() runs off the main thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						mRecord.start();
						Log.e("===", "开启新线程");
					}
				}).start();

			} else {
				releaseMediaRecorder();
			}
		}
	}

	/**
	 * The upload data takes the file name and the Base64 file content. If encoding throws, the
	 * content field is left unchanged. Each from value matches at most one branch below; an
	 * unmatched value opens nothing and leaves this screen open.
	 */
	private void finishRecord() {
		UploadService.mUploadData.setFn(fileName);
		try {
			UploadService.mUploadData.setAds(File2Base64util.encodeBase64File(filePath));
		} catch (Exception e) {
			e.printStackTrace();
		}
		UploadService.mUploadData.setAtp(Init.getDataType(this));
		UploadService.mUploadData.setTs(Init.getPhoneNumber(this));

		if (from.equals("110")) {
			startActivity(new Intent(this,SelectType_110_Activity.class));
			finish();
		} else if (from.equals("silence")) {
			startActivity(new Intent(this, SelectType_110_Activity.class));
			finish();
		} else if (from.equals("120")) {
			startActivity(new Intent(this, SelectType_120_Activity.class));
			finish();
		} else if (from.equals("119")) {
			startActivity(new Intent(this, SelectType_119_Activity.class));
			finish();
		}if(from.equals("elevator")){
			startActivity(new Intent(this, SelectType_elevator_Activity.class));
			finish();
		}else if (from.equals("welfare")) {
			startActivity(new Intent(this, SelectRescueActivity.class));
			finish();
		} else if (from.equals("lose")) {
			startActivity(new Intent(this, SelectType_lose_Activity.class));
			finish();
		}else if (from.equals("safe")) {
			startActivity(new Intent(this, SelectType_safe_Activity.class));
			finish();
		}else if (from.equals("rexian")) {
			startActivity(new Intent(this, SelectType_rexian_Activity.class));
			finish();
		}if (from.equals("product")) {
			startActivity(new Intent(this, SelectType_product_Activity.class));
			finish();
		}if (from.equals("xungeng")) {
			startActivity(new Intent(this, SelectType_xungeng_Activity.class));
			finish();
		}if (from.equals("1234")) {
			startActivity(new Intent(this, SelectType_heart_Activity.class));
			finish();
		}if (from.equals("locksafe")) {
			startActivity(new Intent(this, SelectType_lock_Activity.class));
			finish();
		}if (from.equals("emergency")) {
			startActivity(new Intent(this, SelectType_emergency_Activity.class));
			finish();
		}if (from.equals("rescue")) {
			startActivity(new Intent(this, SelectRescueActivity.class));
			finish();
		}
	}

	private boolean PrepareMediaRecord() {
		// The camera must be unlocked before setCamera so MediaRecorder can use it. lock() after
		// stop() takes it back.
		mCamera.unlock();
		mMediaRecorder = new MediaRecorder();
		mMediaRecorder.setCamera(mCamera); // Step 2: Set sources
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		CamcorderProfile mProfile;
		mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
		mProfile.videoCodec = MediaRecorder.VideoEncoder.H264;
		mProfile.audioCodec = MediaRecorder.AudioEncoder.AAC;
		mProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
		// The profile is applied after the sources are set, and the bit rate set after it
		// overrides the profile's value: 5 * 1024 * 1024 = 5,242,880 bits per second.
		mMediaRecorder.setProfile(mProfile);
		mMediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
		mMediaRecorder.setOutputFile(getOutputMediaFile(
				Init.getPhoneNumber(this))
				.toString());
		mMediaRecorder.setPreviewDisplay(mPreview.getHolder().getSurface());
		try {
			// On failure the recorder is released and false is returned, and record() then does
			// not start the timer.
			mMediaRecorder.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			releaseMediaRecorder();
			return false;
		} catch (IOException e) {
			releaseMediaRecorder();
			return false;
		}
		return true;
	}

	/**
	 * Create a File for saving an image or video
	 */
	private static File getOutputMediaFile(String phone) {
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"MyCameraApp");
		Log.e("Linker", "·" + mediaStorageDir.toString());
		// This location works best if you want the created images to be shared
		// between applications and persist after your app has been uninstalled.

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("Linker", "failed to create directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		filePath = mediaStorageDir.getPath() + File.separator + phone
				+ timeStamp + ".mp4";
		fileName = phone + timeStamp + ".mp4";
		return new File(filePath);
	}

	private void releaseMediaRecorder() {
		if (mMediaRecorder != null) {
			mMediaRecorder.reset(); // clear recorder configuration
			mMediaRecorder.release(); // release the recorder object
			mMediaRecorder = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the recorder is released here; the camera is kept until onDestroy.
		releaseMediaRecorder(); // if you are using MediaRecorder, release it
								// first
	}

	/**
	 * Setting isclosed stops the countdown before the "Record_over" event is posted.
	 */
	public void startup() {
		ld.show("上传中...");
		isclosed = true;
		EventBusClass e = EventBusClass.getInstance();
		e.setTAG("Record_over");
		EventBus.getDefault().post(e);
	}

	/**
	 * The label shows the value before the decrement. With TimeLength 6, the ticks show 6 down to
	 * 1, and the sixth tick brings it to 0 and stops recording about six seconds after start. The
	 * location label changes after the tick that shows 2.
	 */
	private Runnable task = new Runnable() {

		@Override
		public void run() {
			tv_time.setText("剩余时间：" + TimeLength + "秒");
			TimeLength--;
			if (isclosed) {
				return;
			} else {
				if (TimeLength == 1) {
					tvLocation.setText("定位完成");
				}
				if (TimeLength < 1) {
					record();
				} else {
					handler.postDelayed(this, 1000);
				}
			}
		}
	};
	

	/**
	 * 取消相机的占用
	 */
	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release(); // release the camera for other applications
			mCamera = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Any tick still queued sees isclosed and returns before touching the released recorder or
		// camera.
		isclosed = true;
		EventBus.getDefault().unregister(this);
		releaseMediaRecorder();
		releaseCamera();
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusClass event) {
		// Refreshes the upload fields with the location stored once the location service finishes.
		if (event.getTAG().equals("LocationService_over")) {
			initUpData();
		} else if (event.getTAG().equals("UploadService_up_over")) {
		}
	}

	private void initUpData() {
		UploadService.mUploadData.setAdt(timeFormatter.format(new Date()));
		UploadService.mUploadData.setLt(Init.getGpsLat(this));
		UploadService.mUploadData.setLn(Init.getGpsLon(this));
		UploadService.mUploadData.setGlt(Init.getLat(this));
		UploadService.mUploadData.setGln(Init.getLon(this));
		// Base64.DEFAULT adds line breaks to the encoded address, and getBytes uses the platform
		// default charset.
		UploadService.mUploadData.setAd(new String(Base64.encode(Init.getAddress(this).getBytes(), Base64.DEFAULT)));
		UploadService.mUploadData.setAc(Init.getAdCode(this));
		UploadService.mUploadData.setNs(Init.getPhoneNumber(this));
	}

	private void callNumber(String number) {
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The one-second wait runs on a background thread, and the message brings record() back to
		// the main thread.
		case R.id.button_sure://发送数据
			initUpData();
			new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
						mhandle.sendEmptyMessage(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				};
			}.start();
		break;
		case R.id.tv_house:
			tv_house.setTextColor(getResources().getColor(R.color.black));
			// With a saved address, it is shown with its label and that labeled text becomes the
			// upload address. Without one, only the displayed text changes and the upload data
			// keeps its current address.
			if(Init.getAddress1(this)!=null&&!"".equals(Init.getAddress1(this))){
				tw_adress.setText("居住地址: "+Init.getAddress1(this));
				data("居住地址: "+Init.getAddress1(this));
			}else{
				tw_adress.setText(Init.getAddress(this));
			}
			
			break;
		case R.id.tv_job:
			tv_job.setTextColor(getResources().getColor(R.color.black));
			if(Init.getAddress2(this)!=null&&!"".equals(Init.getAddress2(this))){
				tw_adress.setText("工作地址: "+Init.getAddress2(this));
				data("工作地址: "+Init.getAddress2(this));
			}else{
				tw_adress.setText(Init.getAddress(this));
			}
			break;
		case R.id.tv_usual:
			tv_usual.setTextColor(getResources().getColor(R.color.black));
			if(Init.getAddress3(this)!=null&&!"".equals(Init.getAddress3(this))){
				tw_adress.setText("常用地址: "+Init.getAddress3(this));
				data("常用地址: "+Init.getAddress3(this));
			}else{
				tw_adress.setText(Init.getAddress(this));
			}
			break;
		}
	}
	
	/**
	 * Same fields as initUpData, but the address is the given text instead of the stored one.
	 */
	public void data(String adress){
		UploadService.mUploadData.setAdt(timeFormatter.format(new Date()));
		UploadService.mUploadData.setLt(Init.getGpsLat(this));
		UploadService.mUploadData.setLn(Init.getGpsLon(this));
		UploadService.mUploadData.setGlt(Init.getLat(this));
		UploadService.mUploadData.setGln(Init.getLon(this));
		UploadService.mUploadData.setAd(new String(Base64.encode(adress.getBytes(), Base64.DEFAULT)));
		UploadService.mUploadData.setAc(Init.getAdCode(this));
		UploadService.mUploadData.setNs(Init.getPhoneNumber(this));
	}
}
