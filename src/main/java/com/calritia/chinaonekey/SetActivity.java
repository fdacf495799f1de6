/*
 * Runs the settings screen, with rows for password change, real-name verification, preferences,
 * address, cache clearing, feedback, about, account cancellation and exit. On creation it shows
 * the cache size, then initView replays the stored login to refresh the verification label and
 * registers with EventBus, which onDestroy undoes. Exit and cancellation both reset the stored
 * sign-in flags, post a "SetActivity_exit" event, call MyApplication.exit and open the login
 * screen. Cancellation does this only from the server's success callback and also clears the
 * stored password. Cache clearing runs on a worker thread and reports back through the Handler.
 */
package com.calritia.chinaonekey;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.application.MyApplication;
import com.calritia.chinaonekey.bean.LoginJsonBean;
import com.calritia.chinaonekey.bean.RegisteAndLogin;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.tools.base.ToOthers;
import com.calritia.chinaonekey.utils.AlertUtil;
import com.calritia.chinaonekey.utils.CommonTask_old;
import com.calritia.chinaonekey.utils.FastJsonUtil;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.ToastUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 * 
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ln_logout, ln_set, ln_about, ln_some, ln_clear,
			ln_change, ln_realname, ln_set_address;// 注销,设置,关于,意见反馈,清除缓存,修改登录密码,实名认证,设置地址
	private View alert_view, alert_view1;
	private AlertDialog alertLogout, alertExit;
	/**
	 * Stays empty until the login reply arrives. The real-name row compares it with the success
	 * label to decide whether to open verification.
	 */
	private String strApprove = "";
	/**
	 * Also forms the "SetActivity_exit" tag that exit and cancellation post to other subscribers.
	 */
	private String TAG = "SetActivity";
	private TextView tvApprove, tv_clean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		MyApplication.getInstance().addActivity(this);
		tvApprove = (TextView) findViewById(R.id.textView3);
		tv_clean = (TextView) findViewById(R.id.tv_clean);
		// Both dialogs are built once and reused, but their content view is inflated again on
		// every show.
		alertLogout = new AlertDialog.Builder(this, R.style.Dialog_FS).create();
		alertExit = new AlertDialog.Builder(this, R.style.Dialog_FS).create();
		// If the size lookup throws, the label keeps its layout text.
		try {
			tv_clean.setText(CacheDataManager.getTotalCacheSize(SetActivity.this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		initView();
	}

	private void initView() {
		initApproveStatus();
		setTitle("设置");
		hidebtn_right();
		// The right button is hidden, but if it is shown again it returns to MainActivity and
		// closes this screen.
		getbtn_right().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(SetActivity.this, MainActivity.class);
				startActivity(i);
				finish();
			}
		});

		ln_change = (LinearLayout) findViewById(R.id.ln_change);
		ln_realname = (LinearLayout) findViewById(R.id.ln_realname);
		ln_set = (LinearLayout) findViewById(R.id.ln_set);
		ln_clear = (LinearLayout) findViewById(R.id.ln_clear);
		ln_some = (LinearLayout) findViewById(R.id.ln_some);
		ln_about = (LinearLayout) findViewById(R.id.ln_about);
		ln_logout = (LinearLayout) findViewById(R.id.ln_logout);
		ln_set_address = (LinearLayout) findViewById(R.id.ln_set_address);// 设置地址

		ln_change.setOnClickListener(this);
		ln_realname.setOnClickListener(this);
		ln_set.setOnClickListener(this);
		ln_clear.setOnClickListener(this);
		ln_some.setOnClickListener(this);
		ln_about.setOnClickListener(this);
		ln_logout.setOnClickListener(this);
		ln_set_address.setOnClickListener(this);
		findViewById(R.id.btn_exit).setOnClickListener(this);

		// Register needs the @Subscribe method below, and it must be balanced by the unregister in
		// onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Re-sends the stored credentials, location and registration ID to the login endpoint only to
	 * read back the verification status field "cr".
	 */
	public void initApproveStatus() {
		String url = "http://"
				+ Init.getIP(SetActivity.this)
				+ ":"
				+ Init.getPort(SetActivity.this)
				+ "/login";

		RegisteAndLogin bean = new RegisteAndLogin();

		bean.setTs(Init.getPhoneNumber(SetActivity.this));
		bean.setTup(Init.getPassWord(SetActivity.this));
		bean.setAn(Init.getAPPVersion(SetActivity.this));
		bean.setLn(Init.getLon(SetActivity.this));
		bean.setLt(Init.getLat(SetActivity.this));
		bean.setGln(Init.getGpsLon(SetActivity.this));
		bean.setGlt(Init.getGpsLat(SetActivity.this));

		// The address is Base64-encoded with DEFAULT flags, the same way the review screen encodes
		// its text.
		String dp = new String(Base64.encode(Init
				.getAddress(SetActivity.this).getBytes(), Base64.DEFAULT));
		bean.setDp(dp);

		bean.setRid(Init.getRegistrationID(SetActivity.this));
		String registe_json = FastJsonUtil.objectToString(bean);

		CommonTask_old task = new CommonTask_old();
		task.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {

			@Override
			public void taskSuccessful(String json) {
				LoginJsonBean bean = FastJsonUtil.stringToObject(json,
						LoginJsonBean.class);
				// The parsed bean is posted before "or" is checked, so other subscribers receive
				// every reply, including failures.
				EventBus.getDefault().post(bean);
				// "or" must be a numeric string, because Integer.valueOf throws on anything else.
				int or = Integer.valueOf(bean.getOr());
				if (or == 1) {
					strApprove = bean.getCr();
					// Maps the codes to labels: empty or "0" means not verified, "1" under review,
					// "2" failed and "3" verified. Any other code is shown as it is.
					if (strApprove.equals("") || strApprove.equals("0")) {
						strApprove = "未实名认证";
					} else if (strApprove.equals("1")) {
						strApprove = "审核中";
					} else if (strApprove.equals("2")) {
						strApprove = "认证失败";
					} else if (strApprove.equals("3")) {
						strApprove = "认证成功";
					}
					tvApprove.setText(strApprove);
				}
			}

			@Override
			public void taskFailed() {
				ToastUtils.showShort(getApplicationContext()
						.getApplicationContext(), "访问失败，请检查网络连接");
			}
		});
		task.execute(url, registe_json);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusClass event) {
		if (event.getTAG().equals("LocationService_over")) {
			
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ln_change:
			Intent i = new Intent(SetActivity.this, com.calritia.chinaonekey.basic.ResetPwdActivity.class);
			i.putExtra("fromViewpager", false);
			startActivity(i);
			break;
		case R.id.ln_realname:
			// Once the label reads as verified, tapping the row does nothing. The static flag on
			// RealNameActivity is cleared before it starts.
			if (!strApprove.equals("认证成功") ) {
				RealNameActivity.isRegiste = false;
				Intent j = new Intent(SetActivity.this, RealNameActivity.class);
				startActivity(j);
			}
			break;
		case R.id.ln_set:
			Intent k = new Intent(SetActivity.this, SettingActivity.class);
			startActivity(k);
			break;
		case R.id.ln_set_address:
			Intent addressIntent = new Intent(SetActivity.this,
					AddressActivity.class);
			startActivity(addressIntent);
			break;
		case R.id.ln_clear:
			// Clearing runs off the UI thread. After a one-second pause, a size string starting
			// with "0" counts as emptied, and the Handler is told so it can update the UI on the
			// main thread. If anything throws, no message is sent and no toast appears.
			new Thread() {
				@Override
				public void run() {
					try {
						CacheDataManager.clearAllCache(SetActivity.this);
						Thread.sleep(1000);
						if(CacheDataManager.getTotalCacheSize(SetActivity.this).startsWith("0")){
							handler.sendEmptyMessage(0);
						}
					} catch (Exception e) {
					}
					
				}
			}.start();
			break;
		case R.id.ln_some:
			Intent l = new Intent(SetActivity.this, OpinionFeedbackActivity.class);
			startActivity(l);
			break;
		case R.id.ln_about:
			Intent m = new Intent(SetActivity.this, AboutOnekeyActivity.class);
			startActivity(m);

			break;
		case R.id.ln_logout:
			showLogoutDialog();
			break;
		case R.id.btn_exit:
			showExitDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 退出
	 */
	private void showExitDialog() {
		// The dialog is shown before AlertUtil installs the freshly inflated view on its window.
		alertExit.show();
		alertExit.setCancelable(false);
		alert_view = View.inflate(this, R.layout.layout_alert_video_pop_alert, null);
		((TextView) alert_view.findViewById(R.id.tv_title)).setText("确定要退出登录?");
		((TextView) alert_view.findViewById(R.id.tv_2)).setText("确定");
		((TextView) alert_view.findViewById(R.id.tv_1)).setText("取消");
		alert_view.findViewById(R.id.tv_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertExit.dismiss();
			}
		});
		alert_view.findViewById(R.id.tv_2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same steps as account cancellation, except the stored password is kept here.
				Init.setIsReaded("111111", SetActivity.this);
				Init.setIsRegisted("0", SetActivity.this);
				EventBusClass clas = EventBusClass.getInstance();
				clas.setTAG(TAG + "_exit");
				EventBus.getDefault().post(clas);
				// Called before the login screen starts, so the new screen opens after the app's
				// other screens are closed.
				MyApplication.getInstance().exit();
				ToOthers.toLoginActivity(SetActivity.this);
				alertExit.dismiss();
			}
		});
		AlertUtil.setAlertCenterStyle(alertExit.getWindow(), alert_view, this);
	}

	/**
	 * 注销
	 */
	private void showLogoutDialog() {
		alertLogout.show();
		alertLogout.setCancelable(false);
		alert_view1 = View.inflate(this, R.layout.layout_alert_video_pop_alert, null);
		((TextView) alert_view1.findViewById(R.id.tv_title)).setText("确定要注销账号?");
		((TextView) alert_view1.findViewById(R.id.tv_2)).setText("确定");
		((TextView) alert_view1.findViewById(R.id.tv_1)).setText("取消");
		alert_view1.findViewById(R.id.tv_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertLogout.dismiss();
			}
		});
		alert_view1.findViewById(R.id.tv_2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertLogout.dismiss();
				logout();
			}
		});
		AlertUtil.setAlertCenterStyle(alertLogout.getWindow(), alert_view1, this);
	}

	private void logout() {
		AsyncHttpClient client = new AsyncHttpClient();
		// Unlike the other endpoints, this one uses the stored IP with no port and a different
		// path prefix.
		String url="http://" + Init.getIP(SetActivity.this) + "/AlarmWeb/accountCancellation";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("terminalSim", Init.getPhoneNumber(SetActivity.this));
			Log.e("注销手机号", Init.getPhoneNumber(SetActivity.this)+"====");
		} catch (Exception e) {
			e.printStackTrace();
		}
		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		client.post(SetActivity.this, url, entity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,	JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("注销结果", response.toString());
				// The account and this phone's sign-in are wiped only once the server has answered.
				Toast.makeText(SetActivity.this, "注销成功", Toast.LENGTH_LONG).show();
				// onSuccess does not inspect the response body, so any JSON reply with a success
				// status cancels locally.
				Init.setIsReaded("111111", SetActivity.this);
				Init.setIsRegisted("0", SetActivity.this);
				EventBusClass clas = EventBusClass.getInstance();
				clas.setTAG(TAG + "_exit");
				EventBus.getDefault().post(clas);
				MyApplication.getInstance().exit();
				// This is the only place in this file that clears the stored password.
				Init.setPassWord("", SetActivity.this);
				ToOthers.toLoginActivity(SetActivity.this);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(SetActivity.this, "网络状况不良，请检查网络！",Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * The Handler is created when the activity is constructed on the main thread, so handleMessage
	 * runs there. Only what == 0 is ever sent, from the cache-clearing thread.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				Toast.makeText(SetActivity.this, "清理完成", Toast.LENGTH_SHORT).show();
				try {
					tv_clean.setText(CacheDataManager.getTotalCacheSize(SetActivity.this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};

	/**
	 * Posts the user's number and a fixed contact number to port 8181. An "or" of "1" shows a
	 * success toast, "2" reports that the added user does not exist, and any other value shows
	 * nothing.
	 */
	public void querycontrlcare() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + Init.getIP(SetActivity.this)
				+ ":8181/querycontrlcare";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ts", Init.getPhoneNumber(SetActivity.this));
			jsonObject.put("cts", "13000000000");
		} catch (Exception e) {
			e.printStackTrace();
		}

		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(jsonObject.toString()
					.getBytes("UTF-8"));

			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// A final copy is made so the anonymous handler below can use it.
		final Context ctx = SetActivity.this;
		client.post(SetActivity.this, url, entity, "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						try {
							if (response.getString("or").equals("1")) {
								Toast.makeText(ctx, "成功", Toast.LENGTH_SHORT)
										.show();
							} else if (response.getString("or").equals("2")) {
								Toast.makeText(ctx, "添加用户不存在",
										Toast.LENGTH_SHORT).show();
								return;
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
						Toast.makeText(SetActivity.this, "网络状况不良，请检查网络！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
