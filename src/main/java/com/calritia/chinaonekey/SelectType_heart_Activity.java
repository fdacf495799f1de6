/*
 * Offers two buttons on a hotline screen, each setting its own At value on the shared
 * UploadService.mUploadData, and moves on without a choice when a short countdown runs out. Either
 * path ends in show(), which prompts for a Base64-encoded description for post types "2" and "4"
 * or calls startup() directly. startup() shows a loading dialog and posts a "Record_over" event.
 * The "UploadService_up_over" event then dismisses the loading dialog, and call() opens the dialer
 * on the hint number before finishing. isclosed is set as soon as the flow leaves the selection
 * stage, which halts the countdown and makes later button taps do nothing.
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

public class SelectType_heart_Activity extends BaseActivity implements View.OnClickListener {
	private Button btn_tousu,btn_ask_question;
	/**
	 * With 4, ticks at 0, 1, 2 and 3 seconds show 3, 2, 1 and 0. The last tick calls show(), so
	 * the user has about three seconds to pick.
	 */
	private int second = 4;
	private boolean isclosed = false;
	private EdittextWithClearButton edt_ms;
	private LoadingDialog ld;
	private TextView timers;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_heart);
		setTitle("12345");
		hidebtn_right();
		findViewById(R.id.btn_tousu).setOnClickListener(SelectType_heart_Activity.this);
		findViewById(R.id.btn_ask_question).setOnClickListener(SelectType_heart_Activity.this);
		timers=(TextView) findViewById(R.id.tv_heart);
		EventBus.getDefault().register(this);
		// A delay of 0 runs the first tick on a later main-loop pass, after onCreate has finished.
		handler.postDelayed(task, 0);
		ld = LoadingDialog.getInstance(this);
	}
	private Handler handler = new Handler();
	// Countdown; once it reaches zero the selection ends and the upload starts
	private Runnable task = new Runnable() {
		public void run() {
			if (isclosed)
				return;
			Log.e("发送", second + "秒");
			second--;
			timers.setText(second+"秒后结束！");
			if (second < 1)
				show();
			else
				handler.postDelayed(this, 1000);
		}
	};

	@Override
	public void onClick(View arg0) {
		// Once the flow has moved on, taps are ignored so At cannot change and show() cannot run a
		// second time.
		if (isclosed)
			return;
		switch (arg0.getId()) {
		case R.id.btn_ask_question:
			UploadService.mUploadData.setAt("67108864");//咨询
			break;
		case R.id.btn_tousu:
			UploadService.mUploadData.setAt("134217728");//投诉
			break;

		default:
			break;
		}
		// Reached after either button. show() sets isclosed on both of its paths, which also stops
		// the countdown.
		show();
	}
	
	private void showInputDialog() {
		isclosed = true;
		CustomDialogYesOrNo dialog = new CustomDialogYesOrNo(this,R.style.mystyle,"描述","","确定", 
		new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {
			@Override
			public void OnClick(View v) {
				// The description is encoded with the default charset and Base64 DEFAULT flags, so
				// the stored string ends with a line break.
				UploadService.mUploadData.setDp(new String(Base64.encode(edt_ms.getText().toString().getBytes(), Base64.DEFAULT)));
				startup();
			}
		});
		dialog.show();
		// Taken after show(); the listener dereferences edt_ms only on a button press, after this
		// assignment.
		edt_ms=dialog.getEditText();
	}
	private void showDialog() {
		ld.dismiss();
				call();
	}
	
	public void call() {
		final CustomDialogYesOrNo dialog = new CustomDialogYesOrNo(
				SelectType_heart_Activity.this, R.style.mystyle,
				"提示", "如有投诉，请继续拨打" + Init.getHintPhone(SelectType_heart_Activity.this), "",
				new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {
					@Override
					public void OnClick(View v) {
					}
				});
		dialog.show();
		// Leaves the hint dialog visible for 2 seconds before switching to the dialer.
		handler.postDelayed(new Runnable() {
			public void run() {
				dialog.dismiss();
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent call = new Intent(
						Intent.ACTION_DIAL,
						Uri.parse("tel:" + Init.getHintPhone(SelectType_heart_Activity.this)));
				startActivity(call);
				SelectType_heart_Activity.this.finish();
			}

		}, 2000);
		
	}
	
	private void show() {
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
                // Drops pending countdown ticks and the delayed dial runnable so neither runs
                // against a destroyed activity.
                handler.removeCallbacksAndMessages(null);
                super.onDestroy();
        }
	 

}
