/*
 * Handles a lock service screen that sets Dn and Rt values on the shared
 * UploadService.mUploadData, counts down briefly and then starts an upload. When the countdown
 * ends, show() asks for a description for post types "2" and "4" or goes directly to startup().
 * startup() shows a loading dialog and posts a "Record_over" event. The "UploadService_up_over"
 * event returns control to showDialog(), and call() shows the hint number for two seconds before
 * placing the call and finishing. isclosed is set on leaving the selection stage or in onDestroy,
 * and it keeps the countdown from firing show() again.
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
import android.widget.ImageView;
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

public class SelectType_lock_Activity extends BaseActivity {
	private ImageView ivLockWel;
	private EdittextWithClearButton edt_ms;
	private LoadingDialog ld;
	/**
	 * Starting at 2, the countdown shows 1 and then 0, and reaches show() about one second after
	 * the screen opens.
	 */
	private int second = 2;
	private boolean isclosed = false;
	private TextView timer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_lock_safe);
		setTitle("警情选择");
		hidebtn_right();
		ivLockWel=(ImageView) findViewById(R.id.iv_lock_safe_welcome);
		timer = (TextView) findViewById(R.id.textView1);
		EventBus.getDefault().register(this);
		handler.postDelayed(task, 0);
		ld = LoadingDialog.getInstance(this);
		
		// Both values are set during creation, before the first tick, so they are already in place
		// when startup() posts its event.
		UploadService.mUploadData.setDn("4");
		UploadService.mUploadData.setRt("25");
		
	}

	private Handler handler = new Handler();
	// Countdown; once it reaches zero the selection ends and the upload starts
	private Runnable task = new Runnable() {
		public void run() {
			if (isclosed)
				return;
			Log.e("发送", second + "秒");
			second--;
			timer.setText(second + "秒后结束选择！");
			if (second < 1)
				show();
			else
				handler.postDelayed(this, 1000);
		}
	};

	private void showInputDialog() {
		// Setting this before the dialog opens prevents a pending tick from calling show() again.
		isclosed = true;
        final CustomDialogYesOrNo dialog = new CustomDialogYesOrNo(this,R.style.mystyle, "描述", "", "确定", 
        new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {
			@Override
			public void OnClick(View v) {
				// The default charset bytes are Base64-encoded with DEFAULT flags, which add line
				// breaks to the stored description.
				UploadService.mUploadData.setDp(new String(Base64.encode(edt_ms.getText().toString().getBytes(), Base64.DEFAULT)));
				startup();
			}
		});
        dialog.show();
        // The listener only reads edt_ms on a button press, which can only happen after this
        // assignment.
        edt_ms=dialog.getEditText();
	}
	private void showDialog() {
		ld.dismiss();
		// call() returns right after scheduling its delayed runnable, so the log line below runs
		// before the call starts.
		call();
		Log.e("===锁安全电话==="+"",Init.getHintPhone(this));
	}
	public void call() {
		final CustomDialogYesOrNo dialog = new CustomDialogYesOrNo(
				SelectType_lock_Activity.this, R.style.mystyle,
				"提示", "如需服务，请继续拨打" + Init.getHintPhone(SelectType_lock_Activity.this), "",
				new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {
					@Override
					public void OnClick(View v) {
					}
				});
		dialog.show();
		handler.postDelayed(new Runnable() {
			public void run() {
				dialog.dismiss();
				Intent call = new Intent(
						Intent.ACTION_CALL,
						Uri.parse("tel:" + Init.getHintPhone(SelectType_lock_Activity.this)));
				
				startActivity(call);
				SelectType_lock_Activity.this.finish();
			}

		}, 2000);
		
	}
	private void show() {
		// Both "2" and "4" lead to the description prompt. Any other value, including null, skips
		// the prompt because equals is called on the literal.
		if("2".equals(Init.getPostType(this))||"4".equals(Init.getPostType(this))){
			showInputDialog();
		}else{
			startup();
		}
	}

	public void startup() {
		ld.show("上传中...");
		isclosed = true;
		EventBusClass ebc = EventBusClass.getInstance();
		ebc.setTAG("Record_over");
		EventBus.getDefault().post(ebc);
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Runs on the main thread; only the upload-finished tag leads to the call step.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	     public void onEventMainThread(EventBusClass eventbusclass) {
	          if(eventbusclass.getTAG().equals("UploadService_up_over")){
	        	  showDialog();
	          }
	     } 
	
	 @Override
        protected void onDestroy() {
	         EventBus.getDefault().unregister(this);   
                isclosed = true;
                // Removes the countdown and the delayed call runnable together, since both were
                // posted to this handler.
                handler.removeCallbacksAndMessages(null);
                super.onDestroy();
        }
	 

}
