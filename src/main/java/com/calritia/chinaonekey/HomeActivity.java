/*
 * Home screen that routes thirteen image tiles through one click handler to feature screens, an
 * "unavailable" notice, or the key application flow. The apply-keys tile first posts the user's
 * phone number as JSON to a VIP status endpoint on the host from Init.getIP. If a record of type
 * "1" has status "0", a purchase dialog is shown. If it has status "1", applyKeys posts the phone
 * number to the key service through CommonTask_old and stores the returned key list with
 * Init.setKeyInfoList. The shared LoadingDialog blocks the screen only while applyKeys is waiting.
 */
package com.calritia.chinaonekey;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.bean.KeyBean;
import com.calritia.chinaonekey.dialog.CustomDialogYesOrNo;
import com.calritia.chinaonekey.utils.CommonTask_old;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.view.LoadingDialog;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

	private Context ctx;
	/**
	 * Holds the most recently created instance; it is set in onCreate and never cleared in this
	 * class.
	 */
	public static HomeActivity act;

	private ImageView iv_cf, iv_bf, safe_home, safe_car, safe_self, one_open,share_key;

	private ImageView water_fee, iv_repair, iv_notice, iv_property_payment,
			iv_convenience_calls, iv_apply_keys;
	/**
	 * Loading dialog shared by the whole activity; both applyKeys callbacks dismiss it, so every
	 * show is matched on success and on failure.
	 */
	private LoadingDialog ld;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_home);
		ctx = this;
		act = this;
		// Must follow setContentView, because init looks up every tile with findViewById in the
		// inflated layout.
		init();
	}

	public void init() {
		setTitle("家安全");
		hidebtn_right();
		iv_cf = (ImageView) findViewById(R.id.iv_cf);
		iv_bf = (ImageView) findViewById(R.id.iv_bf);
		safe_home = (ImageView) findViewById(R.id.safe_home);
		safe_car = (ImageView) findViewById(R.id.safe_car);
		safe_self = (ImageView) findViewById(R.id.safe_self);
		one_open = (ImageView) findViewById(R.id.one_open);
		share_key=(ImageView) findViewById(R.id.share_key);
		water_fee = (ImageView) findViewById(R.id.water_fee);
		iv_repair = (ImageView) findViewById(R.id.repair);
		iv_notice = (ImageView) findViewById(R.id.notice);
		iv_property_payment = (ImageView) findViewById(R.id.property_payment);
		iv_convenience_calls = (ImageView) findViewById(R.id.convenience_calls);
		iv_apply_keys = (ImageView) findViewById(R.id.apply_keys);
		ld=LoadingDialog.getInstance(HomeActivity.this);
		// Not cancelable, so the user cannot close the loading dialog while a key request is still
		// pending.
		ld.setCancelable(false);

		safe_home.setOnClickListener(this);
		safe_car.setOnClickListener(this);
		safe_self.setOnClickListener(this);
		one_open.setOnClickListener(this);
		share_key.setOnClickListener(this);
		water_fee.setOnClickListener(this);
		iv_repair.setOnClickListener(this);
		iv_notice.setOnClickListener(this);
		// iv_cf and iv_bf get this listener, but onClick has no case for their ids, so tapping
		// them does nothing.
		iv_cf.setOnClickListener(this);
		iv_bf.setOnClickListener(this);
		iv_property_payment.setOnClickListener(this);
		iv_convenience_calls.setOnClickListener(this);
		iv_apply_keys.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the tapped view; most cases just start the matching activity.
		switch (v.getId()) {
		case R.id.safe_home:
			showDialog();
			break;
		case R.id.safe_car:
			startActivity(new Intent(ctx, ShouJiListActivity.class));
			break;
		case R.id.safe_self: // 巴士安全
			startActivity(new Intent(ctx, BusSafeActivity.class));
			break;
		case R.id.one_open: // 一键开锁
			startActivity(new Intent(ctx, SelectKeysActivity.class));
			break;
		case R.id.repair: // 一键报修
			startActivity(new Intent(ctx, RepairActivity.class));
			break;
		case R.id.notice:
			startActivity(new Intent(ctx, NoticeActivity.class));
			break;
		case R.id.water_fee:
			startActivity(new Intent(ctx, WaterFeeActivity.class));
			break;
		case R.id.property_payment: // 物业缴费
			startActivity(new Intent(ctx, PropertyPaymentActivity.class));
			break;
		case R.id.convenience_calls: // 便民电话
			startActivity(new Intent(ctx, ConCallActivity.class));
			break;
		case R.id.apply_keys:
			// Applying for keys does not send the request directly; the VIP status query decides
			// whether applyKeys or the purchase dialog follows.
			queryterminalviplist();
			break;
		case R.id.share_key:
			startActivity(new Intent(ctx, ShareKeyActivity.class));
			break;
		
		}

	}
	/*
	 * 弹出提示框
	 * */
	private void showDialog() {
		// Single-button notice; the listener body is empty, so confirming runs no code in this
		// activity.
		new CustomDialogYesOrNo(ctx, R.style.mystyle, "提示", "此功能暂未开通", "确定", new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {
			
			@Override
			public void OnClick(View view) {
				
			}
		}).show();
	}
	/*
	 * 申请钥匙请求
	 * */
	private void applyKeys(){
		ld.show("申请中,请稍候");
		// The JSON body is built by string concatenation; a phone number of 13800000000 gives
		// {"tel":"13800000000"}.
		String body="{\"tel\":\""+Init.getPhoneNumber(ctx)+"\"}";
		CommonTask_old ct=new CommonTask_old();
		ct.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
			
			@Override
			public void taskSuccessful(String result) {
				ld.dismiss();
				Gson gson=new Gson();
				KeyBean kb=gson.fromJson(result, KeyBean.class);
				// An "or" value of 1 means the key was granted; any other value shows the message
				// asking the user to register with property management first.
				if(Integer.valueOf(kb.getOr())==1){
					Toast.makeText(ctx, "申请钥匙成功", Toast.LENGTH_SHORT).show();
					// The key list is serialized back to a JSON string with Gson before it is
					// saved through Init.setKeyInfoList.
					String listKey = gson.toJson(kb.getListKey());
					Log.e("===获取钥匙信息AAAAAA===", listKey);
					if(listKey!=null) Init.setKeyInfoList(listKey,ctx);
			
				}else{
					Toast.makeText(ctx, "请在物业注册开通后使用", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void taskFailed() {
				ld.dismiss();
				Toast.makeText(ctx, "网络连接错误,请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
		// Passed as a two-element array with the URL first and the JSON body second.
		ct.execute(new String[]{"http://www.keyservice.example/WebMine/applykey.do",body});
		
	}
	
	/**
	 * Record type to match; the VIP loop sets it to "1" and compares it with each record's "ct"
	 * value.
	 */
	private String ctl;

	/*
	 * 查询用户VIP状态信息
	 */
	public void queryterminalviplist() {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		final String url = "http://" + Init.getIP(this)
				+ ":8181/queryterminalviplist";

		JSONObject listJson = new JSONObject();
		try {
			// The phone number is sent under the key "ts"; if put fails, the error is only printed
			// and an empty JSON object is posted.
			listJson.put("ts", Init.getPhoneNumber(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		ByteArrayEntity entity = null;
		try {
			// UTF-8 is a charset every Java platform must support, so this catch is not reached in
			// practice.
			entity = new ByteArrayEntity(listJson.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader("Content-Type",
					"application/json"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httpClient.post(this, url, entity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// Only a top-level "or" of "1" is acted on; any other value ends the
							// callback without feedback. A missing key throws JSONException, which
							// is caught and printed.
							if (response.getString("or").equals("1")) {
								JSONArray vipList = response
										.getJSONArray("fr");
								// Trace for fr = [{"ct":"2","st":"1"},{"ct":"1","st":"0"}]: the
								// first record is skipped by type, and the second opens the
								// purchase dialog.
								for (int i = 0; i < vipList.length(); i++) {
									JSONObject miniJson = vipList
											.getJSONObject(i);
									String ct = miniJson.getString("ct");
									String st = miniJson.getString("st");

									ctl = "1";
									// 类型为1的记录按 st 判断是否已开通
									if (ctl.equals(ct)) {
										if ("0".equals(st)) {
												// There is no return after this call, so the loop
												// goes on; each later type-1 record with status "0"
												// opens another dialog.
												buyVipDialog();
										} else if ("1".equals(st)) {
											// Returning here stops the scan once a granted record
											// is found, so applyKeys runs at most once per
											// response.
											applyKeys();
											return;
										}
									}
								}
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

						// No loading dialog is shown on this path, so there is nothing to dismiss
						// before the toast.
						Toast.makeText(HomeActivity.this, "网络状况不良，请检查网络！",
								Toast.LENGTH_SHORT).show();
					}

				});

	}
	/**
	 * Shows a modal prompt to buy VIP, built from a custom layout. OK opens the payment screen and
	 * Cancel closes the dialog.
	 */
	public void buyVipDialog() {

		LayoutInflater inflater = LayoutInflater.from(this);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.alert_dialog_video, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final Dialog dialog = builder.create();
		// With cancelable off, the back key cannot close the dialog; only its two buttons can.
		dialog.setCancelable(false);
		dialog.show();
		// The custom layout is put into the window after show(), so it replaces the content the
		// builder created.
		dialog.getWindow().setContentView(layout);
		TextView iv_cancel = (TextView) layout.findViewById(R.id.dialog_msg_ml);
		iv_cancel.setText("请购买VIP账号");
		Button btn_ok = (Button) layout.findViewById(R.id.dialog_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The payment screen is started before the dialog is dismissed, so the user lands
				// on it directly.
				Intent intent = new Intent(HomeActivity.this, UserPayDetailActivity.class);
				startActivity(intent);

				dialog.dismiss();
				

			}
		});
		Button btn_cancel = (Button) layout
				.findViewById(R.id.dialog_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

	}

}
