/*
 * Runs the emergency-call screen: the user picks an alarm type, or a 4-second countdown picks one
 * by default, and the choice is written into the upload record shared with MQTTService. Selecting
 * a type either asks for a description first or starts the upload at once. The upload is started
 * by posting a "Record_over" event. When the service answers with "MQTTService_up_over", the
 * screen dials the centre and closes.
 */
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

public class SosActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = "SosActivity";
	/**
	 * Countdown value, decremented before display. Starting at 4, the ticks show 3, 2, 1 and 0,
	 * and at 0 show() runs, about 3 seconds after the screen opens.
	 */
	private int second=4;
	/**
	 * Set once an upload path starts or the screen is destroyed, so the countdown stops and cannot
	 * call show() a second time.
	 */
	private boolean isclosed=false;
	private Handler handler=new Handler();
	private TextView timer;
	private LoadingDialog ld;
	private EdittextWithClearButton edt_ms;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sos);
		setTitle("呼救类型");
		hidebtn_right();
		findViewById(R.id.ln_self).setOnClickListener(this);
		findViewById(R.id.ln_ms).setOnClickListener(this);
		findViewById(R.id.ln_zd).setOnClickListener(this);
		// The description option exists only when the hint phone is "120"; otherwise spacer rows
		// fill its place.
		if(!"120".equals(Init.getHintPhone(this))){
	    	    	findViewById(R.id.ln_ms).setVisibility(View.GONE);
	    	    	findViewById(R.id.ln_space).setVisibility(View.VISIBLE);
	    	    	findViewById(R.id.ln_space1).setVisibility(View.VISIBLE);
	    	    	findViewById(R.id.ln_space2).setVisibility(View.VISIBLE);
			}
		timer=(TextView)findViewById(R.id.textView1);
		handler.postDelayed(task, 0);
		// Needed to receive the service's completion event; undone in onDestroy.
		EventBus.getDefault().register(this);
		ld=LoadingDialog.getInstance(this);
		ld.setCancelable(false);
	}
	private void showInputDialog() {
		// Stops the countdown while the user types, so the timeout cannot start an upload with no
		// description.
		isclosed=true;
	  CustomDialogYesOrNo dialog=  new CustomDialogYesOrNo(this, R.style.mystyle, "描述", "", "确定", new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {

  		@Override
  		public void OnClick(View v) {
  			// edt_ms is assigned after dialog.show(), so it is set by the time the button can be
  			// pressed.
  			MQTTService.mUploadData.setMs(edt_ms.getText().toString());
  			startup();
  		}
  	});
	dialog.show();
	edt_ms=dialog.getEditText();
 }

	private void showDialog() {
		ld.dismiss();
		ToastUtils.showShort(SosActivity.this,
				"中心接收成功,请保持手机畅通 紧急情况请再次拨打中心电话" + Init.getHintPhone(SosActivity.this)
						+ "确认");
		// ACTION_CALL places the call directly; the number is the city code followed by the hint
		// phone.
		Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ Init.getCityCode(SosActivity.this)
				+ Init.getHintPhone(SosActivity.this)));
		startActivity(intent1);
		finish();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ln_self:
				// Alarm type depends on the hint phone: "120" gives 9, "welfare" gives 12,
				// anything else 14.
				if("120".equals(Init.getHintPhone(this))){
					MQTTService.mUploadData.setAlarmType("9");
				}
			else		if("welfare".equals(Init.getHintPhone(this))){
					MQTTService.mUploadData.setAlarmType("12");
				}
			else{
				MQTTService.mUploadData.setAlarmType("14");
			}
			MQTTService.mUploadData.setContactpersonSim(Init.getPhoneNumber(this));
			show();
			break;
		case R.id.ln_ms:
			MQTTService.mUploadData.setAlarmType("10");
			show();
			break;
		case R.id.ln_zd:
			// Same split as above with types 11, 13 and 15; no upload starts here, and the person
			// list screen takes over.
			if("120".equals(Init.getHintPhone(this))){
				MQTTService.mUploadData.setAlarmType("11");
			}
		else	if("welfare".equals(Init.getHintPhone(this))){
				MQTTService.mUploadData.setAlarmType("13");
			}
		else{
				MQTTService.mUploadData.setAlarmType("15");
			}
			startActivity(new Intent(SosActivity.this,  PersonListActivity.class));
			finish();
			break;

		default:
			break;
		}

	}
	private void show(){
		// Post types "2" and "4" require a typed description before upload.
		if("2".equals(Init.getPostType(this))||"4".equals(Init.getPostType(this))){
			showInputDialog();
		}else{
		startup();
		}
	}
	private void startup(){
		ld.show("上传中...");
		isclosed=true;
		// MQTTService reacts to this tag by enabling upload, and its 5-second timer then
		// publishes.
		EventBusClass overConnect = EventBusClass.getInstance();
		overConnect.setTAG("Record_over");
		EventBus.getDefault().post(overConnect);
	}

	public void onEventMainThread(EventBusClass event) {
		// Matches the service's TAG plus "_up_over", posted after a successful publish.
		if (event.getTAG().equals("MQTTService_up_over")) {
			showDialog();
		}

	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		isclosed=true;
		super.onDestroy();
	}
	private Runnable task=new Runnable() {
		
		@Override
		public void run() {
			if(!isclosed){
				Log.e("发送",second+"秒");
				second--;
				timer.setText(second+"秒后关闭，请选择呼救类型");
				if(second<1){
					show();
				}else{
			handler.postDelayed(this, 1000);
				}
			}
		}
		
	};

}
