/*
 * Loads a list of phone numbers from the server for the stored phone number and shows them in a
 * ListView. onCreate wires the back button and row clicks, then calls queryredeployalarm_sim. That
 * method shows a loading dialog and posts {"ts": phone} as JSON. When the reply's "or" field is
 * "1", it builds numberlist from the "fr" array and attaches a new adapter. numberlist is shared
 * with the row-click handler, which reads the tapped row's number and passes it to
 * LookFarActivity.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.adapter.AdapterNumberList;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.view.LoadingDialog;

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

public class ShouJiListActivity extends Activity{

	private ImageButton ib_number_back;
	private ListView number_listview;
	/**
	 * Each map has the single key "ts". The list stays null until a reply with "or" equal to "1"
	 * arrives, and each such reply replaces it.
	 */
	private List<Map<String, String>> numberlist;
	private AdapterNumberList number_adapter;

	private Context ctx;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_shouji);
		ctx = this;
		
	    number_listview = (ListView) this.findViewById(R.id.number_listview);
		ib_number_back = (ImageButton) this.findViewById(R.id.ib_number_back);
		
		ib_number_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ShouJiListActivity.this.finish();
				
			}
		});
		
		queryredeployalarm_sim();
		
		
		// Rows exist only after an adapter has been set, and that happens together with filling
		// numberlist, so position indexes numberlist.
		number_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				
				Intent intent = new Intent(ctx,LookFarActivity.class);
				String cts = numberlist.get(position).get("ts");
				// The tapped row's phone number goes to LookFarActivity under the extra key "cts".
				intent.putExtra("cts", cts);
				startActivity(intent);
				
			}
		});
		
	}
	
public void queryredeployalarm_sim(){
		

		// Shown before the request; every handler branch below dismisses it, whether it succeeds,
		// fails to parse or fails on the network.
		LoadingDialog.getInstance(ShouJiListActivity.this).show("加载中...");
		
		
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://"+Init.getIP(this)+":8181/queryredeployalarm_sim";
		
		
		JSONObject allots = new JSONObject();
		
		try {
			// Builds the request body {"ts": <stored phone number>}.
			allots.put("ts", Init.getPhoneNumber(ShouJiListActivity.this));//手机号
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ByteArrayEntity smEntity =null;
		try {
			// UTF-8 is always supported in Java, so this catch is not reached and smEntity is set
			// before the post.
			smEntity = new ByteArrayEntity(allots.toString().getBytes("UTF-8"));
			smEntity.setContentType(new BasicHeader("Content-Type",
					"application/json"));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		client.post(this, url, smEntity, "application/json",
				new JsonHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						
						super.onSuccess(statusCode, headers, response);
						
						try {
							
							// The list is rebuilt only inside this branch.
							if (response.getString("or").equals("1")) {
								
								Log.i("手机号", response+"sss");
								
								// "fr" must be an array of objects that each have a string "ts"; a
								// missing key or wrong type throws JSONException, which the catch
								// below turns into a dismissed dialog and a parse-failure toast.
								JSONArray useralertlistarray = response.getJSONArray("fr");
								numberlist  = new ArrayList<Map<String, String>>();
								
								for (int i = 0; i < useralertlistarray.length(); i++) {
									
									JSONObject useralertlistobj = useralertlistarray.getJSONObject(i);
									Map<String, String> map = new HashMap<String, String>();
									map.put("ts", useralertlistobj.getString("ts"));//手机号
									numberlist.add(map);
								}
								
								// A new adapter is built for each successful reply instead of
								// updating the existing one.
								number_adapter = new AdapterNumberList(ctx, numberlist);
								number_listview.setAdapter(number_adapter);
								number_adapter.notifyDataSetChanged();
								
								LoadingDialog.getInstance(ShouJiListActivity.this).dismiss();
							} else {
								// Any "or" value other than "1" just closes the dialog and leaves
								// the current list on screen, with no message.
								LoadingDialog.getInstance(ShouJiListActivity.this).dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							LoadingDialog.getInstance(ShouJiListActivity.this).dismiss();
							Toast.makeText(ShouJiListActivity.this, "数据解析失败！", Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// Covers network errors and replies that cannot be read as a JSON object:
						// the dialog closes and a bad-network toast is shown.
						super.onFailure(statusCode, headers, throwable, errorResponse);
						Log.i("getAlarmList", "onFailure");
						LoadingDialog.getInstance(ShouJiListActivity.this).dismiss();
						Toast.makeText(ShouJiListActivity.this, "网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
					}

				});
	}
	
}
