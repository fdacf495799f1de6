/*
 * Lets the user pick an alarm category before a short countdown runs out and stores the pick in
 * UploadService.mUploadData. It then starts an upload and places a call to the number from
 * Init.getHintPhone. A button click or the expiring countdown reaches show(), which opens one of
 * two description dialogs or uploads straight away; both dialogs end in startup(), which posts a
 * "Record_over" event. The "UploadService_up_over" event then closes the loading dialog and runs
 * call(). isclosed, shared with the countdown, stops the timer once any path has begun.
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

public class SelectType_110_Activity extends BaseActivity implements View.OnClickListener {
    private EdittextWithClearButton edt_ms;
    private LoadingDialog ld;
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_110_type);
		setTitle("警情选择");
		hidebtn_right();
		findViewById(R.id.Button01).setOnClickListener(this);
		findViewById(R.id.Button02).setOnClickListener(this);
		findViewById(R.id.Button03).setOnClickListener(this);
		findViewById(R.id.Button04).setOnClickListener(this);
		findViewById(R.id.Button05).setOnClickListener(this);
		findViewById(R.id.Button06).setOnClickListener(this);
		findViewById(R.id.Button07).setOnClickListener(this);
		findViewById(R.id.Button08).setOnClickListener(this);
		timer=(TextView)findViewById(R.id.textView1);

		EventBus.getDefault().register(this);
		handler.postDelayed(task, 0);
		ld = LoadingDialog.getInstance(this);
	}
	

	/**
	 * The first tick runs at once, so the label reads 3, 2, 1, 0, and show() runs about three
	 * seconds after onCreate.
	 */
	private int second=4;
	private boolean isclosed=false;
	private Handler handler=new Handler();
	private TextView timer;
	private Runnable task=new Runnable() {
		public void run() {
			if(isclosed)return;
			Log.e("发送", second+"秒");
			second--;
			timer.setText(second+"秒后结束选择！");

			if(second<1){
				show();
			}else{
				handler.postDelayed(this, 1000);
			}
		}
	};
    
    private void showInputDialog() {
    	// Stops the countdown so it cannot open a second dialog or upload while this one waits.
    	isclosed=true;
    	
    	CustomDialogYesOrNo dialog=new CustomDialogYesOrNo(this,R.style.mystyle,"描述","","确定",new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {
			
			@Override
			public void OnClick(View v) {
				// Base64.DEFAULT adds line breaks, so the stored description ends with a newline.
				UploadService.mUploadData.setDp(new String(Base64.encode(edt_ms.getText().toString().getBytes(), Base64.DEFAULT)));
				startup();
			}
		});
		dialog.show();
		edt_ms=dialog.getEditText();		
	}
    
    private void showDialog(){
    	ld.dismiss();
    	call();
    }
    

    public void call(){
    	// The hint dialog has no button text and its listener does nothing; it closes itself when
    	// the delayed task runs 2000 ms later.
    	final CustomDialogYesOrNo dialog=new CustomDialogYesOrNo(this,R.style.mystyle,"提示","如有真实警情，请继续拨打110进行报警","",new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {		
			@Override
			public void OnClick(View v) {
				
			}
		});
    	dialog.show();
    	
		handler.postDelayed(new Runnable() {
			public void run() {
				dialog.dismiss();
				// Unlike ACTION_DIAL, this action places the call directly. The number is read
				// from Init at the moment the call is made.
				startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + Init.getHintPhone(SelectType_110_Activity.this))));
				finish();
			}
		}, 2000);
    }
	@Override
	public void onClick(View v) {
		// Each button stores 2 raised to its own power as the string of a double, such as "16.0"
		// for Button01; a countdown expiry leaves "at" as this screen found it.
		switch (v.getId()) {
		case R.id.Button01:
			UploadService.mUploadData.setAt(Math.pow(2, 4)+"");
			break;		
		case R.id.Button02:
			UploadService.mUploadData.setAt(Math.pow(2, 2)+"");
			break;		
		case R.id.Button03:
			UploadService.mUploadData.setAt(Math.pow(2, 6)+"");
			break;		
		case R.id.Button04:
			UploadService.mUploadData.setAt(Math.pow(2, 3)+"");
			break;		
		case R.id.Button05:
			UploadService.mUploadData.setAt(Math.pow(2, 7)+"");
			break;		
		case R.id.Button06:
			UploadService.mUploadData.setAt(Math.pow(2, 5)+"");
			break;		
		case R.id.Button07:
			UploadService.mUploadData.setAt(Math.pow(2, 1)+"");
			break;		
		case R.id.Button08:
			UploadService.mUploadData.setAt(Math.pow(2, 8)+"");
			break;
		default:
			break;
		}
		
		// Runs after the switch for every click, including unknown ids, which reach show() without
		// a new "at" value.
		show();
		
	}
	private void show() {
		// The "silence" check comes before the post-type check, so a silent alarm always gets the
		// longer prompt whatever the post type is.
		if(GatherActivity.from.equals("silence")){
			showInputDialog1();
		}else if("2".equals(Init.getPostType(this))||"4".equals(Init.getPostType(this))){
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
    
    /**
     * Works like showInputDialog, but its title and message ask for the reporter's details,
     * because a silent alarm cannot be checked by a return call.
     */
    private void showInputDialog1() {
	    isclosed=true;
	    
	    CustomDialogYesOrNo dialog=new CustomDialogYesOrNo(this,R.style.mystyle,"重要提示：除呼和浩特110外，其他地区正在内测，真实警情，请直接拨打110报警！！！","注意：因静默报警，不方便电话回访核实，请详细填写：报警人姓名、联系电话、报警详细原因、希望解决的问题和你认为有必要说明的其他问题。","确定",new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {
			
			@Override
			public void OnClick(View v) {
				UploadService.mUploadData.setDp(new String(Base64.encode(edt_ms.getText().toString().getBytes(), Base64.DEFAULT)));
				startup();
			}
		});
		dialog.show();
		edt_ms=dialog.getEditText();		
	}
    
    
	

	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusClass e) {
		String eventTag = e.getTAG();
		if (eventTag.equals("UploadService_up_over")) {
        	showDialog();
		}
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		isclosed=true;
		// Removes the countdown and any pending delayed call, so no call starts after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
}
