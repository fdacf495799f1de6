/*
 * Runs the phone-and-password sign-in screen. On creation it shows a privacy consent dialog, which
 * leads to a permission prompt. A login tap checks the consent box and both fields, then posts the
 * phone and an MD5 hash of the password to the ERP server. On success it stores the returned user
 * in the local database and in the shared Constant fields, then opens MainActivity. It then
 * creates an EMClient chat account on a worker thread and logs that account in whatever the
 * creation result was; the progress dialog pd is shared by the HTTP callbacks and that thread's
 * error path.
 */
package com.calritia.chinaonekey.basic;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.calritia.chinaonekey.MainActivity;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.basic.areaselect.bean.Address;
import com.calritia.chinaonekey.basic.areaselect.bean.AddressBean;
import com.calritia.chinaonekey.bean.ErpLogin;
import com.calritia.chinaonekey.bean.ErpLoginBean;
import com.calritia.chinaonekey.bean.User;
import com.calritia.chinaonekey.erp.Webh5Activity;
import com.calritia.chinaonekey.tools.Constant;
import com.calritia.chinaonekey.tools.FileUtil;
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

import java.io.File;

import org.litepal.crud.DataSupport;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds this activity so anonymous listeners and callbacks can use it as a Context without
	 * writing LoginActivity.this.
	 */
	private LoginActivity act;
	private TextView login;
	private ImageView close;
	private LinearLayout resetL;
	private Button resetpw, sms, regist;
	private EditText EditTextUsernm, EditTextPwd;
	private String password, mobile;
	private int userId;
	/**
	 * A single User instance is filled on each successful login and passed to
	 * DbUtil.saveOrUpdateUser, so fields not set by that login keep whatever an earlier attempt in
	 * this activity wrote.
	 */
	private User userBean = new User();
    /**
     * Created anew in each login() call and also dismissed from the chat-registration error path,
     * so both paths refer to the most recent dialog.
     */
    CustomProgressDialog pd;
	/**
	 * 动态权限申请
	 */
	private boolean isNeedCheck_STORAGE = true;
	/**
	 * Preference key under which the privacy dialog stores whether the user accepted (true) or
	 * exited (false).
	 */
	private String SP_PRIVACY = "sp_privacy";
	/**
	 * Preference key under which either privacy dialog button stores currentVersionCode next to
	 * the consent flag.
	 */
	private String SP_VERSION_CODE = "sp_version_code";
	private long versionCode;
	private long currentVersionCode;
	private boolean isCheckPrivacy = false;
	//android获取所有相关权限
	protected String[] needPermissions_STORAGE = {
			"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA", "android.permission.CALL_PHONE", "android.permission.RECORD_AUDIO"};
	/**
	 * Must be ticked before onClick lets a login request start.
	 */
	private CheckBox checkBox;
	private TextView tvPrivacy;
	private String tag = "LoginActivity";

	@Override
	protected void onCreate(Bundle arg0) {
		// setContentView must come before initViews, because findViewById only finds views once
		// the layout is inflated.
		super.onCreate(arg0);
		setContentView(R.layout.act_login);
		act = this;
		// 清除半透明状态栏标志，由窗口绘制系统栏背景
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
		// 设置状态栏颜色
		getWindow().setStatusBarColor(getApplication().getResources().getColor(R.color.white));
		// 状态栏使用深色字体
		act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		// initViews fills the view fields that doViews and initData dereference, so it has to run
		// first.
		initViews();
		doViews();
		initData();
		// Runs on every creation of this activity, so the privacy dialog appears each time the
		// screen is built.
		check();
}

	/**
	 * Turns the consent label into two links; the offsets assume this exact text, where 《 of the
	 * first title is char 8 and the label is 21 chars long.
	 */
	private void initData() {
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder("我同意本APP的《隐私政策》和《服务协议》");
		ClickableSpan secretSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("name", "隐私政策");
				bundle.putString("ageStageText", getResources().getString(R.string.yinsi));
				intent.putExtras(bundle);
				intent.setClass(act, Webh5Activity.class);
				startActivity(intent);
			}
		};
		ClickableSpan privacySpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("name", "服务协议");
				bundle.putString("ageStageText", getResources().getString(R.string.fuwu));
				intent.putExtras(bundle);
				intent.setClass(act, Webh5Activity.class);
				startActivity(intent);
			}
		};
		// 设置字体颜色
		stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 8, 14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuilder.setSpan(secretSpan, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置部分文字点击事件
		// 设置字体颜色
		stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 15, 21, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuilder.setSpan(privacySpan, 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置部分文字点击事件
		tvPrivacy.setText(stringBuilder);
		// Without LinkMovementMethod the TextView would not route taps to the ClickableSpans, so
		// the links would only be coloured text.
		tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 按钮相关事件
	 */
	private void doViews() {
		// Each button sends its clicks to this activity's onClick, which switches on the view id.
		login.setOnClickListener(this);
		close.setOnClickListener(this);
		regist.setOnClickListener(this);
		resetL.setOnClickListener(this);
		resetpw.setOnClickListener(this);
		sms.setOnClickListener(this);
	}


	/**
	 * 初始化控件
	 */
	private void initViews() {
		login = (TextView) findViewById(R.id.login);
		resetL = (LinearLayout) findViewById(R.id.resetL);
		EditTextUsernm = (EditText) findViewById(R.id.EditTextUsernm);
		EditTextPwd = (EditText) findViewById(R.id.EditTextPwd);
		resetpw = (Button) findViewById(R.id.resetpw);
		sms = (Button) findViewById(R.id.sms);
		regist = (Button) findViewById(R.id.regist);
		close = (ImageView) findViewById(R.id.close);
		checkBox = (CheckBox) findViewById(R.id.checkBox);
		tvPrivacy = (TextView) findViewById(R.id.tv_privacy);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// resetL is registered as a listener in doViews but has no case here, so its clicks fall
		// to default and do nothing.
		switch (v.getId()) {

		case R.id.close:
			finish();
			break;
		case R.id.login:
			//判断是否点击隐私政策
			if(!checkBox.isChecked()){
				Toast.makeText(this, "请同意隐私政策和服务协议", Toast.LENGTH_SHORT).show();
				return;
			}
			// trim() makes a field of only spaces count as empty, but login() later sends the
			// untrimmed text.
			if("".equals(EditTextUsernm.getText().toString().trim())){
				ToastUtil.centerToast(act,"请填写手机号");
				return;
			}
			if("".equals(EditTextPwd.getText().toString().trim())){
				ToastUtil.centerToast(act,"请填写密码");
				return;
			}
			// Disabling the button stops a second tap from sending a parallel request; every
			// failure branch in login() turns it back on.
			login.setClickable(false);
			// Clears the stored user and the shared session values before the request, so a failed
			// login leaves no earlier session in place.
			DbUtil.deleteUser();
			Constant.ERP_TOKEN = "";
			Constant.NAME = "";
			Constant.USERNAME = "";
			Constant.ROLENAME = "";
			Constant.PORTRAIT = "";
			login();
			break;
		case R.id.regist:
			Intent register = new Intent();
			register.setClass(act, RegistActivity.class);
			startActivity(register);
			break;
		case R.id.resetpw:
			Intent resetpw = new Intent();
			resetpw.setClass(act, RealRegistActivity.class);
			startActivity(resetpw);
			break;
		case R.id.sms:
			Intent sms = new Intent();
			sms.setClass(act, LoginSmsActivity.class);
			startActivity(sms);
			// Finishing here replaces this screen with the SMS login screen, whereas register and
			// reset keep it on the back stack.
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-armed on every start, including returns from other screens.
		isNeedCheck_STORAGE = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * 登录
	 */
	private void login() {

	    // A new dialog is made for each attempt and shown before the request, then dismissed in
	    // every branch of both callbacks.
	    pd = new CustomProgressDialog(act, R.style.dialog);
        pd.show();
        String url = HttpUtils.erp_url + "/getUserByPhone/login";
        RequestParam params = new RequestParam();
        params.add("phone", EditTextUsernm.getText().toString());
        // md5Hex gives a 32-char lowercase hex digest of the password as typed; the same hash is
        // later stored in the user's feeling field.
        params.add("password", DigestUtils.md5Hex(EditTextPwd.getText().toString()));
        // Set before the request is sent, so Constant.MOBILE holds the typed phone even if the
        // login then fails.
        Constant.MOBILE = EditTextUsernm.getText().toString();


        OkHttpManager.getInstance().post(url, params, new OKRequestCallback() {

            @Override
            public void onSuccess(String responses) {
                MyLog.e("~~~~erp~~login~~~~~~");
                // An empty or null body counts as a failed login.
                if(responses!=null&&!"".equals(responses)){
                    ErpLoginBean resp = new Gson().fromJson(responses, ErpLoginBean.class);
                    // errcode 0 marks success; any other code shows the server's errmsg and
                    // re-enables the button.
                    if(resp.getErrcode()==0){
                        // Starts chat account creation on its own thread, so the ERP success path
                        // carries on without waiting for it.
                        hxregister(EditTextUsernm.getText().toString());
                        DbUtil.deleteUser();//删除用户
                        pd.dismiss();
                        //登录成功, 获取用户数据保存
                        ErpLogin erpUser= resp.getData();
                        userBean.setPhone(EditTextUsernm.getText().toString());
                        userBean.setFeeling(DigestUtils.md5Hex(EditTextPwd.getText().toString()));//暂存feeling字段保存密码
                        userBean.setErp_token(resp.getData().getToken());
                        userBean.setUserId(erpUser.getUserId());
                        userBean.setNickname(erpUser.getName());
                        // The role name is written into the user's token field, while the ERP
                        // token goes into erp_token.
                        userBean.setToken(erpUser.getRoleName());
                        userBean.setA110(erpUser.getA110());
                        userBean.setA119(erpUser.getA119());
                        userBean.setA120(erpUser.getA120());
                        userBean.setA122(erpUser.getA122());
                        userBean.setA123(erpUser.getA123());
                        userBean.setIsreal(erpUser.getIsreal());
                        userBean.setVip(erpUser.getVip());
                        userBean.setPwd(erpUser.getPwd());
                        Constant.ERP_TOKEN = resp.getData().getToken();
                        Constant.NAME = resp.getData().getName();
                        Constant.USERNAME = resp.getData().getUserName();
                        Constant.ROLENAME = resp.getData().getRoleName();
                        Constant.PORTRAIT = resp.getData().getPortrait();
                        // The User is saved before MainActivity starts, so the next screen can
                        // read it from the database.
                        DbUtil.saveOrUpdateUser(userBean);
                        MyLog.e("~~~~login~~user11~~~~~~");
                        Intent intent = new Intent();
                        intent.setClass(act, MainActivity.class);
                        // Sets result code 1 for a caller that started this screen for a result,
                        // and also starts MainActivity directly before finishing.
                        act.setResult(1, intent);
                        startActivity(intent);
                        act.finish();
                    }else{
                        pd.dismiss();
                        ToastUtil.centerToast(act,resp.getErrmsg());
                        login.setClickable(true);
                    }
                }else{
                    pd.dismiss();
                    ToastUtil.centerToast(act,"登录失败");
                    login.setClickable(true);
                }

            }
            @Override
            public void onFailure(int code, Exception e) {
                ToastUtil.centerToast(act,"登录失败");
                pd.dismiss();
                login.setClickable(true);
            }
        });
	}

    /**
     * 获取erp常用联系人
     */
	public static void getContacts() {
		String url = HttpUtils.erp_url + "/user/contacts";
		RequestParam params = new RequestParam();
		OkHttpManager.getInstance(0, false).get(url, params, new OKRequestCallback() {

			@Override
			public void onSuccess(String responses) {
				MyLog.e(responses);
				AddressBean bean = new Gson().fromJson(responses,new AddressBean().getClass());
				if (bean.getErrcode() == 0) {
					DataSupport.deleteAll(Address.class);
					if(bean.getData().size() > 0) {
						for (Address address : bean.getData()) {
							// saveThrows raises an exception if a row cannot be saved instead of
							// returning false, so a bad row stops the rest of the loop.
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
	 * 环信注册
	 */
	public void hxregister(final String hxid){
		MyLog.e("~~~~~环信注册~~~~~");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 调用sdk注册方法
					EMClient.getInstance().createAccount("ChinaOneClick"+hxid, "YOUR_HX_PASSWORD");
					// UI work is posted back to the main thread, and skipped if the activity is
					// already finishing.
					LoginActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!LoginActivity.this.isFinishing()){
								MyLog.e("~~~~~环信注册~~~成功~~");
							}
						}
					});
				} catch (final HyphenateException e) {
					MyLog.e("~~~~~环信注册~~~HyphenateException~~"+e.getMessage()+"~code~~~"+e.getErrorCode());
					LoginActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!LoginActivity.this.isFinishing()){
								// On creation failure this closes the progress dialog if the
								// screen is still open; the login attempt is still made in
								// finally.
								pd.dismiss();
							}
							e.getErrorCode();
						}
					});
				}finally {
					// Called on the worker thread and reads the phone field again, rather than
					// using the hxid parameter.
					hxlogin(EditTextUsernm.getText().toString());
				}
			}
		}).start();
	}
	/**
	 * 环信登录
	 */
	private void hxlogin(final String username) {
		MyLog.e("~~~~~环信login~~~login~~");
		EMClient.getInstance().login("ChinaOneClick"+username, "YOUR_HX_PASSWORD", new EMCallBack() {

			@Override
			public void onSuccess() {
				MyLog.e("~~~~~~~~~~~~~~~~环信   login: onSuccess~~~~~~username~~~" + EMClient.getInstance().getCurrentUser());
				RegistActivity.savalog(username, "ChinaOneClick" + username, "LoginActivity/EMClient.getInstance().login", "onSuccess");
				// ** manually load all local groups and conversation
				EMClient.getInstance().groupManager().loadAllGroups();
				EMClient.getInstance().chatManager().loadAllConversations();
				
			}
			
			@Override
			public void onProgress(int progress, String status) {
				MyLog.e("~~~~~~~~~~环信   login: onProgress");
				RegistActivity.savalog(username, "ChinaOneClick" + username, "LoginActivity/EMClient.getInstance().login", "onProgress");
			}
			
			@Override
			public void onError(final int code, final String message) {
				MyLog.e("~~~~~~~~~~~~~~~环信   login: onError"+code);
				RegistActivity.savalog(username, "ChinaOneClick" + username, "LoginActivity/EMClient.getInstance().login", "onError");
			}
		});
	}

	/**
	 * 创建文件夹
	 */
	private void createFile() {
		File mediaFile = new File(FileUtil.PHOTO_FOLDER);
		if (!mediaFile.exists()) {
			mediaFile.mkdirs();
		}
		File updateFile = new File(FileUtil.UPDATE_FOLDER);
		if (!updateFile.exists()) {
			updateFile.mkdirs();
		}
	}

	//显示隐私政策弹窗
	private void check() {
		showPrivacy();
	}

	/**
	 * Builds the consent dialog and colours, enlarges and links the two key phrases found in the
	 * tips text. Both keys must occur in that text: indexOf returns -1 otherwise, and setSpan
	 * rejects a negative start. Exit records refusal and closes the screen; enter records
	 * acceptance, creates the folders and goes on to the permission dialog.
	 */
	private void showPrivacy() {
		PrivacyDialog dialog = new PrivacyDialog(this);
		TextView tvPrivacyTips = dialog.findViewById(R.id.tv_privacy_tips);
		TextView btnExit = dialog.findViewById(R.id.btn_exit);
		TextView btnEnter = dialog.findViewById(R.id.btn_enter);
		dialog.show();
		String tips = getResources().getString(R.string.privacy_tips);
		String key1 = getResources().getString(R.string.privacy_tips_key1);
		String key2 = getResources().getString(R.string.privacy_tips_key2);
		int start1 = tips.indexOf(key1);
		int start2 = tips.indexOf(key2);
		SpannableString spannableString = new SpannableString(tips);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), start1, start1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置字体颜色
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), start2, start2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置字体颜色
		// AbsoluteSizeSpan with dip true sets the phrases to 18 dp, so they scale with screen
		// density.
		spannableString.setSpan(new AbsoluteSizeSpan(18, true), start1, start1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableString.setSpan(new AbsoluteSizeSpan(18, true), start2, start2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// The span over key1 opens the document from R.string.fuwu; the span over key2 opens
		// R.string.yinsi.
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("name", "服务协议");
				bundle.putString("ageStageText", getResources().getString(R.string.fuwu));
				intent.putExtras(bundle);
				intent.setClass(act, Webh5Activity.class);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// Overriding updateDrawState without calling super drops the link underline; the
				// colour comes from the ForegroundColorSpan set above.
				ds.setUnderlineText(false);
			}
		}, start1, start1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableString.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("name", "隐私政策");
				bundle.putString("ageStageText", getResources().getString(R.string.yinsi));
				intent.putExtras(bundle);
				intent.setClass(act, Webh5Activity.class);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}
		}, start2, start2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		// A highlight colour of 0 is fully transparent, so tapping a link leaves no tinted
		// background.
		tvPrivacyTips.setHighlightColor(0);
		tvPrivacyTips.setMovementMethod(LinkMovementMethod.getInstance());
		tvPrivacyTips.setText(spannableString);
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// For example, a 1080 px wide display gives a dialog 864 px wide; the cast truncates any
		// fraction.
		lp.width = (int) (display.getWidth() * 0.8); // 宽度为屏幕宽度80%
		dialog.getWindow().setAttributes(lp);

		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				SPUtil.put(LoginActivity.this, SP_VERSION_CODE, currentVersionCode);
				SPUtil.put(LoginActivity.this, SP_PRIVACY, false);
				// Refusing consent closes the login screen after storing false under SP_PRIVACY.
				finish();
			}
		});
		btnEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The permission dialog is shown first, and the preferences, folders and
				// confirmation toast follow in the same click.
				showPermissions();
				SPUtil.put(LoginActivity.this, SP_VERSION_CODE, currentVersionCode);
				SPUtil.put(LoginActivity.this, SP_PRIVACY, true);
				createFile();
				Toast.makeText(LoginActivity.this, getString(R.string.confirmed), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Shows the permission explanation text without spans and sizes the dialog to 80% of the
	 * screen width. Both buttons do the same thing: close the dialog, request the seven
	 * permissions in needPermissions_STORAGE through PermissionUtil, and create the folders.
	 */
	private void showPermissions() {
		PermissionDialog dialog = new PermissionDialog(this);
		TextView tvPrivacyTips = dialog.findViewById(R.id.tv_privacy_tips);
		TextView btnExit = dialog.findViewById(R.id.btn_exit);
		TextView btnEnter = dialog.findViewById(R.id.btn_enter);
		dialog.show();
		String tips = getResources().getString(R.string.permission_tips);
		SpannableString spannableString = new SpannableString(tips);
		tvPrivacyTips.setText(spannableString);
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = (int) (display.getWidth() * 0.8); // 宽度为屏幕宽度80%
		dialog.getWindow().setAttributes(lp);

		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				PermissionUtil.requestPermissions(act,needPermissions_STORAGE,"需要获取电话权限、相机权限、存储权限、位置权限");
				// createFile runs right after the request call, before the user has answered the
				// system prompt.
				createFile();
			}
		});
		btnEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				PermissionUtil.requestPermissions(act,needPermissions_STORAGE,"需要获取电话权限、相机权限、存储权限、位置权限");
				createFile();
			}
		});
	}

}
