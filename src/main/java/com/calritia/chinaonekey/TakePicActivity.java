/*
 * Opens the camera as soon as the screen is created, saves the returned thumbnail as a JPEG, and
 * fills the shared UploadService.mUploadData with file, location and phone fields. After saving,
 * the static "from" key either routes to a type-selection screen or leads to an upload. On that
 * upload path, post type "2" first asks for a description, then startup() posts an RSA-encrypted
 * JSON report through CommonTask_old. EventBus is registered in onCreate and unregistered in
 * onDestroy. While registered, "LocationService_over" refreshes the location fields and
 * "UploadService_up_over" shows the success dialog.
 */
package com.calritia.chinaonekey;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.calritia.chinaonekey.dialog.CustomDialogYesOrNo;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.service.LocationService;
import com.calritia.chinaonekey.service.UploadService;
import com.calritia.chinaonekey.utils.CommonTask_old;
import com.calritia.chinaonekey.utils.File2Base64util;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.util.RSAUtils;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.calritia.chinaonekey.view.EdittextWithClearButton;
import com.calritia.chinaonekey.view.LoadingDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TakePicActivity extends BaseActivity {

	public static SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private ImageView im;
	/**
	 * Set together in onActivityResult and read later by finishRecord; being static, they keep the
	 * last photo's values across instances.
	 */
	private static String filePath,fileName;
	final int TAKE_PICTURE = 1;
	private LoadingDialog ld;
	private EdittextWithClearButton edt_ms;
	/**
	 * Routing key assigned from outside this class; finishRecord calls equals on it, so it must be
	 * non-null by the time a photo is saved.
	 */
	public static String from;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_pic);
		setTitle("拍照");
		hidebtn_right();
		im = (ImageView)findViewById(R.id.imageView1);
		// 进入页面后直接开启相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
        // Only the result arrives later, in onActivityResult; the rest of onCreate runs first, so
        // the bus, dialog and location data are ready by then.
        startActivityForResult(intent, TAKE_PICTURE);  
        EventBus.getDefault().register(this);
        ld = LoadingDialog.getInstance(TakePicActivity.this);
        ld.setCancelable(false);
        // Seeds the location fields from the values stored so far; they are filled again whenever
        // a "LocationService_over" event arrives.
        initUpData();
        startService(new Intent(this, LocationService.class));
	}
	@Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	        // Results for any other request code are ignored.
	        if(requestCode == TAKE_PICTURE) {  
	            if(resultCode == RESULT_OK) {  
	                Bundle extras = data.getExtras();  
	                // With no output URI on the intent, the camera returns only a small thumbnail
	                // Bitmap in the "data" extra, so that is what gets saved.
	                final Bitmap bmp = (Bitmap) extras.get("data");  
	                im.setImageBitmap(bmp);  
	                // 新建文件夹  
	                File mediaStorageDir = new File(  
	                        Environment  
	                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),  
	                        "MyCameraApp");  
	                // 判断文件是否存在，不存在则递归创建  
	                if (!mediaStorageDir.exists()) {  
	                    // A failed mkdirs is only logged; opening the stream below then throws
	                    // FileNotFoundException, which the catch turns into a toast.
	                    if (!mediaStorageDir.mkdirs()) {  
	                        Log.d("Linker", "failed to create directory");  
	                    }  
	                }  
	  
	                // 根据时间设置图片名字  
	                String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")  
	                        .format(new Date());  
	                // 设置文件保存路径  
	                filePath = mediaStorageDir.getPath() + File.separator  
	                        + Init.getPhoneNumber(TakePicActivity.this) + timeStamp + ".jpg";  
	                fileName = Init.getPhoneNumber(TakePicActivity.this) + timeStamp + ".jpg";
	                File file = new File(filePath);  
	                BufferedOutputStream bos = null;  
	                try {  
	                    bos = new BufferedOutputStream(new FileOutputStream(file));  
	                    bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);  
	                    bos.flush();  
	                    bos.close();  
	                    // Runs only after the JPEG is written; if writing throws, the trace is
	                    // printed, a toast is shown and the screen stays on the preview.
	                    finishRecord();
	                } catch (FileNotFoundException e) {  
	                    e.printStackTrace();  
	                    ToastUtils.showShort(getApplicationContext(), "图片保存失败");
	                } catch (IOException e) {  
	                    e.printStackTrace();  
	                    ToastUtils.showShort(getApplicationContext(), "图片保存失败");
	                } finally {
	                    // Closes the stream when an exception left it open; on success it was
	                    // already closed inside the try.
	                    if (bos != null) {
	                        try {
	                            bos.close();
	                        } catch (IOException e) {
	                            e.printStackTrace();
	                        }
	                    }
	                }  
	            }else{
	            	// Cancelling the camera, or any non-OK result, leaves the screen without
	            	// saving anything.
	            	finish();
	            }
	      }  
	    }
	
	/**
	 * Stores file name, Base64 file content, data type and phone number in the shared
	 * UploadService.mUploadData. For each "from" key with a type screen it then opens the matching type
	 * screen and returns before any upload.
	 */
	private void finishRecord() {
		UploadService.mUploadData.setFn(fileName);
		try {
			// If encoding throws, only the trace is printed and ads keeps whatever the shared
			// object held before.
			UploadService.mUploadData.setAds(File2Base64util.encodeBase64File(filePath));
		} catch (Exception e) {
			e.printStackTrace();
		}
		UploadService.mUploadData.setAtp(Init.getDataType(this));
		UploadService.mUploadData.setTs(Init.getPhoneNumber(this));

		// Keys are checked in order, and each match finishes this screen so it is not left on the
		// back stack; "welfare" and "rescue" both open SelectRescueActivity.
		if (from.equals("110")) {
			Intent intent = new Intent(TakePicActivity.this,
					SelectType_110_Activity.class);
			startActivity(intent);
			this.finish();
			return;
		}
		if (from.equals("120")) {
			Intent intent = new Intent(TakePicActivity.this,
					SelectType_120_Activity.class);
			startActivity(intent);
			this.finish();
			return;
		}
		if (from.equals("elevator")) {
			Intent intent = new Intent(TakePicActivity.this,
					SelectType_elevator_Activity.class);
			startActivity(intent);
			this.finish();
			return;
		}
		if (from.equals("welfare")) {
			Intent intent = new Intent(TakePicActivity.this,
					SelectRescueActivity.class);
			startActivity(intent);
			this.finish();
			return;
		}
		if (from.equals("lose")) {
			Intent intent = new Intent(TakePicActivity.this,
					SelectType_lose_Activity.class);
			startActivity(intent);
			this.finish();
			return;
		}
		if (from.equals("safe")) {
			Intent intent = new Intent(TakePicActivity.this,
					SelectType_safe_Activity.class);
			startActivity(intent);
			this.finish();
			return;
		}
		if (from.equals("material")) {
			startActivity(new Intent(TakePicActivity.this, SelectType_material_Activity.class));
			this.finish();
			return;
		}
		if(from.equals("rexian")){
			Intent intent = new Intent(TakePicActivity.this, SelectType_rexian_Activity.class);
			startActivity(intent);
			this.finish();
			return;
		}
		if(from.equals("locksafe")){
			Intent intent = new Intent(TakePicActivity.this, SelectType_lock_Activity.class);
			startActivity(intent);
			this.finish();
			return;
		}
		if(from.equals("emergency")){
			Intent intent = new Intent(TakePicActivity.this, SelectType_emergency_Activity.class);
			startActivity(intent);
			this.finish();
			return;
		}
		if(from.equals("1234")){
			Intent intent = new Intent(TakePicActivity.this, SelectType_heart_Activity.class);
			startActivity(intent);
			this.finish();
			return;
		}
		if(from.equals("rescue")){
			Intent intent = new Intent(TakePicActivity.this, SelectRescueActivity.class);
			startActivity(intent);
			this.finish();
			return;
		}
		
		// Reached only when no key matched; post type "2" collects a description first, while any
		// other value uploads at once.
		if ("2".equals(Init.getPostType(this))) {
			showInputDialog();
		} else {
			startup();
		}
	}
	
	/**
	 * Shows the description prompt; its confirm button stores the text and then starts the upload.
	 */
	private void showInputDialog() {
		CustomDialogYesOrNo exitDIY = new CustomDialogYesOrNo(
				TakePicActivity.this, R.style.mystyle, "描述", "",
				"确定",new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {
					@Override
					public void OnClick(View v) {
						// Stored as Base64 of the platform-default byte encoding; Base64.DEFAULT
						// inserts line breaks in long output.
						UploadService.mUploadData.setDp(new String(Base64.encode(edt_ms
								.getText().toString().getBytes(), Base64.DEFAULT)));
						startup();
					}
				});
		exitDIY.show();
		
		// Assigned after show(), which works because the listener reads edt_ms only when clicked;
		// sendDataToYjt uses the same field to choose between its two payloads.
		edt_ms = exitDIY.getEditText();
	}
	/**
	 * Replaces the loading dialog with a non-cancelable success notice that includes the hint
	 * phone number; confirming it closes this screen.
	 */
	private void showDialog() {
		ld.dismiss();
		CustomDialogYesOrNo exitDIY = new CustomDialogYesOrNo(
				TakePicActivity.this, R.style.mystyle, "中心接收成功",
				"请保持手机畅通 紧急情况请再次拨打中心电话" + Init.getHintPhone(this)
						+ "确认",  "确定",
				new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {
					@Override
					public void OnClick(View v) {						
						TakePicActivity.this.finish();
					}
				});
		exitDIY.setCancelable(false);
		exitDIY.show();
	}
	

	/**
	 * Shows the loading dialog, which is dismissed here only by showDialog on the upload-finished
	 * event, then sends the report and immediately posts "Record_over" without waiting for the
	 * request.
	 */
	public void startup() {
		ld.show("上传中...");
		sendDataToYjt();

		EventBusClass mEventBusClass = EventBusClass.getInstance();
		mEventBusClass.setTAG("Record_over");
		EventBus.getDefault().post(mEventBusClass);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * MAIN delivery keeps the dialog and field updates on the UI thread; getTAG() must be non-null
	 * because equals is called on it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusClass mEventBusClass) {
		if (mEventBusClass.getTAG().equals("LocationService_over")) {
			initUpData();
		}
		else if (mEventBusClass.getTAG().equals("UploadService_up_over")) {
			showDialog();
		}
	}

	/**
	 * Builds the inner JSON by string concatenation, encrypts it with RSAUtils.encryptedData and
	 * wraps the result as the value of "request". The "pic" array carries only the file name, not
	 * the image data. x and y are written unquoted from gln and glt.
	 */
	private void sendDataToYjt() {
		String data;
		// With no description dialog shown, edt_ms is null and "situation" is sent empty.
		if (edt_ms==null||edt_ms.getText()==null) {
			data = "{\"request\":\""
					+ RSAUtils.encryptedData("{\"areaname\":\"\",\"photo\":\"\",\"pic\":[\""
							+ UploadService.mUploadData.getFn() + "\"],\"video\":\"\",\"type\":1,\"areacode\":\"\",\"uid\":0,\"citycode\":\""
							+ UploadService.mUploadData.getAc() + "\",\"phone\":\""
							+ UploadService.mUploadData.getTs() + "\",\"name\":\"\",\"x\":"
							+ UploadService.mUploadData.getGln() + ",\"y\":" + UploadService.mUploadData.getGlt()
							+ ",\"infoflag\":0,\"location\":\"" + Init.getAddress(this) + "\",\"situation\":\"\"}")
					+ "\"}";
		} else {
			// 转义描述中的特殊字符，避免破坏JSON结构
			String situation = edt_ms.getText().toString().replace("\\", "\\\\")
					.replace("\"", "\\\"").replace("\n", "\\n");
			// Backslashes are escaped before quotes so the added escapes are not doubled; for
			// example, a"b\ becomes a\"b\\.
			data = "{\"request\":\""
					+ RSAUtils.encryptedData("{\"areaname\":\"\",\"photo\":\"\",\"pic\":[\""
							+ UploadService.mUploadData.getFn() + "\"],\"video\":\"\",\"type\":1,\"areacode\":\"\",\"uid\":0,\"citycode\":\""
							+ UploadService.mUploadData.getAc() + "\",\"phone\":\""
							+ UploadService.mUploadData.getTs() + "\",\"name\":\"\",\"x\":"
							+ UploadService.mUploadData.getGln() + ",\"y\":" + UploadService.mUploadData.getGlt()
							+ ",\"infoflag\":0,\"location\":\"" + Init.getAddress(this) + "\",\"situation\":\""
							+ situation + "\"}")
					+ "\"}";
		}

		CommonTask_old mCommonTask = new CommonTask_old();
		// A successful response needs no handling here; a failure only shows a toast.
		mCommonTask.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
			@Override
			public void taskSuccessful(String result) {
			}

			@Override
			public void taskFailed() {
				ToastUtils.showShort(getApplicationContext(), "访问失败，请检查网络连接");
			}
		});
		mCommonTask.execute("https://api.example/ylt-v2/message/add", data);
	}

	/**
	 * Copies current values from Init into the shared upload data; the timestamp uses the
	 * "yyyy-MM-dd HH:mm:ss" formatter.
	 */
	private void initUpData() {
		UploadService.mUploadData.setAdt(timeFormatter.format(new Date()));
		UploadService.mUploadData.setLt(Init.getGpsLat(this));
		UploadService.mUploadData.setLn(Init.getGpsLon(this));
		// glt and gln, not the GPS pair set above, are the values sendDataToYjt sends as y and x.
		UploadService.mUploadData.setGlt(Init.getLat(this));
		UploadService.mUploadData.setGln(Init.getLon(this));

		UploadService.mUploadData.setAd(new String(Base64.encode(
				Init.getAddress(this).getBytes(), Base64.DEFAULT)));
		// The area code later becomes "citycode" in the report.
		UploadService.mUploadData.setAc(Init.getAdCode(this));
		UploadService.mUploadData.setNs(Init.getPhoneNumber(this));
	}
}
