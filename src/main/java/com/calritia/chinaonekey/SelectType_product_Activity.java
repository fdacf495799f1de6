/*
 * Lets the user pick one of two contact types, or waits out a short countdown, then has an upload
 * requested over EventBus and, once told it finished, places a phone call. Each button writes a
 * value into the shared UploadService.mUploadData and then calls show(). show() either asks for a
 * description first or goes straight to startup(), which posts a Record_over event. An incoming
 * UploadService_up_over event brings control back through showDialog() to call().
 */
package com.calritia.chinaonekey;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calritia.chinaonekey.dialog.CustomDialogYesOrNo;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.service.UploadService;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.view.EdittextWithClearButton;
import com.calritia.chinaonekey.view.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择接处警需要的类别
 * 
 * 
 */
public class SelectType_product_Activity extends BaseActivity implements
		View.OnClickListener {
	private Button btn_zixun, btn_yan_rexian;
	private EdittextWithClearButton edt_ms;

	private TextView timers;
	/**
	 * Starts at 4, so the first tick shows 3. The fourth tick, about three seconds later, reaches
	 * 0 and calls show().
	 */
	private int second = 4;
	/**
	 * Set once the description dialog or the upload has begun, and on destroy, so any countdown
	 * tick still queued returns without acting.
	 */
	private boolean isclosed = false;
	private Handler handler = new Handler();
	private Runnable task = new Runnable() {
		public void run() {
			if (isclosed)
				return;
			Log.e("发送", second + "秒");
			second--;
			timers.setText(second + "秒后结束！");
			// On timeout, show() runs with whatever At value mUploadData already holds, because no
			// button has set one here.
			if (second < 1) {
				show();
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};
	private LoadingDialog ld;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		setTitle("联系生产厂家");
		hidebtn_right();

		btn_zixun = (Button) findViewById(R.id.btn_zixun);
		btn_yan_rexian = (Button) findViewById(R.id.btn_yan_rexian);

		btn_zixun.setOnClickListener(this);
		btn_yan_rexian.setOnClickListener(this);

		timers = (TextView) findViewById(R.id.textView1_product);

		EventBus.getDefault().register(this);

		// A delay of 0 makes the first tick run as soon as the main looper gets to it after
		// onCreate.
		handler.postDelayed(task, 0);

		ld = LoadingDialog.getInstance(this);
	}

	private void showInputDialog() {
		isclosed = true;
		CustomDialogYesOrNo dialog = new CustomDialogYesOrNo(this,
				R.style.mystyle, "描述", "", "确定",
				new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {
					@Override
					public void OnClick(View view) {
						// The text is stored as Base64 rather than raw. Base64.DEFAULT also wraps
						// long output and ends it with a newline, and Dp keeps those characters.
						UploadService.mUploadData
								.setDp(new String(Base64.encode(edt_ms
										.getText().toString().getBytes(),
										Base64.DEFAULT)));
						startup();
					}
				});
		dialog.show();
		// This is assigned after show(). The confirm listener reads edt_ms only when tapped, and
		// by then it is set.
		edt_ms = dialog.getEditText();
	}

	/**
	 * 上传完成后提示并拨打报警电话
	 */
	private void showDialog() {
		ld.dismiss();
		call();
	}

	public void call() {
		final CustomDialogYesOrNo dialog = new CustomDialogYesOrNo(this,
				R.style.mystyle, "提示", "如有真实警情，请继续拨打"
						+ Init.getHintPhone(this) + "进行报警", "",
				new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {
					@Override
					public void OnClick(View view) {
					}
				});
		dialog.show();

		// The hint stays up for two seconds before the number is used. ACTION_CALL places the call
		// directly instead of opening the dialer. onDestroy clears this runnable if the activity
		// goes away first.
		handler.postDelayed(new Runnable() {
			public void run() {
				dialog.dismiss();
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ Init.getHintPhone(SelectType_product_Activity.this))));
				finish();
			}
		}, 2000);
	}

	// 咨询与热线分别以 At 中的一个位值上传
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_zixun:
			UploadService.mUploadData.setAt(Math.pow(2, 26) + "");
			break;
		case R.id.btn_yan_rexian:
			UploadService.mUploadData.setAt(Math.pow(2, 27) + "");
			break;
		default:
			break;
		}
		show();
	}

	private void show() {
		// Post types 2 and 4 collect a description before uploading. Any other value, including
		// null, uploads at once.
		if ("2".equals(Init.getPostType(this))
				|| "4".equals(Init.getPostType(this))) {
			showInputDialog();
		} else {
			startup();
		}
	}

	public void startup() {
		ld.show("上传中...");
		// Set here too, because the countdown can reach startup() directly without passing through
		// the description dialog.
		isclosed = true;
		EventBusClass event = EventBusClass.getInstance();
		event.setTAG("Record_over");
		// Whatever subscribes to Record_over does the upload. This screen only waits for the
		// UploadService_up_over tag in onEventMainThread.
		EventBus.getDefault().post(event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the menu stays empty.
		return true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusClass event) {
		if (event.getTAG().equals("UploadService_up_over")) {
			showDialog();
		}
	}

	@Override
	protected void onDestroy() {

		EventBus.getDefault().unregister(this);
		isclosed = true;
		// Drops both a queued countdown tick and the delayed call runnable, so neither runs after
		// the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
