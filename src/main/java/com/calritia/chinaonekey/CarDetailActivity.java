/*
 * Shows a detail screen for one record passed in through the launching Intent: a name, a phone
 * number, an avatar image, a map position and a video URL. onCreate reads the extras, wires the
 * views in init, starts the map and location layer, and puts an avatar marker at the given
 * coordinates. A small state machine in isFirst drives the video's play, pause and resume. A
 * background thread polls the player once a second and posts to handler, which writes the elapsed
 * and total times. Location fixes, marker taps and reverse-geocode results come back through the
 * AMap callback interfaces this class implements.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.calritia.chinaonekey.view.CircleImageView;
import com.calritia.chinaonekey.view.FullVideoView;
import com.calritia.chinaonekey.view.MapContainer;
import com.zhy.base.imageloader.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The activity is its own map location source, location listener, geocode listener, marker-tap
 * listener and click listener, so each of those callbacks is a method further down.
 */
public class CarDetailActivity extends Activity implements LocationSource, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnMarkerClickListener, View.OnClickListener {
	private Context ctx;
	private CircleImageView civ_head;
	private TextView name_tv,phone_tv;
	private ImageView iv_call,dl_iv;
	private TextView ln;
	private MapView mv_map;
	private AMap aMap;
	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClient mLocationClient = null;
	// 声明mLocationOption对象
	public AMapLocationClientOption mLocationOption = null;
	private LinearLayout iv_bk;
	private Button btn_map;
	private MapContainer map_container;
	private ScrollView scroll;
	/**
	 * Created in initMap. Used by both getAddress and onMarkerClick to run asynchronous
	 * reverse-geocode queries.
	 */
	GeocodeSearch geocoderSearch;
	private double lng;
	private double lat;
	/**
	 * Only read, in onLocationChanged, and only its first point. Nothing shown adds to it, so it
	 * stays empty unless filled elsewhere.
	 */
	private List<LatLonPoint> lats = new ArrayList<LatLonPoint>();
	private String addressName;

	private static final String KEY_CURRENT_POSITION = "KEY_CURRENT_POSITION";
	/**
	 * Video state: 1 means not started yet or reset after an error, 2 means playing, and 3 means
	 * paused or finished. The play button and pause() move between these states.
	 */
	int isFirst = 1;
	int screenMode = 1;// 屏幕模式 1：竖屏 2：横屏
	private SeekBar seekBar;
	/**
	 * The polling thread keeps looping while this is true. stop, replay, the error listener and
	 * onDestroy set it to false so the loop ends.
	 */
	private boolean isPlaying;// 是否正在播放
	private FullVideoView vv_video;
	private Button btn_play, btn_pause;
	private TextView total_time;
	private TextView play_time;
	private TextView onclick_test;
	private ImageView isplay_id;
	private ImageView is_quanping;
	private View videoview_layout;
	private String furl;
	private String tfurl;
	private String tuhui;
	private String gln;
	private String glt;
	private String ts;

