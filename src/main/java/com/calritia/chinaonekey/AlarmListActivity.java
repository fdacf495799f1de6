/*
 * Shows a paged alarm history list. getAlarmListData posts the phone number, an offset and a page
 * size to querysendpolicelist and appends the parsed Alarm rows to the list behind the adapter.
 * Pull-to-refresh bumps requestGeneration, resets the offset and clears the list, so responses to
 * requests sent before the refresh are dropped; load-more asks for the next page from the current
 * offset. Tapping a row opens AlarmDetailActivity with that alarm's fields.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.adapter.AlarmAdapter;
import com.calritia.chinaonekey.application.MyApplication;
import com.calritia.chinaonekey.entity.Alarm;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.view.XListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmListActivity extends Activity implements
		XListView.IXListViewListener {

	/**
	 * Used only to collapse the refresh header and load-more footer after a fixed delay.
	 */
	private Handler mHandler;// 结合XListview使用
	private ArrayList<Alarm> alarmList;
	private AlarmAdapter alarmAdapter;
	private XListView xlvLijingLiebiao;
	/**
	 * Offset sent as "id"; it advances once per parsed alarm, so after two full pages of 10 the
	 * next request asks from 20.
	 */
	private int start = 0;
	private String phone;
	private int number = 10;
	/**
	 * Each request captures this value; onRefresh increments it so that any response still in
	 * flight from before the refresh is ignored.
	 */
	private int requestGeneration = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_alarm_list);

		intiViews();

		phone = Init.getPhoneNumber(AlarmListActivity.this);

		alarmList = new ArrayList<Alarm>();
		alarmAdapter = new AlarmAdapter(AlarmListActivity.this, alarmList);

		// The adapter already wraps alarmList, so rows appended by this first response show up
		// once it is attached below.
		getAlarmListData();

		mHandler = new Handler();

		xlvLijingLiebiao.setPullLoadEnable(true);
		xlvLijingLiebiao.setXListViewListener(AlarmListActivity.this);
		xlvLijingLiebiao.setAdapter(alarmAdapter);

		// 注册监听事件
		setListeners();
	}

	private void setListeners() {
		xlvLijingLiebiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(AlarmListActivity.this,
						AlarmDetailActivity.class);
				// Positions are shifted by one, so list position 1 maps to adapter item 0.
				intent.putExtra("alarmId", alarmAdapter.getItem(position - 1)
						.getAlarmId());
				intent.putExtra("furl", alarmAdapter.getItem(position - 1)
						.getFurl());
				intent.putExtra("alarmGln", alarmAdapter.getItem(position - 1)
						.getGln());
				intent.putExtra("alarmGlt", alarmAdapter.getItem(position - 1)
						.getGlt());
				intent.putExtra("headImage", alarmAdapter.getItem(position - 1)
						.getHeadImage());
				intent.putExtra("name", alarmAdapter.getItem(position - 1)
						.getName());
				intent.putExtra("reportType", alarmAdapter
						.getItem(position - 1).getReportType());
				intent.putExtra("alarmType", alarmAdapter.getItem(position - 1)
						.getAlarmType());
				intent.putExtra("time", alarmAdapter.getItem(position - 1)
						.getAlarmTime());
				intent.putExtra("address", alarmAdapter.getItem(position - 1)
						.getAddress());
				intent.putExtra("spId", alarmAdapter.getItem(position - 1)
						.getSpId());
				AlarmListActivity.this.startActivity(intent);
			}

		});

	}

	private void getAlarmListData() {
		final int generation = requestGeneration;
		AsyncHttpClient client = new AsyncHttpClient();
		String URL = "http://" + Init.getIP(AlarmListActivity.this)
				+ ":8181/querysendpolicelist";
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("ts", phone);// 终端手机号
			jsonObject.put("id", start + "");
			jsonObject.put("nb", number + "");

			Log.e("终端手机号", phone + "====");

			// Also stores the phone number in MyApplication.userPhone as a side effect.
			MyApplication.userPhone = phone;
		} catch (Exception e) {
			e.printStackTrace();
		}
		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader("Content-Type",
					"application/json"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		client.post(AlarmListActivity.this, URL, entity, "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int code, Header[] headers,
							JSONObject response) {
						super.onSuccess(code, headers, response);
						// Drops a response whose request was sent before the latest refresh.
						if (generation != requestGeneration) {
							return;
						}

						Log.e("alarmListJson", response.toString());

						try {
							// Rows are only appended when "or" is "1"; a missing key throws
							// JSONException, which keeps the rows already added (and their start
							// increments) but skips notifyDataSetChanged.
							if (response.getString("or").equals("1")) {
								JSONArray alarmListArr = response
										.getJSONArray("fr");
								for (int i = 0; i < alarmListArr.length(); i++) {
									JSONObject alarmObj = alarmListArr
											.getJSONObject(i);
									Alarm alarm = new Alarm();
									alarm.setAlarmId(alarmObj.getString("id"));
									alarm.setName(alarmObj.getString("tnn"));
									alarm.setHeadImage(alarmObj
											.getString("tuhui"));
									alarm.setReportType(alarmObj
											.getString("rt"));
									alarm.setAlarmType(alarmObj.getString("at"));
									alarm.setAlarmTime(alarmObj
											.getString("adt"));
									alarm.setThumbnailUrl(alarmObj
											.getString("tfurl"));
									alarm.setAddress(alarmObj.getString("ad"));
									alarm.setFurl(alarmObj.getString("furl"));
									alarm.setGln(alarmObj.getString("gln"));
									alarm.setGlt(alarmObj.getString("glt"));
									alarm.setSpId(alarmObj.getString("spid"));
									alarmList.add(alarm);
									start++;
								}
								alarmAdapter.notifyDataSetChanged();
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

						Toast.makeText(AlarmListActivity.this,"网络状况不良，请检查网络！",  Toast.LENGTH_SHORT).show();
					}

				});
	}

	// 收缩下拉
	private void onLoad() {
		// Resets both the pull-down header and the load-more footer after the delay posted by
		// onRefresh and onLoadMore.
		xlvLijingLiebiao.stopRefresh();
		xlvLijingLiebiao.stopLoadMore();
		xlvLijingLiebiao.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// The order matters: bump the generation and reset the offset and list before the new
		// request, so the new request asks from 0 and older responses are ignored.
		requestGeneration++;
		start = 0;
		alarmList.clear();
		alarmAdapter.notifyDataSetChanged();
		getAlarmListData();
		// The header collapses after a fixed 2 seconds, whether or not the response has arrived.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoad();
			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {
		// Leaves the generation unchanged, so its response is accepted unless a refresh starts
		// first.
		getAlarmListData();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}

	private void intiViews() {
		View toolbar = findViewById(R.id.toolbar);
		((TextView) toolbar.findViewById(R.id.title)).setText("历史警情");
		ImageButton ibBack = (ImageButton) toolbar.findViewById(R.id.ib_back);
		ibBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlarmListActivity.this.finish();
			}
		});

		xlvLijingLiebiao = (XListView) findViewById(R.id.xlv_lijing_liebiao);
	}
}
