/*
 * Displays the details of one alarm record taken from the static frSOS field, which must be set
 * before this activity starts, or initView fails. initView sets up the map, maps the numeric codes
 * "rt" and "at" to labels, fills the text views, places a marker at the record's coordinates and
 * loads the picture. Tapping the picture or pressing Back while it is enlarged calls
 * windowChanged, which flips mIsBigWindow and sends a message to mHandler, which resizes the
 * picture through setScreenLayoutParams. The lifecycle overrides forward each callback to the
 * MapView, which must receive them in step with the activity.
 */
package com.calritia.chinaonekey;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.calritia.chinaonekey.bean.FrSOS;
import com.calritia.chinaonekey.utils.DensityUtils;
import com.calritia.chinaonekey.view.CircleImageView;
import com.calritia.chinaonekey.view.MapContainer;
import com.calritia.chinaonekey.view.MarkerHeadTarget;

public class PicDetailActivity extends BaseActivity {

	private MapView mapView;
	private AMap aMap;
	private ScrollView scrollView1;
	private MapContainer map_container;
	private Button btn_map;

	private CircleImageView im_head;
	private TextView tv_name, tv_phone, tv_information, tv_type, tv_time, tv_address, tv_status, tv_result, tv_person;

	/**
	 * Static input shared with the caller, which sets it before launching; every view and the
	 * marker read from it.
	 */
	public static FrSOS frSOS;

	/**
	 * Replaced by the record's picture URL in initView before it is used, so this initial value is
	 * never loaded.
	 */
	private String path = "http://media.example:8282/10000000000/20160825/1000000000020160825162227.mp4";

