/*
 * Runs a short countdown screen for choosing an incident type; a choice, or the countdown running
 * out, fills UploadService.mUploadData and signals the upload. show() either asks for a
 * description first (post types "2" and "4") or goes straight to startup(). startup() shows a
 * loading dialog and posts a "Record_over" event. When an "UploadService_up_over" event comes
 * back, the loader closes and a hint dialog appears; two seconds later the hint number is dialled
 * and the screen finishes. isclosed halts the countdown once any path has taken over.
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

public class SelectType_lose_Activity extends BaseActivity implements View.OnClickListener {
 
	private TextView timer;
	/**
	 * Counts down from 4: the first tick runs at once and shows 3, then 2, 1 and 0 a second apart,
	 * so show() fires about three seconds after creation if nothing was chosen.
	 */
	private int second = 4;//倒计时时间
	private boolean isclosed = false;

	private Handler handler = new Handler();
	private Runnable task = new Runnable() {
		public void run() {
			// The ticks are removed from the handler only at destroy, so this flag is what stops
			// the countdown once a choice, dialog or upload has taken over.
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
		setContentView(R.layout.activity_select_lose_type);
		setTitle("警情选择");
		hidebtn_right();
		findViewById(R.id.Button01).setOnClickListener(this);
		findViewById(R.id.Button02).setOnClickListener(this);
		findViewById(R.id.Button03).setOnClickListener(this);
		findViewById(R.id.Button04).setOnClickListener(this);
		
		timer = (TextView) findViewById(R.id.textView1);
		EventBus.getDefault().register(this);
		handler.postDelayed(task, 0);
		
		ld = LoadingDialog.getInstance(this);
	}
	
	

	private EdittextWithClearButton edt_ms;

	/**
	 * Stops the countdown before the dialog opens; on confirm, the typed text's bytes in the
	 * default charset are Base64-encoded into Dp and the upload starts.
	 */
	private void showInputDialog() {
		isclosed = true;
		final CustomDialogYesOrNo customDialogYesOrNo = new CustomDialogYesOrNo(
				SelectType_lose_Activity.this,
				R.style.mystyle, "描述", "",
				"确定",
				new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {

					@Override
					public void OnClick(View v) {
						String ms = edt_ms.getText().toString();
						UploadService.mUploadData.setDp( new String(Base64.encode(ms.getBytes(), Base64.DEFAULT)));
						
						startup();
					}
				});
		customDialogYesOrNo.show();
		// edt_ms is read only in the confirm handler, which cannot run before this assignment.
		edt_ms = customDialogYesOrNo.getEditText();
	}

	private void showDialog() {
		ld.dismiss();
	
		 
		call();
	}
	
	public void call()
	{
		final CustomDialogYesOrNo customDialogYesOrNo = new CustomDialogYesOrNo(
				SelectType_lose_Activity.this,
				R.style.mystyle, "提示", "如有真实警情，请继续拨打"+Init.getHintPhone(SelectType_lose_Activity.this)+"进行报警", "",
				new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {

					@Override
					public void OnClick(View v) {
						
					}
				});	
				customDialogYesOrNo.show();
				  // After two seconds the hint dialog closes, ACTION_CALL dials the hint number
				  // directly and the screen finishes.
				  handler.postDelayed(new Runnable() {  
		                @Override  
		                public void run() {  
		                    customDialogYesOrNo.dismiss();
		                    	Intent intent2 = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:"+Init.getHintPhone(SelectType_lose_Activity.this)));
		                    	startActivity(intent2);
		                    	finish();
		                }  
		            }, 2*1000);
	}

	private LoadingDialog ld;

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.Button01: {// 被扒窃
			// Math.pow returns a double, so the stored strings are "2048.0" here, "512.0" and
			// "1024.0" below, while the last choice stores "524288" with no fraction.
			UploadService.mUploadData.setAt(Math.pow(2, 11)+"");
			show();
		}
			break;
		case R.id.Button02: {// 被盗
			UploadService.mUploadData.setAt(Math.pow(2, 9)+"");
			show();
		}
			break;
		case R.id.Button03: {// 被抢
			// Stops the countdown while the person list is open; only result code 1001 comes back
			// with an appointedPhone to store in Ns before continuing, and any other result leaves
			// the screen idle.
			isclosed = true;
			UploadService.mUploadData.setAt(Math.pow(2, 10)+"");
			Intent intent = new Intent(SelectType_lose_Activity.this,
					AppointedPersonListActivity.class);
			startActivityForResult(intent, 1000);
		}
			break;
		case R.id.Button04: {// 其他
			UploadService.mUploadData.setAt("524288");
			show();
		}
			break;
		default:
			break;
		}

	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1000 && resultCode == 1001) {
			Bundle bundle = data.getExtras();
			String ns = bundle.getString("appointedPhone");
			UploadService.mUploadData.setNs(ns);
			show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void show() {
		// Post types "2" and "4" require a description before upload; any other value, including
		// null, uploads at once.
		if ("2".equals(Init.getPostType(SelectType_lose_Activity.this)) ||"4".equals(Init.getPostType(SelectType_lose_Activity.this))) {
			showInputDialog();
		}else{
			startup();
		}
	}

	// 通知录制结束并显示上传等待框
	public void startup() {
		ld.show("上传中...");
		isclosed = true;
		// The event carries only its tag, and the upload side reacts to "Record_over".
		EventBusClass eventBusClass = EventBusClass.getInstance();
		eventBusClass.setTAG("Record_over");
		EventBus.getDefault().post(eventBusClass);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusClass eventBusClass) {
		// Runs on the main thread so the dialogs can be shown; events with any other tag are
		// ignored.
		if (eventBusClass.getTAG().equals("UploadService_up_over")) {
			showDialog();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Clearing all handler callbacks here also cancels a dial still pending from call(), so
		// leaving the screen within those two seconds prevents the call.
		EventBus.getDefault().unregister(this);
		isclosed = true;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
