/*
 * Lets a user change their password after proving control of their phone with an SMS code. The
 * phone comes from the locally stored user and is shown in the form. The flow matches
 * registration: request a code under a 60-second resend countdown, let the SDK verify the typed
 * code in handleMessage, then post the hashed passwords to the reset endpoint. On server success,
 * update368 also pushes the new hash to a second service with an MD5 sign and records each attempt
 * and outcome through RegistActivity.savalog, and then the user is sent back to login.
 */
package com.calritia.chinaonekey.basic;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.google.gson.Gson;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.bean.BaseBean;
import com.calritia.chinaonekey.bean.User;
import com.calritia.chinaonekey.tools.DateUtil;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.ToastUtil;
import com.calritia.chinaonekey.tools.base.CustomProgressDialog;
import com.calritia.chinaonekey.tools.base.DbUtil;
import com.calritia.chinaonekey.tools.okhttp.HttpUtils;
import com.calritia.chinaonekey.tools.okhttp.OKRequestCallback;
import com.calritia.chinaonekey.tools.okhttp.OkHttpManager;
import com.calritia.chinaonekey.tools.okhttp.RequestParam;
import org.apache.commons.codec.digest.DigestUtils;

import java.util.HashMap;
import java.util.Map;

public class ResetPwdActivity extends BaseActivity implements OnClickListener, Callback {
	
