/*
 * Collects real-name certification data for the signed-in phone number and posts it to one of two
 * endpoints. The data is a name, ID number, preset location, a category and up to five cropped
 * photos. initView wires every form row to onClick. Text rows round-trip through
 * InputRealNameActivity and come back in onActivityResult. Photo rows set isHead, open the camera
 * or gallery, crop the image, and showImages stores the Base64 result in the slot isHead selects.
 * The save dialog validates by t: upload() handles the first four categories and
 * lockpersonnelcertification() the fifth. When the static isRegiste is true, a delayed runnable
 * opens MainActivity unless the user touches the form first.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.bean.LoginJsonBean;
import com.calritia.chinaonekey.dialog.CustomDialogNoAndYes;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.utils.CommonTask_old;
import com.calritia.chinaonekey.utils.FastJsonUtil;
import com.calritia.chinaonekey.utils.File2Base64util;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.PhotoUtils;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.calritia.chinaonekey.view.ActionSheetDialog;
import com.calritia.chinaonekey.view.CircleImageView;
import com.calritia.chinaonekey.view.LoadingDialog;
import com.calritia.chinaonekey.view.MyButton;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so one switch in onClick(View) serves every row registered in
 * initView.
 */
public class RealNameActivity extends Activity implements OnClickListener {
	private TextView textView3;
	private Button btnBack;
	private String TAG = "RealNameActivity";

//	拍照上传请求码
	private static final int CODE_GALLERY_REQUEST = 0xa0;
	/**
	 * Camera, gallery and crop codes are matched only inside the RESULT_OK switch of
	 * onActivityResult, where a camera or gallery result is cropped into fileCropUri and the crop
	 * result is decoded.
	 */
	private static final int CODE_CAMERA_REQUEST = 0xa1;
	private static final int CODE_RESULT_REQUEST = 0xa2;
	/**
	 * These codes are matched by the second switch in onActivityResult, which copies one named
	 * extra back into its TextView.
	 */
	public static final int CODE_RESULT_NAME = 0xa3;
	public static final int CODE_RESULT_ID = 0xa4;
	public static final int CODE_RESULT_COMPANYNAME = 0xa5;
	public static final int CODE_RESULT_YINGYEZHIZHAO = 0xa6;
	public static final int CODE_RESULT_YUSHE = 0xa7;
	private String rat="1";
	// 使用照相机拍照获取图片
	private File fileUri = new File(Environment.getExternalStorageDirectory().getPath()+"/photo.jpg");
	// 裁剪后的图片
	private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath()+"/crop_photo.jpg");
	/**
	 * Set by takePhoto and read again when the camera result arrives, where it becomes the source
	 * image for the crop step.
	 */
	private Uri imageUri;
	/**
	 * Assigned fileCropUri in both picker branches so that the CODE_RESULT_REQUEST case knows
	 * which file to decode.
	 */
	private Uri cropImageUri;
