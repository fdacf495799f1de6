package com.calritia.chinaonekey;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.calritia.chinaonekey.dialog.CustomDialogYesOrNo;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.service.MQTTService;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.calritia.chinaonekey.view.EdittextWithClearButton;
import com.calritia.chinaonekey.view.LoadingDialog;

import de.greenrobot.event.EventBus;

/**
 * Offers six alarm types, "1" to "6". If no button is pressed before the countdown ends, it
 * submits with the alarm type already in mUploadData.
 */
public class SelectTypeActivity extends BaseActivity implements View.OnClickListener {

	// 定时控件
	private TextView timer;
	private int second = 4;
	private boolean isclosed = false;
	// 倒计时结束后自动提交
	private Handler handler = new Handler();
	private LoadingDialog ld;
	private EdittextWithClearButton edt_ms;
	/**
	 * Counts 4 down to 3, 2, 1, 0 at one-second steps. At 0 it calls show(), so the automatic
	 * submit comes about three seconds after onCreate.
	 */
	private Runnable task = new Runnable() {

		public void run() {
			// Once a choice is made or the description dialog opens, isclosed ends the countdown.
			if (!isclosed) {

				Log.e("发送", second + "秒");
				second--;
				timer.setText(second + "秒后关闭，请选择报警类型");
				if (second < 1) {
					show();

				} else
					handler.postDelayed(this, 1000);
				return;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_type);

		setTitle("选择警情类型");
		hidebtn_right();

		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		findViewById(R.id.button3).setOnClickListener(this);
		findViewById(R.id.Button01).setOnClickListener(this);
		findViewById(R.id.Button02).setOnClickListener(this);
		findViewById(R.id.Button03).setOnClickListener(this);

		timer = (TextView) this.findViewById(R.id.textView1);
		handler.postDelayed(task, 0);
		EventBus.getDefault().register(this);
		ld = LoadingDialog.getInstance(this);
		ld.setCancelable(false);
		
	}

	private void showInputDialog() {
		isclosed = true;
		CustomDialogYesOrNo m = new CustomDialogYesOrNo(this,
				R.style.mystyle, "描述", "", "确定",
				new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {
					public void OnClick(View v) {
						
						// edt_ms is set only after m.show() returns, which happens before the user
						// can press the button.
						MQTTService.mUploadData.setMs(edt_ms.getText().toString());

						startup();

					}
				});
		m.show();
		edt_ms = m.getEditText();
	}
	
	private void showDialog() {
		ld.dismiss();

		ToastUtils.showShort(SelectTypeActivity.this,
				"中心接收成功,请保持手机畅通 紧急情况请再次拨打中心电话" + Init.getHintPhone(SelectTypeActivity.this)
						+ "确认");
		// Calls the city code joined with the hint number. ACTION_CALL requires the CALL_PHONE
		// permission.
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ Init.getCityCode(SelectTypeActivity.this)
				+ Init.getHintPhone(SelectTypeActivity.this))));

		finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			MQTTService.mUploadData.setAlarmType("1");
			break;
		case R.id.button2:
			MQTTService.mUploadData.setAlarmType("2");
			break;
		case R.id.button3:
			MQTTService.mUploadData.setAlarmType("3");
			break;
		case R.id.Button01:
			MQTTService.mUploadData.setAlarmType("4");
			break;
		case R.id.Button02:
			MQTTService.mUploadData.setAlarmType("5");
			break;
		case R.id.Button03:
			MQTTService.mUploadData.setAlarmType("6");
			break;
		default:
			break;

		}
		// Any other id submits without changing the alarm type.
		show();
	}
	private void show(){
		// A description dialog is shown first only for post types "2" and "4".
		if ("2".equals(Init.getPostType(this))||"4".equals(Init.getPostType(this)))
		{
			showInputDialog();
		}
		else
		{
			startup();
		}
	}
	private void startup()
	{
		ld.show("上传中...");

		isclosed = true;
		// The "Record_over" event triggers the upload. Completion comes back as
		// "MQTTService_up_over", and only then are the loading dialog closed and the call placed.
		EventBusClass overConnect = EventBusClass.getInstance();

		overConnect.setTAG("Record_over");
		EventBus.getDefault().post(overConnect);
	}
	public void onEventMainThread(EventBusClass event) {
		if (event.getTAG().equals("MQTTService_up_over")) {
			showDialog();

		}

	}


	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		
		isclosed = true;
		super.onDestroy();
	}
}
