/*
 * Device-information screen that logs in on start, stores the returned token, and then loads and
 * shows the device's basic details. login posts the account, password and phone IMEI; on reply
 * code "0" it saves the token through Init, and its onFinished runs basicinfo, which sends that
 * token and the device ID in a GET and fills the text views. Tapping the info line runs basicinfo
 * again, and the other controls open the add, settings and accessory screens or close this one.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FamilyActivity extends Activity implements View.OnClickListener {
	ImageButton ib_back;
	Button btn_add_eq;
	Button btn_bind_eq;
	private TextView tv_info;
	private TextView tv_hdversion;
	private TextView tv_name;
	private TextView tv_Id;
	private TextView tv_wfi;
	private TextView tv_equip_state;
	private TextView tv_type;

	/**
	 * Read in init and sent in the login body, so init must run before login, which onCreate does.
	 */
	String imei;
	private LoadingDialog ld;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family);

		init();
		login();
	}
	/**
	 * 初始化
	 */
	public void init() {
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		btn_add_eq = (Button) findViewById(R.id.btn_add_eq);
		btn_bind_eq = (Button) findViewById(R.id.btn_bind_eq);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_Id = (TextView) findViewById(R.id.tv_Id);
		tv_wfi = (TextView) findViewById(R.id.tv_wfi);
		tv_hdversion = (TextView) findViewById(R.id.tv_hdversion);
		tv_equip_state = (TextView) findViewById(R.id.tv_equip_state);
		tv_type = (TextView) findViewById(R.id.tv_type);
		ib_back.setOnClickListener(this);
		btn_add_eq.setOnClickListener(this);
		btn_bind_eq.setOnClickListener(this);
		tv_equip_state.setOnClickListener(this);
		tv_info.setOnClickListener(this);

		TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		// org.json drops a key whose value is put as null, so a null IMEI leaves "imei" out of the
		// login body.
		imei = tm.getDeviceId();
		Log.e("imei==", "" + imei);
		ld = LoadingDialog.getInstance(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.btn_add_eq:
			Intent intent = new Intent(this, AddEquipActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_info:
			// 查询设备信息
			basicinfo();
			break;
		case R.id.tv_equip_state:
			Intent et_eq = new Intent(this, EquipSetActivity.class);
			startActivity(et_eq);
			break;
		case R.id.btn_bind_eq:
			Intent bind_eq = new Intent(this, AccessoryInfoActivity.class);
			startActivity(bind_eq);
			break;
		}
	}

	public void login() {
		JSONObject json = new JSONObject();
		try {
			json.put("account", "13000000000");
			json.put("passwd", "PASSWORD_PLACEHOLDER");
			json.put("imei", imei);
			json.put("initial", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams(
				Init.VIHI + "/vihiManager/vihiapi/user/login");
		params.setAsJsonContent(true); // 使用json版本
		params.setBodyContent(json.toString());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				Log.e("login error==", "" + arg0.getMessage());
			}

			@Override
			public void onSuccess(String arg0) {
				JSONObject js;
				try {
					js = new JSONObject(arg0);
					String code = js.getString("code");
					// Only code "0" stores a new token; on any other code the earlier stored token
					// stays, and basicinfo still runs from onFinished with it.
					if (code.equals("0")) {
						String token = js.getJSONObject("data").getString(
								"token");
						Init.setToken(token, FamilyActivity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onFinished() {
				// The device info is asked for once the login has answered, with the token it gave.
				basicinfo();
			}
		});
	}

	public void basicinfo() {
		// Dismissed in both onSuccess and onError, so it closes whichever way the request ends.
		ld.show("加载中。。。");
		RequestParams params1 = new RequestParams(
				Init.VIHI + "/vihiManager/vihiapi/devparam/basicinfo");
		params1.addHeader("token", Init.getToken(this));
		// The device ID goes in the query string, while the token goes in a header.
		params1.addQueryStringParameter("devid", Init.getDevid(this));
		Log.e("basicinfo ip==", "" + params1);
		x.http().get(params1, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String arg0) {
				ld.dismiss();
				JSONObject js1;
				try {
					js1 = new JSONObject(arg0);
					// The server message is shown for every reply that parses, including replies
					// whose code is not "0".
					Toast.makeText(FamilyActivity.this,
							js1.getString("message"), Toast.LENGTH_SHORT).show();
					String code = js1.getString("code");
					if (code.equals("0")) {
						JSONObject data = js1.getJSONObject("data");
						// Each getString throws if its key is missing, so fields after the first
						// missing key stay unfilled and devtype is not saved.
						tv_hdversion.setText(data.getString("hdVersion"));
						tv_name.setText(data.getString("name"));
						tv_Id.setText(data.getString("id"));
						tv_wfi.setText(data.getString("ssid"));
						tv_type.setText(data.getString("devtype"));
						if (data.getString("devtype") != null) {
							Init.setDevtype(data.getString("devtype"),
									FamilyActivity.this);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				Log.e("basicinfo error", "" + arg0.getMessage());
				ld.dismiss();
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
