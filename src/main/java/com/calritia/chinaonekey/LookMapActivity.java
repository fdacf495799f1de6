/*
 * Shows where the selected friend (the static fperson) is on an AMap map and keeps that position
 * current. On create it queries the server once, then a background thread posts a message every 10
 * seconds, and the handler repeats the query on the main thread. Each response is parsed into
 * list, with duplicates dropped by their "gln" value, and addMarker redraws it as a red polyline
 * through all points with one custom marker at the last point, while the text views show the
 * newest entry. The destroyed flag and removeMessages stop the polling when the activity is
 * destroyed.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.bean.FrPerson;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.view.CircleImageView;
import com.calritia.chinaonekey.view.MapContainer;
import com.zhy.base.imageloader.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看好友实时位置
 * 
 * */
public class LookMapActivity extends Activity implements View.OnClickListener,
		AMap.OnMarkerClickListener {

	/**
	 * 成员变量
	 */

	private MapView mw_wh; // 显示位置信息
	private AMap aMap; // 地图控制器对象
	private CircleImageView map_head;
	private TextView map_name, map_time, map_tv_gln, map_tv_glt, map_tv_dp,
			tv_current_position;
	private List<LatLonPoint> lats = new ArrayList<LatLonPoint>();
	private ScrollView scroll;
	private Context ctx;
	private MapContainer map_container;
	private List<Marker> listMarkers = new ArrayList<Marker>();
	private ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
	private List<Map<String, String>> list;
	private RelativeLayout share_back_attention;

	/**
	 * This is read on every query, so it must hold the friend to track before onCreate runs.
	 */
	public static FrPerson fperson; // 选中的好友

	/**
	 * onDestroy writes this on the main thread and the polling thread reads it, so it is volatile
	 * to make the loop see the change.
	 */
	private volatile boolean destroyed = false;

	/**
	 * The handler is created with the activity on the main thread, so handleMessage and the query
	 * it starts run there, where the map and the views may be touched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				querylocationbysim(fperson);
				System.out.println("receive.................");
			}

		};
	};

	// 子线程，每10秒通知刷新一次位置
	class ThreadShow implements Runnable {
		@Override
		public void run() {
			while (!destroyed) {
				try {
					Thread.sleep(10000);
					// This is checked again after the sleep so that no message is sent if
					// onDestroy ran during the wait. The thread ends at most one 10-second sleep
					// after destroy.
					if (destroyed) {
						break;
					}
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
					System.out.println("send...................");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lookmap);
		ctx = this;
		initdata();
		mw_wh = (MapView) findViewById(R.id.attention_map);
		// MapView needs the activity lifecycle forwarded to it. This onCreate call with the saved
		// state must come before getMap in initMapSet, and onResume, onPause, onSaveInstanceState
		// and onDestroy below forward the rest.
		mw_wh.onCreate(savedInstanceState);
		initMapSet();
		// This is the first query, made right away. The polling thread supplies each later query
		// after a 10-second wait.
		querylocationbysim(fperson);
	}

	public void initdata() {
		scroll = (ScrollView) findViewById(R.id.scroll);
		map_container = (MapContainer) findViewById(R.id.map_container);
		map_container.setScrollView(scroll);

		map_head = (CircleImageView) findViewById(R.id.map_head);
		map_name = (TextView) findViewById(R.id.map_name);
		map_time = (TextView) findViewById(R.id.map_time);
		map_tv_gln = (TextView) findViewById(R.id.map_tv_gln);
		map_tv_glt = (TextView) findViewById(R.id.map_tv_glt);
		map_tv_dp = (TextView) findViewById(R.id.map_tv_dp);
		tv_current_position = (TextView) findViewById(R.id.tv_current_position);
		share_back_attention = (RelativeLayout) findViewById(R.id.share_back_attention);
		share_back_attention.setOnClickListener(this);

	}

	private void initMapSet() {
		// The null check makes the map setup and the polling thread start only once per activity
		// instance.
		if (aMap == null) {
			aMap = mw_wh.getMap();
			UiSettings mUiSettings = aMap.getUiSettings();
			mUiSettings.setScaleControlsEnabled(true);
			mUiSettings.setCompassEnabled(false);//指南针
			mUiSettings.setZoomControlsEnabled(false);
			mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
			aMap.setOnMarkerClickListener(this);
			new Thread(new ThreadShow()).start();

		}
	}

	public void addMarker() {

		ArrayList<MarkerOptions> options = new ArrayList<MarkerOptions>();
		// The track is rebuilt from list each time, so repeated calls do not stack points.
		latLngs.clear();
		for (int i = 0; i < list.size(); i++) {
			// Clearing on each pass removes the previous, shorter polyline, so after the loop only
			// the last polyline, which holds every point, remains. Example: three entries draw
			// polylines of 1, 2 and 3 points, and only the 3-point one stays.
			aMap.clear();
			// 定义 Maker 坐标点
			LatLng pointLatLng = (new LatLng(Double.valueOf(list.get(i).get(
					"glt")), Double.valueOf(list.get(i).get("gln"))));
			// The point just built takes glt as LatLng's latitude and gln as its longitude;
			// Double.valueOf throws NumberFormatException on a non-numeric string.
			latLngs.add(pointLatLng);
			// 轨迹线绘制实例
			aMap.addPolyline((new PolylineOptions()).addAll(latLngs)
					.geodesic(true) // 是大地曲线，不是直线。
					.visible(true) // 可见
					.width(10) // 折现宽度为 10
					.color(Color.RED)); // 设置颜色为红色
			// 图标展示

			LayoutInflater inflate = LayoutInflater.from(ctx);
			View view = inflate.inflate(R.layout.marker, null);
			CircleImageView image = (CircleImageView) view
					.findViewById(R.id.cir_imageview);

			// The marker view shows the image, name and "s" of the first list entry, whatever i
			// is.
			ImageLoader.with(getApplicationContext()).load(
					list.get(0).get("lmhiu"), image);

			TextView text_name = (TextView) view.findViewById(R.id.text_name);
			TextView text_phone = (TextView) view.findViewById(R.id.text_phone);
			text_name.setText(list.get(0).get("n"));
			text_phone.setText(list.get(0).get("s"));

			MarkerOptions markerOptions = new MarkerOptions();
			
			// 只显示最近的一个地点
			if (list.get(i).equals(list.get(list.size() - 1))) {
				markerOptions.position(latLngs.get(i)).draggable(true) // 设置Marker可拖动
						.anchor(0.5f, 1); // 图标底部中点对准坐标位置
				markerOptions.icon(BitmapDescriptorFactory.fromView(view));

				options.add(markerOptions);
			}

		}

		listMarkers = aMap.addMarkers(options, true);
		// 刷新视图

		mw_wh.invalidate();

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.share_back_attention:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mw_wh.onSaveInstanceState(outState);
	}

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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting the flag stops the thread from sending more messages, and removeMessages(1)
		// drops any query already queued.
		destroyed = true;
		handler.removeMessages(1);
		mw_wh.onDestroy();
	}

	private void querylocationbysim(FrPerson p) {
		AsyncHttpClient client = new AsyncHttpClient();
		// The server host comes from Init.getIP, on the fixed port 8181.
		String url = "http://" + Init.getIP(this) + ":8181/querylocationbysim";
		JSONObject m_jsonObject = new JSONObject();
		try {
			// The friend's getS value is sent as "ts" in the JSON body.
			m_jsonObject.put("ts", p.getS());

			Log.e("指定联系人", p.getS());
		} catch (Exception e) {
			e.printStackTrace();
		}
		ByteArrayEntity se = null;
		try {
			se = new ByteArrayEntity(m_jsonObject.toString().getBytes("UTF-8"));
			se.setContentType(new BasicHeader("Content-Type", "application/json"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		client.post(this, url, se, "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("querylocationbysim", response.toString());

						try {
							// Any value of "or" other than "1" leaves list and the views as they
							// were.
							if (response.getString("or").equals("1")) {
								// A new list is made for each response, so deduplication covers
								// only the entries within that one response. Example: gln values
								// A, B, A give list [A, B] and two calls to addMarker.
								list = new ArrayList<Map<String, String>>();
								JSONArray m_jsonArray = response
										.getJSONArray("fr");
								for (int i = 0; i < m_jsonArray.length(); i++) {
									Map<String, String> map = new HashMap<String, String>();
									JSONObject jsonObject = m_jsonArray
											.getJSONObject(i);
									map.put("s", jsonObject.getString("s"));
									map.put("n", jsonObject.getString("n"));
									map.put("lmhiu",
											jsonObject.getString("lmhiu"));
									map.put("gln", jsonObject.getString("gln"));
									map.put("glt", jsonObject.getString("glt"));
									map.put("dp", jsonObject.getString("dp"));
									map.put("id", jsonObject.getString("id"));
									map.put("dt", jsonObject.getString("dt"));

									if (!useLoop(list, jsonObject.getString("gln"))) {
										list.add(map);
										Log.e("获取实时数据", list + "=========list"
												+ "");
										
										// addMarker runs after each new point and redraws the
										// whole track every time.
										addMarker();
									}

									// These views are overwritten for every entry, duplicates
									// included, so they end up showing the last entry of "fr".
									map_name.setText(jsonObject.getString("n"));
									tv_current_position.setText(jsonObject
											.getString("n") + "实时位置");
									map_time.setText(jsonObject
											.getString("dt"));
									map_tv_gln.setText(jsonObject
											.getString("gln"));
									map_tv_glt.setText(jsonObject
											.getString("glt"));
									map_tv_dp.setText(jsonObject
											.getString("dp"));
									ImageLoader.with(getApplicationContext())
											.load(jsonObject.getString("lmhiu"),
													map_head);
								}

							}
						} catch (JSONException e) {
							// A missing key or a wrong type stops processing at that entry, and
							// whatever was already drawn stays.
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// This toast appears on every failed poll, so it can repeat every 10
						// seconds while the network is down.
						Toast.makeText(LookMapActivity.this, "网络状况不良，请检查网络！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	// 判断list中是否已有相同经度的元素，用于去重

	public boolean useLoop(List arr, String targetValue) {
		// Returns true when any map in arr has a "gln" equal to targetValue, and false for an
		// empty list. The loop keeps going after the first match.
		boolean bel = false;
		for (Map map : (List<Map>) arr) {
			if (map.get("gln").equals(targetValue)) {
				bel = true;
			}
		}
		return bel;

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning true marks the click as handled, so the map skips its default marker-click
		// behaviour.
		return true;
	}

}
