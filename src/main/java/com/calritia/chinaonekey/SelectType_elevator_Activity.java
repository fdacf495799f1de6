/*
 * Lets the user pick one of two elevator incident categories within a short countdown, then
 * submits and opens the phone dialer. Button01 and Button02 store "4096" or "8192" as the
 * category. If neither is pressed, the countdown submits with whatever category the upload data
 * already holds. Submission may first ask for a description, then posts "Record_over". On
 * "UploadService_up_over", a two-second notice precedes opening the dialer with Init.getHintPhone.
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

public class SelectType_elevator_Activity extends BaseActivity implements View.OnClickListener {

	private TextView timer;
	/**
	 * The first tick runs at once and shows 3. show() fires on the tick that reaches 0, about
	 * three seconds in.
	 */
	private int second = 4;
	private EdittextWithClearButton edt_ms;
	private boolean isclosed = false;
	private Handler handler = new Handler();
	private LoadingDialog ld;

	private Runnable task = new Runnable() {

		@Override
		public void run() {
			// Stops the countdown once a submission has begun or the activity is destroyed.
			if (isclosed)
				return;

			Log.e("发送", second + "秒");
			second--;

			timer.setText(second + "秒后结束选择！");

			if (second < 1) {
				show();
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_elevator_type);
		setTitle("警情选择");
		hidebtn_right();
		findViewById(R.id.Button01).setOnClickListener(this);
		findViewById(R.id.Button02).setOnClickListener(this);
		timer = (TextView) findViewById(R.id.textView1);
		EventBus.getDefault().register(this);

		handler.postDelayed(task, 0);
		ld = LoadingDialog.getInstance(this);
	}

	/**
	 * Stops the countdown, then stores the Base64-encoded description with setDp on confirm.
	 * edt_ms is read only at click time, so assigning it after show() works.
	 */
	private void showInputDialog() {
		isclosed = true;
		final CustomDialogYesOrNo customDialogYesOrNo = new CustomDialogYesOrNo(this, R.style.mystyle, "描述", "",
				"确定", new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {
					@Override
					public void OnClick(View v) {
						UploadService.mUploadData.setDp(
								new String(Base64.encode(edt_ms.getText().toString().getBytes(), Base64.DEFAULT)));
						startup();
					}
				});
		customDialogYesOrNo.show();
		edt_ms = customDialogYesOrNo.getEditText();
	}

	private void showDialog() {
		ld.dismiss();
		call();

	}

	public void call() {
		final CustomDialogYesOrNo customDialogYesOrNo = new CustomDialogYesOrNo(this, R.style.mystyle, "提示",
				"如有真实警情，请继续拨打" + Init.getHintPhone(this) + "进行报警", "",
				new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {

					@Override
					public void OnClick(View v) {
					}
				});
		customDialogYesOrNo.show();

		// ACTION_DIAL opens the dialer with the number filled in rather than placing the call,
		// then the activity finishes.
		handler.postDelayed(new Runnable() {
			public void run() {
				customDialogYesOrNo.dismiss();
				startActivity(
						new Intent("android.intent.action.DIAL", Uri.parse("tel:" + Init.getHintPhone(SelectType_elevator_Activity.this))));
				finish();
			}
		}, 2000);

	}

	private void show() {
		if ("2".equals(Init.getPostType(SelectType_elevator_Activity.this))
				|| "4".equals(Init.getPostType(SelectType_elevator_Activity.this))) {// 上传文字
			showInputDialog();
		} else {
			startup();
		}
	}

	public void startup() {
		ld.show("上传中...");
		isclosed = true;
		EventBusClass eventBusClass = EventBusClass.getInstance();
		eventBusClass.setTAG("Record_over");
		EventBus.getDefault().post(eventBusClass);
	}

	/**
	 * Taps after a submission has begun are ignored, so a second tap or a late countdown cannot
	 * send another report.
	 */
	@Override
	public void onClick(View v) {
		if (isclosed)
			return;
		switch (v.getId()) {
		case R.id.Button01:
			UploadService.mUploadData.setAt("4096");
			break;
		case R.id.Button02:
			UploadService.mUploadData.setAt("8192");
			break;
		}
		show();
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
		// Cancels any queued tick and the delayed dial.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
