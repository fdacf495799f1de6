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
 * Offers two alarm types. If none is picked before the countdown ends, it submits with whatever
 * alarm type mUploadData already holds.
 */
public class SelectType2Activity extends BaseActivity implements
		View.OnClickListener {
	private int second = 4;
	private TextView timer;
	
	private boolean isclosed = false;
	// 倒计时结束后自动提交
	private Handler handler = new Handler();
	private LoadingDialog ld;

	private EdittextWithClearButton edt_ms;
	/**
	 * Counts 4 down to 3, 2, 1, 0, one step per second. At 0 it calls show(), so auto-submit
	 * happens about three seconds after opening.
	 */
	private Runnable task = new Runnable() {

		public void run() {
			// isclosed stops the countdown once a choice is made or a dialog is shown.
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
		setContentView(R.layout.activity_select_type2);

		setTitle("选择警情类型");
		hidebtn_right();

		findViewById(R.id.tv_type1).setOnClickListener(this);
		findViewById(R.id.tv_type2).setOnClickListener(this);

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
						
						MQTTService.mUploadData.setMs(edt_ms.getText().toString());

						startup();

					}
				});
		m.show();
		edt_ms = m.getEditText();
	}
	
	
	
	
	private void showDialog() {
		ld.dismiss();

		ToastUtils.showShort(SelectType2Activity.this,
				"中心接收成功,请保持手机畅通 紧急情况请再次拨打中心电话" + Init.getHintPhone(SelectType2Activity.this)
						+ "确认");
		// Dials the city code followed by the hint number. ACTION_CALL needs the CALL_PHONE
		// permission.
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ Init.getCityCode(SelectType2Activity.this)
				+ Init.getHintPhone(SelectType2Activity.this))));

		finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_type1:
			MQTTService.mUploadData.setAlarmType("7");
			break;
		case R.id.tv_type2:
			MQTTService.mUploadData.setAlarmType("8");
			break;
		default:
			break;

		}
		// Unknown ids leave the alarm type unchanged but still submit.
		show();
	}
	private void show(){
		// Post types "2" and "4" ask for a description first. Other types submit at once.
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
		// Posting "Record_over" starts the upload. The reply "MQTTService_up_over" arrives in
		// onEventMainThread.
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
