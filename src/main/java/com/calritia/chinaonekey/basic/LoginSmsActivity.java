/*
 * Runs a phone-number and SMS-code login screen. Tapping getCode asks SMSSDK to send a code and
 * starts a 60-second countdown that keeps the button disabled. SMSSDK results arrive in an
 * EventHandler and are forwarded through a Handler to handleMessage on the main thread. When code
 * submission succeeds, login() posts the phone to the ERP server, fills userBean and the static
 * Constant fields, and saves the user through DbUtil. It then registers and logs in the Hyphenate
 * chat account through hxregister and hxlogin, and opens MainActivity. A consent checkbox gates
 * login, and runtime permissions are requested once per start.
 */
package com.calritia.chinaonekey.basic;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.calritia.chinaonekey.MainActivity;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.basic.areaselect.bean.Address;
import com.calritia.chinaonekey.basic.areaselect.bean.AddressBean;
import com.calritia.chinaonekey.bean.ErpLogin;
import com.calritia.chinaonekey.bean.ErpLoginBean;
import com.calritia.chinaonekey.bean.User;
import com.calritia.chinaonekey.erp.Webh5Activity;
import com.calritia.chinaonekey.tools.Constant;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.ToastUtil;
import com.calritia.chinaonekey.tools.base.CustomProgressDialog;
import com.calritia.chinaonekey.tools.base.DbUtil;
import com.calritia.chinaonekey.tools.okhttp.HttpUtils;
import com.calritia.chinaonekey.tools.okhttp.OKRequestCallback;
import com.calritia.chinaonekey.tools.okhttp.OkHttpManager;
import com.calritia.chinaonekey.tools.okhttp.RequestParam;
import com.calritia.chinaonekey.tools.permissionUtil.PermissionUtil;
import org.apache.commons.codec.digest.DigestUtils;

import org.litepal.crud.DataSupport;