	private ImageView im_pic;
	/**
	 * True means the picture is full size. It starts true, but initView calls windowChanged once,
	 * so the screen opens with the small picture and the flag false.
	 */
	private boolean mIsBigWindow = true;
	private static final int MSG_SCREEN_FULL = 4;
	private static final int MSG_SCREEN_WRAP = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_detail);

		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写

		initView();
	}

	private void initView() {
		// Map settings are applied only the first time the AMap is obtained.
		if (aMap == null) {
			aMap = mapView.getMap();
			UiSettings settings = aMap.getUiSettings();
			settings.setScaleControlsEnabled(true);// 是否显示比例尺控件
			settings.setCompassEnabled(false);// 是否显示指南针控件
			settings.setZoomControlsEnabled(false);// 是否显示缩放控件
			settings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);// 设置高德地图logo显示在右下方
		}

		setTitle("警情详情");
		hidebtn_right();
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		map_container = (MapContainer) findViewById(R.id.map_container);
		// MapContainer is given the enclosing ScrollView to coordinate touch handling between the
		// map and the scrolling page.
		map_container.setScrollView(scrollView1);

		btn_map = (Button) findViewById(R.id.btn_map);

		btn_map.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each click adds another marker and recenters the camera; earlier markers are not
				// removed.
				addMarker(frSOS);
			}
		});

		im_head = (CircleImageView) findViewById(R.id.im_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_information = (TextView) findViewById(R.id.tv_information);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_result = (TextView) findViewById(R.id.tv_result);
		tv_person = (TextView) findViewById(R.id.tv_person);

		Glide.with(this).load(frSOS.getTuhui()).into(im_head);

		String tnn = frSOS.getTnn();
		// An empty or null name falls back to the label meaning "not verified".
		if (tnn == null || "".equals(tnn))
			tnn = "未实名认证";
		tv_name.setText(tnn);

		tv_phone.setText("手机号：" + frSOS.getTs());

		// The same variable is reused for the alarm-source label; codes "1" to "6" map to labels,
		// and any other value leaves the text empty.
		tnn = "";
		if ("1".equals(frSOS.getRt())) {
			tnn = "110";
		} else if ("2".equals(frSOS.getRt())) {
			tnn = "120";
		} else if ("3".equals(frSOS.getRt())) {
			tnn = "电梯";
		} else if ("4".equals(frSOS.getRt())) {
			tnn = "养老";
		} else if ("5".equals(frSOS.getRt())) {
			tnn = "走失";
		} else if ("6".equals(frSOS.getRt())) {
			tnn = "安全";
		}

		tv_information.setText(tnn);

		// The type codes are powers of two but are matched by exact string equality, so a combined
		// value such as "6" (2 + 4) matches no branch and shows an empty label.
		String type = "";
		if ("1".equals(frSOS.getAt())) {
			type = "未选择";
		} else if ("2".equals(frSOS.getAt())) {
			type = "可疑";
		} else if ("4".equals(frSOS.getAt())) {
			type = "盗抢";
		} else if ("8".equals(frSOS.getAt())) {
			type = "伤害";
		} else if ("16".equals(frSOS.getAt())) {
			type = "事故";
		} else if ("32".equals(frSOS.getAt())) {
			type = "涉恐";
		} else if ("64".equals(frSOS.getAt())) {
			type = "防火";
		} else if ("128".equals(frSOS.getAt())) {
			type = "儿童走失";
		} else if ("256".equals(frSOS.getAt())) {
			type = "其他";
		} else if ("512".equals(frSOS.getAt())) {
			type = "为自己求救";
		} else if ("1024".equals(frSOS.getAt())) {
			type = "为指定人求救";
		} else if ("2048".equals(frSOS.getAt())) {
			type = "为陌生人求救";
		}
		tv_type.setText(type);

		tv_time.setText(frSOS.getAdt());
		tv_address.setText(frSOS.getAd());

		findViewById(R.id.btn_call).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// ACTION_CALL dials at once rather than opening the dialer, which needs the
				// CALL_PHONE permission at runtime.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + frSOS.getTs())));
			}
		});

		addMarker(frSOS);

		path = frSOS.getTfurl();
		im_pic = (ImageView) findViewById(R.id.im_pic);

		Glide.with(this).load(path).into(im_pic);

		im_pic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				windowChanged();
			}
		});

		windowChanged();
	}

	public void addMarker(FrSOS p) {
		// Latitude comes from "glt" and longitude from "gln"; Double.valueOf throws if either is
		// null or not numeric, which happens before anything is added to the map.
		LatLng marker1 = new LatLng(Double.valueOf(p.getGlt()), Double.valueOf(p.getGln()));
		// Zoom level 18 is set with the move; the later changeLatLng only recenters and keeps this
		// zoom.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker1, 18));

		View view = LayoutInflater.from(this).inflate(R.layout.marker, null);

		CircleImageView cir_imageview = (CircleImageView) view.findViewById(R.id.cir_imageview);
		TextView text_name = (TextView) view.findViewById(R.id.text_name);
		TextView text_phone = (TextView) view.findViewById(R.id.text_phone);

		// Only the round head image of the marker layout is shown on this screen.
		text_name.setVisibility(View.GONE);
		text_phone.setVisibility(View.GONE);

		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(marker1).visible(true).draggable(true).anchor(0.5f, 0.5f);

		// The icon is a snapshot of the inflated view at this point, before the head image has
		// loaded.
		markerOption.icon(BitmapDescriptorFactory.fromView(view));
		Marker marker = aMap.addMarker(markerOption);
		// The head image loads asynchronously into a MarkerHeadTarget that is given the image
		// view, the inflated view and the marker; dontAnimate avoids a transition animation on the
		// loaded image.
		Glide.with(this).load(p.getTuhui()).dontAnimate().into(new MarkerHeadTarget(cir_imageview, view, marker));
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));

		mapView.invalidate();
	}

	/**
	 * Toggles the flag first, then posts the matching resize message, so the flag always describes
	 * the size being applied.
	 */
	public void windowChanged() {
		if (!mIsBigWindow) {
			mIsBigWindow = true;
			mHandler.sendEmptyMessage(MSG_SCREEN_FULL);

		} else {
			mIsBigWindow = false;
			mHandler.sendEmptyMessage(MSG_SCREEN_WRAP);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SCREEN_FULL:
				screenFullModeUI();
				break;
			case MSG_SCREEN_WRAP:
				screenWrapModeUI();
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the picture is full size only shrinks it; the event is not passed on, so the
		// activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && mIsBigWindow) {
			windowChanged();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/***************************** 地图生命周期 **************************************/
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/***************************** 图片全屏/小窗切换 **************************************/
	public void screenFullModeUI() {
		setScreenLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public void screenWrapModeUI() {
		// Small mode is full width, with a height returned by DensityUtils.dp2px(this, 220).
		setScreenLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 220));
	}

	private void setScreenLayoutParams(int width, int height) {
		// New params replace any layout rules the picture had from XML; in small mode no rules are
		// added back.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);

		// Only the full-size case pins the picture to every edge of its RelativeLayout parent so
		// it covers the whole area.
		if (width == ViewGroup.LayoutParams.MATCH_PARENT && height == ViewGroup.LayoutParams.MATCH_PARENT) {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
		}

		im_pic.setLayoutParams(params);
		// requestFocus is called after each resize.
		im_pic.requestFocus();
	}

}
