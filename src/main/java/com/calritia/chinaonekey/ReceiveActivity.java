/*
 * Shows a paged list of service requests fetched from a server as JSON, with pull-to-refresh and
 * load-more driven by XListView callbacks. The page index id and page size nb are sent with the
 * phone number, area code and coordinates on each request. onCreate and onRefresh ask for page 0
 * and onLoadMore asks for the next page. The success callback parses the "fr" array into
 * ReceiveBean rows in list_bean and binds a new adapter. A push event arriving over EventBus with
 * type "6" reloads page 0 and plays a sound.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.adapter.AdapterReceiveList;
import com.calritia.chinaonekey.bean.Image_flbean;
import com.calritia.chinaonekey.bean.JPushBean;
import com.calritia.chinaonekey.bean.ReceiveBean;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.utils.FastJsonUtil;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.view.LoadingDialog;
import com.calritia.chinaonekey.view.XListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveActivity extends Activity implements XListView.IXListViewListener{

	/**
	 * id is the page index sent to the server and nb the page size, so each request asks for up to
	 * 10 rows.
	 */
	private int id=0,nb=10;
	private XListView list_show;
	private ArrayList<ReceiveBean> list_bean;
	private ArrayList<Image_flbean> image;
	/**
	 * Labels indexed by the server's "dct" code minus one: code 1 gives the first entry and code
	 * 14 the last.
	 */
	private String[] sttr={"防盗门开锁","室内门开锁","卷闸门开锁","玻璃门开锁","车库门开锁",
			              "新车价3万到7万","新车价7万到15万","新车价15万到30万","新车价30万到50万","新车价50万到100万",
			              "机械保险柜","电子保险柜","ATM机开锁","金库门开锁"};
	private AdapterReceiveList adapter;
	private LinearLayout ln_back;
	private Handler handler;
	private Context ctx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Shown before the layout is set and dismissed by either the success or the failure
		// callback of the first request.
		LoadingDialog.getInstance(this).show("加载中...");
		setContentView(R.layout.activity_mine_receive_list);
		ctx = this;
		list_show=(XListView)findViewById(R.id.zjl_listview_show);
		ln_back=(LinearLayout)findViewById(R.id.zjl_ln_back);
		ln_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The response is handled later through a callback that builds its own list for page 0, so
		// sending before list_bean is assigned does not affect the result.
		sendHttp(0, nb,false);
	    list_bean=new ArrayList<ReceiveBean>();
	   handler = new Handler();
		list_show.setPullLoadEnable(true);
		list_show.setXListViewListener(this);
		// Pairs with the unregister in onDestroy, so push events are received only while this
		// screen exists.
		EventBus.getDefault().register(this);
	}
	@Override
	public void onDestroy() {
		// Hands result code 0 and an empty Intent to a caller that started this screen for a
		// result.
		setResult(0, new Intent());
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusClass event){
		// Only "JPush_over" events with a non-empty payload are parsed; a payload that fails to
		// parse is dropped by the empty catch, so the list is left as it is.
		if(event.getTAG().equals("JPush_over")){
			String msg_info = event.getSdata();
			if(msg_info != null && !"".equals(msg_info)){
				try{
					JPushBean jpb = FastJsonUtil.stringToObject(msg_info, JPushBean.class);
					String ty = jpb.getType();
					// Type "6" reloads page 0 and plays the bundled sound; any other type is
					// ignored.
					if("6".equals(ty)){
						sendHttp(0, nb,true);
						MediaPlayer.create(ctx, R.raw.oneclickgrabasingle).start();//指定音频文件
					}
				}catch(Exception e){}
			}
		}
	}
	/**
	 * id is final so the response callback can tell page 0, which replaces the list, from later
	 * pages, which append to it.
	 */
	public void sendHttp(final int id,int nb,final boolean isRefresh){
		 AsyncHttpClient client = new AsyncHttpClient();
		org.json.JSONObject jsonObject =new org.json.JSONObject();
		 try {
	           
	            // Numbers are sent as strings, so page 2 of size 10 is posted as
	            // "id":"2","nb":"10".
	            jsonObject.put("ts",Init.getPhoneNumber(this));//手机号
	            jsonObject.put("id",id+"");
	            jsonObject.put("nb", nb+"");
	            jsonObject.put("ac",Init.getAdCode(this));//AdCode
	            jsonObject.put("gln",Init.getLon(this));//经度
	            jsonObject.put("glt",Init.getLat(this));
	           
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		 ByteArrayEntity bae = null;
	        try {
	            bae = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
	            bae.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
	                    "application/json"));
	        } catch (UnsupportedEncodingException e) {
	            e.printStackTrace();
	        }
		client.post(this, "http://server.example:8181/querycalllocklist", bae, "application/json", new JsonHttpResponseHandler(){



			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("success"+response+"所接单");
				LoadingDialog.getInstance(ReceiveActivity.this).dismiss();
				try {
					// Page 0 rebuilds the list from scratch; a later page is appended to the rows
					// already shown.
					if(id==0)
						list_bean=new ArrayList<ReceiveBean>();
					// Rows are read only when "or" is "1"; otherwise the adapter is not rebound
					// and the screen keeps what it showed before.
					if(response.getString("or").equals("1")){
						JSONArray array=response.getJSONArray("fr");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj=array.getJSONObject(i);
						ReceiveBean bean=new ReceiveBean();
						bean.setDistance(obj.getString("de"));
						bean.setImage_head(obj.getString("hiu"));
						// A new attachment list is made for each row, so no two beans share one.
						image=new ArrayList<Image_flbean>();
					  JSONArray array_fl=obj.getJSONArray("fl");
					  for (int j = 0; j < array_fl.length(); j++) {
						  JSONObject obj_fl=array_fl.getJSONObject(j);
						  Image_flbean image_bean=new Image_flbean();
						  image_bean.setFn(obj_fl.getString("fn"));
						  image_bean.setFt(obj_fl.getString("ft"));
						  image_bean.setFurl(obj_fl.getString("furl"));
						  image_bean.setTfurl(obj_fl.getString("tfurl"));
						  image.add(image_bean);
					  }
					  bean.setFl(image);
					  bean.setGln(obj.getString("gln"));
					  bean.setLe(obj.getString("le"));
					  bean.setTs(obj.getString("ts"));
					  bean.setPerson_name(obj.getString("tun"));
					  bean.setGlt(obj.getString("glt"));
					  bean.setAc(obj.getString("ac"));
					  bean.setAddress(obj.getString("ad"));
					  bean.setTime(obj.getString("cdt"));
					  bean.setUser_xingxi(obj.getString("dp"));
					  bean.setCid(obj.getString("cid"));
					  // A "cte" of "1" gets the immediate-visit label and any other value gets the
					  // appointment label.
					  if("1".equals(obj.get("cte"))){
						  bean.setCte("立即上门");
					  }else{
						  bean.setCte("预约上门");
					  }
					  bean.setDcdt(obj.getString("dcdt"));
					  // The code string is parsed to an int and shifted to a zero-based index, so
					  // "3" selects sttr[2].
					  bean.setDct(sttr[new Integer(obj.getString("dct")).intValue()-1]);
					  bean.setDa(obj.getString("da"));
					  bean.setDs(obj.getString("ds"));
					  list_bean.add(bean);
					}
					System.out.println(list_bean+"======list_bean列表");
					// The adapter is rebuilt over the whole list, so after a load-more it shows
					// the earlier pages plus the new rows.
					adapter=new AdapterReceiveList(ReceiveActivity.this, list_bean);
					list_show.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					
					// A missing or mistyped key in any row ends parsing for the whole page, and
					// because the adapter is not rebuilt the screen keeps its previous rows.
					e.printStackTrace();

				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Log.i("getList", "onFailure");
				// A failed request only dismisses the dialog and shows a network toast; the list
				// and page index stay unchanged.
				LoadingDialog.getInstance(ReceiveActivity.this).dismiss();
				Toast.makeText(ReceiveActivity.this, "网络状况不良，请检查网络！",
						Toast.LENGTH_SHORT).show();
			}
			
		
		});
	}
	 /**
	  * Ends both the refresh and load-more animations. It runs on a fixed 2-second delay, whether
	  * or not the response has arrived.
	  */
	 private void load() {
		list_show.stopRefresh();
		list_show.stopLoadMore();
		list_show.setRefreshTime("刚刚");
	 }
	 
	@Override
	public void onRefresh() {
		id =0;
        // Empties the current list before asking for page 0; the success callback then puts a
        // newly built list in its place.
        list_bean.clear();
		sendHttp(id, nb, true);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				load();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Moves to the next page, so the first load-more after page 0 asks for page 1. The index
		// stays advanced even if that request fails.
		id = ++id;
		sendHttp(id, nb, false);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				load();				
			}
		}, 2000);
	}

	

}
