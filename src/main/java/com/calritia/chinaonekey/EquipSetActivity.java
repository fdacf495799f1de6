/*
 * Lets the user pick a protection state from a radio group and send it to the device server. The
 * chosen state is kept in protect, which starts at "8" and takes the tag of whichever button
 * becomes checked, including the one checked during setup from the saved value. Saving posts the
 * device ID and state with the stored token; on success the state is saved locally, the server
 * message is shown and the screen closes.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EquipSetActivity extends Activity implements View.OnClickListener {
	ImageButton ib_back;
	TextView tv_save1;

	private LoadingDialog ld;
	private String protect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equipset);

		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
		tv_save1 = (TextView) findViewById(R.id.tv_save1);
		tv_save1.setOnClickListener(this);
		ld = LoadingDialog.getInstance(this);
		// "8" is sent when no button's tag matches the saved value and the user changes nothing.
		protect = "8";
		final RadioGroup mRadioGroup = (RadioGroup) findViewById(R.id.RadioGroup);
		// 监听RadioGroup里的RadioButton改变事件
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				// 根据ID获取RadioButton的实例
				RadioButton rb = (RadioButton) EquipSetActivity.this
						.findViewById(radioButtonId);
				// Each button's tag must be a String, or this cast throws.
				protect = (String) rb.getTag();
			}
		});

		// The first three children of the group must each carry a tag, since getTag().equals is
		// called on each of them.
		for (int i = 0; i < 3; i++) {
			String pc = Init.getProtect(this);
			if (mRadioGroup.getChildAt(i).getTag().equals(pc)) {
				RadioButton mRadioButton = new RadioButton(this);
				((RadioButton) mRadioGroup.getChildAt(i)).setChecked(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.tv_save1:
			devid_protect();
			break;

		default:
			break;
		}

	}

	public void devid_protect() {
		// The dialog is closed in both onError and onSuccess, so it does not stay open after
		// either outcome.
		ld.show("加载中。。。");
		JSONObject js = new JSONObject();
		try {
			js.put("devid", Init.getDevid(this));
			js.put("state", protect);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams(
				Init.VIHI + "/vihiManager/vihiapi/devparam/remotecontrol");
		params.addHeader("token", Init.getToken(this));
		params.setAsJsonContent(true); // 使用json 版本
		params.setBodyContent(js.toString());
		Log.e("params参数==", "" + params);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				Log.e("login error==", "" + arg0.getMessage());
				ld.dismiss();
			}

			@Override
			public void onSuccess(String arg0) {
				ld.dismiss();
				// The state is saved locally on any successful HTTP reply, before and regardless
				// of what the reply body says.
				Init.setProtect(protect, EquipSetActivity.this);
				JSONObject js1;
				try {
					js1 = new JSONObject(arg0);
					Toast.makeText(EquipSetActivity.this,
							js1.getString("message"), Toast.LENGTH_SHORT).show();
					// The screen closes only when the body parses and has a "message" key;
					// otherwise it stays open.
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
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
