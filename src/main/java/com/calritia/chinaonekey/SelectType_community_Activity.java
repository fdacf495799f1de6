/*
 * Reports a community incident without asking for a category. onCreate sets report type "26" with
 * setRt and starts a countdown that submits on its own after about one second. Submission may
 * first collect a description, depending on post type, and then posts a "Record_over" event. On
 * "UploadService_up_over", a two-second notice is shown before calling the number from
 * Init.getHintPhone and finishing.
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

public class SelectType_community_Activity extends BaseActivity {

	private TextView timer;
	/**
	 * Starts at 2: the immediate first tick shows 1, and the next tick, a second later, reaches 0
	 * and calls show().
	 */
	private int second = 2;
	private EdittextWithClearButton edt_ms;
	private boolean isclosed = false;
	private Handler handler = new Handler();
	private LoadingDialog ld;

	private Runnable task = new Runnable() {

		@Override
		public void run() {
			// Returns once a submission or onDestroy has set the flag, which ends the countdown.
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
		setContentView(R.layout.activity_select_community);
		setTitle("警情选择");
		hidebtn_right();

		timer = (TextView) findViewById(R.id.textView1);
		EventBus.getDefault().register(this);

		handler.postDelayed(task, 0);
		ld = LoadingDialog.getInstance(this);
		UploadService.mUploadData.setRt("26");
	}

	/**
	 * The description is Base64-encoded with DEFAULT flags before it is stored. edt_ms is assigned
	 * after show() but is read only on confirm.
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

		Log.e("===社区医院===", Init.getHintPhone(SelectType_community_Activity.this));

	}

	/**
	 * The hint number is read from Init again when the delayed call runs. The notice's listener is
	 * empty, so the wait is always two seconds.
	 */
	public void call() {
		final CustomDialogYesOrNo customDialogYesOrNo = new CustomDialogYesOrNo(this, R.style.mystyle, "提示",
				"如需咨询，请继续拨打" + Init.getHintPhone(this) + "进行报警", "",
				new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {

					@Override
					public void OnClick(View v) {
					}
				});
		customDialogYesOrNo.show();

		handler.postDelayed(new Runnable() {
			public void run() {
				customDialogYesOrNo.dismiss();
				startActivity(
						new Intent("android.intent.action.CALL", Uri.parse("tel:" + Init.getHintPhone(SelectType_community_Activity.this))));
				finish();
			}
		}, 2000);

	}

	private void show() {
		if ("2".equals(Init.getPostType(SelectType_community_Activity.this))
				|| "4".equals(Init.getPostType(SelectType_community_Activity.this))) {// 上传文字
			showInputDialog();
		} else {
			startup();
		}
	}

	/**
	 * Sends nothing itself: it only shows the loading dialog, stops the countdown and posts
	 * "Record_over", then waits for "UploadService_up_over".
	 */
	public void startup() {
		ld.show("上传中...");
		isclosed = true;
		EventBusClass eventBusClass = EventBusClass.getInstance();
		eventBusClass.setTAG("Record_over");
		EventBus.getDefault().post(eventBusClass);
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
		// Removes queued ticks and the delayed call so that no call starts after destroy.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