//	上传图片img，name
	private String bitmapStr="";
	/**
	 * An empty string means no image has been chosen yet; the save dialog tests these with
	 * equals("") and showImages fills them with Base64 of the head and ID-front images.
	 */
	private String idbitmapStr="";
	/**
	 * File names built in showImages as the phone number followed by a 14-digit timestamp and
	 * ".jpg".
	 */
	private String bitmapName="";
	private String idbitmapName="";

	/**
	 * Shown as a skip button only in registration mode; hidden otherwise.
	 */
	private MyButton myButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realname);
		initView();
	}
	/**
	 * Created with the activity on the main thread, so the delayed runnable runs on the UI thread.
	 */
	private Handler handler=new Handler();
	private Runnable runnable;
	/**
	 * Cancels the pending jump to MainActivity; every row click and the save button call it, so
	 * any interaction stops the automatic forward. The null check is needed because runnable
	 * exists only in registration mode.
	 */
	private void calcelHandler() {
		if(runnable!=null){
			handler.removeCallbacks(runnable);
		}
	}

	private void initView() {
		btnBack = (Button) findViewById(R.id.realname_title_leftbutton);
		myButton = (MyButton) findViewById(R.id.btn_skip_realname);

		// isRegiste is static and read once here, so it must be set before this activity starts.
		// In registration mode back is hidden and MainActivity opens after 3000 ms unless
		// cancelled.
		if (isRegiste) {
			btnBack.setVisibility(View.INVISIBLE);
			myButton.setText("默认跳过");
			myButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Cancelling first stops the delayed runnable from starting MainActivity a
					// second time after the skip.
					calcelHandler();
					startActivity(new Intent(RealNameActivity.this, MainActivity.class));
					finish();
				}
			});
			runnable=new Runnable() {
				@Override
				public void run() {
					startActivity(new Intent(RealNameActivity.this, MainActivity.class));
					finish();
				}
			};
			handler.postDelayed(runnable,3000);
		} else {
			// Outside registration mode back simply closes the screen and the skip button is
			// hidden.
			btnBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			myButton.setVisibility(View.INVISIBLE);
		}
		ln_yushe = (LinearLayout)findViewById(R.id.ln_yushe);//预设位置
		tv_yushe = (TextView) findViewById(R.id.tv_yushe);
		ln_company_name = (LinearLayout)findViewById(R.id.ln_company_name);//公司名称
		ln_yingyezhizhao = (LinearLayout)findViewById(R.id.ln_yingyezhizhao);//营业执照
		ln_hand_picture = (LinearLayout)findViewById(R.id.ln_hand_picture);//手持身份证照
		ln_beimian_picture = (LinearLayout)findViewById(R.id.ln_beimian_picture);//身份证背面照
		ln_yingyezhizhao_picture = (LinearLayout)findViewById(R.id.ln_yingyezhizhao_picture);//营业执行照

		ln_name = (LinearLayout)findViewById(R.id.ln_name);
		ln_type = (LinearLayout)findViewById(R.id.ln_type);
		ln_id = (LinearLayout)findViewById(R.id.ln_id);
		ln_pic = (LinearLayout)findViewById(R.id.ln_pic);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_id = (TextView) findViewById(R.id.tv_id);
		im_pic = (ImageView) findViewById(R.id.im_pic);


		img_head = (CircleImageView) findViewById(R.id.img_head);
		tv_company_name = (TextView) findViewById(R.id.tv_company_name);
		tv_yingyezhizhao = (TextView) findViewById(R.id.tv_yingyezhizhao);
		hand_image_picture= (ImageView) findViewById(R.id.hand_image_picture);
		beimian_image_picture= (ImageView) findViewById(R.id.beimian_image_picture);
		yingyezhizhao_image_picture= (ImageView) findViewById(R.id.yingyezhizhao_image_picture);

		// Each row forwards to onClick(View), which picks the action from the view id.
		ln_company_name.setOnClickListener(this);
		ln_yingyezhizhao.setOnClickListener(this);
		ln_hand_picture.setOnClickListener(this);
		ln_beimian_picture.setOnClickListener(this);
		ln_yingyezhizhao_picture.setOnClickListener(this);
		ln_name.setOnClickListener(this);
		ln_type.setOnClickListener(this);
		ln_id.setOnClickListener(this);
		ln_pic.setOnClickListener(this);
		img_head.setOnClickListener(this);
		ln_yushe.setOnClickListener(this);
		ld = LoadingDialog.getInstance(this);
		// Registration here is balanced by unregister in onDestroy; onEventMainThread receives
		// events only while registered.
		EventBus.getDefault().register(this);
		// Save cancels the auto-forward, asks for confirmation, then validates the fields before
		// any request is sent.
		findViewById(R.id.btn_save).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				calcelHandler();
				new CustomDialogNoAndYes(RealNameActivity.this, R.style.mystyle,
						"提示", "您确定是保存信息？", "取消", "确定",new CustomDialogNoAndYes.CustomDialogNoAndYesListener() {
					@Override
					public void OnClick(View v) {
						// Only the dialog's yes button continues; each chain stops at the first
						// missing item, so its toast names the earliest gap.
						if(v.getId()==R.id.dialog_yes){
							// t stays 0 until the fifth category is picked, so this branch also
							// runs when no category has been chosen; the type == -1 check then
							// reports it.
							if (t==0){
								if ("".equals(bitmapStr)) {
									ToastUtils.showShort(RealNameActivity.this, "请上传头像");
								} else if (TextUtils.isEmpty(tv_name.getText().toString())) {
									ToastUtils.showShort(RealNameActivity.this, "请输入姓名");
								} else if (type == -1) {
									ToastUtils.showShort(RealNameActivity.this, "请选择认证分类");
								} else if (TextUtils.isEmpty(tv_id.getText().toString())) {
									ToastUtils.showShort(RealNameActivity.this, "请输入身份证号");
								} else if ("".equals(idbitmapStr)) {
									ToastUtils.showShort(RealNameActivity.this, "请上传身份证正面照");
								} else if (TextUtils.isEmpty(tv_yushe.getText().toString())) {
									ToastUtils.showShort(RealNameActivity.this, "请输入预设位置");
								} else {
									upload();
								}
							}else if (t==1){
								if ("".equals(bitmapStr)) {
									ToastUtils.showShort(RealNameActivity.this, "请上传头像");
								} else if (TextUtils.isEmpty(tv_name.getText().toString())) {
									ToastUtils.showShort(RealNameActivity.this, "请输入姓名");
								} else if (TextUtils.isEmpty(tv_yushe.getText().toString())) {
									ToastUtils.showShort(RealNameActivity.this, "请输入预设位置");
								} else if (type == -1) {
									ToastUtils.showShort(RealNameActivity.this, "请选择认证分类");
								} else if (TextUtils.isEmpty(tv_id.getText().toString())) {
									ToastUtils.showShort(RealNameActivity.this, "请输入身份证号");
								} else if ("".equals(idbitmapStr)) {
									ToastUtils.showShort(RealNameActivity.this, "请上传身份证正面照");
								} else if (TextUtils.isEmpty(tv_company_name.getText().toString())) {
									ToastUtils.showShort(RealNameActivity.this, "请输入公司名");
								} else if (TextUtils.isEmpty(tv_yingyezhizhao.getText().toString())) {
									ToastUtils.showShort(RealNameActivity.this, "请输入营业执照，备案号");
								} else if ("".equals(idbitmapStr1)) {
									ToastUtils.showShort(RealNameActivity.this, "请上传手持身份证照");
								} else if ("".equals(idbitmapStr2)) {
									ToastUtils.showShort(RealNameActivity.this, "请上传身份证背面照");
								} else if ("".equals(idbitmapStr3)) {
									ToastUtils.showShort(RealNameActivity.this, "请上传营业执正面照");
								} else {
									lockpersonnelcertification();
								}

							}

						}
					}
				}).show();
			}
		});

	}

	/**
	 * 选择相机或者图片
	 */
	private void showSelectDialog(){
		// The sheet is built with cancelling and outside-touch dismissal turned off; the photo
		// slot that receives the result depends on the isHead value the caller set before opening
		// it.
		ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
				.setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(false);
		dialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						takePhoto();
					}
				});
		dialog.addSheetItem("本地图库", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						getPhoto();
					}
				});
		dialog.show();
	}
	/**
	 * Writes the camera output to fileUri. On API 19 and later the Uri comes from FileProvider
	 * with this authority, otherwise it is a file Uri. Without mounted storage only a toast
	 * appears and no camera is launched.
	 */
	public void takePhoto() {
		if (hasSdcard()) {
			imageUri = Uri.fromFile(fileUri);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                imageUri = FileProvider.getUriForFile(RealNameActivity.this, "com.calritia.chinaonekey.fileprovider", fileUri);
            }
			//通过FileProvider创建一个content类型的Uri
			PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
		} else {
			Toast.makeText(this, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
			Log.e("asdSD卡===","设备没有SD卡");
		}
	}

	/**
	 * The picked image comes back to onActivityResult under CODE_GALLERY_REQUEST.
	 */
	public void getPhoto() {
		PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
	}
	/**
	 * 检查设备是否存在SDCard的工具方法
	 */
	public static boolean hasSdcard(){
		// Only MEDIA_MOUNTED counts as present, so read-only or removed storage returns false.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 有存储的SDCard
			return true;
		} else {
			return false;
		}
	}








	/**
	 * Slots filled by showImages for isHead 0, 2 and 3; the save dialog checks them only on the t
	 * == 1 path.
	 */
	private String idbitmapStr1="";//手持身份证照
	private String idbitmapStr2="";//身份证背面
	private String idbitmapStr3="";//营业执照
	private String idbitmapName1="";
	private String idbitmapName2="";
	private String idbitmapName3="";
	/**
	 * -1 until a category is chosen; showTypeDialog stores which - 1, giving 0 to 4, and upload
	 * sends it as "pc".
	 */
	private int type=-1;
	/**
	 * Selects the slot showImages fills: -1 head, 1 ID front, 0 hand-held, 2 back, 3 licence. The
	 * start value -2 matches none, so a crop result before any photo row is clicked is displayed
	 * nowhere.
	 */
	private int isHead=-2;
	/**
	 * 0 by default and after categories 1 to 4, 1 after category 5; it selects both the validation
	 * chain and which request is sent.
	 */
	private int t;
	public static int isIndex;
	/**
	 * Static, so the value stays in place for every later instance until something changes it.
	 */
	public static boolean isRegiste;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in initView so EventBus stops delivering to this instance once
		// it is destroyed.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusClass event) {
		if (event.getTAG().equals("LocationService_over")) {
		}
	}

	/**
	 * Builds the JSON by hand. Name and preset location have spaces stripped and are
	 * Base64-encoded, and the ID number is escaped with JSONObject.quote. For the third category
	 * (which 3) type is 2, so "pc" is "2"; "rat" is always "1". The host and port come from Init.
	 */
	private void upload(){
		String ip=Init.getIP(RealNameActivity.this)+":"+Init.getPort(RealNameActivity.this);
		String url="http://"+ip+ "/personnelcertification";
		String json = "{"
				+"\"ts\":\""+ Init.getPhoneNumber(RealNameActivity.this)+ "\","
				+"\"tuhi\":\"" + bitmapStr + "\","
				+"\"tuhifn\":\""+ bitmapName+ "\","
				+"\"tnn\":\""+ Base64.encodeToString(tv_name.getText().toString().replaceAll(" ","").getBytes(),Base64.DEFAULT)+ "\","
				+"\"in\":"+ JSONObject.quote(tv_id.getText().toString().replaceAll(" ",""))+ ","
				+"\"ini\":\""+ idbitmapStr+ "\","
				+"\"inifn\":\""+idbitmapName + "\","
				+"\"pc\":\"" + type +"\", "
				+"\"pp\":\""+ Base64.encodeToString(tv_yushe.getText().toString().replaceAll(" ","").getBytes(),Base64.DEFAULT) +"\","
				+"\"rat\":\"1\""
				+ "}";
		// CommonTask_old is given the URL and body on execute, and its handler receives the raw
		// response text or a failure callback.
		final CommonTask_old task=new CommonTask_old();
		task.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
			@Override
			public void taskSuccessful(final String json) {
				Log.e("json",json);
				LoginJsonBean loginJsonBean= FastJsonUtil.stringToObject(json,LoginJsonBean.class);
				// "or" is parsed with Integer.valueOf, so a non-numeric value throws
				// NumberFormatException here.
				int or = Integer.valueOf(loginJsonBean.getOr());
				// The server message in "ore" is shown for every parsed response, whether or not
				// it reports success.
				ToastUtils.showLong(getApplicationContext(),loginJsonBean.getOre());
				// Only or == 1 counts as success: the space-stripped name is stored through
				// Init.setRealName, MainActivity opens in registration mode, and the screen
				// closes. Any other value leaves the form open for another try.
				if(or==1){
					Init.setRealName(tv_name.getText().toString().replaceAll(" ",""),RealNameActivity.this);
					
					if (isRegiste) {
						startActivity(new Intent(RealNameActivity.this, MainActivity.class));
					}
					Toast.makeText(RealNameActivity.this, "认证成功", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
			@Override
			public void taskFailed() {
				ToastUtils.showShort(getApplicationContext(),"访问失败，请检查网络连接");
			}
		});
		task.execute(url,json);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The first switch runs only on RESULT_OK and drives the pick, crop and decode steps; the
		// second switch below runs for any result code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case CODE_GALLERY_REQUEST:
					// The gallery Uri is resolved to a path by PhotoUtils.getPath and, on API 19
					// and later, wrapped in a FileProvider content Uri before cropping into
					// fileCropUri.
					if (hasSdcard()) {
						cropImageUri = Uri.fromFile(fileCropUri);
						String querryPath = PhotoUtils.getPath(RealNameActivity.this, data.getData());
						Uri uri=Uri.parse(querryPath);
						if (Build.VERSION.SDK_INT >= 19) {
							uri = FileProvider.getUriForFile(RealNameActivity.this, "com.calritia.chinaonekey.fileprovider", new File(uri.getPath()));
						}
						PhotoUtils.cropImageUri(this, uri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
					} else {
						Toast.makeText(RealNameActivity.this, "设备没有SD卡!", Toast.LENGTH_SHORT).show();
					}
					break;
				case CODE_CAMERA_REQUEST:
					// No storage check here because takePhoto already refused to launch the camera
					// without mounted storage.
					cropImageUri = Uri.fromFile(fileCropUri);
					PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
					break;
				case CODE_RESULT_REQUEST:
					// A null bitmap is dropped silently, so the slot keeps its previous image.
					Bitmap bm = PhotoUtils.getBitmapFromUri(cropImageUri, this);
					if (bm != null) {
						showImages(bm);
					}
					break;
			}
		}
		// Text results are applied whatever the result code; only a null Intent is skipped.
		switch (requestCode) {
			case CODE_RESULT_NAME://返回姓名
				if (data!=null){
					tv_name.setText(data.getStringExtra("name"));
				}
				break;
			case CODE_RESULT_ID://身份证
				if (data!=null) {
					tv_id.setText(data.getStringExtra("id"));
				}
				break;
			case CODE_RESULT_COMPANYNAME://公司名称
				if (data!=null) {
					tv_company_name.setText(data.getStringExtra("companyname"));
				}
				break;
			case CODE_RESULT_YINGYEZHIZHAO://营业执照，备案号
				if (data!=null) {
					tv_yingyezhizhao.setText(data.getStringExtra("yingyezhizhao"));
				}
				break;
			case CODE_RESULT_YUSHE://预设位置
				if (data!=null) {
					tv_yushe.setText(data.getStringExtra("yushe"));
				}
				break;
		}
	}
	/**
	 * The timestamp makes file names like phone + "yyyyMMddHHmmss" + ".jpg", so two picks within
	 * the same second get the same name. The head image alone is scaled to 100x100 before display
	 * and Base64 encoding; the other slots keep the cropped size.
	 */
	private void showImages(Bitmap bitmap) {
		//保存已经裁剪的图片
		Log.e("图片数据====",bitmap+"");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateTime = sdf.format(new Date()); // 当期日期
		if(isHead == -1) {
			// For a 480x480 crop both scale factors are 100/480, about 0.208, giving a 100x100
			// head image.
			Bitmap bit = zoomImage(bitmap, (double) 100, (double) 100);
			img_head.setImageBitmap(bit);
			bitmapName=Init.getPhoneNumber(this)+dateTime+".jpg";
			bitmapStr= File2Base64util.bitmapToBase64(bit);
			Log.e("图片数据转base64===",""+bitmapStr);
		}
		else if(isHead==1){
			im_pic.setImageBitmap(bitmap);//身份证正面
			idbitmapName=Init.getPhoneNumber(this)+dateTime+".jpg";
			idbitmapStr= File2Base64util.bitmapToBase64(bitmap);
		}
		else if(isHead==0){
			hand_image_picture.setImageBitmap(bitmap);//手持身份证
			idbitmapName1=Init.getPhoneNumber(this)+dateTime+".jpg";
			idbitmapStr1= File2Base64util.bitmapToBase64(bitmap);
		}else if(isHead==2){
			beimian_image_picture.setImageBitmap(bitmap);//身份证背面照
			idbitmapName2=Init.getPhoneNumber(this)+dateTime+".jpg";
			idbitmapStr2= File2Base64util.bitmapToBase64(bitmap);
		}
		else if(isHead==3){
			yingyezhizhao_image_picture.setImageBitmap(bitmap);//营业执行照
			idbitmapName3=Init.getPhoneNumber(this)+dateTime+".jpg";
			idbitmapStr3= File2Base64util.bitmapToBase64(bitmap);
		}
	}
	/*
    * 将图片压缩到指定大小
    * */
	public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
								   double newHeight) {
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = ((float) newWidth) / width;
		// Each axis is scaled on its own, so aspect ratio is not kept: a 480x360 input gets 0.208
		// and 0.278 and still comes out 100x100.
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		// The full source rectangle is copied through the matrix with filtering on; casting width
		// and height back to int is exact because they came from getWidth and getHeight.
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
				(int) height, matrix, true);
		return bitmap;

	}
	@Override
	public void onClick(View arg0) {
		// Text rows open InputRealNameActivity with the current text under the row's key plus a
		// "type" extra naming it, and the reply comes back under the matching CODE_RESULT_* code.
		// Photo rows set isHead before opening the picker so showImages fills the right slot.
		switch (arg0.getId()) {
			case R.id.ln_company_name:
				calcelHandler();
				Intent intent=new Intent(RealNameActivity.this,InputRealNameActivity.class);
				intent.putExtra("companyname",tv_company_name.getText().toString());
				intent.putExtra("type","companyname");
				startActivityForResult(intent,CODE_RESULT_COMPANYNAME);
				break;
			case R.id.ln_yingyezhizhao:
				calcelHandler();
				Intent intent1=new Intent(RealNameActivity.this,InputRealNameActivity.class);
				intent1.putExtra("yingyezhizhao",tv_yingyezhizhao.getText().toString());
				intent1.putExtra("type","yingyezhizhao");
				startActivityForResult(intent1,CODE_RESULT_YINGYEZHIZHAO);
				break;
			case R.id.ln_hand_picture:
				calcelHandler();
//			手持身份证照片
				isHead=0;
				showSelectDialog();
				break;
			case R.id.ln_beimian_picture:
				calcelHandler();
				isHead=2;
				showSelectDialog();
				break;
			case R.id.ln_yingyezhizhao_picture:
				calcelHandler();
				isHead=3;
				showSelectDialog();
				break;
			case R.id.ln_name:
				calcelHandler();
				Intent name=new Intent(RealNameActivity.this,InputRealNameActivity.class);
				name.putExtra("name",tv_name.getText().toString());
				name.putExtra("type","name");
				startActivityForResult(name,CODE_RESULT_NAME);
				break;
			case R.id.ln_type:
				calcelHandler();
				showTypeDialog();
				break;
			case R.id.ln_id:
				calcelHandler();
				Intent id=new Intent(RealNameActivity.this,InputRealNameActivity.class);
				id.putExtra("id",tv_id.getText().toString());
				id.putExtra("type","id");
				startActivityForResult(id,CODE_RESULT_ID);
				break;
			case R.id.ln_pic:
				calcelHandler();
				isHead=1;
				showSelectDialog();
				break;
			case R.id.img_head:
				calcelHandler();
				isHead=-1;
				showSelectDialog();
				break;
			case R.id.ln_jiejing:
				calcelHandler();
				break;
			case R.id.ln_yushe:
				calcelHandler();
				Intent yushe=new Intent(RealNameActivity.this,InputRealNameActivity.class);
				yushe.putExtra("yushe",tv_yushe.getText().toString());
				yushe.putExtra("type","yushe");
				startActivityForResult(yushe,CODE_RESULT_YUSHE);
				break;
		}
	}

	/**
	 * Item indexes in the sheet are taken as 1-based: which - 1 indexes both type and the label
	 * list, so "认证锁匠" at which 5 gives type 4.
	 */
	private void showTypeDialog() {
		final List<String> list=new ArrayList<String>();
		list.add("普通群众");
		list.add("认证警官");
		list.add("认证信息员");
		list.add("认证志愿者");
		list.add("认证锁匠");
		ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
				.setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(false);
		int len=list.size();
		for(int i=0;i<len;i++){
			dialog.addSheetItem(list.get(i), ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							type=which-1;
							tv_type.setText(list.get(which-1));
							// Cases 1 to 4 do the same thing: t becomes 0 and the five business
							// rows are hidden.
							switch (which) {
								case 1:
									t=0;
									ln_company_name.setVisibility(View.GONE);
									ln_yingyezhizhao.setVisibility(View.GONE);
									ln_hand_picture.setVisibility(View.GONE);
									ln_beimian_picture.setVisibility(View.GONE);
									ln_yingyezhizhao_picture.setVisibility(View.GONE);
									break;
								case 2:
									t=0;
									ln_company_name.setVisibility(View.GONE);
									ln_yingyezhizhao.setVisibility(View.GONE);
									ln_hand_picture.setVisibility(View.GONE);
									ln_beimian_picture.setVisibility(View.GONE);
									ln_yingyezhizhao_picture.setVisibility(View.GONE);
									break;
								case 3:
									t=0;
									ln_company_name.setVisibility(View.GONE);
									ln_yingyezhizhao.setVisibility(View.GONE);
									ln_hand_picture.setVisibility(View.GONE);
									ln_beimian_picture.setVisibility(View.GONE);
									ln_yingyezhizhao_picture.setVisibility(View.GONE);
									break;
								case 4:
									t=0;
									ln_company_name.setVisibility(View.GONE);
									ln_yingyezhizhao.setVisibility(View.GONE);
									ln_hand_picture.setVisibility(View.GONE);
									ln_beimian_picture.setVisibility(View.GONE);
									ln_yingyezhizhao_picture.setVisibility(View.GONE);
									break;
								// Category 5 sets t to 1, shows the business rows and immediately
								// calls lockpersonnelcertification with whatever has been filled
								// in so far.
								case 5:
									t=1;
									ln_company_name.setVisibility(View.VISIBLE);
									ln_yingyezhizhao.setVisibility(View.VISIBLE);
									ln_hand_picture.setVisibility(View.VISIBLE);
									ln_beimian_picture.setVisibility(View.VISIBLE);
									ln_yingyezhizhao_picture.setVisibility(View.VISIBLE);
									lockpersonnelcertification();
									break;
								default:

									break;
							}

						}
					});

		}
		dialog.show();


	}

	/**
	 * Builds the body with JSONObject, so values are escaped. The ID front goes under ini2/inifn2,
	 * hand-held under ini1/inifn1, back under ini3/inifn3 and licence under bli/blifn; name and
	 * company are space-stripped and Base64-encoded.
	 */
	public void lockpersonnelcertification() {//锁匠实名认证
		AsyncHttpClient client = new AsyncHttpClient();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ts", Init.getPhoneNumber(RealNameActivity.this));//;手机号
			jsonObject.put("tuhi", bitmapStr);//头像得照片
			jsonObject.put("tuhifn", bitmapName);//头像路径
			jsonObject.put("tnn", Base64.encodeToString(tv_name.getText().toString().replaceAll(" ","").getBytes(),Base64.DEFAULT));//用户姓名
			jsonObject.put("in", tv_id.getText().toString().replaceAll(" ",""));//身份证号
			jsonObject.put("ini1", idbitmapStr1);//手持证件照
			jsonObject.put("inifn1", idbitmapName1);//证件地址
			jsonObject.put("bl", tv_yingyezhizhao.getText().toString().replaceAll("",""));//营业执照
			jsonObject.put("cn", Base64.encodeToString(tv_company_name.getText().toString().replaceAll(" ","").getBytes(),Base64.DEFAULT)
				);//公司名称
			jsonObject.put("ini2", idbitmapStr);//身份证正面照
			jsonObject.put("inifn2", idbitmapName);//身份证正面照存放地址
			jsonObject.put("ini3", idbitmapStr2);//身份证背面照
			jsonObject.put("inifn3", idbitmapName2);//身份证背面照存放地址
			jsonObject.put("blifn", idbitmapName3);//营业执行存放地址
			jsonObject.put("bli", idbitmapStr3);//营业执行照片

			System.out.println(jsonObject+"======jsonObject实名认证");
		} catch (Exception e) {
			e.printStackTrace();
		}
		ByteArrayEntity entity = null;
		try {
			// The body is encoded as UTF-8 and marked application/json; this endpoint is fixed,
			// not built from Init's IP and port.
			entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader("Content-Type", "application/json"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		client.post(this, "http://lock.service.example:8181/calllockpersonnelcertification", entity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject object) {
				super.onSuccess(statusCode, headers, object);
				try {
					System.out.println(object+"======object实名认证");
					// Success means the "or" string equals "1", with the same outcome as upload. A
					// missing "or" throws JSONException, which is printed and leaves the form
					// unchanged.
					if(object.getString("or").equals("1")) {
						Init.setRealName(tv_name.getText().toString().replaceAll(" ",""),RealNameActivity.this);
						if (isRegiste) {//从登录成功进入实名认证
							startActivity(new Intent(RealNameActivity.this, MainActivity.class));
						}
						Toast.makeText(RealNameActivity.this, "认证成功", Toast.LENGTH_SHORT).show();
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Log.i("getList", "onFailure");
				Toast.makeText(RealNameActivity.this, "网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private LoadingDialog ld;
	/**
	 * View references bound in initView; they are null until onCreate has run.
	 */
	private LinearLayout ln_id;
	private LinearLayout ln_name;
	private LinearLayout ln_type;
	private LinearLayout ln_pic;
	private TextView tv_name;
	private TextView tv_id;
	private TextView tv_type;
	private ImageView im_pic;
	private CircleImageView img_head;

	private LinearLayout ln_company_name;//公司名称
	private LinearLayout ln_yingyezhizhao;//营业执照
	private LinearLayout ln_hand_picture;//手持身份证照
	private LinearLayout ln_beimian_picture;//身份证背面照
	private LinearLayout ln_yingyezhizhao_picture;//营业执行照
	private LinearLayout ln_yushe;//预设位置
	private TextView tv_company_name;
	private TextView tv_yingyezhizhao;
	private TextView tv_yushe;
	private ImageView hand_image_picture;
	private ImageView beimian_image_picture;
	private ImageView yingyezhizhao_image_picture;



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
