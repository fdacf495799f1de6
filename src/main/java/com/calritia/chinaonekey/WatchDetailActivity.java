/*
 * Shows the detail of one record passed in through the launching Intent: a name, avatar, phone
 * number, time and address text, a video played from the furl extra, and an AMap map centred on
 * the glt/gln coordinates with an avatar marker. onCreate wires the views in init(), reads the
 * extras, prepares the map through initMap() and setUpMap(), places the marker and starts playback
 * with play(0). The UI and a background polling thread share playback state through isPlaying,
 * total_timev and play_timev, and the handler copies the times into the labels on the main thread.
 * isFirst holds the play toggle state, and the map's location source callbacks drive the location
 * client created in setUpMap.
 */
package com.calritia.chinaonekey;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMarkerClickListener;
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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.calritia.chinaonekey.view.CircleImageView;
import com.calritia.chinaonekey.view.FullVideoView;
import com.calritia.chinaonekey.view.MapContainer;
import com.calritia.chinaonekey.view.MarkerHeadTarget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class WatchDetailActivity extends BaseActivity implements LocationSource,AMapLocationListener,
		OnGeocodeSearchListener,OnMarkerClickListener, OnClickListener{
	//用以保存Videoview的播放进度 
	private static final String KEY_CURRENT_POSITION = "KEY_CURRENT_POSITION";
	/**
	 * Set by activate() and cleared by deactivate(); onLocationChanged forwards fixes to it only
	 * while it is non-null.
	 */
	private OnLocationChangedListener mListener;
	private Context ctx;
	/**
	 * Phone number: shown in phone_wh_tv and dialled when that view is tapped.
	 */
	private String ts;
	/**
	 * Video address, parsed into a Uri each time play() runs.
	 */
	private String furl;
	/**
	 * Avatar image address, loaded by Glide into both the header image and the map marker.
	 */
	private String tuhui;
	/**
	 * Longitude and, below, latitude as strings; both are parsed with Double.parseDouble, so a
	 * missing or non-numeric extra throws when the map is centred.
	 */
	private String gln;
	private String glt;
	private String addressName;
	private TextView tv_wh_time, tv_wh_position, name_wh_tv, phone_wh_tv;
	private LinearLayout ll_wh_bk;
	private CircleImageView ciw_wh;
	private ImageView iv_wh_call;
	private MapView mw_wh;
	private ScrollView scroll;
	private MapContainer map_container;
    private AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
	private AMap aMap;
	private GeocodeSearch geocoderSearch;
	private double lat;
	private double lng;
	/**
	 * Target points; onLocationChanged draws a marker and a line only when this list is non-empty,
	 * and then uses only its first entry.
	 */
	private List<LatLonPoint> lats = new ArrayList<LatLonPoint>();
	private Button btn_map;
	
	private SeekBar seekBar;
	private FullVideoView vv_video;
	private Button btn_play, btn_pause;
	private TextView total_time, play_time, onclick_test;
	/**
	 * Loop flag for the polling threads started by play(); stop(), replay() and onDestroy() clear
	 * it to end those loops.
	 */
	private boolean isPlaying;
	/**
	 * Play toggle state: 1 before the first playback, 2 while playing, 3 when paused or finished.
	 */
	int isFirst = 1;
	private ImageView isplay_id;
	private ImageView is_quanping;
	private View videoview_layout; 
	

	/**
	 * Changed only by the is_quanping click, so it tracks the orientation last requested there.
	 */
	int orientationMode = 1;//1表示竖屏，2横屏
	/**
	 * The order matters: views are looked up before the extras are bound, and mw_wh.onCreate runs
	 * before initMap asks the MapView for its map.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置默认的显示效果
		setContentView(R.layout.activity_watch_detail);
		ctx = this;
		// 显示中间标题
		setTitle("详情");
		// 隐藏右侧按钮
		hidebtn_right();
		init();		
		Intent intent = getIntent();
		ts = intent.getStringExtra("ts");
		furl = intent.getStringExtra("furl");
		tuhui = intent.getStringExtra("tuhui");
		gln = intent.getStringExtra("gln");
		glt = intent.getStringExtra("glt");
		Log.e("furl地址watchDetail",furl+"=========== watchDetail");
		name_wh_tv.setText(intent.getStringExtra("tnn"));
		Glide.with(this).load(tuhui)
		.error(R.drawable.default_head)
		.fallback(R.drawable.default_head)
		.into(ciw_wh);
		phone_wh_tv.setText(ts);
		tv_wh_time.setText(intent.getStringExtra("adt"));
		tv_wh_position.setText(intent.getStringExtra("ad"));
		// 在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，创建地图  
		mw_wh.onCreate(savedInstanceState);
		// 初始化地图
		try {
			initMap();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		aMap.clear();// 清理掉地图上的覆盖物，避免重复添加
		// 设置中心点
		LatLng latlng = new LatLng(Double.parseDouble(glt),
				Double.parseDouble(gln));
		// Zoom level 18 frames the record's point closely.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 18));
		
		//自定义点
		View markerlayout = LayoutInflater.from(ctx).inflate(R.layout.marker, null);
		CircleImageView cirImageView = (CircleImageView) markerlayout.findViewById(R.id.cir_imageview);
		TextView text_name = (TextView) markerlayout.findViewById(R.id.text_name);
		TextView text_phone = (TextView) markerlayout.findViewById(R.id.text_phone);
		// The marker layout's name and phone labels are hidden so the icon shows only the avatar.
		text_name.setVisibility(View.GONE);
		text_phone.setVisibility(View.GONE);
		
		// 设置 marker 显示
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(latlng).visible(true).draggable(true).anchor(0.5f, 0.5f);;
		// The icon is a snapshot of the layout taken before the avatar has loaded; the Glide
		// target below receives the image view, the layout and the marker so it can act on them
		// once the image arrives.
		markerOption.icon(BitmapDescriptorFactory.fromView(markerlayout));// 设置图标
		Marker marker = aMap.addMarker(markerOption);// 添加 marker
		Glide.with(this).load(tuhui)
		.dontAnimate()
		.error(R.drawable.default_head)
		.fallback(R.drawable.default_head)
		.into(new MarkerHeadTarget(cirImageView, markerlayout, marker));
			
		//开始播放视频
		play(0);
		// Sets state 2 and selects the play icon so the isplay_id toggle matches the autoplay
		// started just above.
		isFirst = 2;
		isplay_id.setSelected(true);
	}
	
	
	
	
	
	
	/**
	 * 按钮拖动监听
	 */
	private OnSeekBarChangeListener change = new OnSeekBarChangeListener() {
		// Seeks only when the drag ends and only while the video is playing; progress is in
		// milliseconds because the polling thread sets the bar maximum to the duration. While
		// paused the polling thread keeps running, so the bar returns to the real position within
		// a second.
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			int key = seekBar.getProgress();
			if (vv_video != null && vv_video.isPlaying()) {
				vv_video.seekTo(key);
			}
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {	}
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
	};

	/**
	 *  按钮声明
	 */
	private OnClickListener click = new OnClickListener() {
		// Play always restarts from position 0; pause toggles between paused and playing through
		// pause().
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


	/**
	 * Milliseconds written by the polling thread and read by the handler on the main thread.
	 */
	int total_timev = 0;
	int play_timev = 0;
	/**
	 * 更新播放时间显示
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
				System.out.println(total_timev + " xxxxxxxxx " + play_timev);
			if (total_timev <= 0) {
				total_timev = 0;
			}
			WatchDetailActivity.this.total_time.setText(time(total_timev));		
			WatchDetailActivity.this.play_time.setText(time(play_timev));
		}
	};
	
	/**
	 * 开始播放
	 * @param msec 播放初始位置
	 */
	protected void play(final int msec) {
		// 设置路径
		vv_video.setVideoURI(Uri.parse(furl));
		// 开始
		vv_video.start();
		// 指定位置
		vv_video.seekTo(msec);

		// 线程
		new Thread() {
			// Once a second while isPlaying is true: sets the duration as the bar maximum, moves
			// the bar, stores duration and position, and posts a message so the labels update on
			// the main thread. Each call to play() starts another such thread, and all of them end
			// when isPlaying becomes false.
			public void run() {
				try {
					isPlaying = true;
					while (isPlaying) {
						int current = vv_video.getCurrentPosition();
						seekBar.setMax(vv_video.getDuration());
						// 更新进度条
						seekBar.setProgress(current);
						total_timev = vv_video.getDuration();
						play_timev = current;
						handler.sendEmptyMessage(1);
						sleep(1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		// Disabled once playback starts; stop() enables it again.
		btn_play.setEnabled(false);
	}
	
	/**
	 * 设置显示视频播放时间
	 * @param ms
	 * @return
	 */
	public String time(int ms) {
		// 格式化为时间格式
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
		// GMT makes the millisecond count format as a plain duration: 75000 ms gives 00:01:15. HH
		// wraps after a day, so 90000000 ms (25 hours) shows 01:00:00.
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		//格式化视频播放时间
		return simpleDateFormat.format(Integer.valueOf(ms));
	}
	
	/**
	 * 重新播放
	 */
	protected void replay() {
		// When already playing it only rewinds to 0; otherwise it clears isPlaying and calls
		// play(0), which sets the URI again and starts a new polling thread.
		if (vv_video != null && vv_video.isPlaying()) {
			vv_video.seekTo(0);
			Toast.makeText(this, "重新播放", Toast.LENGTH_SHORT).show();
			btn_pause.setText("暂停");
			return;
		}
		this.isPlaying = false;
		play(0);
	}

	/**
	 * 暂停
	 */
	protected void pause() {
		// State 2 pauses and moves to 3, state 3 resumes and moves back to 2, and state 1 does
		// nothing. isPlaying stays true, so the labels keep refreshing while paused.
		if (isFirst == 2) {
			vv_video.pause();// 暂停
			Toast.makeText(this, "暂停播放", Toast.LENGTH_SHORT).show();
			isFirst = 3;
		} else if (isFirst == 3) {
			vv_video.start();
			Toast.makeText(this, "继续播放", Toast.LENGTH_SHORT).show();
			isFirst = 2;
		}
	}

	/**
	 * 停止
	 */
	protected void stop() {
		// Acts only while the video is playing; a paused video is left as it is and its polling
		// thread keeps running.
		if (vv_video != null && vv_video.isPlaying()) {
			vv_video.stopPlayback();
			btn_play.setEnabled(true);
			this.isPlaying = false;
		}
	}
	
	/**
	 * Resizes the video for the new orientation: landscape takes the full screen width and height,
	 * portrait the full width and a 200 dp height.
	 */
	@Override  
    public void onConfigurationChanged(Configuration newConfig) {  
        super.onConfigurationChanged(newConfig);   
        DisplayMetrics dm = getResources().getDisplayMetrics();  
        //动态获取当前屏幕的大小  
        int mScreenWidth = dm.widthPixels;  
        int mScreenHeight = dm.heightPixels;  
        //当前为横屏， 在此处添加额外的处理代码  
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){  //横屏            
            Toast.makeText(getApplicationContext(), "横屏",  Toast.LENGTH_LONG).show();  
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) vv_video.getLayoutParams();          
            params.height = mScreenHeight;          
            params.width = mScreenWidth;  
            
        }                  
        else{  //竖屏             
            Toast.makeText(getApplicationContext(), "竖屏",  Toast.LENGTH_LONG).show();  
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) vv_video.getLayoutParams();          
            params.height = dip2px(getApplicationContext(), 200);          
            params.width = mScreenWidth;          
             
        }  
    }     
	
	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.75 is 17.5,
	 * plus 0.5 gives 18.
	 */
	public static int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
         return (int) (dpValue * scale + 0.5f);  
    }  
	
	/*
	 * 控件初始化
	 */
	public void init() {
		scroll = (ScrollView) findViewById(R.id.scroll);
		map_container = (MapContainer) findViewById(R.id.map_container);
		map_container.setScrollView(scroll);
		btn_map = (Button) findViewById(R.id.btn_map);
		btn_map.setOnClickListener(this);
		tv_wh_time = (TextView) findViewById(R.id.tv_wh_time);
		tv_wh_position = (TextView) findViewById(R.id.tv_wh_position);
		ll_wh_bk = (LinearLayout) findViewById(R.id.ll_wh_bk);
		ciw_wh = (CircleImageView) findViewById(R.id.ciw_wh);
		name_wh_tv = (TextView) findViewById(R.id.name_wh_tv);
		phone_wh_tv = (TextView) findViewById(R.id.phone_wh_tv);
		iv_wh_call = (ImageView) findViewById(R.id.iv_wh_call);
		mw_wh = (MapView) findViewById(R.id.mw_wh);

		// The back row, the phone number and the map button go to this activity's onClick, while
		// play and pause go through the click listener.
		ll_wh_bk.setOnClickListener(this);
		phone_wh_tv.setOnClickListener(this);
		
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		vv_video = (FullVideoView) findViewById(R.id.vv_videoview);
		btn_play = (Button) findViewById(R.id.btn_play);
		btn_pause = (Button) findViewById(R.id.btn_pause);
		btn_play.setOnClickListener(click);
		btn_pause.setOnClickListener(click);
		total_time = (TextView) findViewById(R.id.total_time);
		play_time = (TextView) findViewById(R.id.play_time);
		onclick_test = (TextView) findViewById(R.id.onclick_test);
		// 点击时不做处理
		onclick_test.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}		
		});
		isplay_id = (ImageView) findViewById(R.id.isplay_id);
		// The first tap starts playback; later taps set the icon to the state pause() is about to
		// switch to, with selected meaning playing.
		isplay_id.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(isFirst == 1){
					play(0);
					isFirst = 2;
					isplay_id.setSelected(true);					
				}
				else{
					if(isFirst == 2 ){
						isplay_id.setSelected(false);
					}
					if(isFirst == 3 ){
						isplay_id.setSelected(true);
					}
					pause();
				}
			}		
		});
		is_quanping = (ImageView) findViewById(R.id.is_quanping);
		// Flips between landscape and portrait requests and keeps orientationMode in step with the
		// request.
		is_quanping.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(orientationMode == 1){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					orientationMode = 2;
				}
				else{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					orientationMode = 1;
				}
			}		
		});
		seekBar.setOnSeekBarChangeListener(change);// 监听事件

		videoview_layout = (FrameLayout)findViewById(R.id.videoview_layout);
		
		// 播放完毕时监听
		vv_video.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				vv_video.pause();
				isplay_id.setSelected(false);
				isFirst = 3;
			}
		});
	}
	
	

	/**
	 * The map button repeats the centering and marker setup from onCreate, clearing the map first
	 * so markers and lines from earlier fixes are removed.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.ll_wh_bk:
				//返回按钮
				finish();
			break;
			case R.id.phone_wh_tv:
				//拨打电话
				Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ts));
				startActivity(intent);
				break;
			case R.id.btn_map:
				//点击定位
				aMap.clear();// 清理掉地图上的覆盖物，避免重复添加
				// 设置中心点
				LatLng latlng = new LatLng(Double.parseDouble(glt),
						Double.parseDouble(gln));
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 18));
				//自定义点
				View markerlayout = LayoutInflater.from(ctx).inflate(R.layout.marker, null);
				CircleImageView cirImageView = (CircleImageView) markerlayout.findViewById(R.id.cir_imageview);

				TextView text_name = (TextView) markerlayout.findViewById(R.id.text_name);
				TextView text_phone = (TextView) markerlayout.findViewById(R.id.text_phone);
				text_name.setVisibility(View.GONE);
				text_phone.setVisibility(View.GONE);
				
				
				// 设置 marker 显示
				MarkerOptions markerOption = new MarkerOptions();
				markerOption.position(latlng).visible(true).draggable(true).anchor(0.5f, 0.5f);;
				markerOption.icon(BitmapDescriptorFactory.fromView(markerlayout));// 设置图标
				Marker marker = aMap.addMarker(markerOption);// 添加 marker
				Glide.with(this).load(tuhui)
				.dontAnimate()
				.error(R.drawable.default_head)
				.fallback(R.drawable.default_head)
				.into(new MarkerHeadTarget(cirImageView, markerlayout, marker));
			break;
		}
	}

	
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mw_wh.onSaveInstanceState(outState);
		// The saved video position is always 0.
		outState.putInt(KEY_CURRENT_POSITION, 0);
	}

	/**
	 * The MapView gets the activity's resume, pause, save and destroy calls forwarded to it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mw_wh.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mw_wh.onPause();
	}
	
	// 在活动销毁前调用、返回结果  
	@Override
	protected void onDestroy() {
		// The Intent carries no data.
		setResult(RESULT_CANCELED,new Intent());
		super.onDestroy();
		// Clearing the flag ends every polling thread after its current sleep.
		isPlaying = false;
		mw_wh.onDestroy();
	}
	
	/**
     * 初始化AMap对象
     */
	private void initMap() throws Exception {
		// The map is fetched only once; setUpMap and the geocoder setup run on every call.
		if (aMap == null) {
			aMap = mw_wh.getMap();
		}
		setUpMap();
		// Reverse-geocoding results come back to this activity in onRegeocodeSearched.
		geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
	}

	/**
     * 设置一些amap的属性
     */
	private void setUpMap() throws Exception {
		// The option and client are created here because activate() configures and starts them.
		mLocationOption = new AMapLocationClientOption();
		mLocationClient = new AMapLocationClient(getApplicationContext());
		MyLocationStyle myLocationStyle;
		myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.location_marker));// 设置定位蓝点的Style
		myLocationStyle.strokeColor(Color.WHITE);// 设置圆形的边框颜色
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
		aMap.setOnMarkerClickListener(this);
	}	
	
	
	
	/**
	 * 定位成功后回调函数
	 */
	@Override
    public void onLocationChanged(AMapLocation aLocation) {
        // Every fix goes to the map's listener so it can draw the location dot.
        if (mListener != null && aLocation != null) {
            mListener.onLocationChanged(aLocation);// 显示系统小蓝点
        }
        Bundle bundle = aLocation.getExtras();		
        if (bundle != null) {
            bundle.getString("desc");
        }
        // Only successful fixes (error code 0) draw, and only with a target point: a blue marker
        // (hue 240) at the first point of lats and a red dashed line of width 10 from the current
        // position to it. lat and lng keep the latest position.
        if (aLocation != null && aLocation.getErrorCode() == 0 && !lats.isEmpty()) {
            Double geoLat = aLocation.getLatitude();
            Double geoLng = aLocation.getLongitude();
            lat = aLocation.getLatitude();
            lng = aLocation.getLongitude();
            PolylineOptions polyoptions = new PolylineOptions();  
            polyoptions.add(new LatLng(geoLat, geoLng));  
            //    将传入的坐标经纬度放入到Marker并添加到地图中  
            aMap.addMarker(new MarkerOptions().anchor(0.5f, 1)  
                    .position(new LatLng(lats.get(0).getLatitude(),lats.get(0).getLongitude())).draggable(true)  
                    .icon(BitmapDescriptorFactory.defaultMarker(240)));
            //绘制线  
            polyoptions.add(new LatLng(lats.get(0).getLatitude(),lats.get(0).getLongitude()));  
  
            polyoptions.color(Color.RED);  
  
            polyoptions.width(10);  
  
            polyoptions.setDottedLine(true);  

			aMap.addPolyline(polyoptions);
        }
    }
	
	 /** 
     * 激活定位 
     */  
    @Override  
    public void activate(OnLocationChangedListener listener) {  
        // Battery_Saving mode with a 2000 ms interval asks for a fix about every two seconds; each
        // one reaches onLocationChanged because this activity is the client's listener.
        mListener = listener;  
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		mLocationOption.setInterval(2000);
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.setLocationListener(this);
		mLocationClient.startLocation();
    }  
    
	
	/**
	 * 将经纬度转为中文地址
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		// Same 200 m reverse-geocoding query as onMarkerClick; the answer arrives later in
		// onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}
	
	

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// mListener is cleared first so any later fix is not forwarded, then updates stop and the
		// client is released.
		mListener = null;
		mLocationClient.stopLocation();
		mLocationClient.onDestroy();
	}
	

	@Override
    public boolean onMarkerClick(Marker mar) {  
        LatLonPoint latLonPoint = new LatLonPoint(mar.getPosition().latitude,  
                mar.getPosition().longitude);  
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,  
                GeocodeSearch.AMAP);// 第一个参数表示经纬度点,第二个参数表示范围多少米,第三个表示是高德坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);    
  
        // Returning false lets the map's default marker click handling run as well.
        return false;  
    }  
	
	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// rCode 0 counts as success; the address with the suffix for "nearby" is kept in
		// addressName and shown in a toast.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				addressName = result.getRegeocodeAddress().getFormatAddress() + "附近";
				Toast.makeText(this, addressName, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
