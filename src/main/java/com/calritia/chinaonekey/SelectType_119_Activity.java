/*
 * Runs a short countdown with no choices, then stores a fixed "at" value and may ask for a
 * description. It then posts the upload trigger. Once the upload-finished event arrives, it shows
 * a hint and calls the number from Init.getHintPhone. The countdown task, startup() and
 * showInputDialog share isclosed, so the timer stops once input or upload begins.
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

public class SelectType_119_Activity extends BaseActivity {
    private EdittextWithClearButton edt_ms;
    private LoadingDialog ld;
    
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_119_type);
		setTitle("119");
		hidebtn_right();
		
		timers=(TextView)findViewById(R.id.tv_119);

		EventBus.getDefault().register(this);
		handler.postDelayed(task, 0);
		ld = LoadingDialog.getInstance(this);
	}
	

	/**
	 * The first tick runs at once, so the label shows 2, 1, 0, and show() runs on the 0 tick about
	 * two seconds after onCreate.
	 */
	private int second=3;
	private boolean isclosed=false;
	private Handler handler=new Handler();
	private TextView timers;
	private Runnable task=new Runnable() {
		public void run() {
			if(isclosed)return;
			Log.e("发送", second+"秒");
			second--;
			timers.setText(second+"秒后结束！");

			if(second<1){
				show();
			}else{
				handler.postDelayed(this, 1000);
			}
		}
	};
    
   
    
    private void showInputDialog() {
    	// Stops the countdown before the dialog opens, so the timer cannot open a second one.
    	isclosed=true;
    	
    	CustomDialogYesOrNo dialog=new CustomDialogYesOrNo(this,R.style.mystyle,"描述","","确定",new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {
			
			@Override
			public void OnClick(View v) {
				UploadService.mUploadData.setDp(new String(Base64.encode(edt_ms.getText().toString().getBytes(), Base64.DEFAULT)));
				startup();
			};
		});
		dialog.show();
		edt_ms=dialog.getEditText();		
	}
    
    private void showDialog(){
    	ld.dismiss();
    	call();
    }
    

    public void call(){
    	// The number is read from Init twice, once here for the message and again when dialing,
    	// and each read takes the stored value at that moment.
    	final CustomDialogYesOrNo dialog=new CustomDialogYesOrNo(this,R.style.mystyle,"提示","如有火警，请继续拨打"+Init.getHintPhone(this),"",new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {		
			@Override
			public void OnClick(View v) {
				
			}
		});
    	dialog.show();
    	
		handler.postDelayed(new Runnable() {
			public void run() {
				dialog.dismiss();
				// This action places the call directly after the two-second hint, then the
				// activity finishes.
				startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + Init.getHintPhone(SelectType_119_Activity.this))));
				finish();
			}
		}, 2000);
    }
	private void show() {
		// Every path stores the same "at" value "1", because this screen offers no category to
		// choose.
		UploadService.mUploadData.setAt("1");
		if("2".equals(Init.getPostType(this))||"4".equals(Init.getPostType(this))){
			showInputDialog();
		}else{
			startup();
		}
	}

    public void startup(){
    	ld.show("上传中...");
    	
    	isclosed=true;
    	EventBusClass e=EventBusClass.getInstance();
		e.setTAG("Record_over");
		EventBus.getDefault().post(e);
    }
   

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusClass e) {
		String eventTag = e.getTAG();
		// Only the upload-finished tag moves the flow on; other events are ignored.
		if (eventTag.equals("UploadService_up_over")) {
        	showDialog();
		};
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		isclosed=true;
		// Removes the countdown and the delayed call task, so neither runs after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
}
