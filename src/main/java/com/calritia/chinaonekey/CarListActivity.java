/*
 * Shows a pageable list of reported alarm records fetched from a server. queryredeployalarmlist
 * posts a JSON body to port 8181 of the host from Init.getIP, parses the "fr" array into
 * CarListBean rows and appends them to carlist_bean, creating the Adapter_car on the first
 * successful reply. Pull-to-refresh resets the page counter id and reloads, while load-more
 * increments it; both schedule load() two seconds later to close the list's refresh and load-more
 * indicators. The handler holds those delayed calls so onDestroy can drop them.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.adapter.Adapter_car;
import com.calritia.chinaonekey.bean.CarListBean;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.view.LoadingDialog;
import com.calritia.chinaonekey.view.XListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarListActivity extends Activity implements XListView.IXListViewListener, View.OnClickListener{
	private String TAG = "CarListActivity";
	private Context ctx;
	private XListView list_car;
	private ArrayList<CarListBean> carlist_bean;
	private Adapter_car car_adapter;
	/**
	 * Page counter sent as "id": 0 for the first page and after each refresh, then 1, 2 and so on
	 * as load-more is triggered.
	 */
	private int id = 0;
	/**
	 * Rows requested per call, sent as "nb"; it stays 10.
	 */
	private int nb = 10;

	private LinearLayout myback;

	private Handler handler;

	private TextView control;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.car_list);
		ctx = this;
		init();
		// The request is asynchronous and its callback is delivered on the main thread after
		// onCreate returns, so carlist_bean is already assigned by the time rows are added.
		queryredeployalarmlist(0, nb, false);
		carlist_bean = new ArrayList<>();

		handler = new Handler();
		// Enables the footer that triggers onLoadMore; this activity receives both the refresh and
		// the load-more callbacks.
		list_car.setPullLoadEnable(true);
		list_car.setXListViewListener(this);
		
	}
	
	public void init(){
		list_car = (XListView) findViewById(R.id.xlist);
		myback = (LinearLayout) findViewById(R.id.myback);
		control = (TextView) findViewById(R.id.control);
		myback.setOnClickListener(this);;
		control.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View arg0) {
        switch (arg0.getId()) {
        case R.id.myback:
			finish();
			break;
		case R.id.control:
			startActivity(new Intent(ctx, ShouJiListActivity.class));
			break;

		default:
			break;
		}		
	}
    @Override
    public void onDestroy() {
    	// Result code 0 is RESULT_CANCELED, sent with an empty intent.
    	setResult(0, new Intent());
    	// Drops pending load() runnables so they do not touch the list after the activity is gone.
    	handler.removeCallbacksAndMessages(null);
    	super.onDestroy();
    }
    
	/*
	 * 查询上报的告警列表
	 * 
	 * 
	 * */
	
	public void queryredeployalarmlist(int id,int nb,final boolean isRefresh){
		// 创建client对象
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + Init.getIP(CarListActivity.this) + ":8181/queryredeployalarmlist";
		// 添加参数
		JSONObject jsonobj = new JSONObject();
		try {

			// Every value is sent as a string; "ts" carries the phone number from Init and "rte"
			// is always "2". For example, id 2 and nb 10 give "id":"2" and "nb":"10".
			jsonobj.put("ts", Init.getPhoneNumber(CarListActivity.this));
			jsonobj.put("id", id + "");	
			jsonobj.put("nb", nb + "");
			jsonobj.put("rte", "2");
			
			Log.i("参数", jsonobj + "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(jsonobj.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// Http请求开始

		client.post(CarListActivity.this, url, entity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							
							// With isRefresh the list is cleared again here, so only this reply's
							// rows remain even if a load-more reply arrived in between.
							if (isRefresh) {
								carlist_bean.clear();
							}
							// Rows are parsed only when "or" is "1"; any other value leaves the
							// list and the loading dialog untouched. A missing key throws
							// JSONException, which is only printed and stops parsing the remaining
							// rows.
							if(response.getString("or").equals("1")){
								JSONArray jsonarray = response.getJSONArray("fr");
								for(int i = 0;i < jsonarray.length();i++){
									JSONObject json = jsonarray.getJSONObject(i);
									CarListBean cb_bean = new CarListBean();
									cb_bean.setLn(json.getString("ln"));
									cb_bean.setTfn(json.getString("tfn"));
									cb_bean.setTs(json.getString("ts"));
									cb_bean.setLt(json.getString("lt"));
									cb_bean.setFurl(json.getString("furl"));
									cb_bean.setDtp(json.getString("dtp"));
									cb_bean.setTuhui(json.getString("tuhui"));
									cb_bean.setId(json.getString("id"));
									cb_bean.setGln(json.getString("gln"));
									cb_bean.setGlt(json.getString("glt"));
									cb_bean.setTfurl(json.getString("tfurl"));
									cb_bean.setTnn(json.getString("tnn"));
									cb_bean.setAd(json.getString("ad"));
									cb_bean.setFn(json.getString("fn"));
									cb_bean.setAdt(json.getString("adt"));
									carlist_bean.add(cb_bean);
								}
									
									// The adapter is created once, on the first successful reply;
									// later replies only append rows and notify it.
									if (car_adapter == null) {
										car_adapter = new Adapter_car(CarListActivity.this, carlist_bean);
										list_car.setAdapter(car_adapter);
									}
									car_adapter.notifyDataSetChanged();
									LoadingDialog.getInstance(CarListActivity.this).dismiss();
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
					
						// Duration 0 equals Toast.LENGTH_SHORT; on failure nothing else changes,
						// and id keeps any value onLoadMore already gave it.
						Toast.makeText( CarListActivity.this,
								"网络状况不良，请检查网络！", 0)
								.show();
	
					}

				});

	}
	
	  private void load()
	    {
	        // Runs two seconds after a refresh or load-more whether or not the reply has arrived;
	        // it only resets the list's indicators and stamps the refresh time.
	        list_car.stopRefresh();
	        list_car.stopLoadMore();
	        list_car.setRefreshTime("刚刚");
	    }
	
	
	@Override
	public void onRefresh() {
		id = 0;
		carlist_bean.clear();
		queryredeployalarmlist(id, nb, true);
		handler.postDelayed(new Runnable() {  @Override  public void run() {   load();   }  }, 2000);
	}


	@Override
	public void onLoadMore() {
		// Pre-increment, so the first load-more after a refresh requests id 1.
		queryredeployalarmlist(++id, nb, false);
		handler.postDelayed(new Runnable() {  @Override  public void run() {   load();   }  }, 2000);
	}

}
