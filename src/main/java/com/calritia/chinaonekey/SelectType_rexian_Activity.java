/*
 * Offers two legal-hotline categories, or lets a countdown pick none, then has an upload requested
 * over EventBus and afterwards opens the dialer. A button sets At in the shared
 * UploadService.mUploadData and calls show(). show() optionally gathers a description before
 * startup() posts Record_over. When an UploadService_up_over event arrives, showDialog() and
 * call() show a hint and then hand the number to the dialer.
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
public class SelectType_rexian_Activity extends BaseActivity implements
		View.OnClickListener {
	private Button btn_anjianshouli, btn_legalzixun;

	private EdittextWithClearButton edt_ms;
	private TextView timers;
	/**
	 * The first tick runs at once and shows 3. Ticks follow each second until the value reaches 0,
	 * about three seconds in, and show() is then called.
	 */
	private int second = 4;
	/**
	 * Stops the countdown once input or upload has started. It is also set on destroy.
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
			// When the count runs out, the upload goes ahead with whatever At value mUploadData
			// held before this screen.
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
		setContentView(R.layout.activity_rexian);
		setTitle("法律热线");
		hidebtn_right();

		btn_anjianshouli = (Button) findViewById(R.id.btn_anjianshouli);
		btn_legalzixun = (Button) findViewById(R.id.btn_legalzixun);

		btn_anjianshouli.setOnClickListener(this);
		btn_legalzixun.setOnClickListener(this);

		timers = (TextView) findViewById(R.id.textView1_rexian);

		EventBus.getDefault().register(this);

		// A zero delay queues the first tick to run right after onCreate finishes.
		handler.postDelayed(task, 0);

		ld = LoadingDialog.getInstance(this);
	}

	/**
	 * 弹出描述输入框，确定后将描述一并上传
	 */
	private void showInputDialog() {
		isclosed = true;
		CustomDialogYesOrNo dialog = new CustomDialogYesOrNo(this,
				R.style.mystyle, "描述", "", "确定",
				new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {
					@Override
					public void OnClick(View view) {
						// The description is Base64-encoded with DEFAULT flags, which add line
						// wrapping and a trailing newline to the stored Dp.
						UploadService.mUploadData
								.setDp(new String(Base64.encode(edt_ms
										.getText().toString().getBytes(),
										Base64.DEFAULT)));
						startup();
					}
				});
		dialog.show();
		// This is fetched after show(), but only read inside the confirm listener, so it is set by
		// the time it is needed.
		edt_ms = dialog.getEditText();
	}

	/**
	 * 上传完成后提示并打开拨号界面
	 */
	private void showDialog() {
		ld.dismiss();
		call(); 
	}

	public void call() {
		final CustomDialogYesOrNo dialog = new CustomDialogYesOrNo(this,
				R.style.mystyle, "提示", "如需咨询，请继续拨打"
						+ Init.getHintPhone(this), "",
				new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {
					@Override
					public void OnClick(View view) {
					}
				});
		dialog.show();

		// After two seconds of showing the hint, the dialog closes and ACTION_DIAL opens the
		// dialer with the number filled in. The user still has to press call. onDestroy removes
		// this runnable if the activity is destroyed first.
		handler.postDelayed(new Runnable() {
			public void run() {
				dialog.dismiss();

				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ Init.getHintPhone(SelectType_rexian_Activity.this))));
				finish();
			}
		}, 2000);
	}

	// 按所选类别设置 At 后上传
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_anjianshouli:
			// The two categories use neighbouring powers of two: 2^25 here and 2^24 below.
			UploadService.mUploadData.setAt(Math.pow(2, 25) + "");
			break;
		case R.id.btn_legalzixun:
			UploadService.mUploadData.setAt(Math.pow(2, 24) + "");
			break;
		default:
			break;
		}
		show();
	}

	private void show() {
		// Only post types 2 and 4 prompt for a description. Every other value, null included,
		// uploads directly.
		if ("2".equals(Init.getPostType(this))
				|| "4".equals(Init.getPostType(this))) {
			showInputDialog();
		} else {
			startup();
		}
	}

	public void startup() {
		ld.show("上传中...");
		// Needed here as well as in showInputDialog, since the timeout path can reach startup()
		// without the dialog.
		isclosed = true;
		EventBusClass event = EventBusClass.getInstance();
		event.setTAG("Record_over");
		// The upload is left to whatever handles the Record_over tag. This screen resumes in
		// onEventMainThread when UploadService_up_over comes back.
		EventBus.getDefault().post(event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are inflated, so returning true yields an empty menu.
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
		// Clears any queued countdown tick and the pending dial runnable.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