	/**
	 * The map view's onCreate has to run before initMap, because getMap is read from it. glt and
	 * gln go through Double.parseDouble, so a missing or non-numeric extra throws here. Failures
	 * inside initMap are caught and printed, but aMap is used right after that.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_detail);
		ctx = CarDetailActivity.this;
		init();
		iv_bk.setFocusable(true);
		iv_bk.setFocusableInTouchMode(true);
		iv_bk.requestFocus();
		iv_bk.requestFocusFromTouch();
		Intent intent = getIntent();
		ts = intent.getStringExtra("ts");
		furl = intent.getStringExtra("furl");
		tuhui = intent.getStringExtra("tuhui");
		gln = intent.getStringExtra("gln");//经度
		glt = intent.getStringExtra("glt");//纬度
		Log.i("furl地址", furl+"==furl");
		name_tv.setText(intent.getStringExtra("tnn"));
		ImageLoader.with(ctx).load(tuhui, civ_head);
		phone_tv.setText(ts);
		mv_map.onCreate(savedInstanceState);

		try {
			initMap();
		} catch (Exception e) {
			e.printStackTrace();
		}
		aMap.clear();
		LatLng Latlng = new LatLng(Double.parseDouble(glt),Double.parseDouble(gln));
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Latlng, 18));

		View markers = LayoutInflater.from(ctx).inflate(R.layout.marker, null);

		CircleImageView civ_head = (CircleImageView) markers.findViewById(R.id.cir_imageview);// 头像
		TextView name_tv = (TextView) markers.findViewById(R.id.text_name);// name字段
		TextView phone_tv = (TextView) markers.findViewById(R.id.text_phone);// 电话
		name_tv.setVisibility(View.GONE);
		phone_tv.setVisibility(View.GONE);
		ImageLoader.with(ctx).load(tuhui, civ_head);
		
		MarkerOptions markerOptions = new MarkerOptions().position(Latlng).visible(true).draggable(true).anchor(0.5f, 0.5f);
		markerOptions.icon(BitmapDescriptorFactory.fromView(markers));

		aMap.addMarker(markerOptions);

	}

	/**
	 * Looks up every view and attaches its listeners. It must run before onCreate reads the
	 * Intent, because that code writes into name_tv, phone_tv and civ_head.
	 */
	public void init() {

		scroll = (ScrollView) findViewById(R.id.ml_sw);
		map_container = (MapContainer) findViewById(R.id.map_container);
		map_container.setScrollView(scroll);
		btn_map = (Button) findViewById(R.id.btn_map);
		btn_map.setOnClickListener(this);
		iv_bk = (LinearLayout) findViewById(R.id.iv_bk);
		civ_head = (CircleImageView) findViewById(R.id.civ_head);
		name_tv = (TextView) findViewById(R.id.name_tv);
		phone_tv = (TextView) findViewById(R.id.phone_tv);
		iv_call = (ImageView) findViewById(R.id.iv_call);
		dl_iv = (ImageView) findViewById(R.id.dl_iv);
		mv_map = (MapView) findViewById(R.id.mv_map);
		iv_bk.setOnClickListener(this);
		phone_tv.setOnClickListener(this);
		// Returning false leaves the touch unconsumed, so the scroll view still scrolls as usual.
		scroll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				event.getAction();

				return false;
			}
		});
		seekBar = (SeekBar) findViewById(R.id.seekBar);// 进度条
		vv_video = (FullVideoView) findViewById(R.id.vv_videoview);// 播放视频
		btn_play = (Button) findViewById(R.id.btn_play);// 播放按钮
		btn_pause = (Button) findViewById(R.id.btn_pause);// 暂停按钮
		btn_play.setOnClickListener(click);
		btn_pause.setOnClickListener(click);
		total_time = (TextView) findViewById(R.id.total_time);
		play_time = (TextView) findViewById(R.id.play_time);
		onclick_test = (TextView) findViewById(R.id.onclick_test);
		onclick_test.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();
			}
		});
		isplay_id = (ImageView) findViewById(R.id.isplay_id);
		// On the first tap (state 1), the video starts from 0 ms and goes to state 2. Each later
		// tap calls pause(), which switches between 2 and 3. The icon's selected flag is set here
		// before pause() changes the state.
		isplay_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isFirst == 1) {
					play(0);
					isFirst = 2;
					isplay_id.setSelected(true);
				} else {
					if (isFirst == 2) {
						isplay_id.setSelected(false);
					}
					if (isFirst == 3) {
						isplay_id.setSelected(true);
					}
					pause();
				}
			}
		});
		is_quanping = (ImageView) findViewById(R.id.is_quanping);
		// Asks for landscape or portrait in turn, tracked in screenMode. The new video size is set
		// in onConfigurationChanged.
		is_quanping.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (screenMode == 1) {
					// 切换成横屏
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

					screenMode = 2;
				} else {
					// 切换成竖屏
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					screenMode = 1;
				}
			}
		});

		seekBar.setOnSeekBarChangeListener(change);

		videoview_layout = (FrameLayout) findViewById(R.id.videoview_layout);
		System.err.println("========== 视频播放");
		// A finished video is moved to state 3, so the next tap on the play icon goes to pause(),
		// which calls start() again.
		vv_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {// 视频播放完成时回调
				vv_video.pause();
				isplay_id.setSelected(false);
				isFirst = 3;
				Toast.makeText(getApplicationContext(), "播放完了", Toast.LENGTH_LONG).show();

			}
		});
		// Resets to state 1 so the next tap on the play icon builds the player again from furl.
		// Returning false lets the player's default error handling run as well.
		vv_video.setOnErrorListener(new MediaPlayer.OnErrorListener() {// 播放错误监听
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {

						Toast.makeText(getApplicationContext(), "视频有问题", Toast.LENGTH_LONG).show();
						isFirst = 1;
						isPlaying = false;
						return false;
					}
				});
	}

	/**
	 * Sets the URI from furl, starts playback and seeks to msec, then starts a fresh polling
	 * thread. The thread copies the position and duration into total_timev and play_timev and
	 * sends message 1 every 1000 ms, until isPlaying is false or sleep throws.
	 */
	protected void play(int msec) {
		// 设置视频路径
		vv_video.setVideoURI(Uri.parse(furl));
		vv_video.start();
		// 设置从多少毫秒处开始播放
		vv_video.seekTo(msec);
		new Thread() {// 使用线程获取进度
			public void run() {
				try {
					isPlaying = true;
					while (isPlaying) {
						int current = vv_video.getCurrentPosition();// 获取当前播放时间
						seekBar.setMax(vv_video.getDuration());// 设置总时间
						seekBar.setProgress(current); // 设置当前播放时间
						total_timev = vv_video.getDuration();// 总时间赋值
						play_timev = current;// 当前播放时间赋值
						handler.sendEmptyMessage(1);// 发送消息到主线程（发送消息更新视频时间文字）
						sleep(1000);// 1秒更新一次视频时间文字

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
		btn_play.setEnabled(false);
	}

	/**
	 * Written by the polling thread and read by handler on the main thread. Both are in
	 * milliseconds.
	 */
	int total_timev = 0;// 视频播放总时间
	int play_timev = 0;// 现在播放时间

	/**
	 * Overrides dispatchMessage, so every message, whatever its what value, refreshes both time
	 * labels. A negative duration, as reported before the length is known, is shown as 0.
	 */
	Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			System.out.println(total_timev + " xxxxxxxxx " + play_timev);
			if (total_timev <= 0) {
				total_timev = 0;
			}
			total_time.setText(time(total_timev));// 用handler更新UI
			play_time.setText(time(play_timev));// 用handler更新UI
		};
	};

	/**
	 * Formats milliseconds as a time of day in GMT, so the value reads as elapsed time. For
	 * example, 3725000 ms gives 01:02:05. Values of 24 hours or more wrap around to 00.
	 */
	public String time(int millionSeconds) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		return format.format(millionSeconds);
	}

	/**
	 * If the video is playing, it only seeks to 0 and relabels the pause button. Otherwise it
	 * clears isPlaying and starts again through play(0).
	 */
	protected void replay() {
		if (vv_video != null && vv_video.isPlaying()) {
			// 设置视频重新开始播放
			vv_video.seekTo(0);
			Toast.makeText(this, "重新播放", Toast.LENGTH_SHORT).show();
			btn_pause.setText("暂停");
			return;
		}
		isPlaying = false;
		play(0);
	}

	/**
	 * 暂停
	 */
	protected void pause() {
		// Only states 2 and 3 do anything. In state 1 nothing has been started, so the call is
		// ignored.
		if (isFirst == 2) {
			vv_video.pause();
			Toast.makeText(this, "暂停播放", Toast.LENGTH_SHORT).show();
			isFirst = 3;
			return;
		} else if (isFirst == 3) {
			vv_video.start();
			Toast.makeText(this, "继续播放", Toast.LENGTH_SHORT).show();
			isFirst = 2;
		}
	}

	/**
	 * 停止播放
	 */
	protected void stop() {
		// Does nothing unless the video is playing. It re-enables the play button that play()
		// disabled.
		if (vv_video != null && vv_video.isPlaying()) {
			vv_video.stopPlayback();
			btn_play.setEnabled(true);
			isPlaying = false;
		}
	}

	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_play:
				play(0);
				break;
			case R.id.btn_pause:
				pause();
				break;
			}
		}
	};

	private SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// 进度条改变时回调
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// 进度条开始拖动时回调
		}

		// Seeks only when the user lets go of the thumb, and only while the video is playing. The
		// progress value is in milliseconds, because play() sets the bar's max to the duration.
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// 进度条停止拖动时回调
			int progress = seekBar.getProgress();
			// 只有在播放的时候才设置
			if (vv_video != null && vv_video.isPlaying()) {
				vv_video.seekTo(progress);
			}
		}
	};

	/**
	 * 屏幕配置发生改变时回调
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Android calls this only when the activity handles orientation changes itself. The layout
		// params are changed in place: full screen size in landscape, and 200 dp high by full
		// width in portrait.
		super.onConfigurationChanged(newConfig);
		DisplayMetrics metrics = getResources().getDisplayMetrics(); // 屏幕分辨率：
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 当前为横屏
			Toast.makeText(getApplicationContext(), "横屏", Toast.LENGTH_LONG).show();
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) vv_video.getLayoutParams();

			params.height = metrics.heightPixels; // 高度为屏幕高度
			params.width = metrics.widthPixels; // 宽度为屏幕宽度
		} else { // 竖屏
			Toast.makeText(getApplicationContext(), "竖屏", Toast.LENGTH_LONG).show();
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) vv_video.getLayoutParams();
			params.height = dip2px(getApplicationContext(), 200); // 高度为200dp
			params.width = metrics.widthPixels; // 宽度为屏幕宽度

		}
	}

	/**
	 * dip 转换为 px
	 */
	public static int dip2px(Context context, float dipValue) {
		// Rounds to the nearest pixel. For example, 200 dp at density 2.0 gives 400.5, which
		// becomes 400, and at density 1.5 gives 300.5, which becomes 300.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Handles the back area, the map button and the phone number. Video buttons use the separate
	 * click listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bk:
			finish();
			break;
		case R.id.btn_map:
			// Clearing the map also removes any markers and dotted lines added by
			// onLocationChanged. The avatar marker from onCreate is then rebuilt at the same
			// position and zoom level 18.
			aMap.clear();
			LatLng Latlng = new LatLng(Double.parseDouble(glt),Double.parseDouble(gln));
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Latlng, 18));
			
			View markers = LayoutInflater.from(ctx).inflate(R.layout.marker, null);
			
			CircleImageView civ_head = (CircleImageView) markers.findViewById(R.id.cir_imageview);//头像
			TextView name_tv = (TextView) markers.findViewById(R.id.text_name);//name字段
			TextView phone_tv = (TextView) markers.findViewById(R.id.text_phone);//电话
			name_tv.setVisibility(View.GONE);
			phone_tv.setVisibility(View.GONE);
			ImageLoader.with(ctx).load(tuhui, civ_head);
			MarkerOptions markerOptions = new MarkerOptions().position(Latlng).visible(true).draggable(true).anchor(0.5f, 0.5f);

			markerOptions.icon(BitmapDescriptorFactory.fromView(markers));
			aMap.addMarker(markerOptions);
			
			break;
		case R.id.phone_tv:
			// ACTION_CALL places the call straight away instead of opening the dialer, so the app
			// needs the CALL_PHONE permission.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ts)));
			break;
		default:
			break;
		}

	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The map view saves its own state into the same bundle. The position key is always
		// written as 0.
		super.onSaveInstanceState(outState);
		mv_map.onSaveInstanceState(outState);
		outState.putInt(KEY_CURRENT_POSITION, 0);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mv_map.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mv_map.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		// The result is set before super.onDestroy, so the caller always gets RESULT_CANCELED with
		// an empty Intent.
		CarDetailActivity.this.setResult(RESULT_CANCELED, new Intent());
		super.onDestroy();
		mv_map.onDestroy();
		isPlaying = false;
	}

	/**
	 * Gets the map only once, then sets up the location layer, then creates the geocoder that
	 * marker taps will use.
	 */
	private void initMap() throws Exception {
		if (aMap == null) {
			aMap = mv_map.getMap();
		}
		setUpMap();
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	private void setUpMap() throws Exception {

		// The location client and its options are only created here. They are used later, when the
		// map calls activate after setMyLocationEnabled(true).
		mLocationClient = new AMapLocationClient(getApplicationContext());
		mLocationOption = new AMapLocationClientOption();

		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.strokeColor(Color.WHITE);// 设置定位蓝点精度圆圈的边框颜色的方法。
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
		// 设置定位蓝点的Style
		aMap.setMyLocationStyle(myLocationStyle);
		// 设置定位监听
		aMap.setLocationSource(this);
		// 设置默认定位按钮是否显示
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationEnabled(true);// 设置此参数为false后，定位图标会消失
		aMap.setOnMarkerClickListener(this);

	}

	/**
	 * The map calls this because this activity is its location source. It keeps the map's listener
	 * and starts battery-saving fixes every 2000 ms, with results delivered to onLocationChanged.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// 设置为低功耗定位模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		mLocationOption.setInterval(2000);
		// 设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.setLocationListener(this);
		// 启动定位
		mLocationClient.startLocation();

	}

	/**
	 * Same query as onMarkerClick: a 200 m search radius in the AMap coordinate system. The result
	 * arrives in onRegeocodeSearched.
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);

	}

	/**
	 * Also destroys the client, so a later activate would call into a destroyed client, since the
	 * client is only created in setUpMap.
	 */
	@Override
	public void deactivate() {
		mListener = null;
		mLocationClient.stopLocation();
		mLocationClient.onDestroy();
	}

	/**
	 * 逆地理编码查询回调
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

		// Only a result code of 0 with a non-null formatted address is shown. It is kept in
		// addressName and shown as a short toast.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
				addressName = result.getRegeocodeAddress().getFormatAddress() + "附近";
				Toast.makeText(this, addressName, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 地理编码查询回调
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Forwarding the fix to the map's listener is what moves the my-location dot.
		if (mListener != null && aLocation != null) {
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
		}

		Bundle bundle = aLocation.getExtras();// 解析定位结果

		if (bundle != null) {
			bundle.getString("desc");
		}

		// While lats has a point, every successful fix adds one more marker and one more dotted
		// line. They build up until the map button clears the map.
		if (aLocation != null) {
			if (aLocation.getErrorCode() == 0 && !lats.isEmpty()) {

				Double Latitude = aLocation.getLatitude();
				Double Longitude = aLocation.getLongitude();
				lat = aLocation.getLatitude();
				lng = aLocation.getLongitude();

				PolylineOptions polylineOptions = new PolylineOptions();
				polylineOptions.add(new com.amap.api.maps.model.LatLng(Latitude, Longitude));
				// The blue marker (hue 240) goes at the first stored point. The line joins the
				// current fix to that point, drawn red, 10 px wide and dotted.
				aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).position(new com.amap.api.maps.model.LatLng(lats.get(0).getLatitude(), lats.get(0).getLongitude()))
						.draggable(true).icon(BitmapDescriptorFactory.defaultMarker(240.0f)));

				polylineOptions.add(
						new com.amap.api.maps.model.LatLng(lats.get(0).getLatitude(), lats.get(0).getLongitude()));

				polylineOptions.color(Color.RED);

				polylineOptions.width(10f);

				polylineOptions.setDottedLine(true);

				aMap.addPolyline(polylineOptions);
			}
		}

	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		// Every marker tap starts a reverse-geocode lookup of that marker's position. Returning
		// false lets the map's default tap behaviour run too.
		LatLonPoint latLonPoint = new LatLonPoint(arg0.getPosition().latitude, arg0.getPosition().longitude);
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
		return false;
	}
}