public class LoginSmsActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

	private TextView login;
	private ImageView close;
	private Button regist, sms, resetpw;
	private LoginSmsActivity act;
	private EditText EditTextUsernm, EditTextPwd;
	private String password;
	private LinearLayout resetL;
	CustomProgressDialog pd;
	private EventHandler eh;

	private int userId;

	/**
	 * Kept as a field so login() can fill it from the server reply before DbUtil.saveOrUpdateUser
	 * persists it.
	 */
	private User userBean = new User();

	/**
	 * Set true in onStart and cleared in onResume, so permissions are requested once per start
	 * rather than on every resume.
	 */
	private boolean isNeedCheck_STORAGE = true;

	protected String[] needPermissions_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO};
	private String tag = "LoginActivity";
	private CheckBox checkBox;
	private TextView tvPrivacy;
	private TextView getCode;
	private String mobile;
	/**
	 * Holds the current countdown so handleMessage and onDestroy can cancel it; each getCode tap
	 * replaces it with a new timer.
	 */
	private MyCountDownTimer mc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login_sms);
		act = this;
		// On API 21 and above the translucent status flag is swapped for a white status bar, and
		// light status bar mode makes its icons dark.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = this.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getApplication().getResources().getColor(R.color.white));
			act.getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //设置白底黑字
		}
		initViews();
		doViews();
		initData();
		// Reports privacy consent to MobSDK as granted; both callbacks only log.
		MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
			@Override
			public void onComplete(Void aVoid) {
				MyLog.e("~~~~~~MobSDK~onComplete~~~~~~~~~");
			}
			@Override
			public void onFailure(Throwable throwable) {
				MyLog.e("~~~~~~MobSDK~onFailure~~~~~~~~~");
			}
		});

		// The Handler is created on the main thread, so messages sent from afterEvent on any SDK
		// thread are handled by handleMessage on the UI thread, where touching views is allowed.
		Handler handler = new Handler(this);
		// Copies event, result and data into arg1, arg2 and obj of a Message; handleMessage
		// unpacks them in the same slots.
		eh = new EventHandler() {
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		// Stays registered until onDestroy unregisters it.
		SMSSDK.registerEventHandler(eh);
	}

	/**
	 * Builds the consent sentence with two clickable, blue links, each opening Webh5Activity with
	 * a title under "name" and string-resource text under "ageStageText".
	 */
	private void initData() {
		// 隐私政策
		SpannableStringBuilder spannableString = new SpannableStringBuilder(
				"我同意本APP的《隐私政策》和《服务协议》");
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("name", "隐私政策");     //要传递的信息
				bundle.putString("ageStageText", getResources().getString(R.string.yinsi));     //要传递的信息
				intent.putExtras(bundle);
				intent.setClass(act, Webh5Activity.class);
				startActivity(intent);
			}
		};
		ClickableSpan clickableSpan2 = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("name", "服务协议");     //要传递的信息
				bundle.putString("ageStageText", getResources().getString(R.string.fuwu));     //要传递的信息
				intent.putExtras(bundle);
				intent.setClass(act, Webh5Activity.class);
				startActivity(intent);
			}
		};
		// Offsets count characters of the sentence: the first 《 is at index 8 and its 》 at 13, so
		// the end-exclusive range 8 to 14 covers 《隐私政策》. 和 sits at 14, and 15 to 21 covers 《服务协议》.
		// Editing the sentence means recounting these ranges.
		spannableString.setSpan(clickableSpan, 8, 14,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 为《隐私政策》添加点击事件
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),
				8, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // 《隐私政策》字体颜色设置为蓝色
		spannableString.setSpan(clickableSpan2, 15, 21,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 为《服务协议》添加点击事件
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),
				15, 21, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // 《服务协议》字体颜色设置为蓝色

		tvPrivacy.setText(spannableString);
		// Without LinkMovementMethod the ClickableSpans would not receive taps.
		tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void doViews() {
		login.setOnClickListener(this);
		close.setOnClickListener(this);
		regist.setOnClickListener(this);
		resetL.setOnClickListener(this);
		resetpw.setOnClickListener(this);
		sms.setOnClickListener(this);
	}

	private void initViews() {
		login = (TextView) findViewById(R.id.login);
		resetL = (LinearLayout) findViewById(R.id.resetL);
		// 用户名
		EditTextUsernm = (EditText) findViewById(R.id.EditTextUsernm);
		// 密　码
		EditTextPwd = (EditText) findViewById(R.id.EditTextPwd);
		resetpw = (Button) findViewById(R.id.resetpw);
		regist = (Button) findViewById(R.id.regist);
		sms = (Button) findViewById(R.id.sms);
		close = (ImageView) findViewById(R.id.close);
		checkBox = findViewById(R.id.checkBox);
		tvPrivacy = findViewById(R.id.tv_privacy);

		// getCode is a TextView, so it is made clickable and given this activity as its listener;
		// doViews does not register it.
		getCode = findViewById(R.id.getCode);
		getCode.setClickable(true);
		getCode.setOnClickListener(act);
	}

	/**
	 * Unregistering stops SMSSDK from delivering events to a destroyed activity. Cancelling the
	 * timer stops onTick and onFinish from writing to getCode afterwards.
	 */
	@Override
	protected void onDestroy() {
		SMSSDK.unregisterEventHandler(eh);
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.close:
				finish();
				break;
			case R.id.getCode:
				// Only an empty field is rejected here; the number is trimmed when it is passed to
				// SMSSDK.
				if("".equals(EditTextUsernm.getText().toString())){
					ToastUtil.centerToast(act,"请填写手机号码！");
					break;
				}
				// Clickability comes back only in MyCountDownTimer.onFinish or in handleMessage
				// when sending the code fails.
				getCode.setClickable(false);
				SMSSDK.getVerificationCode("3298568", "86", EditTextUsernm.getText().toString().trim());
				// The countdown starts at once, before SMSSDK reports whether the code was sent:
				// 60000 ms in ticks of 1000 ms.
				mc = new MyCountDownTimer(60000, 1000);
				mc.start();
				break;
			case R.id.login:
				// Login is refused until the consent checkbox is ticked; return here ends onClick
				// just as break would.
				if (!checkBox.isChecked()) {
					Toast.makeText(this, "请同意隐私政策和服务协议", Toast.LENGTH_SHORT).show();
					return;
				}

				if ("".equals(EditTextUsernm.getText().toString().trim())) {
					ToastUtil.centerToast(act, "请填写手机号");
				} else if ("".equals(EditTextPwd.getText().toString().trim())) {
					ToastUtil.centerToast(act, "请填写验证码");
				} else {
					// The button stays disabled until one of the failure paths in handleMessage or
					// login() re-enables it. It stays disabled on success too, since the activity
					// finishes.
					login.setClickable(false);
					// The stored user and the cached session fields are cleared before
					// verification. A failed code therefore still leaves the app logged out.
					DbUtil.deleteUser();
					Constant.ERP_TOKEN = "";
					Constant.NAME = "";
					Constant.USERNAME = "";
					Constant.ROLENAME = "";
					Constant.PORTRAIT = "";
					// 验证码校验结果在 handleMessage 中处理
					SMSSDK.submitVerificationCode("86", EditTextUsernm.getText().toString().trim(), EditTextPwd.getText().toString());
				}
				break;
			case R.id.regist:
				Intent intent = new Intent();
				intent.setClass(act, RegistActivity.class);
				startActivity(intent);
				break;
			case R.id.resetpw:
				intent = new Intent();
				intent.setClass(act, RealRegistActivity.class);
				startActivity(intent);
				break;
			// Switches to LoginActivity and finishes this screen, so back does not return here.
			case R.id.sms:
				intent = new Intent();
				intent.setClass(act, LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		isNeedCheck_STORAGE = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isNeedCheck_STORAGE) {
			isNeedCheck_STORAGE = false;
			PermissionUtil.requestPermissions(act,
					needPermissions_STORAGE, "app需要存储、定位及相机权限。");
		}
	}

	/**
	 * Called from handleMessage only after SMSSDK accepts the code. The server receives only the
	 * phone number, and errcode 0 in the reply is taken as success.
	 */
	private void login() {
		pd = new CustomProgressDialog(act, R.style.dialog);
		pd.show();
		MyLog.e("~~~~~~~~loginBySms~~~~~" + EditTextUsernm.getText().toString());
		String url = HttpUtils.erp_url + "/getUserByPhone/" + "loginBySms";
		RequestParam params = new RequestParam();
		params.add("phone", EditTextUsernm.getText().toString());
		// Constant.MOBILE is set before the request, so it holds the entered phone even if the
		// request fails.
		Constant.MOBILE = EditTextUsernm.getText().toString();
		OkHttpManager.getInstance().post(url, params, new OKRequestCallback() {
			@Override
			public void onSuccess(String json) {

				MyLog.e("~~~~erp~~login~~~~~~" + json);
				// A null or empty body is treated like a failure: the dialog closes and login is
				// re-enabled.
				if (json == null || "".equals(json)) {
					pd.dismiss();
					ToastUtil.centerToast(act, "登录失败");
					login.setClickable(true);
				} else {
					ErpLoginBean bean = new Gson().fromJson(json, ErpLoginBean.class);
					if (bean.getErrcode() == 0) {
						// Chat registration starts on its own thread while the rest of this branch
						// goes on. Its callbacks may therefore run after this activity has
						// finished.
						hxregister(EditTextUsernm.getText().toString());
						DbUtil.deleteUser();
						pd.dismiss();
						ErpLogin erpLogin = bean.getData();
						userBean.setPhone(EditTextUsernm.getText().toString());
						// Feeling stores the MD5 hex digest of the verification-code field, not
						// the code itself.
						userBean.setFeeling(DigestUtils.md5Hex(EditTextPwd.getText().toString()));
						userBean.setErp_token(bean.getData().getToken());
						userBean.setUserId(erpLogin.getUserId());
						userBean.setNickname(erpLogin.getName());
						// The token field of the saved user receives the role name, while the ERP
						// token goes into erp_token.
						userBean.setToken(erpLogin.getRoleName());
						userBean.setA110(erpLogin.getA110());
						userBean.setA119(erpLogin.getA119());
						userBean.setA120(erpLogin.getA120());
						userBean.setA122(erpLogin.getA122());
						userBean.setA123(erpLogin.getA123());
						userBean.setIsreal(erpLogin.getIsreal());
						userBean.setVip(erpLogin.getVip());
						userBean.setPwd(erpLogin.getPwd());

						Constant.ERP_TOKEN = bean.getData().getToken();
						Constant.NAME = bean.getData().getName();
						Constant.USERNAME = bean.getData().getUserName();
						Constant.ROLENAME = bean.getData().getRoleName();
						Constant.PORTRAIT = bean.getData().getPortrait();
						MyLog.e("~~~~login~~user11~~~~~~" + DbUtil.saveOrUpdateUser(userBean).toString());

						Intent intent = new Intent();
						intent.setClass(act, MainActivity.class);
						// Result code 1 is set for any activity that started this one for a
						// result, and MainActivity is also started directly.
						act.setResult(1, intent);
						startActivity(intent);
						act.finish();
					} else {
						pd.dismiss();
						ToastUtil.centerToast(act, bean.getErrmsg());
						login.setClickable(true);
					}
				}
			}

			// Network or HTTP failure: the dialog is closed and login can be tapped again.
			@Override
			public void onFailure(int code, final Exception e) {
				ToastUtil.centerToast(act, "登录失败");
				pd.dismiss();
				login.setClickable(true);
			}
		});
	}

	/**
	 * 获取用户的联系方式
	 */
	public static void getContacts() {
		// Static, so other screens can refresh the contact list. All local Address rows are
		// replaced only when the reply has errcode 0; any other reply, or a failed request, leaves
		// the table untouched.
		String url = HttpUtils.erp_url + "/user/contacts";
		RequestParam params = new RequestParam();
		OkHttpManager.getInstance(0, false).get(url, params, new OKRequestCallback() {
			@Override
			public void onSuccess(String json) {
				MyLog.e(json);
				Gson gson = new Gson();
				AddressBean ab = gson.fromJson(json, new AddressBean().getClass());
				if (ab.getErrcode() == 0) {
					// Rows are deleted before the new list is saved, so an empty list from the
					// server leaves the table empty.
					DataSupport.deleteAll(Address.class);
					if (ab.getData().size() > 0) {
						for (Address address : ab.getData()) {
							address.saveThrows();
						}
					}
				}
			}

			@Override
			public void onFailure(int code, Exception e) {
			}
		});
	}

	/**
	 * Creates the chat account on a background thread because createAccount blocks. Whether it is
	 * created or already exists, the flow moves on to hxlogin on the UI thread.
	 */
	public void hxregister(String hxid) {
		MyLog.e("~~~~~环信注册~~~~~");
		new Thread(new Runnable() {
			public void run() {
				try {
					// The chat user name is "ChinaOneClick" plus the phone, with a fixed password
					// that hxlogin must match.
					EMClient.getInstance().createAccount("ChinaOneClick" + hxid, "111111");//同步方法
					runOnUiThread(new Runnable() {
						public void run() {
							if (!LoginSmsActivity.this.isFinishing())
								MyLog.e("~~~~~环信注册~~~成功~~");
							// The phone is read again from the input field rather than from hxid;
							// both hold the same number when called from login().
							hxlogin(EditTextUsernm.getText().toString());
						}
					});
				} catch (final HyphenateException e) {
					MyLog.e("~~~~~环信注册~~~HyphenateException~~" + e.getMessage() + "~code~~~" + e.getErrorCode());
					runOnUiThread(new Runnable() {
						public void run() {
							if (!LoginSmsActivity.this.isFinishing())
								pd.dismiss();
							// Only USER_ALREADY_EXIST leads to hxlogin; any other registration
							// error ends the chat setup after logging.
							int errorCode = e.getErrorCode();
							// 账号已存在时直接登录
							if (errorCode == EMError.USER_ALREADY_EXIST) {
								hxlogin(EditTextUsernm.getText().toString());
							}
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Logs in with the same prefixed name and fixed password used in hxregister. Each callback is
	 * recorded through RegistActivity.savalog, and none of them changes the screen.
	 */
	private void hxlogin(final String username) {
		MyLog.e("~~~~~环信login~~~login~~");
		EMClient.getInstance().login("ChinaOneClick" + username, "111111", new EMCallBack() {//回调
			@Override
			public void onSuccess() {
				MyLog.e("~~~~~~~~~~~~~~~~环信   login: onSuccess~~~~~~username~~~" + EMClient.getInstance().getCurrentUser());
				RegistActivity.savalog(username, "ChinaOneClick" + username, "LoginSmsActivity/EMClient.getInstance().login", "onSuccess");
				// After a successful login, groups and conversations are loaded from local storage
				// so chat screens can show them.
				EMClient.getInstance().groupManager().loadAllGroups();
				EMClient.getInstance().chatManager().loadAllConversations();
			}

			@Override
			public void onProgress(int progress, String status) {
				MyLog.e("~~~~~~~~~~环信   login: onProgress");
				RegistActivity.savalog(username, "ChinaOneClick" + username, "LoginSmsActivity/EMClient.getInstance().login", "onProgress");
			}

			@Override
			public void onError(final int code, final String message) {
				RegistActivity.savalog(username, "ChinaOneClick" + username, "LoginSmsActivity/EMClient.getInstance().login", "onError");
				MyLog.e("~~~~~~~~~~~~~~~环信   login: onError" + code);
			}
		});
	}

	/**
	 * Returning false lets the Handler's own handleMessage run as well.
	 */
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
				// When sending fails, the running countdown is cancelled and the button text and
				// clickability are restored at once.
				if (mc != null) {
					mc.cancel();
				}
				getCode.setText("获取验证码");
				getCode.setClickable(true);
			}
		} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
			// A successful submit leads into login(). A wrong code, or any exception thrown on
			// this path, re-enables the login button.
			try {
				if (result == SMSSDK.RESULT_COMPLETE) {
					// 验证码校验通过后登录
					login();
				} else {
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
	 * Inner class, so it writes straight to getCode; it is only started from the getCode click.
	 */
	class MyCountDownTimer extends CountDownTimer {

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
			// Integer division drops the remainder, so 45800 ms left shows as "45秒".
			getCode.setText((millisUntilFinished / 1000) + "秒");
		}
	}
}
