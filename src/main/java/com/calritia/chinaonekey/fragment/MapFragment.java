/*
 * Shows an AMap map centred on the user's stored position, with a marker for the user and, after a
 * delay, markers for other people fetched from a server. onCreateView sets privacy consent and
 * creates the MapView. init then registers with EventBus, sets up the shared static aMap and calls
 * mark to place the user. moremarkers posts a request one second later, and its reply is drawn by
 * addMarker. Each person marker carries its FrPerson, which onMarkerClick passes to
 * SOSListActivity before opening it. MapView lifecycle calls are forwarded from the fragment's
 * own, and onDestroyView unregisters and drops aMap.
 */
package com.calritia.chinaonekey.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.ServiceSettings;
import com.bumptech.glide.Glide;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.SOSListActivity;
import com.calritia.chinaonekey.bean.FrPerson;
import com.calritia.chinaonekey.bean.NetPersonBean;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.utils.CommonTask_old;
import com.calritia.chinaonekey.utils.FastJsonUtil;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.NetUtils;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.calritia.chinaonekey.view.CircleImageView;
import com.calritia.chinaonekey.view.LoadingDialog;
import com.calritia.chinaonekey.view.MarkerHeadTarget;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapFragment extends Fragment implements AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener{
	/**
	 * Static, so it outlives one instance. When it is null, the next init or mark takes the map
	 * from the current mapView.
	 */
	public static AMap aMap;
	private MapView mapView;
	private String TAG = "MapFragment";
	/**
	 * Markers of the last addMarker batch, in the same order as the person list; the head-image
	 * refresh searches it.
	 */
	private List<Marker> listMarkers = new ArrayList<>();
	private List<FrPerson> mlist = new ArrayList<>();
	private LoadingDialog ld;
	Button btn_map;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_map, container, false);
		// Privacy display and consent are set for the location, map and search SDKs before the
		// MapView is created below.
		AMapLocationClient.updatePrivacyShow(getActivity(), true, true);
		AMapLocationClient.updatePrivacyAgree(getActivity(), true);
		MapsInitializer.updatePrivacyShow(getActivity(), true, true);
		MapsInitializer.updatePrivacyAgree(getActivity(), true);
		ServiceSettings.updatePrivacyShow(getActivity(), true, true);
		ServiceSettings.updatePrivacyAgree(getActivity(), true);
		mapView = view.findViewById( R.id.map );
		// The MapView must receive the saved state before init calls getMap on it.
		mapView.onCreate(savedInstanceState);
		init(view);
		btn_back(view);
		moremarkers();
		return view;
	}
	/**
	 * The button clears every overlay, person markers included, and redraws only the user's
	 * marker. Person markers return only after another fetch.
	 */
	public void btn_back(View view){
		btn_map=(Button)view.findViewById(R.id.btn_map);
		btn_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			aMap.clear();
				mark();
			}
		});
	}
	private void init(View v) {
		ld = LoadingDialog.getInstance(getActivity());
		EventBus.getDefault().register(this);
		double src_lat;
		double src_lon;
		// A missing or "0" latitude or longitude falls back to fixed default coordinates; both
		// values must be present and non-zero for the stored ones to be used. Double.valueOf
		// throws on stored text that is not a number.
		if (TextUtils.isEmpty(Init.getLat(getActivity())) || TextUtils.isEmpty(Init.getLon(getActivity()))||Init.getLat(getActivity()).equals("0") || Init.getLon(getActivity()).equals("0")) {
			src_lat = Double.valueOf("36.66776");
			src_lon = Double.valueOf("117.02866");
		} else {
			src_lat = Double.valueOf(Init.getLat(getActivity()));
			src_lon = Double.valueOf(Init.getLon(getActivity()));
		}
		// Both branches attach the listeners, centre at zoom 18 and set the scale, compass and
		// logo. Only this first branch takes the map from mapView.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnInfoWindowClickListener(this);
			aMap.setOnCameraChangeListener(this);
			aMap.setOnMapClickListener(this);
			aMap.setOnMarkerClickListener(this);
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(src_lat, src_lon), 18));
			UiSettings setting = aMap.getUiSettings();
			//比例尺
			setting.setScaleControlsEnabled(true);
			//指南针
			setting.setCompassEnabled(true);
			//设置logo点位置
			setting.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
			// mark centres the camera once more on the same position and adds the user's marker.
			mark();
		} else {
			aMap.setOnInfoWindowClickListener(this);
			aMap.setOnCameraChangeListener(this);
			aMap.setOnMapClickListener(this);
			aMap.setOnMarkerClickListener(this);
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(src_lat, src_lon), 18));
			UiSettings setting = aMap.getUiSettings();
			//比例尺
			setting.setScaleControlsEnabled(true);
			//指南针
			setting.setCompassEnabled(true);
			//设置logo点位置
			setting.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
			mark();
		}


	}
	/**
	 * Centres the camera at zoom 18 on the stored position, or on the defaults, and adds a
	 * draggable marker for the user with the plain person icon. It then builds a view from the
	 * marker layout with the user's name, phone and head image. Glide loads the head into a
	 * MarkerHeadTarget that is handed this view and marker, using the default head on error or
	 * when the URL is null.
	 */
	public void mark() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		double lat;
		double lon;
		if(TextUtils.isEmpty(Init.getLat(getActivity()))||TextUtils.isEmpty(Init.getLon(getActivity()))||Init.getLat(getActivity()).equals("0")||Init.getLon(getActivity()).equals("0")){
			lat=Double.valueOf("36.66776");
			lon=Double.valueOf("117.02866");
		}else{
			 lat=Double.valueOf(Init.getLat(getActivity()));
			 lon=Double.valueOf(Init.getLon(getActivity()));
		}
		LatLng lng=new LatLng(lat, lon);
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lng, 18));
		Marker me_marker = aMap.addMarker(new MarkerOptions()
				// 锚点设为图标底部中心
				.anchor(0.5f, 1.0f)
				.perspective(true)
				// Marker 坐标位置
				.position(lng)
				// 设置 Marker 可拖拽
				.draggable(true)
				// 定义一个自定义的 icon
				.icon(BitmapDescriptorFactory
						.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_person))));


		// 自定义的气泡布局
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.marker, null);
		// 气泡中一系列元素的获取
		ImageView imageview = view.findViewById(R.id.cir_imageview);
		TextView text_name = view.findViewById(R.id.text_name);
		TextView text_phone = view.findViewById(R.id.text_phone);
		text_name.setText(Init.getRealName(getActivity()));
		text_phone.setText(Init.getPhoneNumber(getActivity()));
		Glide.with(getActivity()).load(Init.getHeadURL(getActivity())).dontAnimate().error(R.drawable.default_head).fallback(R.drawable.default_head).into(new MarkerHeadTarget(imageview, view, me_marker));
		// The icon is drawn from the layout as it stands at this moment, which may be before Glide
		// has filled in the image.
		me_marker.setIcon(BitmapDescriptorFactory.fromView(view));
	}
	
	
	public void moremarkers() {
		if (NetUtils.isConnected(getActivity())) {
			// Posted on the thread that creates the Handler, 1000 ms later. When there is no
			// connection nothing is posted and no retry follows.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// 一秒内离开本页时不再请求
					if (isAdded()) getPersonRecord();
				}
			},1000);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (mapView!=null)
		mapView.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (mapView!=null)
		mapView.onPause();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView!=null)
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The event registration and the map belong to this view; the next view registers again
		// and takes its own map.
		EventBus.getDefault().unregister(this);
		aMap = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mapView!=null)
		mapView.onDestroy();
	}
	
	@Override
	public void onCameraChange(CameraPosition arg0) {

	}
	
	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusClass event){
		
	}
	
	@Override
	public void onInfoWindowClick(Marker arg0) {
		
	}
	
	@Override
	public void onMapClick(LatLng arg0) {
		
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		// The marker's attached object is handed over through a static field. The user's own
		// marker is never given an object here. Returning false lets the map also run its default
		// click handling.
		SOSListActivity.frPerson = (FrPerson) marker.getObject();
		startActivity(new Intent(getActivity(), SOSListActivity.class));
		return false;
	}
	
	
	/**
	 * 查询人员位置并添加到地图
	 */
	private void getPersonRecord() {
		ld.show("加载中...");
		// The URL is built from the stored IP and port; the JSON body carries ts as the phone
		// number and qtp as 2.
		String path = "http://" + Init.getIP(getActivity()) + ":" + Init.getPort(getActivity()) + "/querylikeman";
		String jsonStr = "{\"ts\":\"" + Init.getPhoneNumber(getActivity()) + "\"," +
				"\"qtp\":\"" + 2 + "\"}";
		CommonTask_old commonTask = new CommonTask_old();
		commonTask.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
			@Override
			public void taskSuccessful(String result) {
				// Only an or value of 1 replaces the list and draws markers. A parse error, a
				// non-numeric or, or any other value is swallowed, and the dialog is closed either
				// way.
				try {
					NetPersonBean bean = FastJsonUtil.stringToObject(result, NetPersonBean.class);
					if (Integer.valueOf(bean.getOr()) == 1) {
						// Clearing empties the previous list object before the field is pointed at
						// the new one.
						mlist.clear();
						mlist = bean.getFr();
						addMarker(mlist);
						mapView.invalidate();

					}
				} catch (Exception e) {
				}
				ld.dismiss();
			}
			
			@Override
			public void taskFailed() {
				ToastUtils.showShort(getActivity(), "访问失败，请检查网络连接");
				ld.dismiss();
			}

		});
		commonTask.execute(path, jsonStr);
	}

	/**
	 * Builds one MarkerOptions per person from the marker layout, with name, phone and head image,
	 * and places it at glt/gln parsed as doubles. All markers are added in one call. The loop
	 * after that pairs marker i with person i, relying on addMarkers keeping the order of the
	 * options.
	 */
	public void addMarker(List<FrPerson> list) {
		// 定义标点坐标位置
		ArrayList<MarkerOptions> options = new ArrayList<MarkerOptions>();
		FrPerson bus = new FrPerson();
		for (int i = 0; i < list.size(); i++) {
			bus = list.get(i);
			final View view = LayoutInflater.from(getActivity()).inflate(R.layout.marker, null);
			final FrPerson person = bus;
			CircleImageView imageview = view.findViewById(R.id.cir_imageview);
			// 此人的 marker 在循环之后才加上，到达时按人找到它
			Glide.with(getActivity()).load(bus.getLmhiu()).dontAnimate().error(R.drawable.default_head).fallback(R.drawable.default_head).into(new MarkerHeadTarget(imageview, view, null) {
				@Override
				protected void refresh() {
					for (Marker m : listMarkers) {
						if (m.getObject() == person) m.setIcon(BitmapDescriptorFactory.fromView(view));
					}
				}
			});
			TextView text_name = view.findViewById(R.id.text_name);
			TextView text_phone = view.findViewById(R.id.text_phone);
			text_name.setText(bus.getN());
			text_phone.setText(bus.getS());
			MarkerOptions MarkerOptions = new MarkerOptions();
			// A non-numeric coordinate throws here. The exception reaches the catch in
			// taskSuccessful before addMarkers runs, so none of the batch is drawn.
			MarkerOptions.position(new LatLng(Double.valueOf(bus.getGlt()), Double.valueOf(bus.getGln())))
					// 锚点设为图标底部中心
					.anchor(0.5f, 1.0f)
					.setFlat(true)
					// 设置 Marker 可拖拽
					.draggable(true)
					// 定义一个自定义的 icon
					.icon(BitmapDescriptorFactory.fromView(view));
			options.add(MarkerOptions);
		}
		// Replaces the list that refresh searches with this batch's markers.
		listMarkers = aMap.addMarkers(options, true);
		// 把人员信息绑定到对应的 Marker 上，供点击时取用
		for (int i = 0; i < listMarkers.size(); i++) {
			Marker m = listMarkers.get(i);
			m.setObject(list.get(i));
		}
	}
}
