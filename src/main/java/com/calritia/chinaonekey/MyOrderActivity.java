/*
 * Lists orders fetched page by page from a remote JSON endpoint. The popup opened from the refresh
 * icon picks the list side through clt, resets the offset id and calls getorderlist; pulling down
 * reloads from offset zero and pulling up appends the next page. getorderlist posts ts, id, nb and
 * clt, turns each fr row into an OrderlListBean, advances id by one per row and notifies the
 * adapter. Nothing is fetched in onCreate, so the list stays empty until the popup or a pull
 * starts a request.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.bean.OrderlListBean;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.view.LoadingDialog;
import com.calritia.chinaonekey.view.XListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends Activity implements XListView.IXListViewListener,
		View.OnClickListener {
	private XListView my_order_list;
	private LinearLayout my_linear_back;
	private ImageView my_image_refresh;
	private PopupWindow pwindow;
	private Button mine_order;
	private Button mine_receive_order;

	/**
	 * Offset of the next page; it equals the rows loaded for the current side, since each parsed
	 * row adds one and each reset sets it to 0.
	 */
	private int id = 0;
	private int nb = 10;
	/**
	 * Sent as clt: 0 from the 我发起的 button, 1 from 我接收的; it starts at 0, so a pull before any
	 * choice asks for side 0.
	 */
	private int clt;

	private Handler handler;
	private ArrayList<OrderlListBean> orderlist;
	private AdapterOrderList order_adapter;
	private Context ctx;

	/**
	 * Indexed by dct minus one: dct "1" gives 防盗门开锁 and "14", the highest that fits, gives 金库门开锁.
	 */
	private String[] orderTypeNames = new String[] { "防盗门开锁", "室内门开锁",
			"卷闸门开锁", "玻璃门开锁", "车库门开锁", "新车价3万到7万", "新车价7万到15万", "新车价15万到30万",
			"新车价30万到50万", "新车价50万到100万", "机械保险柜", "电子保险柜", "ATM机开锁", "金库门开锁" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		setContentView(R.layout.activity_order_my);
		my_linear_back = (LinearLayout) findViewById(R.id.my_linear_back);// 关闭该页面
		my_image_refresh = (ImageView) findViewById(R.id.my_image_refresh);// 弹出窗口
		my_order_list = (XListView) findViewById(R.id.my_order_list);// 订单列表
		my_linear_back.setOnClickListener(this);
		my_image_refresh.setOnClickListener(this);
		orderlist = new ArrayList<OrderlListBean>();
		// The adapter wraps this same list, so getorderlist appending to it and
		// notifyDataSetChanged is how new rows reach the screen.
		order_adapter = new AdapterOrderList(this, orderlist);
		handler = new Handler();
		my_order_list.setPullLoadEnable(true);// 设置拉动加载
		my_order_list.setXListViewListener(this);
		my_order_list.setAdapter(order_adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_linear_back:
			finish();
			break;
		case R.id.my_image_refresh:// 弹出窗口
			this.ppwindow();
			break;
		}
	}

	/**
	 * 设置弹出窗口的事件
	 */
	private void ppwindow() {
		/*
		 * 解析布局
		 */
		LayoutInflater inflater = LayoutInflater.from(this);
		View popupWindow = inflater.inflate(R.layout.dialog_order, null);
		/*
		 * 设置它的宽和高
		 */
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		// Popup is half the screen wide, e.g. 1080 px gives 540 px, with height following its
		// content.
		int mWidth = dm.widthPixels / 2;
		pwindow = new PopupWindow(popupWindow, mWidth,ViewGroup.LayoutParams.WRAP_CONTENT, true);

		pwindow.setTouchable(true);
        // 设置点击窗口外边窗口消失  
		pwindow.setOutsideTouchable(true);
		// An empty background drawable still gives the popup a background, which outside-touch
		// dismissal relies on.
		pwindow.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap) null));
		pwindow.setContentView(popupWindow);// 设置窗口显示的内容
		// Restores full opacity however the popup closes, undoing the 0.6 dimming applied below.
		pwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.6f;
		getWindow().setAttributes(lp);
		

		View parent = getWindow().getDecorView();
		// 第二个参数： 对齐方式
		// 第三第四个参数：x，y偏移量
		pwindow.showAtLocation(parent, Gravity.TOP|Gravity.RIGHT,20,180);

		/*
		 * 为按钮添加事件
		 */
		mine_order = (Button) popupWindow.findViewById(R.id.button_my_order);// 我发起的
		mine_receive_order = (Button) popupWindow.findViewById(R.id.button_my_receive_order);// 我接收的

		mine_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Switching side starts from offset 0 and empties the list first, so rows from the
				// other side never mix with the new page.
				clt = 0;
				id = 0;
				orderlist.clear();
				order_adapter.notifyDataSetChanged();
				getorderlist();
				pwindow.dismiss();
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

		mine_receive_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clt = 1;
				id = 0;
				orderlist.clear();
				order_adapter.notifyDataSetChanged();
				getorderlist();
				pwindow.dismiss();
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

	}

	/**
	 * The loading dialog shown here is dismissed in both callbacks. The body looks like
	 * {"ts":phone,"id":"0","nb":"10","clt":0}: id and nb go as strings, clt as a number.
	 */
	public void getorderlist() {
		LoadingDialog.getInstance(this).show("加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		JSONObject json_in = new JSONObject();
		try {
			json_in.put("ts", Init.getPhoneNumber(this));
			json_in.put("id", id + "");
			json_in.put("nb", nb + "");
			json_in.put("clt", clt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(json_in.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader("Content-Type",
					"application/json"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		client.post(this, "http://www.service.example:8181/querycalllocklist_me", entity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// Rows are read only when or is "1"; otherwise the list stays as it
							// was, yet the adapter is still notified and the dialog closed.
							if (response.getString("or").equals("1")) {
								JSONArray arr = response.getJSONArray("fr");

								for (int i = 0; i < arr.length(); i++) {
									JSONObject fr = arr.getJSONObject(i);
									OrderlListBean orderlistbean = new OrderlListBean();
									orderlistbean.setAc(fr.getString("ac"));
									orderlistbean.setAd(fr.getString("ad"));
									orderlistbean.setAt(fr.getString("at"));
									orderlistbean.setCdt(fr.getString("cdt"));
									orderlistbean.setCid(fr.getString("cid"));
									orderlistbean.setCt(fr.getString("ct"));
									orderlistbean.setDp(fr.getString("dp"));
									orderlistbean.setHiu(fr
											.getString("hiu"));
									orderlistbean.setLe(fr.getString("le"));
									orderlistbean.setOs(fr.getString("os"));
									orderlistbean.setOts(fr.getString("ots"));
									orderlistbean.setPt(fr.getString("pt"));
									orderlistbean.setSt(fr.getString("st"));
									orderlistbean.setTs(fr.getString("ts"));
									orderlistbean.setTun(fr.getString("tun"));
									orderlistbean.setPj(fr.getString("pj"));
									
									orderlistbean.setDa(fr.getString("da"));
									orderlistbean.setDcdt(fr.getString("dcdt"));
									orderlistbean.setCte(fr.getString("cte"));//预约上门或立即上门  1 立即上门
									orderlistbean.setDcp(fr.getString("dcp"));
									// The raw cte set above is replaced by a label: "1" becomes
									// 立即上门, any other value 预约上门.
									if("1".equals(fr.getString("cte"))){
										orderlistbean.setCte("立即上门");
									}else{
										orderlistbean.setCte("预约上门");
									}
									orderlistbean.setDs(fr.getString("ds"));
									// dct is parsed as an integer and shifted to a zero-based
									// index, e.g. "3" gives index 2, 卷闸门开锁.
									orderlistbean.setDct(orderTypeNames[(new Integer(fr.getString("dct"))-1)]);
									orderlist.add(orderlistbean);
									// One step per row, so after a first page of 10 rows the next
									// onLoadMore sends id 10.
									id++;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						order_adapter.notifyDataSetChanged();
						LoadingDialog.getInstance(MyOrderActivity.this).dismiss();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Failure leaves the list and id untouched, so a later pull retries from
						// the same offset.
						Log.i("getAlarmList", "onFailure");
						LoadingDialog.getInstance(MyOrderActivity.this).dismiss();
						Toast.makeText(MyOrderActivity.this, "网络状况不良，请检查网络！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Ends both pull indicators and sets the refresh label; it runs on a timer, not on the
	 * response.
	 */
	private void load() {
		my_order_list.stopRefresh();
		my_order_list.stopLoadMore();
		my_order_list.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Resets the offset and empties the list; the success callback is what notifies the
		// adapter of the new rows.
		id = 0;
		orderlist.clear();
		getorderlist();
		// The indicators stop after a fixed 2000 ms, whether the response has arrived or not.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				load();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Keeps id and clt, so the next page of the current side is appended to the rows already
		// shown.
		getorderlist();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				load();
			}
		}, 2000);
	}
}
