/*
 * Shows a menu of service entries and decides, on each tap, where the user goes. onCreate inflates
 * the layout and calls initView, which registers with EventBus and wires the entries to onClick;
 * onDestroy unregisters. onClick first asks isNetworkCanUse. With no active network it opens the
 * help or VIP screens or hands a fixed number to the phone app. With a network it requires
 * isCameraCanUse, fills the static UploadService.mUploadData, stores a hint phone through Init,
 * and routes to registration, video capture or photo capture, passing the origin through the
 * target screen's static from field.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.service.UploadService;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.NetUtils;
import com.calritia.chinaonekey.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreServiceActivity extends Activity  implements View.OnClickListener{
	/**
	 * Set in onCreate before initView wires any listener, so onClick and the checks it calls
	 * always see it set.
	 */
	private Context ctx;
	private LinearLayout llt_use_explain;//使用说明
	private LinearLayout llt_vip_zhifu;//VIP代理支付
	private LinearLayout llt_elevator;//电梯救援
	private LinearLayout llt_legal_rexian;//法院热线
	private LinearLayout llt_lock;//开锁
	private LinearLayout llt_safe;//保险
	
	private LinearLayout more_bk;//返回
	private String TAG = "MoreServiceActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_service);
		ctx = MoreServiceActivity.this;
		initView();
	}
	
	public void initView(){
		// Undone in onDestroy; EventBus holds a reference to this activity until unregister is
		// called, so the two calls must stay paired.
		EventBus.getDefault().register(this);
		
		llt_use_explain = (LinearLayout) findViewById(R.id.llt_use_explain);
		llt_vip_zhifu = (LinearLayout) findViewById(R.id.llt_vip_zhifu);
		llt_elevator = (LinearLayout) findViewById(R.id.llt_elevator);
		llt_legal_rexian = (LinearLayout) findViewById(R.id.llt_legal_rexian);//法院热线
		llt_lock = (LinearLayout) findViewById(R.id.llt_lock);			//开锁
		llt_safe = (LinearLayout) findViewById(R.id.llt_safe);//保险
		
		
		// All six entries share this activity as listener, so onClick tells them apart only by
		// view id.
		llt_use_explain.setOnClickListener(this);
		llt_vip_zhifu.setOnClickListener(this);
		llt_elevator.setOnClickListener(this);
		llt_legal_rexian.setOnClickListener(this);
		llt_lock.setOnClickListener(this);
		llt_safe.setOnClickListener(this);
	}
	
	
	/**
	 * 判断摄像头是否被禁用
	 * @return
	 */
	public boolean isCameraCanUse(){
		boolean canUse = true;
		Camera mCamera = null;
		// Opening camera 0 and setting its orientation is the test: any exception marks it
		// unusable, and on success it is released at once so a capture screen started afterwards
		// can open it.
		try {
			mCamera = Camera.open(0);
			mCamera.setDisplayOrientation(90);
		} catch (Exception e) {
			canUse = false;
		}
		if (canUse) {
			mCamera.release();
		}
		return canUse;
	}
	
	/**
	 * 判断网络是否被禁用
	 * @return
	 */
	private boolean isNetworkCanUse(){
		// True only when an active network exists and reports itself available; with no active
		// network at all the result is false.
		ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean netConnected = false;
		if(connectivity.getActiveNetworkInfo() != null){
			netConnected = connectivity.getActiveNetworkInfo().isAvailable();   
		}
		return netConnected;
	}
		
	/**
	 * The neutral button's listener is empty because an AlertDialog button dismisses the dialog by
	 * itself; setCancelable also lets back close it.
	 */
	private void showAuthorityLackDialog(String message){
		new AlertDialog.Builder(this) 
		.setTitle("提示") 
		.setMessage(message) 
		.setCancelable(true)
		.setNeutralButton("知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.show();
	}
	
	@Override
	public void onClick(View v) {
		// Offline path: no camera check and nothing written to mUploadData. ACTION_CALL starts the
		// call at once, while ACTION_DIAL only opens the dialer with the number filled in.
		if(!isNetworkCanUse()){
			switch (v.getId()) {
			case R.id.llt_use_explain:
				startActivity(new Intent(ctx, UseExplainActivity.class));
				break;
			case R.id.llt_vip_zhifu:
				startActivity(new Intent(ctx, VipBuyServiceActivity.class));
				break;
			case R.id.ln_lose:
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "110")));
				
				break;
			case R.id.llt_elevator:
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "96333")));//电梯救援
				
				break;
			case R.id.llt_legal_rexian:
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000")));//法院热线
				
				break;
			case R.id.llt_safe:
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "04710000000")));//安全宝
				
				break;
			
			default:
				break;
			}
		}else{
			// The camera check comes before the switch, so a blocked camera stops every entry,
			// help and VIP included, and shows the permission dialog instead.
			if(!isCameraCanUse()){
				showAuthorityLackDialog("摄像头已被禁用！\n请放开相关权限");
			}else{
				// Written on each online tap that passes the camera check, before the entry is
				// known; mUploadData is static, so these values stay for whatever reads it next.
				UploadService.mUploadData.setDp("");// 默认地址	
				UploadService.mUploadData.setAt("1");
				UploadService.mUploadData.setPce(Init.getPromotionCode(ctx));	
				UploadService.mUploadData.setPct(Init.getPromotionCodeType(ctx));
				switch (v.getId()) {
				case R.id.llt_use_explain:
					startActivity(new Intent(ctx, UseExplainActivity.class));
					break;
				case R.id.llt_vip_zhifu:
					startActivity(new Intent(ctx, VipBuyServiceActivity.class));
					break;
				// Each reporting entry follows the same steps: store its hint number, then, if
				// NetUtils also reports a connection, send an unregistered user to RegisteActivity
				// or set its rt code and open a capture screen tagged through from. Without a
				// connection it toasts and calls the number just stored; e.g. the elevator entry
				// stores and then calls "96333".
				case R.id.ln_lose:
					Init.setHintPhone("110", ctx);// 默认热线电话
					if(NetUtils.isConnected(ctx)){// 网络已经连接
						// The constant comes first, so a null flag does not throw and is treated
						// as not registered.
						if("1".equals(Init.getIsRegisted(ctx))){// 已经注册
							UploadService.mUploadData.setRt("5");// 故障类型
							// Only "1" selects video capture in GatherActivity; any other value,
							// null included, selects photo capture in TakePicActivity.
							if("1".equals(Init.getDataType(ctx))){// 录像
								GatherActivity.from = "lose";// 触发页面
								startActivity(new Intent(ctx, GatherActivity.class));
							}else{// 拍照
								TakePicActivity.from = "lose";// 触发页面
								startActivity(new Intent(ctx, TakePicActivity.class));
							}
						}else{// 没有注册先注册
							startActivity(new Intent(ctx, RegisteActivity.class));
						}
					}else{// 没有网络直接打电话
						ToastUtils.showShort(ctx, ctx.getResources().getString(R.string.toast_no_net_call));
						callNumber(Init.getHintPhone(ctx));
					}
					break;
				case R.id.llt_elevator:
					Init.setHintPhone("96333", ctx);//电梯救援
					if(NetUtils.isConnected(ctx)){// 网络已经连接
						if("1".equals(Init.getIsRegisted(ctx))){// 已经注册
							UploadService.mUploadData.setRt("3");// 故障类型
							if("1".equals(Init.getDataType(ctx))){// 录像
								GatherActivity.from = "elevator";// 触发页面
								startActivity(new Intent(ctx, GatherActivity.class));
							}else{// 拍照
								TakePicActivity.from = "elevator";// 触发页面
								startActivity(new Intent(ctx, TakePicActivity.class));
							}
						}else{// 没有注册先注册
							startActivity(new Intent(ctx, RegisteActivity.class));
						}
					}else{// 没有网络直接打电话
						ToastUtils.showShort(ctx, ctx.getResources().getString(R.string.toast_no_net_call));
						callNumber(Init.getHintPhone(ctx));
					}
					break;
				case R.id.llt_legal_rexian:
					Init.setHintPhone("4000000000", ctx);
					if(NetUtils.isConnected(ctx)){// 网络已经连接
						if("1".equals(Init.getIsRegisted(ctx))){// 已经注册
							UploadService.mUploadData.setRt("20");// 故障类型
							if("1".equals(Init.getDataType(ctx))){// 录像
								GatherActivity.from = "rexian";// 触发页面
								startActivity(new Intent(ctx, GatherActivity.class));
							}else{// 拍照
								TakePicActivity.from = "rexian";// 触发页面
								startActivity(new Intent(ctx, TakePicActivity.class));
							}
						}else{// 没有注册先注册
							startActivity(new Intent(ctx, RegisteActivity.class));
						}
					}else{// 没有网络直接打电话
						ToastUtils.showShort(ctx, ctx.getResources().getString(R.string.toast_no_net_call));
						callNumber(Init.getHintPhone(ctx));
					}
					break;
				case R.id.llt_safe:
					Init.setHintPhone("04710000000", ctx);
					if(NetUtils.isConnected(ctx)){// 网络已经连接
						if("1".equals(Init.getIsRegisted(ctx))){// 已经注册
							UploadService.mUploadData.setRt("6");// 故障类型
							if("1".equals(Init.getDataType(ctx))){// 录像
								GatherActivity.from = "safe";// 触发页面
								startActivity(new Intent(ctx, GatherActivity.class));
							}else{// 拍照
								TakePicActivity.from = "safe";// 触发页面
								startActivity(new Intent(ctx, TakePicActivity.class));
							}
						}else{// 没有注册先注册
							startActivity(new Intent(ctx, RegisteActivity.class));
						}
					}else{// 没有网络直接打电话
						ToastUtils.showShort(ctx, ctx.getResources().getString(R.string.toast_no_net_call));
						callNumber(Init.getHintPhone(ctx));
					}
					break;
				}
			}
		}
	}
	/**
	 * 无网络热线电话
	 * @param hint_number 热线电话
	 */
	private void callNumber(String hint_number) {
		// Used only for the no-connection fallback; ACTION_CALL places the call without a dialer
		// step.
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + hint_number)));
	}
		
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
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
	
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusClass event){
		
	}

	
	
}
