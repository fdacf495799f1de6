/*
 * Shows the user's purchased-service records in a pull-to-refresh list filled from a server reply.
 * onCreate builds the toolbar and list, creates one list and an adapter that share it, sends the
 * first query, then attaches the adapter and refresh listener. queryvip posts the phone number as
 * JSON and, on an accepted reply, appends one VipDetailBean per returned record and tells the
 * adapter to redraw. A refresh empties the list, queries again, and closes the refresh indicator
 * after a fixed delay.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.adapter.DetailListAdapter;
import com.calritia.chinaonekey.bean.VipDetailBean;
import com.calritia.chinaonekey.utils.Init;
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

public class DetailListActivity extends Activity implements XListView.IXListViewListener {

	private DetailListAdapter adapter;
	private ArrayList<VipDetailBean> data;
	private Handler mHandler;
	private XListView xlist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
		setContentView(R.layout.activity_detail_list);
		intiViews();
		
		// The adapter is built over this same list instance, so the rows that queryvip appends
		// show up after notifyDataSetChanged without being passed to the adapter again.
		data = new ArrayList<VipDetailBean>();
		adapter = new DetailListAdapter(this, data);
		// The request is asynchronous and its reply arrives later, so the adapter can still be
		// attached below before any rows are added.
		queryvip();

		mHandler = new Handler();
		xlist.setPullLoadEnable(true);
		xlist.setXListViewListener(this);
		xlist.setAdapter(adapter);
	}
	private void intiViews() {
		View view=findViewById(R.id.toolbar);
		TextView title=(TextView) view.findViewById(R.id.title);
		title.setText("已购买清单");
		ImageButton ib_back = (ImageButton)view.findViewById(R.id.ib_back);
		ib_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				DetailListActivity.this.finish();
			}
		});
		xlist=(XListView)findViewById(R.id.list_detail);
	}
	private void queryvip() {
		AsyncHttpClient client = new AsyncHttpClient();
		// The host comes from Init.getIP and the port is fixed at 8181.
		String url = "http://"+Init.getIP(this)+":8181/queryvip";
		JSONObject obj = new JSONObject();
		try {
			// The phone number is sent under the key "ts"; if put throws, an empty object is still
			// posted.
			obj.put("ts", Init.getPhoneNumber(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		ByteArrayEntity en = null;
		try {
			// UTF-8 is always supported by Java, so the catch below is not expected to run.
			en = new ByteArrayEntity(obj.toString().getBytes("UTF-8"));// 编码转换成UTF-8
			en.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		client.post(this, url, en, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("Json", response.toString());
				try {
					// Only an "or" value of "1" fills the list; any other value leaves it
					// unchanged, and a missing "or" or "fr" throws JSONException, which is caught
					// below.
					if (response.getString("or").equals("1")) {
						JSONArray object = response.getJSONArray("fr");
						for (int i=0;i < object.length();i++) {
							JSONObject jo = object.getJSONObject(i);
							VipDetailBean bean = new VipDetailBean();
							bean.setOtherAccount(jo.getString("otherAccount"));
							bean.setServiceTime(jo.getString("serviceTime"));
							bean.setServiceType(jo.getString("serviceType"));
							bean.setTerminalSim(jo.getString("terminalSim"));
							// Rows are appended, not replaced, so each call adds to what is
							// already shown; onRefresh clears the list first to avoid repeated
							// rows.
							data.add(bean);
						}
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Any failure shows the same network toast, including an HTTP error that carries a
				// JSON body.
				Toast.makeText(DetailListActivity.this, "网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Closes both the header and footer indicators and sets the refresh label to "just now".
	 */
	private void onLoad() {
		xlist .stopRefresh();
		xlist .stopLoadMore();
		xlist .setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Clearing and notifying before the new query removes the old rows right away instead of
		// leaving them until the reply comes.
		data.clear();
		adapter.notifyDataSetChanged();
		queryvip();
		// The indicator closes after 2000 ms whether or not the reply has come, so rows may appear
		// after it closes.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		
	}
}
