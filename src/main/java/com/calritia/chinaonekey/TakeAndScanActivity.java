/*
 * Offers two entries, document photo capture (rlt_1) and QR scanning (rlt_2), plus a back button.
 * onClick first checks the network and then probes the camera. It fills fields of the shared
 * UploadService.mUploadData before opening TakePicActivity, or opens RegisteActivity when the
 * stored registration flag is not "1". A scan starts CaptureActivity for a result.
 * onActivityResult then splits the scanned text into donator, donate time, expiry and product name
 * and passes them to GoodsInfoActivity as extras.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calritia.chinaonekey.service.UploadService;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.NetUtils;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.zhongyun.zxing.journeyapps.barcodescanner.CaptureActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TakeAndScanActivity extends Activity implements OnClickListener{

	private RelativeLayout rlt_1;
	private RelativeLayout rlt_2;
	private ImageView material_back;
	private Context ctx;

    /**
     * Links the CaptureActivity launch to its result in onActivityResult; results with any other
     * request code are ignored.
     */
    public final static int REQUEST_CODE =10003;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_takeandscan);
		
		ctx = TakeAndScanActivity.this;
		
		init();    
	}

	public void init(){
		
		rlt_1 = (RelativeLayout)findViewById(R.id.rlt_1);
		rlt_2 = (RelativeLayout)findViewById(R.id.rlt_2);
		material_back = (ImageView)findViewById(R.id.material_back);
		
		rlt_1.setOnClickListener(this);
		rlt_2.setOnClickListener(this);
		material_back.setOnClickListener(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode==REQUEST_CODE){
			switch (resultCode) {
			case Activity.RESULT_OK:
				if(data!=null){
					Bundle scanResult = data.getExtras();
					// The scanner returns its text under "SCAN_RESULT"; a null value only logs and
					// opens nothing.
					String result = scanResult.getString("SCAN_RESULT");
					if(result!=null){
						Log.e("===二维码===", result);
						// Takes the text between the first '=' and the next '&'; "a=x&b=y" gives
						// "x". Gives "" if no '&' follows the '='.
						int ampIndex = result.indexOf("&", result.indexOf("=")+1);
						String donator = ampIndex < 0 ? "" : result.substring(result.indexOf("=")+1, ampIndex);
						// Each field is parsed separately; for
						// "k=A&donatetime=T1&expirationdate=E1&productname=P" the results are
						// donator "A", donateTime "T1", expirationDate "E1" and productName "P".
						String donateTime = getDonateTime(result);
						String expirationDate = getExpirationDate(result);
						String productName = getProductName(result);
						
						Log.e("===捐赠者===", donator);
						Log.e("===捐赠时间===", donateTime);
						Log.e("===有效期===", expirationDate);
						Log.e("===产品名称===", productName);
						
						Intent intent = new Intent(TakeAndScanActivity.this,GoodsInfoActivity.class);
						intent.putExtra("donator", donator);
						intent.putExtra("donateTime", donateTime);
						intent.putExtra("expirationDate", expirationDate);
						intent.putExtra("productName", productName);
						startActivity(intent);
					}else{
						Log.e("===二维码结果为空===", "扫描结果为空");
					}
				}
				break;
			case Activity.RESULT_CANCELED:
				if(data!=null){
					Bundle scanResult = data.getExtras();
					String result = scanResult.getString("SCAN_RESULT");
					Log.e("===二维码1223===", result);
				}
				break;

			default:
				break;
			}
		}
	}
	
	private String getDonateTime(String str){
		
		// \w+ matches only letters, digits and underscore, so a value containing '-' or a space
		// gives no match and "" is returned; if several matches occur, the loop keeps the last
		// one.
		String regex="donatetime=(\\w+)&expirationdate";    
		Pattern pattern =Pattern.compile(regex);
		Matcher matcher =pattern.matcher(str);
		String message = "";
		while(matcher.find()){
			message = matcher.group(1);
		}
		return message;
	}

	private String getExpirationDate(String str){
		// Same rules as getDonateTime: the value must be word characters and be followed directly
		// by "&productname", otherwise the result is "".
		String regex="expirationdate=(\\w+)&productname";    
		Pattern pattern =Pattern.compile(regex);
		Matcher matcher =pattern.matcher(str);
		String message = "";
		while(matcher.find()){
			message = matcher.group(1);
		}
		return message;
	}
	
	private String getProductName(String str){
		// Returns everything after the last '='. With no '=' at all, lastIndexOf gives -1 and the
		// whole string is returned.
		return str.substring(str.lastIndexOf("=")+1, str.length());
	}
	
	/**
	 * Probes camera 0 by opening it and releasing it at once. Any exception from open or
	 * setDisplayOrientation yields false, and release is called only when both succeeded.
	 */
	public boolean isCameraCanUse() {
		boolean canUse = true;
		Camera mCamera = null;
		try {
			mCamera = Camera.open(0);
			mCamera.setDisplayOrientation(90);
		} catch (Exception e) {
			canUse = false;
		}
		if (canUse) {
			mCamera.release();
			mCamera = null;
		}
		return canUse;
	}
	/**
	 * True only when an active network exists and reports itself available; no active network
	 * yields false.
	 */
	private boolean isNetworkCanUse() {

		boolean isCanUse = false;

		ConnectivityManager connectivity = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity.getActiveNetworkInfo() != null) {
			isCanUse = connectivity.getActiveNetworkInfo().isAvailable();
		}
		return isCanUse;
	}
	/**
	 * A simple message dialog whose single button only closes it.
	 */
	private void showAuthorityLackDialog(String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage(content).setCancelable(true)
				.setNeutralButton("知道了", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				}).show();
	}
	/**
	 * Order matters. With no network, only rlt_1 and back respond and the method returns before
	 * the camera probe. With a network, an unusable camera stops every button except back.
	 */
	@Override
	public void onClick(View v) {
		
		//网络判断
		if (!isNetworkCanUse()) {
			switch (v.getId()) {
				case R.id.rlt_1:
					//属于联网操作
					if(NetUtils.isConnected(TakeAndScanActivity.this)){
						
						if("1".equals(Init.getIsRegisted(TakeAndScanActivity.this))){
				            // Offline, these two fields are set before TakePicActivity starts, but
				            // the Dp, At, Pce and Pct setup done further down is skipped.
				            UploadService.mUploadData.setRt("27");
							UploadService.mUploadData.setAtp("2");
							Intent intent = new Intent(TakeAndScanActivity.this,TakePicActivity.class);
							startActivity(intent);
						}else{
							startActivity(new Intent(ctx, RegisteActivity.class));
						}
					}else{
						ToastUtils.showShort(TakeAndScanActivity.this, getResources().getString(R.string.toast_no_net_call));
					}
					
				
					break;
				case R.id.material_back:
					finish();
					break;
				default:
					break;
			}
			return;
		}
		
		//摄像头检测
		if(v.getId() != R.id.material_back && !isCameraCanUse()){
			//无摄像头禁用
			showAuthorityLackDialog("摄像头已被禁用！\n请放开相关权限");
			return;
		}
		
		// These fields of the shared upload record are overwritten for any button that gets past
		// the camera check, including rlt_2 and back, before the switch picks the action.
		UploadService.mUploadData.setDp("");
		UploadService.mUploadData.setAt("1");
		UploadService.mUploadData.setPce(Init.getPromotionCode(this));
		UploadService.mUploadData.setPct(Init.getPromotionCodeType(this));
		
		switch (v.getId()) {
		case R.id.rlt_1:// 证件
			//属于联网操作
			if(NetUtils.isConnected(TakeAndScanActivity.this)){
				
				if("1".equals(Init.getIsRegisted(TakeAndScanActivity.this))){
		            UploadService.mUploadData.setRt("27");
					UploadService.mUploadData.setAtp("2");
					// from is set only on this path; the offline rlt_1 path starts
					// TakePicActivity without setting it.
					TakePicActivity.from = "material";
					Intent intent = new Intent(TakeAndScanActivity.this,TakePicActivity.class);
					startActivity(intent);
				}else{
					startActivity(new Intent(ctx, RegisteActivity.class));
				}
			}else{
				ToastUtils.showShort(TakeAndScanActivity.this, getResources().getString(R.string.toast_no_net_call));
			}
			
		
			break;
		case R.id.rlt_2:// 二维码
			// The scan result comes back through onActivityResult, matched by REQUEST_CODE.
			Intent intent = new Intent(TakeAndScanActivity.this,CaptureActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.material_back:
			finish();
			break;
		default:
			break;

		}
	}

}
