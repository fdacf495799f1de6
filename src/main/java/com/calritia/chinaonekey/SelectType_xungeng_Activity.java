/*
 * Sends a patrol-type record, choosing between two At values by button or by a countdown, and
 * closes once the upload finishes. onCreate presets At so that a timeout still uploads a defined
 * category. show() may ask for a Base64-encoded description, then startup() posts Record_over over
 * EventBus. An UploadService_up_over event dismisses the loading dialog and finishes the activity,
 * with no phone step.
 */
package com.calritia.chinaonekey;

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
public class SelectType_xungeng_Activity extends BaseActivity implements
		View.OnClickListener {
	private Button btn_xungen, btn_teqin;
	private EdittextWithClearButton edt_ms;
	private TextView timers;
	/**
	 * The first tick runs at once and shows 3. When it reaches 0, about three seconds later,
	 * show() uploads the preset value.
	 */
	private int second = 4;
	/**
	 * Set when the description dialog opens, when the upload starts and on destroy, so later
	 * countdown ticks do nothing.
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
		setContentView(R.layout.activity_xungen);
		setTitle("巡更");
		hidebtn_right();

		findViewById(R.id.btn_xungen).setOnClickListener(this);
		findViewById(R.id.btn_teqin).setOnClickListener(this);

		timers = (TextView) findViewById(R.id.tv_xungen);

		EventBus.getDefault().register(this);

		handler.postDelayed(task, 0);

		ld = LoadingDialog.getInstance(this);
		// The default matches btn_xungen's value, so letting the countdown expire uploads the same
		// category as pressing that button.
		UploadService.mUploadData.setAt("268435456");
	}

	/**
	 * 选择巡更还是特勤
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_teqin:
			// 536870912 is twice 268435456, so the two choices differ by one power of two.
			UploadService.mUploadData.setAt("536870912");
			break;
		case R.id.btn_xungen:
			UploadService.mUploadData.setAt("268435456");
			break;

		default:
			break;
		}

		show();
	}

	private void showInputDialog() {
		isclosed = true;
		CustomDialogYesOrNo dialog = new CustomDialogYesOrNo(this,
				R.style.mystyle, "描述", "", "确定",
				new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {
					@Override
					public void OnClick(View view) {
						// DEFAULT Base64 flags wrap the output and append a newline, and that is
						// the form stored in Dp.
						UploadService.mUploadData
								.setDp(new String(Base64.encode(edt_ms
										.getText().toString().getBytes(),
										Base64.DEFAULT)));
						startup();
					}
				});
		dialog.show();
		// This is assigned after show(), but the listener reads it only on confirm, so it is
		// already set.
		edt_ms = dialog.getEditText();
	}

	private void showDialog() {
		ld.dismiss();
		finish();
	}

	private void show() {
		// Post types 2 and 4 ask for a description. Any other value, including null, goes straight
		// to startup().
		if ("2".equals(Init.getPostType(this))
				|| "4".equals(Init.getPostType(this))) {
			showInputDialog();
		} else {
			startup();
		}
	}

	public void startup() {
		ld.show("上传中...");
		// Repeated here because the countdown can call startup() directly, skipping
		// showInputDialog.
		isclosed = true;
		EventBusClass event = EventBusClass.getInstance();
		event.setTAG("Record_over");
		EventBus.getDefault().post(event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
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
		// Pending handler callbacks stay queued. The flag makes a leftover countdown tick return
		// immediately.
		isclosed = true;
		super.onDestroy();
	}
}
