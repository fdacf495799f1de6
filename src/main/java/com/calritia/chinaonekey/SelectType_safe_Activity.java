/*
 * Lets the user choose one of three alarm categories within a countdown, then has an upload
 * requested over EventBus and opens the dialer when it completes. Each button stores its At value
 * in the shared UploadService.mUploadData before show(). show() either collects a Base64-encoded
 * description or calls startup() directly, and startup() posts Record_over. On an
 * UploadService_up_over event, showDialog() opens the dialer right away and closes the screen,
 * with no hint dialog in between.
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

/**
 * 选择接处警需要的类别
 * 
 * 
 */
public class SelectType_safe_Activity extends BaseActivity implements
		View.OnClickListener {

	private EdittextWithClearButton edt_ms;

	private TextView timer;
	/**
	 * The first tick runs immediately and shows 3. After roughly three more seconds the count hits
	 * 0 and show() fires.
	 */
	private int second = 4;
	/**
	 * Once true, a queued countdown tick returns without doing anything. The dialog, the upload
	 * and onDestroy all set it.
	 */
	private boolean isclosed = false;
	private Handler handler = new Handler();
	private Runnable task = new Runnable() {
		public void run() {
			if (isclosed)
				return;
			Log.e("发送", second + "秒");
			second--;
			timer.setText(second + "秒后结束选择！");
			// A timeout uploads the At value left in mUploadData by earlier code, since no button
			// was pressed.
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
		setContentView(R.layout.activity_select_safe_type);
		setTitle("警情选择");
		hidebtn_right();

		findViewById(R.id.Button01).setOnClickListener(this);
		findViewById(R.id.Button02).setOnClickListener(this);
		findViewById(R.id.Button03).setOnClickListener(this);

		timer = (TextView) findViewById(R.id.textView1);

		EventBus.getDefault().register(this);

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
						// The description travels as Base64 with DEFAULT flags, so the stored Dp
						// includes line wrapping and a trailing newline.
						UploadService.mUploadData
								.setDp(new String(Base64.encode(edt_ms
										.getText().toString().getBytes(),
										Base64.DEFAULT)));
						startup();
					}
				});
		dialog.show();
		// This is obtained after show(). The listener reads it only on confirm, so it is set by
		// then.
		edt_ms = dialog.getEditText();
	}

	private void showDialog() {
		ld.dismiss();
		// ACTION_DIAL only opens the dialer with the number filled in. finish() then removes this
		// screen from the back stack.
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ Init.getHintPhone(this))));
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Button01:
			// The three values are successive powers of two: 2^20, 2^21 and 2^22.
			UploadService.mUploadData.setAt("1048576");
			break;
		case R.id.Button02:
			UploadService.mUploadData.setAt("2097152");
			break;
		case R.id.Button03:
			UploadService.mUploadData.setAt("4194304");
			break;
		default:
			break;
		}
		show();
	}

	private void show() {
		// A description is requested only for post types 2 and 4. Otherwise the upload starts at
		// once.
		if ("2".equals(Init.getPostType(this))
				|| "4".equals(Init.getPostType(this))) {
			showInputDialog();
		} else {
			startup();
		}
	}

	public void startup() {
		ld.show("上传中...");
		// Set again here because the timeout can call startup() without going through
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
		// Queued handler callbacks are not removed here. The flag alone makes a pending countdown
		// tick return without acting.
		isclosed = true;
		super.onDestroy();
	}
}
