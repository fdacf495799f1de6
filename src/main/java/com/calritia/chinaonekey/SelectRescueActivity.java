/*
 * Lets the user pick a rescue category before a countdown runs out, and stores the pick in the
 * shared UploadService.mUploadData. It then starts an upload and opens the dialer with a matching
 * rescue number. A click or the expiring countdown leads to show(), which either asks for a
 * description first or goes straight to startup(); startup() posts a "Record_over" event and
 * waits. When an event tagged "UploadService_up_over" arrives on the main thread, the loading
 * dialog closes and call() shows a hint. Two seconds later call() picks a number from the stored
 * SOS list. The isclosed flag, shared with the countdown, stops further ticks once any path has
 * begun.
 */
package com.calritia.chinaonekey;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calritia.chinaonekey.bean.Datas;
import com.calritia.chinaonekey.dialog.CustomDialogYesOrNo;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.service.UploadService;
import com.calritia.chinaonekey.utils.FastJsonUtil;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.view.EdittextWithClearButton;
import com.calritia.chinaonekey.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectRescueActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout llt_rescue_other; //其他
	private LinearLayout llt_rescue_car;//车祸
	private LinearLayout llt_rescue_motain;//登山
	private LinearLayout llt_rescue_water;//水上
	private LinearLayout llt_rescue_city;//城市
	private LinearLayout llt_rescue_nature;
	
    private EdittextWithClearButton edt_ms;
    private LoadingDialog ld;
    private Context ctx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welfare_rescue);
		ctx = this;
		setTitle("公益救援选择");
		hidebtn_right();
		
		initView();
	}

	public void initView() {
		llt_rescue_other = (LinearLayout) findViewById(R.id.llt_rescue_other);
		llt_rescue_car = (LinearLayout) findViewById(R.id.llt_rescue_car);
		llt_rescue_motain = (LinearLayout) findViewById(R.id.llt_rescue_motain);
		llt_rescue_water = (LinearLayout) findViewById(R.id.llt_rescue_water);
		llt_rescue_city = (LinearLayout) findViewById(R.id.llt_rescue_city);
		llt_rescue_nature = (LinearLayout) findViewById(R.id.llt_rescue_nature);
		
		llt_rescue_other.setOnClickListener(this);
		llt_rescue_car.setOnClickListener(this);
		llt_rescue_motain.setOnClickListener(this);
		llt_rescue_water.setOnClickListener(this);
		llt_rescue_city.setOnClickListener(this);
		llt_rescue_nature.setOnClickListener(this);
		
		timer=(TextView)findViewById(R.id.textView1);

		// Unregistered in onDestroy; without this registration the upload-finished event never
		// reaches onEventMainThread and the screen stays on the loading dialog.
		EventBus.getDefault().register(this);
		// A zero delay runs the first tick at once, so the label shows 6 straight away rather than
		// 7.
		handler.postDelayed(task, 0);
		ld = LoadingDialog.getInstance(this);
	}
	
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		isclosed=true;
		// Removes the pending countdown tick and any delayed dial task from call(), so neither
		// runs after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Returning true without adding any items leaves the options menu empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	

	/**
	 * Each tick decrements before it updates the label, so the label reads 6, 5, 4, 3, 2, 1, 0,
	 * and show() fires on the 0 tick about six seconds after start.
	 */
	private int second=7;
	/**
	 * Set once the flow moves to input or upload; the countdown checks it first, so it stops
	 * rescheduling and cannot call show() a second time.
	 */
	private boolean isclosed=false;
	private Handler handler=new Handler();
	private TextView timer;
    /**
     * Matched against each Datas entry in call(); it stays "1" when the countdown expires before
     * any option is clicked.
     */
    private String rescuetype="1";
	private Runnable task=new Runnable() {
		public void run() {
			if(isclosed)return;
			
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
    	// The timer stops before the dialog opens, so an expiring countdown cannot open a second
    	// dialog or upload while this one waits for input.
    	isclosed=true;
    	
    	CustomDialogYesOrNo dialog=new CustomDialogYesOrNo(this,R.style.mystyle,"描述","","确定",new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {
			
			@Override
			public void OnClick(View v) {
				// The typed text is Base64-encoded from its bytes in the platform charset, and
				// Base64.DEFAULT adds line breaks, so the stored value ends with a newline.
				UploadService.mUploadData.setDp(new String(Base64.encode(edt_ms.getText().toString().getBytes(), Base64.DEFAULT)));
				startup();
			}
		});
		dialog.show();
		// The field is read only when the confirm button is pressed, so assigning it after show()
		// is early enough.
		edt_ms=dialog.getEditText();		
	}
	/**
	 * Last fallback administrative code in call(), tried only when no entry matches the local code
	 * at any level.
	 */
	String pac="000000";
	@Override
	public void onClick(View v) {
		// Each option stores its rescuetype and an "at" string made from a power of 2. Math.pow
		// returns a double, so 2^40 becomes "1.099511627776E12". Each log line prints the previous
		// rescuetype because it runs before the assignment.
		switch (v.getId()) {
		case R.id.llt_rescue_other:   //其他
			Log.e("rescuetype1走了吧=====", rescuetype+"");
			rescuetype="1";
        	UploadService.mUploadData.setAt(Math.pow(2, 40)+"");
			show();
			break;
		case R.id.llt_rescue_car:   //车祸
			Log.e("rescuetype4走了吧=====", rescuetype+"");
			rescuetype="4";
        	UploadService.mUploadData.setAt(Math.pow(2, 43)+"");
			show();
			break;
		case R.id.llt_rescue_motain:  //登山
			Log.e("rescuetype2走了吧=====", rescuetype+"");
			rescuetype="2";
        	UploadService.mUploadData.setAt(Math.pow(2, 41)+"");
			show();
			break;
		case R.id.llt_rescue_water:  //水上
			Log.e("rescuetype3走了吧=====", rescuetype+"");
			rescuetype="3";
        	UploadService.mUploadData.setAt(Math.pow(2, 42)+"");
			show();
			break;
		case R.id.llt_rescue_city: //城市
			Log.e("rescuetype5走了吧=====", rescuetype+"");
			rescuetype="5";
        	UploadService.mUploadData.setAt(Math.pow(2, 44)+"");
			show();
			break;
		case R.id.llt_rescue_nature:
			Log.e("rescuetype6走了吧=====", rescuetype+"");
			rescuetype="6";
        	UploadService.mUploadData.setAt(Math.pow(2, 45)+"");
			show();
			break;

		default:
			break;
		}
		
	}
	/**
	 * Post types "2" and "4" from Init need a typed description before the upload; any other value
	 * uploads at once.
	 */
	private void show() {
		if("2".equals(Init.getPostType(this))||"4".equals(Init.getPostType(this))){
			showInputDialog();
		}else{
			startup();
		}
	}
    
    /**
     * Reached from a click, the countdown or the description dialog. It posts "Record_over" and
     * waits for the "UploadService_up_over" reply handled in onEventMainThread.
     */
    public void startup(){
    	ld.show("上传中...");
    	
    	isclosed=true;
    	EventBusClass e=EventBusClass.getInstance();
		e.setTAG("Record_over");
		EventBus.getDefault().post(e);
    }
	
    private void showDialog(){
    	ld.dismiss();
    	call();
    }
   
    
    public void call(){
    	// The hint dialog has no button text and its listener does nothing; the delayed task below
    	// closes it after 2000 ms.
    	final CustomDialogYesOrNo dialog=new CustomDialogYesOrNo(this,R.style.mystyle,"提示","如有真实救援救助，请继续拨打救援电话","",new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {		
			@Override
			public void OnClick(View v) {
				
			}
		});
    	dialog.show();
    	
		handler.postDelayed(new Runnable() {
			public void run() {
				dialog.dismiss();
				List<Datas> list=new ArrayList<Datas>();
				// The stored SOS list is parsed again on each call; alist holds every entry and
				// list collects the matches for this rescuetype.
				List<Datas> alist = FastJsonUtil.stringToList(Init.getSOSPhoneList(ctx), Datas.class);
        		// The search widens step by step: the exact local code first, then the code with
        		// its last two digits zeroed, then its last four, then pac. For example "150102"
        		// is tried as "150102", "150100", "150000" and then "000000". Each wider step runs
        		// only if the narrower one found nothing.
        		for (int i = 0; i < alist.size(); i++) {
        			if(rescuetype.equals(alist.get(i).getRescueType())&&Init.getAdCode(SelectRescueActivity.this).equals(alist.get(i).getAdministrativeCode())){
        				list.add(alist.get(i));
        			}
				}
        		if(list.size()==0){
        			for (int i = 0; i < alist.size(); i++) {
        				if(rescuetype.equals(alist.get(i).getRescueType())&&(Init.getAdCode(SelectRescueActivity.this).substring(0, 4)+"00").equals(alist.get(i).getAdministrativeCode())){
        					list.add(alist.get(i));
        				}
        			}
        		}
        		if(list.size()==0){
        			for (int i = 0; i < alist.size(); i++) {
        				if(rescuetype.equals(alist.get(i).getRescueType())&&(Init.getAdCode(SelectRescueActivity.this).substring(0, 2)+"0000").equals(alist.get(i).getAdministrativeCode())){
        					list.add(alist.get(i));
        				}
        			}
        		}
        		if(list.size()==0){
        			for (int i = 0; i < alist.size(); i++) {
        				if(rescuetype.equals(alist.get(i).getRescueType())&&pac.equals(alist.get(i).getAdministrativeCode())){
        					list.add(alist.get(i));
        				}
        			}
        		}
        		// With no match at any level the dialer gets "110"; otherwise the first match in
        		// list order wins.
        		if(list.size()==0){
        			phone("110");
        		}else{
        			phone(list.get(0).getPhoneNumber());
        		}
			}
		}, 2000);
    }
    public void phone(final String nonumber){
    	// ACTION_DIAL only fills the number into the dialer and leaves placing the call to the
    	// user; the activity then finishes.
    	Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + nonumber));
		startActivity(intent);
		finish();
    }
    
	/**
	 * Delivered on the main thread, so showDialog can work with the dialogs directly; events with
	 * any other tag are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusClass e) {
		String eventTag = e.getTAG();
		if (eventTag.equals("UploadService_up_over")) {
        	showDialog();
		}
	}
}
