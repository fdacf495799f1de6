/*
 * Runs a countdown screen with no choice buttons that sets the report type Rt to "27" on creation
 * and starts an upload when the countdown ends. show() asks for a description first for post types
 * "2" or "4", otherwise it calls startup() directly, which shows a loader and posts a
 * "Record_over" event. The "UploadService_up_over" reply closes the loader and shows a hint; two
 * seconds later the hint number is dialled and the screen finishes. isclosed stops the countdown
 * once the flow has moved on.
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

public class SelectType_material_Activity extends BaseActivity {

	private TextView timer;
	/**
	 * Starts at 3: the immediate first tick shows 2, then 1 and 0 follow a second apart, so show()
	 * fires about two seconds after creation.
	 */
	private int second = 3;
	private boolean isclosed = false;

	private Handler handler = new Handler();
	private Runnable task = new Runnable() {
		public void run() {
			// Handler callbacks are removed only at destroy; before that this flag stops the countdown.
			if (isclosed) {
				return;
			}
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
		setContentView(R.layout.activity_select_material);
		setTitle("警情选择");
		hidebtn_right();
		timer = (TextView) findViewById(R.id.textView1);
		EventBus.getDefault().register(this);
		handler.postDelayed(task, 0);

		ld = LoadingDialog.getInstance(this);
		// Rt is set here, before the countdown ends, so it is already in place when the upload is
		// signalled.
		UploadService.mUploadData.setRt("27");
	}

	private EdittextWithClearButton edt_ms;

	/**
	 * Halts the countdown, then on confirm Base64-encodes the typed description into Dp and starts
	 * the upload.
	 */
	private void showInputDialog() {
		isclosed = true;
		final CustomDialogYesOrNo customDialogYesOrNo = new CustomDialogYesOrNo(
				SelectType_material_Activity.this, R.style.mystyle, "描述", "",
				"确定",
				new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {

					@Override
					public void OnClick(View v) {
						String ms = edt_ms.getText().toString();
						UploadService.mUploadData.setDp(new String(Base64
								.encode(ms.getBytes(), Base64.DEFAULT)));
						startup();
					}
				});
		customDialogYesOrNo.show();
		edt_ms = customDialogYesOrNo.getEditText();
	}

	private void showDialog() {
	
		ld.dismiss();

		call();
	
		
		// Logs the hint number right after call() has scheduled the dial, which runs two seconds
		// later.
		Log.e("======",Init.getHintPhone(SelectType_material_Activity.this));
	}

	public void call() {
		final CustomDialogYesOrNo customDialogYesOrNo = new CustomDialogYesOrNo(
				SelectType_material_Activity.this,
				R.style.mystyle,
				"提示",
				"如需咨询，请继续拨打"
						+ Init.getHintPhone(SelectType_material_Activity.this)
						+ "进行报警", "",
				new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {

					@Override
					public void OnClick(View v) {

					}
				});
		customDialogYesOrNo.show();
		// Two seconds after the hint appears it is dismissed, ACTION_CALL dials the hint number
		// (this needs CALL_PHONE) and the screen finishes.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				customDialogYesOrNo.dismiss();
				Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ Init.getHintPhone(SelectType_material_Activity.this)));
				startActivity(intent2);
				finish();

			}
		}, 2 * 1000);
	}

	private LoadingDialog ld;

	private void show() {
		// Only post types "2" and "4" ask for a description; any other value uploads straight
		// away.
		if ("2".equals(Init.getPostType(SelectType_material_Activity.this)) || "4".equals(Init.getPostType(SelectType_material_Activity.this))) {
			showInputDialog();
		} else {
			startup();
		}
	}

	// 通知录制结束并显示上传等待框
	public void startup() {
		ld.show("上传中...");
		isclosed = true;
		EventBusClass eventBusClass = EventBusClass.getInstance();
		// The upload side is triggered by this tag; the event carries nothing else.
		eventBusClass.setTAG("Record_over");
		EventBus.getDefault().post(eventBusClass);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusClass eventBusClass) {
		// Other tags are ignored; this runs on the main thread, where the dialogs must be shown.
		if (eventBusClass.getTAG().equals("UploadService_up_over")) {
			showDialog();
		}
	}

	@Override
	protected void onDestroy() {
		// Removing all callbacks here also cancels a dial still pending from call().
		EventBus.getDefault().unregister(this);
		isclosed = true;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
