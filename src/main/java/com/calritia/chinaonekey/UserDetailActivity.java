/*
 * Shows the details of one order: extras from the launching Intent fill the text views, and the
 * attached file is shown either as an image through Glide or as a video in a FullVideoView with
 * its own progress bar and time labels. The map starts centred on a coordinate stored by Init, and
 * the activity is its own location source. setUpMap registers it, the map then calls activate to
 * start the location client, and each fix is passed back to the map's listener. Tapping a marker
 * starts an asynchronous reverse geocode whose address is shown as a toast. The confirm button and
 * an EventBus push of type "7" both post status "3" for the order id through lockstate.
 */
package com.calritia.chinaonekey;

import android.annotation.SuppressLint;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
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
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.bean.JPushBean;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.utils.FastJsonUtil;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.view.FullVideoView;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") public class UserDetailActivity extends Activity 
													implements LocationSource, AMapLocationListener,OnGeocodeSearchListener,AMap.OnMarkerClickListener {
	/**
	 * Shared by btn_play and btn_pause; the play button always restarts the video from 0 ms.
	 */
	private android.view.View.OnClickListener click=new OnClickListener(){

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
	private Button btn_pause,btn_play;
	private TextView total_time;
	private TextView play_time;
	private View videoview_layout;
	private FullVideoView vv_video;
	private SeekBar.OnSeekBarChangeListener change;
	private SeekBar seekBar;
	/**
	 * Loop condition of the progress thread started in play; it is set true inside that thread and
	 * set false by the error listener, stop, replay and onDestroy.
	 */
	private boolean isPlaying;
	private Button click_sure_finish;
	private ImageView image_back_detail;
	private ImageView image_head_detail;
	private TextView tv_person_name;
	private TextView tv_person_phone;
	private TextView tv_user_xingxi;
	private ImageView call_phone;
	private TextView tv_user_xinxi_date;
	private ScrollView scrollview;
	private Context ctx;
	
	
	private AMap aMap;
	private MapView mapView;
	private TextView tv_adress_detail;// 地址信息详情

	/**
	 * onSaveInstanceState writes this key, always with the value 0.
	 */
	private static final String KEY_CURRENT_POSITION = "KEY_CURRENT_POSITION";
	private OnLocationChangedListener mListener;
	private AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;
	private GeocodeSearch geocoderSearch;//逆地理编码

	private String addressName;//逆地理编码得到的地址
	
	private double lat;// 纬度
	private double lng;// 经度
	
	/**
	 * The location callback draws its marker and line only while this list is non-empty, and it
	 * uses only element 0 as the far end of the line.
	 */
	private List<LatLonPoint> lats = new ArrayList<LatLonPoint>();
	/***************************************************************/
	private String cdt;//下单时间
	private String dp;//用户配置
	private String tun;//用户名，在tv_person_name显示
	private String ts; // 电话号码
	private String headUrl; // 头像
	private String ad; // 地址信息
	private String cid;
	private String furl;
	/***************************************************************/

	private ImageView imageview_detail;
	private String ft;
	/***************************************************************/
	int isFirst=1;
	private TextView onclick_test;
	private ImageView isplay_id;
	private ImageView is_quanping;
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ctx=this;
		setContentView(R.layout.activity_user_detail);
		// init must run first, because the focus calls, play(0) and the setText calls below all
		// use views that init looks up.
		init();
		//设置默认获得焦点
		image_back_detail.setFocusable(true);
		image_back_detail.setFocusableInTouchMode(true);
		image_back_detail.requestFocus();
		image_back_detail.requestFocusFromTouch();
		// 接收Intent传入的信息
		Intent intent = getIntent();
		ts = intent.getStringExtra("ts");
		cid = intent.getStringExtra("cid");
		cdt = intent.getStringExtra("cdt");
		furl=intent.getStringExtra("furl");//文件的url地址
		headUrl=intent.getStringExtra("hiu");
		ft=intent.getStringExtra("ft");//文件类型,是否是图片或者是视频
		//图片类型为2，否则为视频
		if (ft.equals("2")) {
			//显示图片
			imageview_detail.setVisibility(View.VISIBLE);
			Glide.with(ctx).load(furl).into(imageview_detail);
		}else {
			play(0);
			// Marks the video as playing, so the first tap on the play icon goes to the pause
			// branch instead of loading the file again.
			isFirst=2;
		}
		//设置用户配置
		tv_user_xingxi.setText(intent.getStringExtra("dp"));
		tv_person_name.setText(intent.getStringExtra("tun"));//设置用户名
		tv_person_phone.setText(ts);//设置用户的手机号码
		Glide.with(ctx).load(headUrl).error(R.drawable.default_head).fallback(R.drawable.default_head).into(image_head_detail);
		tv_user_xinxi_date.setText(cdt);
		tv_adress_detail.setText(intent.getStringExtra("ad"));
		// The MapView has to receive onCreate before initMap calls getMap, and the lifecycle
		// overrides below pass on resume, pause, save and destroy in the same way.
		mapView.onCreate(savedInstanceState);// 必须调用
		// 初始化地图对象
		try {
			initMap();
		} catch (AMapException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		// Clears any overlays, then centres at zoom 18 on the stored coordinate, which Init
		// returns as strings that are parsed here. Hue 240 on the HSV wheel gives a blue marker.
		aMap.clear();
		LatLng ltalng = new LatLng(Double.parseDouble(Init.getLat(this)),
								Double.parseDouble(Init.getLon(this)));
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ltalng, 18));// 设置默认中心点及放大级别
		aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).position(ltalng)
				.draggable(true).icon(BitmapDescriptorFactory.defaultMarker(240f)));// 定位图标
	}
	
	/*********************************************************************************/
	
	// 生命周期函数记录状态
	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
		// Always stores 0, whatever point the video has reached.
		outState.putInt(KEY_CURRENT_POSITION, 0);
	}
	// 生命周期函数记录状态
	@Override protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
	// 生命周期函数记录状态
	@Override protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
	// 生命周期函数记录状态
	@Override protected void onDestroy() {
		// Unregistering here matches the register call at the end of init. Clearing isPlaying ends
		// the progress thread at its next loop check, within about one second.
		setResult(RESULT_CANCELED, new Intent());
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		isPlaying=false;
		mapView.onDestroy();
	}
	
	
	
	/**
	 * 初始化地图
	 * 
	 * @throws Exception
	 */
	private void initMap() throws Exception {
		// Keeps an existing map object, so calling this again does not fetch a new one.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		setUpMap();
		geocoderSearch = new GeocodeSearch(this);//逆地理编码
		geocoderSearch.setOnGeocodeSearchListener(this);

	}
	
	/**
	 * 设置一些amap的属性
	 * 
	 * @throws Exception
	 */
	private void setUpMap() throws Exception {
		
		// The client and option are only created here. activate uses both, and the map can call
		// activate once setLocationSource and setMyLocationEnabled below have run, so the order
		// matters.
		mLocationClient = new AMapLocationClient(getApplicationContext());
		mLocationOption = new AMapLocationClientOption();

		MyLocationStyle myLocationStyle = new MyLocationStyle();
		// 自定义定位蓝点图标
		myLocationStyle
				.myLocationIcon(BitmapDescriptorFactory
						.fromResource(R.drawable.location_marker));
		// 自定义精度范围的圆形边框颜色
		myLocationStyle.strokeColor(Color.WHITE);
		// 将自定义的 myLocationStyle 对象添加到地图上
		aMap.setMyLocationStyle(myLocationStyle);
		// Registering this activity and then enabling the my-location layer is what leads the map
		// to call activate and later deactivate.
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
		aMap.setOnMarkerClickListener(this);
	}
	
	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		// The map's listener is kept so that onLocationChanged can pass each fix to it. Fixes
		// arrive every 2000 ms in battery-saving mode.
		mListener = listener;

		// 设置为低功耗模式定位
		mLocationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		// 设置定位间隔,单位毫秒
		mLocationOption.setInterval(2000);
		// 设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.setLocationListener(this);
		mLocationClient.startLocation();
	}
	/**
	 * 逆地编码
	 * @param latLonPoint 地点信息
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		// Uses the same query as onMarkerClick: a 200 m search radius and the map's own coordinate
		// type. The result arrives later in onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				"autonavi");
		geocoderSearch.getFromLocationAsyn(query);
	}
	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		mListener = null;
		// Stops the client and then destroys it; setUpMap is the only place that creates it.
		mLocationClient.stopLocation();
		mLocationClient.onDestroy();

	}
	
	/**
	 * 逆地理编码回调.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only code 0 with a non-null formatted address shows a toast; the address is stored in
		// addressName with a "nearby" suffix added.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				addressName = result.getRegeocodeAddress().getFormatAddress()
						+ "附近";
				Toast.makeText(this, addressName, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		if (mListener != null && aLocation != null) {
			// Passing the fix on is what moves the map's own location dot.
			mListener.onLocationChanged(aLocation);
		}
		Bundle bundle = aLocation.getExtras();
		if (bundle != null) {
			bundle.getString("desc");
		}
		/**
		 * 定位成功回调信息，设置相关消息
		 */
		if (aLocation != null && aLocation.getErrorCode() == 0 && !lats.isEmpty()) {
			Double lat = aLocation.getLatitude();
			Double lng = aLocation.getLongitude();
			// Keeps the latest fix in the fields, apart from the boxed local copies used to build
			// the line.
			this.lat = aLocation.getLatitude();
			this.lng = aLocation.getLongitude();
			PolylineOptions center = new PolylineOptions();
			center.add(new LatLng(lat, lng));

			aMap.addMarker(new MarkerOptions()
					.anchor(0.5f, 1)
					.position(
							new LatLng(lats.get(0)
									.getLatitude(), lats.get(0)
									.getLongitude())).draggable(true)
					.icon(BitmapDescriptorFactory.defaultMarker(240f)));// 定位图标

			center.add(new LatLng(lats.get(0)
					.getLatitude(), lats.get(0)
					.getLongitude()));
			center.color(Color.RED);
			center.width(10);
			center.setDottedLine(true);
			aMap.addPolyline(center);
		}
	}
	/**
	 * Reverse-geocodes the tapped marker's position. Returning false lets the map also do its
	 * default marker handling.
	 */
	@Override public boolean onMarkerClick(Marker mar) {
		LatLonPoint mLatLng = new LatLonPoint(mar.getPosition().latitude,
				mar.getPosition().longitude);
		RegeocodeQuery query = new RegeocodeQuery(mLatLng, 200,
				"autonavi");// 逆地编码查询条件：坐标、范围、坐标系
		geocoderSearch.getFromLocationAsyn(query);// 执行查询
		return false;
	}
	
	@Override public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
	}
	/*********************************************************************************/
	
	public void init(){
		imageview_detail= (ImageView) findViewById(R.id.imageview_detail);
		//预约时间
		tv_user_xinxi_date = (TextView) findViewById(R.id.tv_user_xinxi_date);
		/********************************************************************/
		image_back_detail = (ImageView) findViewById(R.id.image_back_detail);
		image_head_detail= (ImageView) findViewById(R.id.image_head_detail);
		tv_person_name = (TextView) findViewById(R.id.tv_person_name);
		tv_person_phone = (TextView) findViewById(R.id.jl_tv_person_phone);
		call_phone = (ImageView) findViewById(R.id.call_phone);//打电话
		tv_user_xingxi = (TextView) findViewById(R.id.jl_tv_user_xingxi);//配置
		mapView = (MapView) findViewById(R.id.map_detail_view);
		tv_adress_detail = (TextView) findViewById(R.id.jl_tv_adress_detail);
		click_sure_finish = (Button) findViewById(R.id.click_sure_finish);
		image_back_detail.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0) {
				finish();
			}
		});
		call_phone.setOnClickListener(new View.OnClickListener(){
			@Override public void onClick(View arg0) {
				// ACTION_CALL dials ts, the customer number from the Intent, without showing the
				// dialer first; this needs the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ts));
				startActivity(intent);
			}
		});
		click_sure_finish.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0) {
				// Posts order status "3", the same request that a type "7" push triggers.
				lockstate("3", cid);
			}
		});
		scrollview = (ScrollView) findViewById(R.id.ml_scrollview);
		scrollview.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View arg0, MotionEvent arg1) {
				arg1.getAction();
				
				return false;
			}
		});
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		vv_video = (FullVideoView) findViewById(R.id.vv_videoview);
		btn_play = (Button) findViewById(R.id.btn_play);
		btn_pause = (Button) findViewById(R.id.btn_pause);
		btn_play.setOnClickListener(click);
		btn_pause.setOnClickListener(click);
		total_time=(TextView) findViewById(R.id.total_time);
		play_time=(TextView) findViewById(R.id.play_time);
		onclick_test=(TextView) findViewById(R.id.onclick_test);
		onclick_test.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0) {
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();
			}
		});
		isplay_id=(ImageView) findViewById(R.id.isplay_id);
		isplay_id.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View arg0) {
				// From state 1 this loads and starts the file. From state 2 it clears the selected
				// icon and pause() pauses. From state 3 it sets the icon and pause() resumes. For
				// example, tapping three times from state 1 gives 2, then 3, then 2 again.
				if (isFirst == 1) {
					play(0);
					isFirst = 2;
					isplay_id.setSelected(true);
				} else {// 已经播放过
					if(isFirst==2){
						isplay_id.setSelected(false);//用于更改播放按钮
					}
					if(isFirst==3){
						isplay_id.setSelected(true);//用于更改播放按钮
					}
					pause();
				}
			}
		});
		is_quanping=(ImageView) findViewById(R.id.is_quanping);
		is_quanping.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View arg0) {
				// The orientation is tracked in a field rather than read back.
				// onConfigurationChanged only runs if the activity handles orientation changes
				// itself; otherwise the activity is recreated.
				if (orientationState==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {//如果是竖屏
					//改成横屏
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					orientationState=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;//记录当前为横屏
				}else {// 横屏
					//改成竖屏
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					orientationState=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;//记录当前为竖屏
				}
			}
		});
		change = new SeekBar.OnSeekBarChangeListener() {
			@Override public void onStopTrackingTouch(SeekBar seekbar) {
				// The video seeks only when the thumb is released and only while it is playing.
				// Progress is in milliseconds, because the progress thread sets max to the
				// duration.
				final int progress = seekbar.getProgress();// 获取把放时的进度条中的数值
				// 那么视频库也播放到相应的地方了
				if (vv_video != null && vv_video.isPlaying()) {
					vv_video.seekTo(progress);// 跳到进度条对应的位置
				}
			}
			@Override public void onStartTrackingTouch(SeekBar seekbar) {}
			@Override public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {}
		};
		seekBar.setOnSeekBarChangeListener(change);
		videoview_layout=(FrameLayout) findViewById(R.id.videoview_layout);
		System.out.println("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx 视频播放");
		//视频播放
		vv_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			//视频播放完毕时监听器
			@Override public void onCompletion(MediaPlayer arg0) {
				//播放结束后暂停
				vv_video.pause();
				// Clears the icon and sets state 3, so the next tap on the icon goes through
				// pause() and calls start() again.
				isplay_id.setSelected(false);
				isFirst=3;//播放文件已经播放结束 了 
				Toast.makeText(getApplicationContext(), "播放完了", Toast.LENGTH_LONG).show();
			}
		});
		//如果播放错误的时候发生监听
		vv_video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
				//播放发生问题时回掉
				Toast.makeText(getApplicationContext(), "视频有问题", Toast.LENGTH_LONG).show();
				// Going back to state 1 makes the next icon tap call play(0) and load the URI
				// again, and clearing isPlaying stops the progress loop.
				isFirst=1;//播放文件。加载错误时才需要重新加载文件
				isPlaying = false;
				return false;
			}
		});
		
		
		// Must be registered before any push arrives; onDestroy unregisters it.
		EventBus.getDefault().register(this);//注册事件
	}
	
	/**
	 * Sets the URI, starts playback and seeks to msec. A new sampler thread then takes the place
	 * of any earlier one: the old thread leaves its loop because progressThread no longer refers
	 * to it.
	 */
	protected void play(final int msec) {
		vv_video.setVideoURI(Uri.parse(furl));
		vv_video.start();
		vv_video.seekTo(msec);
		progressThread = new Thread() {
			@Override public void run() {
				try {
					isPlaying = true;
					// Once a second this copies the position and duration into the bar and the two
					// int fields, then sends message 1 so the main thread can update the labels.
					// Any exception ends the loop.
					while (isPlaying && progressThread == this) {
						int current = vv_video.getCurrentPosition();
						seekBar.setMax(vv_video.getDuration());
						seekBar.setProgress(current);
						total_timev=vv_video.getDuration();
						play_timev=current;
						handler.sendEmptyMessage(1);
						sleep(1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		progressThread.start();
		// play is the only place that disables this button, and stop is the only place that
		// enables it again.
		btn_play.setEnabled(false);
	}
	/**
	 * volatile makes a new assignment from the main thread visible to the old thread's identity
	 * check.
	 */
	private volatile Thread progressThread;
	int total_timev=0;
	int play_timev=0;
	/**
	 * This handler is created with the activity, so it runs on the main thread. It overrides
	 * dispatchMessage and so handles every message the same way, whatever its what value. A
	 * negative duration, such as -1 before the video is prepared, is shown as 0.
	 */
	Handler handler =new Handler(){
		@Override public void dispatchMessage(Message msg) {
			System.out.println(total_timev+" xxxxxxxxx "+play_timev);
			if (total_timev<=0) {
				total_timev=0;
			}
			total_time.setText(time(total_timev));//总长度
			play_time.setText(time(play_timev));//主动播放的进度
		}
	};
	
	
	/**
	 * Formats ms as a UTC time of day, so 75000 gives "00:01:15". HH wraps at 24 hours, so
	 * 90000000 ms (25 h) gives "01:00:00".
	 */
	public String time(int 	ms){
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		formatter.setTimeZone(TimeZone .getTimeZone("GMT+00:00")); //获取0时区的时间数值
		String hms=formatter.format(ms);
		return hms;
	}

	/**
	 * If the video is playing, this seeks to 0 and relabels the pause button. Otherwise it stops
	 * the current sampler and loads the file again from 0.
	 */
	protected void replay() {
		if (vv_video != null && vv_video.isPlaying()) {
			vv_video.seekTo(0);// 重新播放
			Toast.makeText(this, "重新播放", Toast.LENGTH_SHORT).show();
			btn_pause.setText("暂停");
			return;
		}
		isPlaying = false;
		play(0);
	}

	/**
	 * 暂停或继续播放
	 */
	protected void pause() {
		// Toggles only between states 2 and 3; in state 1 nothing happens.
		if (isFirst==2) {// 正在播放，改成暂停
			vv_video.pause();
			Toast.makeText(this, "暂停播放", Toast.LENGTH_SHORT).show();
			isFirst=3;
			return;
		}
		if(isFirst==3){// 已暂停，继续播放
			vv_video.start();
			Toast.makeText(this, "继续播放", Toast.LENGTH_SHORT).show();
			isFirst=2;
			return;
		}
	}
	/**
	 * 停止
	 */
	protected void stop() {
		// Does nothing unless the video is playing; only then is the play button enabled again and
		// the sampler stopped.
		if (vv_video != null && vv_video.isPlaying()) {
			vv_video.stopPlayback();
			btn_play.setEnabled(true);
			isPlaying = false;
		}
	}
	
	int orientationState=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;//当前屏幕状态 竖屏
	// 屏幕方向改变时
	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// In landscape the video takes the full screen size; in portrait it takes the full width
		// and 200 dp of height. The existing layout params object is changed in place.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){//处于横屏
			Toast.makeText(getApplicationContext(), "横屏", Toast.LENGTH_LONG).show();
			LayoutParams params=(LayoutParams) vv_video.getLayoutParams();
			params.height=dm.heightPixels;// 设置当前时分辨率的高
			params.width=dm.widthPixels;//设置当前的分辨率的宽
		} else {//竖屏
			Toast.makeText(getApplicationContext(), "竖屏", Toast.LENGTH_LONG).show();
			LayoutParams params=(LayoutParams) vv_video.getLayoutParams();
			params.height=dip2px(getApplicationContext(), 200);
			params.width=dm.widthPixels;
		}
		
	}

	/**
	 * Converts dp to px using the screen density and rounds by adding 0.5. For example, 200 dp at
	 * density 3.0 gives 600.5, which becomes 600.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/*********************************************************************************/
	/*****************************************************
	 * 接收消息
	 * @param states_Order_over
	 ******************************************************/
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusClass states_Order_over) {
		// Only "JPush_over" events with non-empty data are handled. The data is parsed into a
		// JPushBean, and type "7" posts status "3" and plays the arrival sound. Any exception in
		// this block is silently ignored.
		if (states_Order_over.getTAG().equals("JPush_over")) {
			// 当推送的数据不为空时
			if (states_Order_over.getSdata()!=null && !"".equals(states_Order_over.getSdata())) {
				try {
					JPushBean jsdata = FastJsonUtil.stringToObject(states_Order_over.getSdata(), JPushBean.class);
					String transferType = jsdata.getType();
					if ("7".equals(transferType)) {
						lockstate("3", cid);
						MediaPlayer mp = MediaPlayer.create(ctx, R.raw.oneclickarrived);
						mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override public void onCompletion(MediaPlayer p) {
								// Each sound gets its own MediaPlayer, which is released when it
								// finishes playing.
								p.release();
							}
						});
						mp.start();
						
					}
				} catch (Exception e) {}
			}
		}
	}
	/**
	 * 提交状态
	 * @param os  状态
	 * @param cid
	 */
	public void lockstate(String os,String cid) {
		AsyncHttpClient client = new AsyncHttpClient();
		JSONObject jsonparam = new JSONObject();
		try {
			// Here ts is the phone number stored through Init, not the customer number held in the
			// ts field.
			jsonparam.put("ts", Init.getPhoneNumber(this));// 用户电话
			jsonparam.put("cid", cid);
			jsonparam.put("os", os);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ByteArrayEntity json = null;
		try {
			// The JSON body {"ts","cid","os"} is sent as UTF-8 bytes with a JSON content type.
			json = new ByteArrayEntity(jsonparam.toString().getBytes("UTF-8"));
			json.setContentType(new BasicHeader("Content-Type",
					"application/json"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		client.post(this, "http://server.example:8181/answerlockstatus",
				json, "application/json", new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// Shows the "done" toast only when "or" equals "1"; if the key is
							// missing, getString throws and the exception is printed.
							if (response.getString("or").equals("1")) {
								Toast.makeText(ctx, "完成", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Log.i("getList", "onFailure");
						// Any failure response or network error ends in the same "check your
						// network" toast.
						Toast.makeText(UserDetailActivity.this, "网络状况不良，请检查网络！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/*********************************************************************************/

}