	private ResetPwdActivity act;
	private boolean isNeedCheck = true;
	protected String[] needPermissions = { 
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE 
			};
	private String tag = "RegistActivity";
	private TextView headTitle;
	private LinearLayout backL;
	private TextView login;
	CustomProgressDialog pd;
	private EventHandler eh;
	private int userId;
	private TextView EditTextUsernm;
	private EditText EditTextPwd;
	private EditText EditTextPwd2;
	private EditText EditCode;
	private TextView getCode;
	private MyCountDownTimer mc;
	private String mobile;
	private String password;
	/**
	 * Stored user loaded in onCreate; the success path in regist reads its phone and nickname for
	 * update368.
	 */
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_resetpwd);
		act = ResetPwdActivity.this;
		user = DbUtil.getUser();
		
		MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
			@Override
			public void onComplete(Void data) {
				MyLog.e("~~~~~~MobSDK~onComplete~~~~~~~~~");
			}
			
			@Override
			public void onFailure(Throwable t) {
				MyLog.e("~~~~~~MobSDK~onFailure~~~~~~~~~");
			}
		});
		
		// SMS SDK events arrive off the UI thread; forward them to handleMessage
		Handler handler = new Handler(act);
		SMSSDK.registerEventHandler(eh = new EventHandler() {
			public void afterEvent(int event, int result, Object data) {
				// The event goes in arg1, the result in arg2 and the SDK data in obj;
				// handleMessage reads them from the same slots.
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		});
		initViews();
		doViews();
	}

	private void doViews() {
		login.setOnClickListener(this);
	}

	/**
	 * @Title: initViews
	 * @Description: 初始化界面
	 */
	private void initViews() {
		View headerView = findViewById(R.id.header);
		backL = (LinearLayout) headerView.findViewById(R.id.backL);
		backL.setOnClickListener(act);
		headTitle = (TextView) headerView.findViewById(R.id.title);
		headTitle.setText("密码修改");

		// initViews reads the stored user again into a local and fills the phone field from it,
		// and code requests and the reset both read that field.
		User user = DbUtil.getUser();
		login = (TextView) findViewById(R.id.login);
		EditTextUsernm = (TextView) findViewById(R.id.EditTextUsernm);
		EditTextUsernm.setText(user.getPhone());
		EditTextPwd = (EditText) findViewById(R.id.EditTextPwd);
		EditTextPwd2 = (EditText) findViewById(R.id.EditTextPwd2);
		EditCode = (EditText) findViewById(R.id.EditCode);
		getCode = (TextView) findViewById(R.id.getCode);
		// Clickable until a code is requested; the countdown's onFinish or a failed send in
		// handleMessage turns it back on.
		getCode.setClickable(true);
		getCode.setOnClickListener(act);

        SpannableString ss2 = new SpannableString("请输入验证码");//定义hint的值
        SpannableString ss3 = new SpannableString("请设置密码");//定义hint的值
        SpannableString ss4 = new SpannableString("请再次输入密码");//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12,true);//设置字体大小 true表示单位是sp
        // The phone field gets no hint because it is filled from the stored user; the shared 12sp
        // span goes only on the three other inputs.
        ss2.setSpan(ass, 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss3.setSpan(ass, 0, ss3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss4.setSpan(ass, 0, ss4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        EditCode.setHint(ss2);
        EditTextPwd.setHint(ss3);
        EditTextPwd2.setHint(ss4);
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer keeps onTick from updating views after destroy, and unregistering
		// stops further SDK events from reaching this activity's handler.
		if (mc != null) {
			mc.cancel();
		}
		SMSSDK.unregisterEventHandler(eh);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backL:
			finish();
			break;
		case R.id.getCode:
			// Since the field is filled from the stored user in initViews, this fails only if that
			// user's phone is empty.
			if("".equals(EditTextUsernm.getText().toString())){
				ToastUtil.centerToast(act, "请填写手机号码！");
			}else {
				// Disabled before the request so repeated taps send only one code until the 60000
				// ms countdown, ticking every 1000 ms, completes.
				getCode.setClickable(false);
                SMSSDK.getVerificationCode("YOUR_RESET_TEMPLATE_ID", "86", EditTextUsernm.getText().toString().trim());
                mc = new MyCountDownTimer(60000, 1000);
                mc.start();
			}
			break;
		case R.id.login:
			// Checks stop at the first failure; e.g. a 5-character password that matches its
			// confirmation still fails the length check, so the match test is not reached.
			if("".equals(EditTextUsernm.getText().toString())){
				ToastUtil.centerToast(act, "请填写手机号码！");
			}else if("".equals(EditCode.getText().toString())){
				ToastUtil.centerToast(act, "请填写验证码！");
			}else if("".equals(EditTextPwd.getText().toString())){
				ToastUtil.centerToast(act, "请填写密码！");
			}else if(EditTextPwd.getText().toString().length()<6){
				ToastUtil.centerToast(act, "密码不能小于6位");
			}else if("".equals(EditTextPwd2.getText().toString())){
				ToastUtil.centerToast(act, "请填写确认密码！");
			}else if(!EditTextPwd.getText().toString().equals(EditTextPwd2.getText().toString())){
				ToastUtil.centerToast(act, "两次密码不一致！");
			}else {
				// The SDK verifies the code asynchronously; login stays disabled until
				// handleMessage or regist reports a failure or the screen moves on.
				SMSSDK.submitVerificationCode("86", EditTextUsernm.getText().toString().trim(), EditCode.getText().toString());
				login.setClickable(false);
			}
			break;
		}
	}
	
	class MyCountDownTimer extends CountDownTimer
	{

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onFinish() {
			getCode.setText("获取验证码");
			getCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division: with 30900 ms remaining the label shows 30秒.
			getCode.setText(millisUntilFinished/1000+"秒");
		}
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		isNeedCheck = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isNeedCheck){
			isNeedCheck = false;
		}
	}
	

	private BaseBean baseBean;
	/**
	 * Posts the reset to /resetpwd with the phone as shown and both passwords as MD5 hex; it is
	 * only called from handleMessage after the code is accepted.
	 */
	private void regist(){
        pd = new CustomProgressDialog(act, R.style.dialog);
        pd.show();
		String url = HttpUtils.erp_url + "/resetpwd";
		RequestParam params = new RequestParam();
		params.add("phone", EditTextUsernm.getText().toString());
		params.add("password", DigestUtils.md5Hex(EditTextPwd.getText().toString()));
		params.add("verPassword", DigestUtils.md5Hex(EditTextPwd2.getText().toString()));
		OkHttpManager.getInstance(0, false).post(url, params, new OKRequestCallback() {

			@Override
			public void onSuccess(String result) {
				if (result != null && !"".equals(result)) {
					MyLog.e("~regist~result~~~~~" + result);
					Gson gson = new Gson();
					baseBean = gson.fromJson(result, BaseBean.class);
					// Dismissed before the errcode check so the dialog closes on either outcome.
					pd.dismiss();
					if (baseBean.getErrcode() == 0) {
						// Pushes the same hash that was sent as password, with the stored user's
						// phone and nickname; the call is not awaited, so the user is sent to
						// login while it runs.
						update368(user.getPhone(), user.getNickname(), DigestUtils.md5Hex(EditTextPwd.getText().toString()));
						ToastUtil.centerLongToast(act, "密码修改成功，请用新密码重新登录！");
						Intent intent = new Intent();
						intent.setClass(act, LoginActivity.class);
						startActivity(intent);
						finish();
					} else {
						ToastUtil.centerToast(act, baseBean.getErrmsg());
						login.setClickable(true);
					}
				} else {
					// A null or empty body closes the dialog and re-enables login without a
					// message.
					pd.dismiss();
					login.setClickable(true);
				}
			}

			@Override
			public void onFailure(int statusCode, Exception e) {
				pd.dismiss();
				login.setClickable(true);
				ToastUtil.centerToast(act, "密码修改失败"+e.toString());
				MyLog.exception("reset--", e);
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		int event = msg.arg1;
		int result = msg.arg2;
		Object data = msg.obj;

		if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
			if (result == SMSSDK.RESULT_COMPLETE) {
				ToastUtil.centerToast(act, "验证码已发送");
			} else {
				ToastUtil.centerToast(act, "验证码发送失败");
				// A failed send stops the countdown and restores the button immediately, so a new
				// code can be requested without waiting.
				if (mc != null) {
					mc.cancel();
				}
				getCode.setText("获取验证码");
				getCode.setClickable(true);
			}
		} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
			// An exception while starting regist re-enables login rather than leaving the form
			// stuck.
			try {
				if (result == SMSSDK.RESULT_COMPLETE) {// 验证码验证成功
					regist();
				} else  {
					ToastUtil.centerLongToast(act, "您的验证码输入有误");
					login.setClickable(true);
				}
			} catch (Exception e) {
				login.setClickable(true);
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Static and not awaited: it builds a JSON body for the second service's user endpoint and
	 * sends it with PUT. Each call is recorded through RegistActivity.savalog twice, once before
	 * sending and once with the response body or the exception message.
	 */
	public static void update368(final String mobile, String name, String pwd) {
		// Read once, so the signed string and the body carry the same timestamp value.
		long timestamp = DateUtil.currentTimeStamp();
		String url = HttpUtils.url_368 + "/user";

		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("account", mobile);
		paramMap.put("name", name);
		paramMap.put("phone", mobile);
		paramMap.put("pwd", pwd);
		// The sign is the MD5 hex of key=value pairs joined by & in the fixed order account, name,
		// phone, pwd, secreat, timestamp, with the phone used for both account and phone. The
		// string is built apart from the map, so the key order in the JSON has no effect on it.
		paramMap.put("sign", DigestUtils.md5Hex(
				"account=" + mobile
						+ "&name=" + name
						+ "&phone=" + mobile
						+ "&pwd=" + pwd
						+ "&secreat=YOUR_SECRET_KEY"
						+ "&timestamp="+timestamp
		));
		paramMap.put("timestamp", timestamp);
		// Gson writes the entries in the HashMap's own iteration order, and the timestamp goes out
		// as a JSON number.
		String params = new Gson().toJson(paramMap);

		MyLog.e("~~~368~~params~~~~");
		RegistActivity.savalog(mobile, params, "ResetpwdActivity:"+ HttpUtils.url_368 + "/user", "regist368 send");
		OkHttpManager.getInstance().putJson(url, params, new OKRequestCallback() {
			@Override
			public void onSuccess(String result) {
				// The response is sent to the remote log even when empty, but it is printed
				// locally only when non-empty.
				RegistActivity.savalog(mobile, params, "ResetpwdActivity:"+ HttpUtils.url_368 + "/user", result);
				if(result!=null && !"".equals(result)){
					MyLog.e("~~~~368~result~~~~"+result);
				}
			}

			@Override
			public void onFailure(int statusCode, Exception e) {
				// On failure the exception message is logged as the result, and that message may
				// be null.
				RegistActivity.savalog(mobile, params, "ResetpwdActivity:"+ HttpUtils.url_368 + "/user", e.getMessage());
				MyLog.exception("--368 user--", e);
			}
		});
	}
}
