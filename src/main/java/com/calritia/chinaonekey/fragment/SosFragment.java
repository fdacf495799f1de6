/*
 * Runs the emergency home screen: alarm tiles, a rotating banner, background location reporting,
 * voice-triggered alarms and Bluetooth door keys. onCreateView finds the views and registers the
 * Bluetooth-state receiver and EventBus, which onDestroy unregisters. It also loads banners, may
 * start AMap location, and queries membership, which can fire an automatic alarm three seconds
 * later. Alarm paths fill the shared static UploadService.mUploadData, then open GatherActivity,
 * TakePicActivity or RegisteActivity, or place a phone call, depending on network state and stored
 * settings. onResume starts continuous speech listening when the assist setting is on and rebuilds
 * the door-key list for MiaodouKeyAgent; onPause stops speech and the key sensor.
 */
package com.calritia.chinaonekey.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hzblzx.miaodou.sdk.MiaodouKeyAgent;
import com.hzblzx.miaodou.sdk.core.bluetooth.MDActionListener;
import com.hzblzx.miaodou.sdk.core.model.BigSurprise;
import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.AdversityActivity;
import com.calritia.chinaonekey.WatchDetailActivity;
import com.calritia.chinaonekey.GatherActivity;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.RecivedListActivity;
import com.calritia.chinaonekey.RedTenActivity;
import com.calritia.chinaonekey.RegisteActivity;
import com.calritia.chinaonekey.SettingActivity;
import com.calritia.chinaonekey.TakePicActivity;
import com.calritia.chinaonekey.VolunteerActivity;
import com.calritia.chinaonekey.WebView_Technology;
import com.calritia.chinaonekey.WelfareRescueActivity;
import com.calritia.chinaonekey.bean.BannerBean;
import com.calritia.chinaonekey.bean.BannerView;
import com.calritia.chinaonekey.bean.Gps;
import com.calritia.chinaonekey.bean.KeyInfo;
import com.calritia.chinaonekey.dialog.FailOpenDoorDialog;
import com.calritia.chinaonekey.dialog.OpenedDoorDialog;
import com.calritia.chinaonekey.dialog.OpeningDoorDialog;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.service.UploadService;
import com.calritia.chinaonekey.utils.CommonTask_old;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.JsonParser;
import com.calritia.chinaonekey.utils.LatLngChangeUtil;
import com.calritia.chinaonekey.utils.NetUtils;
import com.calritia.chinaonekey.utils.PermissionUtils;
import com.calritia.chinaonekey.utils.SPUtils;
import com.calritia.chinaonekey.utils.ScreenUtil;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.calritia.chinaonekey.view.ActionSheetDialog;
import com.calritia.chinaonekey.view.LoadingDialog;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every tile and as the MiaodouKeyAgent action listener, whose
 * scaningDevices, onComplete and onError callbacks drive the opening, opened and failed door
 * dialogs.
 */
public class SosFragment extends BaseFragment implements OnClickListener, MDActionListener {
	private String TAG = "MainActivity";
	private LoadingDialog ld;
	private ViewPager vpZhuyeTupian;
	private PagerAdapter adapter;

	private List<View> dots;
	private int oldPosition = 0;// 记录上一次点的位置
	private int currentItem;// 当前显示的是第几页
	/**
	 * Cleared once the first banner dot is focused, so the auto-play message is queued only once
	 * per fragment instance.
	 */
	private boolean needActiveTupianRoll = true;
	private boolean ready = true;
	/**
	 * Starts at 1 and is raised by each delayed opening, opened or failed runnable. onComplete and
	 * onError show a result only after it has moved past 1, so a key event that arrives before any
	 * opening dialog has been shown is ignored.
	 */
	private int firstTime = 1;

	/**
	 * Parsed from stored JSON in onResume and null when nothing usable is stored. onComplete
	 * searches it for the pid of the key that opened.
	 */
	private List<KeyInfo> keyInfoList = new ArrayList<KeyInfo>();
	/**
	 * These four hold the fields of the last KeyInfo processed in onResume. When the stored list
	 * is null, one virtual key is still built from whatever values they hold.
	 */
	private String user_id = "";
	private String key_name = "";
	private String community = "";
	private String key_id = "";
	private OpeningDoorDialog dialog;
	private int toastTime = 0;
	/**
	 * Produces the opentime value in uploadOpenInfo, to the second, in the device's default time
	 * zone.
	 */
	public SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Rebuilt on each onResume and published as MiaodouKeyAgent's static key list. onComplete
	 * identifies the opened key by reference against these same objects.
	 */
	private ArrayList<MDVirtualKey> keyList = new ArrayList<MDVirtualKey>();

	/**
	 * Replaced by the server's list when banners load. Its size gives the wrap point for
	 * auto-play.
	 */
	private List<BannerView> bannerViewList  = new ArrayList<BannerView>();
	/**
	 * Only ever appended to in the banner callback. The pager adapter counts and indexes these
	 * views directly.
	 */
	private List<ImageView> imageViewsList = new ArrayList<ImageView>();
	private ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	private int index;

	private Context ctx;
	private SpeechRecognizer mRecognize;
	/**
	 * Maps each recognition fragment's sn to its text. LinkedHashMap keeps arrival order, so the
	 * joined transcript reads in spoken order.
	 */
	private HashMap<String, String> mRecognizeResults = new LinkedHashMap<String, String>();

	String aid;

	private MyRecognizerListener myRecognizerListener;
	private String mEngineType = "cloud";

	// 语音监听事件
	private int ret = 0;
	/**
	 * Both are set by the home-key and screen-off receivers and reset to false in onResume when
	 * assist is on. printResult opens capture only while both are false and the screen is on;
	 * otherwise it places a direct call.
	 */
	private boolean homeKey = false;
	private boolean powerKey = false;

	private LinearLayout llt_110;

	private LinearLayout llt_silence;

	private LinearLayout llt_120;

	private LinearLayout llt_119;

	private LinearLayout llt_home_safe;

	private LinearLayout llt_12345;

	private LinearLayout llt_rescue;

