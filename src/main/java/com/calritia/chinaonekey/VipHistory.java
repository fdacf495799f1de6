/*
 * Shows the signed-in member's recharge records in a list. onCreate binds the views, makes the
 * back button finish the screen, and then calls Viplist. Viplist posts a JSON body with keys "ts"
 * and "tup" to the recharge query endpoint, filled from Init.getPhoneNumber and Init.getPassWord.
 * When the reply's "or" is "1", each element of its "fr" array becomes a VipHistoryBean and a new
 * adapter is set on the list. A loading dialog is shown before the request and dismissed in both
 * the success and the failure callback.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.bean.VipHistoryBean;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.view.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipHistory extends Activity{
	private ListView list_vip_history;
	private List<VipHistoryBean> viphistorylist;
	private AdapterVipHistory histor_adapter;
	/**
	 * Holds the activity so the anonymous response handler can pass a Context to the adapter.
	 */
	private Context ctx;
	ImageButton ib_vip_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.actiivty_viphistory);
		ctx=this;
		list_vip_history=(ListView)findViewById(R.id.list_vip_history);
		ib_vip_back=(ImageButton)findViewById(R.id.ib_vip_back);
		ib_vip_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		Viplist();
	}
	/**
	 * Builds the request body and sends it asynchronously, so the method returns at once and the
	 * list is filled later on the callback. If a put fails, the exception is printed and the body
	 * is sent with whatever keys were already set.
	 */
	public void Viplist() {
		LoadingDialog.getInstance(this).show("加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		JSONObject object = new JSONObject();
		try {
			object.put("ts", Init.getPhoneNumber(this));
			object.put("tup", Init.getPassWord(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		ByteArrayEntity entity = null;
		try {
			// UTF-8 is a charset every Java platform must support, so this catch is not expected
			// to run; if it did, entity would stay null and still be posted.
			entity = new ByteArrayEntity(object.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		client.post(this, "http://service.example:8181/querymemberrecharge", entity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LoadingDialog.getInstance(VipHistory.this).dismiss();
						try {
							// Any other "or" value leaves the list as it was, with no message. A
							// missing "or", "fr" or record field makes org.json throw
							// JSONException, which is only printed, after the dialog has already
							// been dismissed.
							if (response.getString("or").equals("1")) {
								JSONArray jsonArray = response
										.getJSONArray("fr");
								Log.e("会员查询列表", response.toString());
								// A new list is made on each reply, so results replace earlier
								// ones rather than being appended.
								viphistorylist = new ArrayList<VipHistoryBean>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									VipHistoryBean vipbean = new VipHistoryBean();
									vipbean.setCdt(jsonObject.getString("carddatetime"));
									vipbean.setCn(jsonObject.getString("cardtype"));
									vipbean.setCt(jsonObject.getString("cardnumber"));
									viphistorylist.add(vipbean);
								}
								histor_adapter = new AdapterVipHistory(VipHistory.this.ctx,viphistorylist);
								list_vip_history.setAdapter(histor_adapter);
								histor_adapter.notifyDataSetChanged();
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
						Log.i("getAlarmList", "onFailure");
						LoadingDialog.getInstance(VipHistory.this).dismiss();
						Toast.makeText(VipHistory.this, "网络状况不良，请检查网络！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	
}