	private boolean openHelp = false;
	/**
	 * Set when onResume registers the home and screen-off receivers. onDestroy unregisters them
	 * only when this is true, because unregistering a receiver that was never registered throws.
	 */
	private boolean helpReceiversRegistered = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.activity_main, container, false);
		ctx = rootView.getContext();
		// Registered here and unregistered in onDestroy. The empty @Subscribe method lower down
		// gives EventBus the subscriber method it requires to accept the registration.
		EventBus.getDefault().register(this);
		// Created once and reused: openDoor shows it, and onComplete and onError dismiss it.
		dialog = new OpeningDoorDialog(getActivity());
		// 注册蓝牙监听
		getActivity().registerReceiver(mReceiver, makeFilter());

		// Must run before the pager layout and listener setup below, because it assigns
		// vpZhuyeTupian and the loading dialog.
		initView(rootView);

		llt_110 = (LinearLayout) rootView.findViewById(R.id.llt_110);
		llt_silence = (LinearLayout) rootView.findViewById(R.id.llt_silence);
		llt_120 = (LinearLayout) rootView.findViewById(R.id.llt_120);
		llt_119 = (LinearLayout) rootView.findViewById(R.id.llt_119);
		llt_home_safe = (LinearLayout) rootView.findViewById(R.id.llt_home_safe);
		llt_12345 = (LinearLayout) rootView.findViewById(R.id.llt_12345);
		llt_rescue = (LinearLayout) rootView.findViewById(R.id.llt_rescue);
		// Depends on llt_110 and llt_silence being found just above.
		staryAlphaAnimationXml();

		// 轮播图
		// 初始化ImageLoader
		initImageLoader(mContext);

		// 轮播图宽度设为屏幕宽度
		int[] scr = ScreenUtil.getScreenDispaly(getActivity());
		// Width is element 0 of the screen size array; height wraps the content.
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(scr[0], ViewGroup.LayoutParams.WRAP_CONTENT);
		vpZhuyeTupian.setLayoutParams(params2);
		initBannerData(rootView);

		dots = new ArrayList<View>();
		setListeners();
		// Location starts only when the stored read flag equals this fixed value. Any exception
		// from the AMap setup is printed, and the view is still returned.
		if ("111111".equals(Init.getIsReaded(getContext()))) {
			try {
				initMap();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Runs on every view creation, and its response can schedule an automatic alarm.
		queryvip();
		return rootView;
	}

	/**
	 * Declares privacy display and consent to the AMap location, map and search modules before
	 * creating the client. It then requests battery-saving fixes every 2000 ms with address
	 * lookup, each delivered to locationListener. Calling stopLocation before startLocation keeps
	 * a single running request.
	 */
	private void initMap() throws Exception {
		AMapLocationClient.updatePrivacyShow(getActivity(), true, true);
		AMapLocationClient.updatePrivacyAgree(getActivity(), true);
		MapsInitializer.updatePrivacyShow(getActivity(), true, true);
		MapsInitializer.updatePrivacyAgree(getActivity(), true);
		ServiceSettings.updatePrivacyShow(getActivity(), true, true);
		ServiceSettings.updatePrivacyAgree(getActivity(), true);

		mLocationClient = new AMapLocationClient(ctx);
		mLocationOption = new AMapLocationClientOption();
		//设置定位模式为低功耗模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		//设置定位间隔,单位毫秒
		mLocationOption.setInterval(2000);
		//设置返回地址信息
		mLocationOption.setNeedAddress(true);
		//给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		//设置定位监听
		mLocationClient.setLocationListener(locationListener);
		//先停止定位
		mLocationClient.stopLocation();
		//启动定位
		mLocationClient.startLocation();
	}

	/**
	 * Posts one location record as JSON to port 8181 on the stored server IP. ln and lt carry the
	 * coordinates passed in as converted, gln and glt the raw ones. A put that throws is printed,
	 * and whatever fields were already added are still sent.
	 */
	private void uploadLocationInfo(double Longitude, double Latitude, double Longitude_real, double Latitude_real, String add) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://"+Init.getIP(getActivity())+":8181/updatelocation";
		JSONObject JO = new JSONObject();
		try {
			JO.put("ts", Init.getPhoneNumber(ctx));
			// 转换后的经纬度
			JO.put("ln", Longitude);
			JO.put("lt", Latitude);
			// 定位返回的经纬度
			JO.put("gln", Longitude_real);
			JO.put("glt", Latitude_real);
			//Base64编码处理地址信息
			byte[] encode = Base64.encode(add.getBytes(), Base64.DEFAULT);
			String address = new String(encode);
			JO.put("dp", address);
			JO.put("ac", Init.getAdCode(ctx));
			JO.put("cc", Init.getCityCode(ctx));
			JO.put("she", Init.getShareOpen(ctx));
		} catch (Exception e) {
			e.printStackTrace();
		}
		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(JO.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader("Content-Type", "application/json"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Only or equal to "1" is logged as success. Other values, a missing or field that throws,
		// and network failures produce only log output.
		client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					String or = response.getString("or");
					if (or.equals("1")) {
						Log.e("===上传位置成功===",response.toString() + "====");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Log.e("===上传位置失败222===","onFailure");
			}
		});
	}

	/**
	 * On a fix with error code 0, stores the area codes, coordinates, address and city through
	 * Init, then uploads them. On a null fix or any nonzero code, it stores a fixed fallback city
	 * with its codes, coordinates and address and uploads those, so a position is still sent.
	 */
	private AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
				Init.setAdCode(aMapLocation.getAdCode(), getActivity());
				Init.setCityCode(aMapLocation.getCityCode(), ctx);
				Init.setLat(aMapLocation.getLatitude() + "", ctx);
				Init.setLon(aMapLocation.getLongitude() + "", ctx);
				// AMap's fix is already in its own GCJ-02 coordinates, so it is kept as it is.
				Gps gps = new Gps(aMapLocation.getLatitude(), aMapLocation.getLongitude());
				Init.setGpsLat(gps.getWgLat() + "", ctx);
				Init.setGpsLon(gps.getWgLon() + "", ctx);
				Init.setAddress(aMapLocation.getAddress(), ctx);
				Init.setCityName(aMapLocation.getCity(), ctx);
				Log.e("===位置111===",aMapLocation.getCity());
				Log.e("===位置222===",aMapLocation.getAddress());

				uploadLocationInfo(gps.getWgLon(), gps.getWgLat(), aMapLocation.getLongitude(), aMapLocation.getLatitude(), aMapLocation.getAddress());
			} else {
				// 当定位失败时，使用默认数据 代表 济南
				Log.e("===上传位置失败===","Location ERR:" + (aMapLocation == null ? "null" : aMapLocation.getErrorCode()));
				Init.setAdCode("86", ctx);
				Init.setCityCode("0531", ctx);
				Init.setLat("36.66776", ctx);
				Init.setLon("117.02866", ctx);
				// The fallback coordinates pass through latgps84_To_Gcj02. Its WgLat and WgLon
				// become the stored GPS values and the ln and lt upload fields.
				Gps gps = LatLngChangeUtil.latgps84_To_Gcj02(Double.valueOf("36.66776"), Double.valueOf("117.02866"));
				Init.setGpsLat(gps.getWgLat() + "", ctx);
				Init.setGpsLon(gps.getWgLon() + "", ctx);
				Init.setAddress("泉城广场", ctx);
				Init.setCityName("济南", ctx);

				uploadLocationInfo(gps.getWgLon(), gps.getWgLat(), Double.valueOf("117.02866"), Double.valueOf("36.66776"), "泉城广场");
			}
		}
	};

	//------------------以下位置监听使用-1-开始-----------------------------
	private AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;
	/**
	 * Requested together in requestMorePermissions and checked again as a set in
	 * onRequestPermissionsResult, so both always see the same list.
	 */
	private final String[] PERMISSIONS = new String[]{
			Manifest.permission.CAMERA,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CALL_PHONE,
			Manifest.permission.READ_CONTACTS
	};
	/**
	 * Links the request made in requestMorePermissions to its result; results for any other code
	 * are ignored.
	 */
	private final int REQUEST_CODE_PERMISSIONS = 120;

	@Override
	public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
		// When all listed permissions are granted, location restarts if the client exists. A plain
		// denial toasts the missing permissions; a "don't ask again" denial also offers the app
		// settings screen.
		if (requestCode == REQUEST_CODE_PERMISSIONS) {
			PermissionUtils.onRequestMorePermissionsResult(ctx, PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
				@Override
				public void onHasPermission() {
					if (mLocationClient!=null){
						mLocationClient.startLocation();
					}
					Log.e("===已授权定位444===","111");
				}

				@Override
				public void onUserHasAlreadyTurnedDown(String... permission) {
					Toast.makeText(ctx, "我们需要" + Arrays.toString(permission) + "权限", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
					Toast.makeText(ctx, "我们需要" + Arrays.toString(permission) + "权限", Toast.LENGTH_SHORT).show();
					showToAppSettingDialog();
				}
			});
		}
	}
	private void requestMorePermissions() {
		// If every permission is already held, the callback restarts location at once. Otherwise
		// the system prompt appears and the answer arrives in onRequestPermissionsResult.
		PermissionUtils.checkAndRequestMorePermissions(ctx, PERMISSIONS, REQUEST_CODE_PERMISSIONS, new PermissionUtils.PermissionRequestSuccessCallBack() {
			@Override
			public void onHasPermission() {
				if (mLocationClient!=null){
					mLocationClient.startLocation();
				}
				Log.e("===已授权定位333===","222");
			}
		});
	}

	private void showToAppSettingDialog() {
		new AlertDialog.Builder(ctx)
				.setTitle("需要权限")
				.setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
				.setPositiveButton("前往", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PermissionUtils.toAppSetting(ctx);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	//------------------以上位置监听使用-1-结束-----------------------------

	/**
	  * 入门动画
	 */
	private void staryAlphaAnimationXml() {
		// One Animation instance is shared by both tiles, so they fade in together.
		Animation xmlAlphaAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.image_alpha);
		llt_110.startAnimation(xmlAlphaAnimation);
		llt_silence.startAnimation(xmlAlphaAnimation);
	}

	/**
	 * Creates a recognizer, initializes the speech utility, clears old fragments, applies setParam
	 * and starts listening with a fresh listener; ret keeps the start code. onResume calls this
	 * each time assist is on, and onPause destroys the recognizer, so each resume gets a new one.
	 */
	public void speech() {// 语音
		mRecognize = SpeechRecognizer.createRecognizer(getActivity(), mInitListener);
		SpeechUtility.createUtility(getActivity(), "appid=YOUR_IFLYTEK_APPID");
		mRecognizeResults.clear();
		setParam();
		myRecognizerListener = new MyRecognizerListener();
		ret = mRecognize.startListening(myRecognizerListener);

	}

	// 参数设置
	public void setParam() {
		// 清空参数
		mRecognize.setParameter("params", null);
		// 设置听写引擎
		mRecognize.setParameter("engine_type", mEngineType);
		// 设置返回结果格式
		mRecognize.setParameter("result_type", "json");

		// 设置语言
		mRecognize.setParameter("language", "zh_cn");
		// 设置语言区域
		mRecognize.setParameter("accent", "mandarin");
		// Both timeouts are in milliseconds: 60000 allows a minute before speech must begin, and
		// 50000 tolerates long silence before the session ends.
		mRecognize.setParameter("vad_bos", 60000 + "");// 语音输入超时时间
		// 设置静音超时时间，即用户多长时间不说话则当做超时处理
		mRecognize.setParameter("vad_eos", 50000 + "");
		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mRecognize.setParameter("asr_ptt", "1");

		// 设置音频保存路径，保存音频格式为wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
		mRecognize.setParameter("audio_format", "wav");
		mRecognize.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
		String filePath = Environment.getExternalStorageDirectory() + "/msc/iat.wav";
		Log.e("===", "音频存放位置==" + filePath);
	}
// 显示音频识别结果

	private void printResult(RecognizerResult results) {
		// Extracts readable text from the fragment's JSON, stores it under the fragment's sn, then
		// joins all stored fragments in order to test for a call for help.
		String text = JsonParser.parseIatResult(results.getResultString());

		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			// optString yields an empty string when sn is absent, and a parse failure leaves sn
			// null. Fragments without a distinct sn therefore share one key and overwrite each
			// other.
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mRecognizeResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mRecognizeResults.keySet()) {
			resultBuffer.append(mRecognizeResults.get(key));
		}
		Log.e("===", "说话内容为===" + resultBuffer.toString());
		String total = resultBuffer.toString();
		// Any transcript containing the character 救 matches, which the two longer phrases already
		// include. On a match the collected fragments are kept; otherwise they are cleared, so the
		// next fragment is tested on its own.
		if (total.contains("救命啊")||total.contains("救命")||total.contains("救")) {
			// 清空mac
			UploadService.mUploadData.setDp("");
			UploadService.mUploadData.setAt("1");
			UploadService.mUploadData.setPce(Init.getPromotionCode(getActivity()));
			UploadService.mUploadData.setPct(Init.getPromotionCodeType(getActivity()));

			Init.setHintPhone("120", getActivity());
			if (NetUtils.isConnected(getActivity())) {
				if ("1".equals(Init.getIsRegisted(getActivity()))) {
					UploadService.mUploadData.setRt("2");// rt ---120
					if ("1".equals(Init.getDataType(getActivity()))) {
						PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
						boolean isScreenOn = pm.isScreenOn();// 如果为true，则表示屏幕"亮"了，否则屏幕"暗"了。
						// Opens capture only when the screen is lit and neither the home key nor a
						// screen-off has been seen since onResume. For example, if the user turns
						// the screen off and later says 救, powerKey is true and the fixed number
						// is called directly.
						if (isScreenOn && homeKey == false && powerKey == false) {
							GatherActivity.from = "120";
							Intent intent = new Intent(getActivity(), GatherActivity.class);
							startActivity(intent);
						} else {
							callNumber("4000000000");
						}
					} else {
						callNumber("4000000000");
					}

				} else {
					Intent intent = new Intent(getActivity(), RegisteActivity.class);
					startActivity(intent);
				}
			} else {
				ToastUtils.showShort(getActivity(),getActivity().getResources().getString(R.string.toast_no_net_call));
				callNumber("4000000000");

			}
		} else {
			mRecognizeResults.clear();
		}
	}

	// 初始化ImageLoader
	public static void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache");
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024)
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).discCacheFileCount(100)
				.discCache(new UnlimitedDiskCache(cacheDir)).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
				.writeDebugLogs()
				.build();

		// Initialize ImageLoader with configuration.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
	}

	/**
	 * 请求轮播图片地址
	 */
	private void initBannerData(final View rootView) {
		// Posts the promotion code and type as hand-built JSON to getad on the stored IP and port.
		// When or is "1", it creates one ImageView per banner and an 18x18 dot with 2 px side
		// margins, then installs a new adapter.
		String url="http://"+Init.getIP(getActivity())+":"+Init.getPort(getActivity())+"/getad";
		String json="{\"mpct\":\""+Init.getPromotionCode(getActivity())+"\",\"pct\":\""+Init.getPromotionCodeType(getActivity()) +"\"}";	//拼接json传
		CommonTask_old task=new CommonTask_old();
		task.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {

			@Override
			public void taskSuccessful(String result) {
				Gson gson = new Gson();
				BannerBean bb= gson.fromJson(result, BannerBean.class);
				// Any other or value leaves the pager without an adapter and without dots.
				if ("1".equals(bb.getOr())){
					bannerViewList=bb.getFr();
					LinearLayout llPoints = (LinearLayout) rootView.findViewById(R.id.dotLayout);
					llPoints.removeAllViews();
					for (int i = 0; i < bannerViewList.size(); i++) {// 根据图片个数，决定imageView的数量
						final ImageView imageView = new ImageView(mContext);
						// The id equals the banner's index. The tag holds the image address that
						// instantiateItem hands to displayImage.
						imageView.setId(i);
						imageView.setTag(bannerViewList.get(i).getAiu());
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);// 设置轮播图的图片充满父控件大小
						imageViewsList.add(imageView);

						// 为轮播图片下方添加点数
						ImageView imageViewDot = new ImageView(mContext);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
						params.leftMargin = 2;
						params.rightMargin = 2;
						llPoints.addView(imageViewDot, params);

						dots.add(imageViewDot); // 将所有的点添加到集合中

						// Only the first iteration focuses its dot and queues the AUTO_PLAY
						// message 3000 ms ahead; later dots keep no background until selected.
						if (needActiveTupianRoll) {
							dots.get(i).setBackgroundResource(R.drawable.dot_focused);
							// 设定开始滚动图片
							autoPlayHandler.sendEmptyMessageDelayed(0, DELAY);
							needActiveTupianRoll = false;
						}

					}
					adapter = new InnerPagerAdapter();
					vpZhuyeTupian.setAdapter(adapter);
				}
			}

			@Override
			public void taskFailed() {
				// A failure only toasts; the pager stays empty and auto-play never starts.
				Toast.makeText(getActivity(), "访问失败，请检查网络连接", Toast.LENGTH_SHORT).show();
			}
		});
		task.execute(url,json);
	}

	/**
	 * Serves the prebuilt image views by position. Every instantiateItem call rebinds click
	 * targets for slots 0, 1, 3 and 5 (the last three only when the list is large enough), then
	 * starts loading the image from the requested view's tag.
	 */
	private class InnerPagerAdapter extends PagerAdapter {
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = imageViewsList.get(position);
			if (imageViewsList.size() > 5)
			imageViewsList.get(5).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(getActivity(), WebView_Technology.class);
					startActivity(i);
				}
			});
			if (imageViewsList.size() > 1)
			imageViewsList.get(1).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(getActivity(), RedTenActivity.class);
					startActivity(i);
				}
			});
			// Slot 0 needs no size check: the pager instantiates pages only when getCount, the
			// list size, is above zero.
			imageViewsList.get(0).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(getActivity(), WelfareRescueActivity.class);
					startActivity(i);
				}
			});
			if (imageViewsList.size() > 3)
			imageViewsList.get(3).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), AdversityActivity.class);
					intent.putExtra("awu", "http://www.partner.example/");
					startActivity(intent);
				}
			});
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.lunbo_1)
					.showImageForEmptyUri(R.drawable.lunbo_1) //
					.showImageOnFail(R.drawable.lunbo_1) //
					.cacheInMemory(true)//
					.cacheOnDisc(true)//
					.considerExifParams(true)//
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).resetViewBeforeLoading(true)
					.build();
			// The tag is concatenated into a string, so a null tag becomes the text "null".
			// Loading, empty and failed images all show lunbo_1.
			imageLoader.displayImage(imageView.getTag()+"", imageView, options);
			((ViewPager) container).addView(imageViewsList.get(position));
			return imageViewsList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(imageViewsList.get(position));
		}

		@Override
		public int getCount() {
			return imageViewsList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// A page is keyed by its view, because instantiateItem returns the same view it adds
			// to the container.
			return arg0 == arg1;
		}

	}

	/**
	 * Uses the static adapter up to API 17 and the BluetoothManager service from API 18. onResume
	 * stores the result in mBluetoothAdapter.
	 */
	public BluetoothAdapter getDefaultAdapter(Context context) {
        if (Build.VERSION.SDK_INT <= 17) {
            return BluetoothAdapter.getDefaultAdapter();
        } else{
            if (Build.VERSION.SDK_INT >= 18) {
				final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
				return bluetoothManager.getAdapter();
            } else {
				return null;
            }
        }
    }
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Adds a one-shot layout listener: on the first layout pass it removes itself, using the
		// API 16 method or the older name, then reads the isFirstRun preference with true as the
		// default.
		getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// onGlobalLayout可能被多次调用，因此要及时移除监听者，
				// 并按系统版本选择移除方法
				if (Build.VERSION.SDK_INT >= 16) {
					getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				// 读取是否第一次使用APP
				boolean isFirstRun = (Boolean) SPUtils.get(getActivity(), "isFirstRun", Boolean.TRUE);
			}
		});
	}

	/**
	 * Handles Bluetooth adapter state broadcasts, but only STATE_ON does anything beyond logging.
	 * It registers MiaodouKeyAgent for scanning, as onResume does when the adapter is already on.
	 * A missing state extra reads as 0, which matches no case.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int status = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
			Log.e("===蓝牙连接状态==", status+"");
			switch (status) {
			case BluetoothAdapter.STATE_OFF:
				Log.e("===","STATE_OFF");
				break;
			case BluetoothAdapter.STATE_TURNING_ON:
				Log.e("===","TURNING_ON");
				break;
			case BluetoothAdapter.STATE_ON:
				Log.e("===","STATE_ON");
				// 然后扫描
				MiaodouKeyAgent.registerBluetooth(getActivity());
				MiaodouKeyAgent.enableToast();
				break;
			case BluetoothAdapter.STATE_TURNING_OFF:
				Log.e("===","STATE_TURNING_OFF");
				break;
			}
		}
	};

	/**
	 *
	 * 给蓝牙的BroadcastReceiver加filter
	 *
	 * @return
	 */
	private static IntentFilter makeFilter() {
		IntentFilter filter = new IntentFilter();
		// Limits mReceiver to adapter on/off transitions.
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		return filter;
	}

	/**
	 * Releases the location client, then the assist receivers and recognizer when onResume
	 * registered them, then pending banner messages. Last it unregisters the Bluetooth receiver
	 * and EventBus, both registered in onCreateView.
	 */
	@Override
	public void onDestroy() {
		//关闭位置信息监听 ------以下位置监听使用-2-开始-----------------------------
		if (mLocationClient!=null){
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		mLocationClient = null;
		//------------------以上位置监听使用-2-结束-----------------------------

		if (helpReceiversRegistered) {
			// 注销HomeKey监听
			if (homePressReceiver != null) {
				getActivity().unregisterReceiver(homePressReceiver);
			}
			// 注销 SCREEN_OFF监听
			if (mBatInfoReceiver != null) {
				getActivity().unregisterReceiver(mBatInfoReceiver);
			}
			//销毁语音监听
			if (mRecognize != null) {
				mRecognize.cancel();
				mRecognize.destroy();
			}
			if (myRecognizerListener != null) {
				myRecognizerListener = null;
			}
		}

		// Clearing every message ends the auto-play loop, which otherwise re-posts itself every
		// 3000 ms and would keep driving the pager after the fragment is gone.
		autoPlayHandler.removeCallbacksAndMessages(null);
		getActivity().unregisterReceiver(mReceiver);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initView(View rootView) {
		// Gets the shared LoadingDialog and makes it non-cancelable. The calls below route nine
		// views to onClick.
		ld = LoadingDialog.getInstance(getActivity());
		ld.setCancelable(false);

		vpZhuyeTupian = (ViewPager) rootView.findViewById(R.id.vp_zhuye_tupian);
		rootView.findViewById(R.id.llt_110).setOnClickListener(this);
		rootView.findViewById(R.id.llt_silence).setOnClickListener(this);
		rootView.findViewById(R.id.llt_120).setOnClickListener(this);
		rootView.findViewById(R.id.llt_119).setOnClickListener(this);
		rootView.findViewById(R.id.llt_home_safe).setOnClickListener(this);
		rootView.findViewById(R.id.llt_12345).setOnClickListener(this);
		rootView.findViewById(R.id.btn_menu).setOnClickListener(this);
		rootView.findViewById(R.id.btn_volunteer).setOnClickListener(this);
		rootView.findViewById(R.id.llt_rescue).setOnClickListener(this);
	}

	/**
	 * Posts an alarm id to queryalarm. When or is "1", it starts one WatchDetailActivity per fr
	 * entry, with that entry's fields as extras, then dismisses the shared LoadingDialog. A
	 * missing field throws JSONException, which is printed, ends the loop and leaves the dialog
	 * showing.
	 */
	public void queryanyalarm(String aid) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://"+Init.getIP(getActivity())+":8181/queryalarm";
		JSONObject JO = new JSONObject();
		try {
			JO.put("id", aid + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(JO.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader("Content-Type", "application/json"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject result) {
				super.onSuccess(arg0, arg1, result);
				try {
					String code = result.getString("or");

					if (code.equals("1")) {
						JSONArray jsonarr;
						jsonarr = result.getJSONArray("fr");
						for (int i = 0; i < jsonarr.length(); i++) {
							JSONObject obj = jsonarr.getJSONObject(i);
							Intent intent = new Intent(getActivity(), WatchDetailActivity.class);
							intent.putExtra("tnn", obj.getString("tnn"));// 设备
							intent.putExtra("ts", obj.getString("ts"));// 手机号
							intent.putExtra("furl", obj.getString("furl"));// 文件地址url
							intent.putExtra("tuhui", obj.getString("tuhui"));// 手机号的头像
							intent.putExtra("gln", obj.getString("gln"));// 经度
							intent.putExtra("glt", obj.getString("glt"));// 纬度
							intent.putExtra("adt", obj.getString("adt"));// 地址
							intent.putExtra("rt", obj.getString("rt"));// 120
							intent.putExtra("at", obj.getString("at"));// 声音
							intent.putExtra("ad", obj.getString("ad"));// 地址描述
							startActivity(intent);
						}
						LoadingDialog.getInstance(getActivity()).dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2, JSONObject arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);
				Toast.makeText(getActivity(), "网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * 使用拍照权限动态检测是否有该功能
	 */
	public boolean isCameraCanUse() {
		// Probes by opening camera 0 and setting its orientation; any exception, such as a denied
		// permission or a camera in use, gives false. A successful open is released at once so
		// capture screens can open the camera later.
		boolean canUser = true;
		//首先使用Camera.open()方法打开相机，
		//其中有static和非static两种方法，打开前者默认打开第一个后者的参数是你要打开的相机ID
		Camera mCamera = null;
		try {
			mCamera = Camera.open(0);
			mCamera.setDisplayOrientation(90);
		}
		catch (Exception e) {
			canUser = false;
		}
		//如果相机被权限或者被别的应用占有，系统会直接抛出一个异常
		if (canUser) {
			mCamera.release();
			mCamera = null;
		}
		return canUser;
	}
	private boolean isNetworkCanUse() {
		// True only when an active network exists and reports itself available; with no active
		// network the result is false.
		boolean useAble = false;

		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null) {
			useAble = cm.getActiveNetworkInfo().isAvailable();
		}

		return useAble;
	}

	/**
	 * 权限缺失
	 */
	private void showAuthorityLackDialog(String permission) {
		// Shows the given text with one button that only closes the dialog.
		new AlertDialog.Builder(getActivity())
		.setTitle("提示")
		.setMessage(permission)
		.setCancelable(true)
		.setNeutralButton("知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}
	/**
	 * Branches first on connectivity, then on camera usability, then on the clicked view.
	 */
	@Override
	public void onClick(View v) {
		//检查网络状况，同时不影响非注册用户拨打电话使用
		if (!isNetworkCanUse()) {
			// Offline, only call tiles act, and they place calls immediately. The exception is
			// 12345, which opens the dialer with the number filled in. Menu, volunteer, rescue and
			// home-safe clicks do nothing here.
			switch (v.getId()) {
				case R.id.llt_110:
					Intent intent110 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "110"));
					startActivity(intent110);
					break;
				case R.id.llt_119://消防急救
					Intent intent119 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "119"));
					startActivity(intent119);
					break;
				case R.id.llt_12345://随手拍
					Intent intentS = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "12345"));
					startActivity(intentS);
					break;
				case R.id.llt_120:
					// City code 010 selects the alternative number. Any other code, including
					// null, calls 120.
					if ("010".equals(Init.getCityCode(getActivity()))){
						Intent intentK = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "010999"));
						startActivity(intentK);
					}else{
						Intent intent120 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "120"));
						startActivity(intent120);
					}
					break;
				case R.id.llt_silence://无声报警
					Intent intentSilence = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "110"));
					startActivity(intentSilence);
					break;
			}
			return;
		}
		// If camera 0 cannot be opened and CAMERA is not granted, this click only starts the
		// permission request, and the user must tap again afterwards. If the camera opens or the
		// permission is held, the online flow runs.
		if (!isCameraCanUse() && ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
			requestMorePermissions();//拍照功能不可用，动态获取权限
		}else{
			// Every online click resets the shared upload record before the case is chosen,
			// including menu and volunteer clicks.
			UploadService.mUploadData.setDp("");// mac 清空
			UploadService.mUploadData.setAt("1");
			UploadService.mUploadData.setPce(Init.getPromotionCode(getActivity()));
			UploadService.mUploadData.setPct(Init.getPromotionCodeType(getActivity()));

			switch (v.getId()) {
				case R.id.btn_menu:// 菜单
					outMenu();
					break;
				case R.id.llt_110:
					// Each alarm tile passes its call number, its rt type and a source tag: 110
					// gives type 1, 120 gives 2, 119 gives 11, and the silent tile gives 29 with
					// tag "silence".
					alarm("110", "1", "110");
					break;
				case R.id.llt_120:
					alarm("120", "2", "120");
					break;
				case R.id.llt_119:
					alarm("119", "11", "119");
					break;
				case R.id.btn_volunteer://志愿者申请
					if ("1".equals(Init.getIsRegisted(getActivity()))) {
						VolunteerActivity.type = 0;
						VolunteerActivity.title = "志愿者申请表";
						Intent intent = new Intent(getActivity(), VolunteerActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), RegisteActivity.class);
						startActivity(intent);
					}
					break;
				case R.id.llt_silence://无声报警
					alarm("110", "29", "silence");
					break;
				case R.id.llt_12345:
					// The 12345 and rescue tiles repeat alarm's steps inline, with rt 22 and 30
					// and source tags "1234" and "rescue". Offline they call the hint phone just
					// stored.
					Init.setHintPhone("12345", getActivity());
					if (NetUtils.isConnected(getActivity())) {
						if ("1".equals(Init.getIsRegisted(getActivity()))) {
							UploadService.mUploadData.setRt("22");// rt ---随手拍
							//报警服务端2.0分为录制语音和拍照图片，读取持久化数据来判断
							if ("1".equals(Init.getDataType(getActivity()))) {
								GatherActivity.from = "1234";
								Intent intent = new Intent(getActivity(), GatherActivity.class);
								startActivity(intent);
							} else {
								TakePicActivity.from = "1234";
								Intent intent = new Intent(getActivity(), TakePicActivity.class);
								startActivity(intent);
							}
						} else {
							Intent intent = new Intent(getActivity(), RegisteActivity.class);
							startActivity(intent);
						}
					} else {
						ToastUtils.showShort(getActivity(),getActivity().getResources().getString(R.string.toast_no_net_call));
						callNumber(Init.getHintPhone(getActivity()));
					}
					break;
				//救助功能
				case R.id.llt_rescue:
					if (NetUtils.isConnected(getActivity())) {
						if ("1".equals(Init.getIsRegisted(getActivity()))) {
							UploadService.mUploadData.setRt("30");
							//报警服务端2.0分为录制语音和拍照图片，读取持久化数据来判断
							if ("1".equals(Init.getDataType(getActivity()))) {
								GatherActivity.from = "rescue";
								Intent intent = new Intent(getActivity(), GatherActivity.class);
								startActivity(intent);
							} else {
								TakePicActivity.from = "rescue";
								Intent intent = new Intent(getActivity(), TakePicActivity.class);
								startActivity(intent);
							}
						} else {
							Intent intent = new Intent(getActivity(), RegisteActivity.class);
							startActivity(intent);
						}
					} else {
						ToastUtils.showShort(getActivity(),getActivity().getResources().getString(R.string.toast_no_net_call));
						callNumber(Init.getHintPhone(getActivity()));
					}
					break;
			}
		}

	}

	/**
	 * Stores tel as the hint phone. Online and registered, it sets rt to type and opens
	 * GatherActivity when the data type is "1" or TakePicActivity otherwise, passing the source
	 * through the target's static from field. Online but unregistered, it opens registration.
	 * Offline it toasts and calls the stored hint phone; alarm("119","11","119") without a network
	 * calls 119.
	 */
	public void alarm(String tel, String type, final String from) {
		Init.setHintPhone(tel, getActivity());
		if (NetUtils.isConnected(getActivity())) {
			if ("1".equals(Init.getIsRegisted(getActivity()))) {
				UploadService.mUploadData.setRt(type);
				//报警服务端2.0分为录制语音和拍照图片，读取持久化数据来判断
				if ("1".equals(Init.getDataType(getActivity()))) {// 录制语音
					GatherActivity.from = from;
					Intent intent = new Intent(getActivity(), GatherActivity.class);
					startActivity(intent);
				} else {// 拍照
					TakePicActivity.from = from;
						Intent intent = new Intent(getActivity(), TakePicActivity.class);
						startActivity(intent);
				}
			} else {
				Intent intent = new Intent(getActivity(), RegisteActivity.class);
				startActivity(intent);
			}
		} else {
			ToastUtils.showShort(getActivity(),getActivity().getResources().getString(R.string.toast_no_net_call));
			callNumber(Init.getHintPhone(getActivity()));
		}
	}

	private void setListeners() {
		// Moves focus with the page: the previous dot returns to normal, the selected one is
		// focused, and oldPosition and currentItem record the new index.
		vpZhuyeTupian.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// 把上一个点置为 false
				// 把当前的点置为 true
				dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
				dots.get(arg0).setBackgroundResource(R.drawable.dot_focused);
				// 把当前的位置赋给原来的position 以便下次使用
				oldPosition = arg0;
				currentItem = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	private static final int AUTO_PLAY = 0;
	private static final int DELAY = 3000;
	/**
	 * Each AUTO_PLAY message advances the banner and queues the next one DELAY ms later, so one
	 * message keeps the loop alive until onDestroy clears it. count is the last index: with 4
	 * banners it is 3, so index 3 wraps to 0 and any other index moves to index + 1.
	 */
	private Handler autoPlayHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AUTO_PLAY:
				// 设置轮播图
				int count = bannerViewList.size()-1;
				index = vpZhuyeTupian.getCurrentItem();// 当前轮播图所在的索引
				adapter.notifyDataSetChanged();
				vpZhuyeTupian.setCurrentItem(index==count?0:index + 1);
				autoPlayHandler.sendEmptyMessageDelayed(0, DELAY);// 设置轮播图从当前位置变为下一张
				break;
			}
		};
	};

	private Handler handler = new Handler();
	private Handler handler1 = new Handler();
	private Handler handler2 = new Handler();
	private Boolean isfirst = true;

	 @Override
	 public void onResume() {
		// Stopping before starting keeps a single location request running across resumes. The
		// client exists only if onCreateView started location.
		if (mLocationClient!=null){
			mLocationClient.stopLocation();
			mLocationClient.startLocation();
		}

		// Assist alarm turns on only when the stored setting is exactly "true".
		openHelp = Init.getOpenHelp(getActivity()).equals("true")?true:false;
		if (openHelp){// 启动辅助报警
			homeKey = false;
			powerKey = false;
			// Both receivers are registered here and unregistered only in onDestroy, which checks
			// helpReceiversRegistered first.
			IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			getActivity().registerReceiver(homePressReceiver, homeFilter);
			IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
			getActivity().registerReceiver(mBatInfoReceiver, screenFilter);
			helpReceiversRegistered = true;
			speech();
		}
		toastTime++;
		boolean sa = Init.getNeedSensor(getActivity()).equals("true") ? true : false;
		// The agent is initialized before registration. Scanning is registered here only if the
		// adapter is already enabled; otherwise mReceiver registers it on STATE_ON.
		MiaodouKeyAgent.init(getActivity());
		mBluetoothAdapter = getDefaultAdapter(getActivity());
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
			MiaodouKeyAgent.registerBluetooth(getActivity());
			MiaodouKeyAgent.enableToast();
		}
		//设置默认代理
		MiaodouKeyAgent.setMDActionListener(this);
		String str = Init.getKeyInfoList(mContext);
		Gson gson = new Gson();
		Type type = new TypeToken<List<KeyInfo>>() {
		}.getType();
		// Gson returns null for a null or empty stored string, leaving keyInfoList null and
		// sending control to the else branch.
		List<KeyInfo> listu = gson.fromJson(str, type);
		keyInfoList = listu;
		keyList.clear();
		if(keyInfoList != null){
			int siz = keyInfoList.size();
			for (int i = 0; i < keyInfoList.size(); i++) {
				keyInfo = keyInfoList.get(i);
				user_id = keyInfo.getUserId();
				key_name = keyInfo.getKeyName();
				community = keyInfo.getCommunity();
				key_id = keyInfo.getKeyId();
				// Keys are built in list order, so keyList index i corresponds to keyInfoList
				// index i.
				MDVirtualKey key = MiaodouKeyAgent.makeVirtualKey(getActivity(), user_id,key_name, community, key_id);
				keyList.add(key);
			}
		}else{
            // With no stored list, one key is still built from the current values of the four
            // fields.
            MDVirtualKey key = MiaodouKeyAgent.makeVirtualKey(getActivity(), user_id,key_name, community, key_id);
            keyList.add(key);

		}

		// Publishes the rebuilt list through the agent's static field, then applies the stored
		// need-sensor setting.
		MiaodouKeyAgent.keyList = keyList;
		MiaodouKeyAgent.setNeedSensor(sa);
		super.onResume();
	}

	@Override
	public void onPause() {
		// Turns off the agent sensor and destroys the recognizer, which also ends the restart loop
		// in onEndOfSpeech. onResume builds a new recognizer when assist is on.
		MiaodouKeyAgent.setNeedSensor(false);
		if (mRecognize != null) {
			mRecognize.cancel();
			mRecognize.destroy();
		}
		if (myRecognizerListener != null) {
			myRecognizerListener = null;
		}
		super.onPause();
	}

	private void callNumber(String phoneNumber) {
		// ACTION_CALL places the call without showing the dialer and requires CALL_PHONE, which
		// PERMISSIONS includes.
		Uri num = Uri.parse("tel:" + phoneNumber);
		Intent callOrDial = new Intent(Intent.ACTION_CALL, num);
		startActivity(callOrDial);
	}

	/**弹出菜单*/
	private void outMenu() {
		// A non-cancelable action sheet that cannot be closed by touching outside. Each of its two
		// entries only starts its activity.
		ActionSheetDialog dialog = new ActionSheetDialog(getActivity()).builder().setTitle("请选择").setCancelable(false)
				.setCanceledOnTouchOutside(false);
		dialog.addSheetItem("设置", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						Intent intent_Setting = new Intent(getActivity(), SettingActivity.class);
						startActivity(intent_Setting);
					}
				});
		dialog.addSheetItem("查询反馈", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						Intent intent_Setting = new Intent(getActivity(), RecivedListActivity.class);
						startActivity(intent_Setting);
					}
				});
		dialog.show();
	}

	@Override
	public void onError(int errorCode, int keyType, MDVirtualKey key) {
	}

	/**
	 * 开门成功
	 */
	@Override
	public void onComplete(int action, MDVirtualKey key) {
		// Finds the completed key by reference in keyList, then keeps the pid of the last KeyInfo
		// whose pid equals that key's pid. With no match, pid stays empty. A result is shown only
		// once firstTime has moved past 1.
		String pid = "";
		for (int i = 0; i < keyList.size(); i++) {
			if(key == keyList.get(i)){
				MDVirtualKey matchedKey = keyList.get(i);
				if(keyInfoList!=null){
					for (int j = 0; j < keyInfoList.size(); j++) {

						if (matchedKey.pid.equals(keyInfoList.get(j).getPid())) {
							pid = keyInfoList.get(j).getPid();
						}
					}
				}
			}
		}
		if (firstTime!=1) {
			dialog.dismiss();
			openedDoor(pid);
		}

	}

	/**
	 * 被匹配到的钥匙
	 */
	@Override
	public void findAvaliableKey(MDVirtualKey key) {
	}

	/**
	 * 开门失败
	 */
	@Override
	public void onError(int errorCode, int keyType) {
		// The failure counterpart of onComplete. It is ignored until an opening dialog has raised
		// firstTime; after that it swaps the opening dialog for the failure dialog.
		if (firstTime!=1) {
			dialog.dismiss();
			failOpenDoor();
		}
	}

	/*
	 * 断开连接
	 */
	@Override
	public void onDisconnect() {

	}

	@Override
	public void onOpendoorGetSurpirsed(List<BigSurprise> bigSurprises) {
	}

	/**
	 * 扫描设备
	 */
	@Override
	public void scaningDevices() {
		// Each scan start shows the opening dialog after 50 ms.
		openDoor();
	}

	private KeyInfo keyInfo;
	private BluetoothAdapter mBluetoothAdapter;

	/**
	 * 开门记录
	 *
	 * @param pid
	 */
	public void openedDoor(final String pid) {
		// After 50 ms, raises firstTime, reports the opening and shows the success dialog. The
		// opening, opened and failed paths each post to their own handler.
		handler1.postDelayed(new Runnable() {

			@Override
			public void run() {
				firstTime++;
				uploadOpenInfo(pid);
				new OpenedDoorDialog(getActivity()).show();

			}
		}, 50);
	}

	protected void uploadOpenInfo(String pid) {
		String user_id = pid;
		// Builds the report by string concatenation from the pid, the current time formatted by
		// timeFormatter and the stored phone number. It posts the report to a fixed endpoint and
		// ignores both success and failure.
		String content = "{" + "\"pid\":\"" + user_id + "\"," + "\"opentime\":\""
				+ timeFormatter.format(new Date(System.currentTimeMillis())) + "\"," + "\"tel\":\"" + Init.getPhoneNumber(mContext) + "\"" + "}";
		CommonTask_old task = new CommonTask_old();
		task.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {

			@Override
			public void taskSuccessful(String str) {

			}

			@Override
			public void taskFailed() {

			}
		});
		task.execute("http://www.open.example/WebMine/open.do", content);

	}


	/**
	 * 开门失败
	 */
	public void failOpenDoor() {
		// After 50 ms, raises firstTime and shows the failure dialog.
		handler2.postDelayed(new Runnable() {
			@Override
			public void run() {
				firstTime++;
				new FailOpenDoorDialog(getActivity()).show();
			}
		}, 50);

	}

	/**
	 * 正在开门
	 */
	public void openDoor() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				firstTime++;
				dialog.show();
			}
		}, 50);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusClass msg) {
	}

	// Home键广播监听
	private final BroadcastReceiver homePressReceiver = new BroadcastReceiver() {
		// Close-system-dialogs broadcasts carry a reason extra. Only the value "homekey" sets
		// homeKey; a null or any other reason leaves it unchanged.
		final String SYSTEM_DIALOG_REASON_KEY = "reason";

		final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if (reason != null && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
					homeKey = true;

				}
			}
		}
	}; // end home key receiver

	private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Sets powerKey on screen-off. Like the home receiver, it is registered only while
			// assist alarm is on.
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				powerKey = true;
			}
		}
	};

	/**
	 * Keeps recognition running: each end of speech starts a new session with the same listener,
	 * and every result goes to printResult.
	 */
	private class MyRecognizerListener implements RecognizerListener {

		@Override
		public void onBeginOfSpeech() {

		}

		@Override
		public void onEndOfSpeech() {
			// 说完后
			ret = mRecognize.startListening(myRecognizerListener);
		}

		@Override
		public void onError(SpeechError arg0) {

		}

		@Override
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {

		}

		@Override
		public void onResult(RecognizerResult result, boolean arg1) {
			printResult(result);

		}

		@Override
		public void onVolumeChanged(int arg0, byte[] arg1) {

		}

	}

	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			// Only logs a nonzero init code; recognition is started regardless of the result.
			if (code != 0) {
				Log.e("==初始化失败，错误码=", "===" +code);
			}
		}
	};



	/**
	 * 查询是否为会员，会员且配置打开时自动报警。
	 * 初始化时查询
	 */
	private String ct;
	private String st;
	/**
	 * Posts the phone number to queryterminalviplist. When or is "1", only the last fr entry's ct
	 * and st survive the loop. If both are "1" and the first alarm setting is "true", data() and a
	 * 110 alarm run 3000 ms later; otherwise, if the second setting is "true", a 120 alarm does.
	 * An empty fr keeps ct and st from any earlier call.
	 */
	public void queryvip() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://"+Init.getIP(getActivity())+":8181/queryterminalviplist";
		JSONObject JO = new JSONObject();
		try {
			JO.put("ts", Init.getPhoneNumber(getActivity()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(JO.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader("Content-Type", "application/json"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject result) {
				super.onSuccess(arg0, arg1, result);
				try {
					String code = result.getString("or");
					if (code.equals("1")) {
						JSONArray jsonarr;
						jsonarr = result.getJSONArray("fr");
						for (int i = 0; i < jsonarr.length(); i++) {
							JSONObject obj = jsonarr.getJSONObject(i);
							ct = obj.getString("ct");
							st = obj.getString("st");
						}
						if ("1".equals(ct)) {
							if (!"0".equals(st)){
								if ("1".equals(st) ) {// 并且配置打开
									if(Init.getOpenAlarm(getActivity()).equals("true")) {
										final Handler handler = new Handler();
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												data();
												alarm("110", "1", "110");
											}
										}, 3000);
									}else if(Init.getOpenAlarm1(getActivity()).equals("true")){
										final Handler handler = new Handler();
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												data();
												alarm("120", "2", "120");
											}
										}, 3000);
									}
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2, JSONObject arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);
				Toast.makeText(getActivity(), "网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
			}

		});
	}
	//设置报警上传数据
	public void data(){
		//报警信息mac清空，
		UploadService.mUploadData.setDp("");// mac
		// Same reset of the shared upload record as in onClick and printResult: an empty dp, at
		// set to 1, and the stored promotion code and type.
		UploadService.mUploadData.setAt("1");
		UploadService.mUploadData.setPce(Init.getPromotionCode(getActivity()));
		UploadService.mUploadData.setPct(Init.getPromotionCodeType(getActivity()));
	}
}
