/*
 * Runs the real-name verification request screen. The user photographs themselves holding an ID
 * card with the system camera, and the image is downsampled, recompressed and shown in a gallery.
 * They can also scan the card front with the OCR camera, which fills in the ID number and name.
 * Typing an 11-character inviter phone looks up the inviter's masked name. Submit checks the
 * fields, then uploads the photo on a lazily created background HandlerThread. The upload callback
 * stores the returned URL in videoFileName and calls regist(), which posts the form and marks the
 * stored user as verified.
 */
package com.calritia.chinaonekey.basic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.gson.Gson;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.bean.BaseBean;
import com.calritia.chinaonekey.bean.ErpLoginBean;
import com.calritia.chinaonekey.bean.User;
import com.calritia.chinaonekey.erp.PhoneimageAdapter;
import com.calritia.chinaonekey.oss.Upload2Oss;
import com.calritia.chinaonekey.tools.FileUtil;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.ToastUtil;
import com.calritia.chinaonekey.tools.base.CustomProgressDialog;
import com.calritia.chinaonekey.tools.base.DbUtil;
import com.calritia.chinaonekey.tools.dialog.listener.OnBtnClickL;
import com.calritia.chinaonekey.tools.dialog.widget.NormalDialog;
import com.calritia.chinaonekey.tools.okhttp.HttpUtils;
import com.calritia.chinaonekey.tools.okhttp.OKRequestCallback;
import com.calritia.chinaonekey.tools.okhttp.OkHttpManager;
import com.calritia.chinaonekey.tools.okhttp.RequestParam;
import org.apache.commons.codec.digest.DigestUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 实名认证申请
 */
public class ForRealActivity extends BaseActivity implements View.OnClickListener,
        Upload2Oss.VideoUploadCallback {

	private ForRealActivity act;
	private LinearLayout backL;
	private TextView headTitle;
	private BaseBean baseBean;
	private Button  login, selectBtn;
	private TextView shenfenzheng,shenfenbt,nameEdit;
	private EditText EditTextPwd,inviter;
	private Gallery g;
	/**
	 * The same list instance is handed to the gallery adapter by getImages(), so changing it and
	 * calling notifyDataSetChanged refreshes the gallery; onActivityResult clears it before
	 * adding, so it holds at most one path.
	 */
	private List<String> fileList;
	private PhoneimageAdapter imageAdapter;

	CustomProgressDialog pd;

	/**
	 * Matched by the literal 102 in onActivityResult; the system camera uses request code 1
	 * instead.
	 */
	private static final int REQUEST_CODE_CAMERA = 102;

	/**
	 * Content URI from FileProvider on API 24 and above, plain file URI below that.
	 */
	private Uri uri;
	private int userId;
	/**
	 * Semicolon-joined history of every compressed photo path, for example "x/a.jpg;x/b.jpg" after
	 * two captures.
	 */
	private String filePath = "";
	/**
	 * Bound lazily to a HandlerThread's looper by updateoss or the upload callback; onDestroy
	 * quits that looper.
	 */
	private Handler handler = null;
	/**
	 * Upload URL set by videoUploadSuccessCallback, which regist() then sends as the "img"
	 * parameter.
	 */
	private String videoFileName = "";
	private TextView inviterName;
	/**
	 * Set true in onStart and cleared in onResume; nothing else in this class reads it.
	 */
	private boolean isNeedCheck = true;
	protected String[] needPermissions = {"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_EXTERNAL_STORAGE"};
	private String tag = "ForRealActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_forreal);
		act = this;
		// Starts the asynchronous OCR token setup before the views exist; ID recognition later
		// depends on it, and a failure only shows a toast.
		initAccessTokenWithAkSk();
		initViews();
		doViews();

	}
	private void initAccessTokenWithAkSk() {
		OCR.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
			@Override
			public void onResult(AccessToken result) {
				Log.d("MainActivity", "onResult: "+result.toString());
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}

			@Override
			public void onError(OCRError error) {
				error.printStackTrace();
				Log.e("MainActivity", "onError: "+error.getMessage());
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(act, "初始化认证失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}, getApplicationContext(), "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
	}
	private void doViews() {
		login.setOnClickListener(this);
		selectBtn.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		View v = findViewById(R.id.header);//找到头部
		backL = (LinearLayout) v.findViewById(R.id.backL);
		backL.setOnClickListener(act);
		headTitle = (TextView) v.findViewById(R.id.title);

		headTitle.setText("实名认证");
		login = (Button) findViewById(R.id.login);
		selectBtn= (Button) findViewById(R.id.selectBtn);
		shenfenzheng= (TextView) findViewById(R.id.shenfenzheng);
		shenfenbt= (TextView) findViewById(R.id.shenfenbt);
		shenfenbt.setOnClickListener(act);
		nameEdit= (TextView) findViewById(R.id.name);
		EditTextPwd= (EditText) findViewById(R.id.EditTextPwd);
		inviterName = (TextView)findViewById(R.id.inviterName);
		inviter = (EditText)findViewById(R.id.inviter);
		inviter.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//输入满11位手机号时查询邀请人
				if(s.length() == 11){
					// Prepending "" turns the CharSequence into a String holding the typed phone.
					getInviterName(""+s);
				}else{
					// Any other length clears the shown name, so deleting one digit from a
					// complete number hides the stale inviter.
					inviterName.setText("");
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		g = (Gallery) findViewById(R.id.galley);

		imageAdapter = new PhoneimageAdapter(this, getImages());
		g.setAdapter(imageAdapter);
		g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
			}
		});
		g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Quitting the looper ends the background thread and drops any upload or submit tasks
			// still queued on it.
			handler.getLooper().quit();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Submit checks run in order: photo, ID number, name, then inviter. Only an exactly empty
		// string fails, so whitespace passes. An empty inviter opens a confirmation dialog instead
		// of uploading.
		switch (v.getId()) {
			case R.id.login: // 提交
				if(fileList.size() == 0){
					ToastUtil.centerToast(act,"请拍摄手持身份证正面照片！");
				}else if ("".equals(shenfenzheng.getText().toString())) {
					ToastUtil.centerToast(act,"请填写身份证号！");
				}else if ("".equals(nameEdit.getText().toString())) {
					ToastUtil.centerToast(act,"请填写姓名！");
				}else if ("".equals(inviter.getText().toString())) {
					noInviter();
				}else {
					// 校验通过
					updateoss();

				}

				break;
			case R.id.selectBtn:
				goCamera();
				break;
			case R.id.shenfenbt:
				goShenfenzheng();
				break;
			case R.id.backL: //返回
				finish();

				break;
			default:
				break;
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		isNeedCheck = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isNeedCheck) {
			isNeedCheck = false;
		}
	}

	/**
	 * 提交实名认证申请
	 */
	private void regist() {
		// The password is sent as an MD5 hex digest. On errcode 0 it marks the local user as
		// verified, forwards the same phone, name, digest, inviter and user id to
		// RealRegistActivity.regist368, and closes the screen after 1000 ms. A non-zero errcode
		// shows errmsg and re-enables the submit button.
		pd = new CustomProgressDialog(act, R.style.dialog);

		pd.show();

		// The server answers with a BaseBean JSON whose errcode decides success.
		String url = HttpUtils.erp_url + "/forreal";
		RequestParam param = new RequestParam();
		param.add("phone", DbUtil.getUser().getPhone());
		param.add("shenfenzheng", shenfenzheng.getText().toString());
		param.add("name", nameEdit.getText().toString());
		param.add("pwd", DigestUtils.md5Hex(EditTextPwd.getText().toString()));
		param.add("img", videoFileName);
		OkHttpManager.getInstance().post(url, param, new OKRequestCallback() {

			@Override
			public void onSuccess(String result) {
				if (result != null && !"".equals(result)) {
					MyLog.e("~regist~result~~~~~" + result);
					Gson gson = new Gson();
					baseBean = gson.fromJson(result, BaseBean.class);

					pd.dismiss();
					if (baseBean.getErrcode() == 0) {
						ToastUtil.centerLongToast(act,"实名认证申请成功");
						User u = DbUtil.getUser();
						u.setIsreal(1);
						DbUtil.updateUser(u);

						RealRegistActivity.regist368(u.getPhone(),nameEdit.getText().toString(),
								DigestUtils.md5Hex(EditTextPwd.getText().toString()),inviter.getText().toString(),u.getUserId());

						Runnable a = new Runnable() {

							@Override
							public void run() {
								MyLog.e("~认证~关闭~~~~");
								finish();
							}
						};
						Handler h = new Handler();
						h.postDelayed(a, 1000);

					} else {
						ToastUtil.centerToast(act,baseBean.getErrmsg());
						login.setClickable(true);

					}
				}

			}

			@Override
			public void onFailure(int statusCode, Exception error) {
				pd.dismiss();

				login.setClickable(true);

				ToastUtil.centerToast(act,"实名认证申请失败"+error.toString());

				MyLog.exception("regist--", error);
			}
		});
	}

	/**
	 * Deleting temp.jpg first means the exists check in onActivityResult only passes when this
	 * capture wrote a new file. The result comes back under request code 1.
	 */
	private void goCamera() {

		// 调用系统相机拍照
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定调用相机拍照后的照片存储的路径
		String fileLocalPath = getFileLocalPath();
		File tempFile = new File(fileLocalPath + "/" + "temp.jpg");
		// 拍照前删除已存在的临时文件
		if (tempFile.exists()) {
			tempFile.delete();
		}
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// 将临时文件转换为Uri
		if (Build.VERSION.SDK_INT >= 24) { // android 7.0
			uri = FileProvider.getUriForFile(act, "com.calritia.chinaonekey.fileprovider", tempFile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(tempFile);
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// 开启一个带有返回值的Activity，请求码为1
		act.startActivityForResult(intent, 1);
	}

	/**
	 * Opens the OCR camera for the ID front. It writes to DataFileUtil's save file, and
	 * onActivityResult reads that same path again under REQUEST_CODE_CAMERA.
	 */
	private void goShenfenzheng() {

		Intent intent = new Intent(act, CameraActivity.class);
		intent.putExtra("outputFilePath",
				DataFileUtil.getSaveFile(getApplication()).getAbsolutePath());

		String contentType = "IDCardFront";
		intent.putExtra("contentType", contentType);
		startActivityForResult(intent, REQUEST_CODE_CAMERA);

	}

	/**
	 * Tries FileUtil.PHOTO_FOLDER and creates it if needed, falling back to a second directory if
	 * it still doesn't exist. goCamera and onActivityResult both call this, so both must resolve
	 * to the same folder to find temp.jpg.
	 */
	private String getFileLocalPath() {
		String fileLocalPath = FileUtil.PHOTO_FOLDER;
		File file = new File(fileLocalPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		if (!file.exists()) {
			fileLocalPath = "/data/media/DCIM";
			file = new File(fileLocalPath);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		System.out.println("getFileLocalPath: " + fileLocalPath);
		return fileLocalPath;
	}

	/**
	 * 根据当前时间生成文件名
	 */
	public static String randomFileName() {

		String realName = null;
		String m = null;
		String d = null;
		String h = null;
		String mi = null;
		String s = null;

		Calendar ca = Calendar.getInstance();
		m = String.valueOf(ca.get(Calendar.MONTH) + 1);
		if (m.length() == 1) {
			m = "0" + m;
		}

		d = String.valueOf(ca.get(Calendar.DAY_OF_MONTH));
		if (d.length() == 1) {
			d = "0" + d;
		}

		h = String.valueOf(ca.get(Calendar.HOUR_OF_DAY));
		if (h.length() == 1) {
			h = "0" + h;
		}

		mi = String.valueOf(ca.get(Calendar.MINUTE));
		if (mi.length() == 1) {
			mi = "0" + mi;
		}

		s = String.valueOf(ca.get(Calendar.SECOND));
		if (s.length() == 1) {
			s = "0" + s;
		}
		realName = ca.get(Calendar.YEAR) + m + d + h + mi + s;
		return realName;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		MyLog.e("~~~~~~~~~~~requestCode~~~"+requestCode+"~~~~~~~~~~resultCode~~~~~~"+resultCode);
		// Cancelled or failed captures are ignored entirely, so the previous photo and fields stay
		// as they were.
		if (resultCode == RESULT_OK) {// RESULT_OK＝－1  RESULT_CANCELED＝0
			if (requestCode == 1) {
				String fileLocalPath = getFileLocalPath();
				String tempPath = fileLocalPath + "/temp.jpg";
				File tempFile = new File(tempPath);
				if (tempFile.exists()) {

					BitmapFactory.Options opts = new BitmapFactory.Options();

					// The decoder rounds the sample size down to a power of two, so 5 acts as 4; a
					// 4000x3000 photo decodes to 1000x750.
					opts.inSampleSize = 5;

					Bitmap bitmap = BitmapFactory.decodeFile(tempPath, opts);
					String newpath = randomFileName() + ".jpg";
					String outPath = fileLocalPath + "/" + newpath;

					if("".equals(filePath)) {
						filePath += outPath;
					}else {
						filePath += (";"+outPath);
					}

					//压缩后的图片存储到本地
					File file = new File(outPath);

					BufferedOutputStream bos;
					try {
						bos = new BufferedOutputStream(new FileOutputStream(file));
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
						// The downsampled bitmap is written to outPath as JPEG at quality 50.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
						bos.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					MyLog.e("~~~~~~~~~~~~~~fileLocalPath~~~~~~"+outPath);
					// Clearing first keeps a single photo, so a retake replaces the earlier one
					// and submit always uploads fileList.get(0).
					if(fileList.size()>0){
						fileList.clear();
					}
					fileList.add(outPath);
					imageAdapter.notifyDataSetChanged();
					g.setSelection(fileList.size() - 1);


				}
			}
			else if (requestCode == 102) {
				// OCR camera result. The card image path is read from DataFileUtil again rather
				// than from the returned intent.
				MyLog.e("~~~~~~~~~~~~~~REQUEST_CODE_CAMERA~~~~~~"+102);
				if(data!=null){
					String contentType = data.getStringExtra("contentType");
					MyLog.e("~~~~~~~~~~~~~~contentType~~~~~~"+contentType);
					String filePath = DataFileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();

					MyLog.e("~~~~~~~~~~~~~~filePath~~~~~~"+filePath);
					if (!TextUtils.isEmpty(contentType)) {
						// The front side is recognised here to fill the form; back and bank-card
						// results are passed to DetailActivity with a "cardtype" extra.
						if ("IDCardFront".equals(contentType)) {
							recIDCard("front", filePath);
						} else if ("IDCardBack".equals(contentType)) {
							Intent i = new Intent(act, DetailActivity.class);
							i.putExtra("cardtype", "back");
							i.putExtra("cardimage", filePath);
							startActivity(i);
						}else if ("bankCard".equals(contentType)) {
							Intent i = new Intent(act, DetailActivity.class);
							i.putExtra("cardtype", "BARKID");
							i.putExtra("cardimage", filePath);
							startActivity(i);
						}
					}
				}
			}
		}
	}

	/**
	 * 初始化图片列表
	 */
	private List<String> getImages() {
		// Creates the field list that the adapter shares, so it is non-null as soon as initViews
		// has run.
		fileList = new ArrayList<String>();
		return fileList;
	}



	//上传照片到oss
	private void updateoss() {

		// Disabling submit blocks double submission. It is re-enabled by a failed upload, a
		// non-zero errcode or a request failure.
		login.setClickable(false);
		//oss 开启新线程上传
		if (handler == null) {
			HandlerThread handlerThread = new HandlerThread("myHandlerThread");
			handlerThread.start();
			handler = new Handler(handlerThread.getLooper());
		}
		handler.post(new Runnable(){
			@Override
			public void run() {
				// The upload runs on the background thread and reports back through this
				// activity's VideoUploadCallback methods.
				new Upload2Oss(act,(Upload2Oss.VideoUploadCallback)act).onUploadImg(act,fileList.get(0));
			}
		});

	}


	@Override
	public void videoUploadSuccessCallback(int requestCode, boolean success, String url) {
		MyLog.e("videoUploadSuccessCallback="+success);

		videoFileName = url;
		//在新线程中处理上传结果
		if (handler == null) {
			HandlerThread handlerThread = new HandlerThread("myHandlerThread");
			handlerThread.start();
			handler = new Handler(handlerThread.getLooper());
		}
		handler.post(new Runnable(){
			@Override
			public void run() {

					if(success) {
						MyLog.e("oss 上传成功="+url);
						regist();
					}else {

							ToastUtil.centerToast(act,"照片上传失败");
							act.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									login.setClickable(true);
								}
							});

					}

			}
		});
	}

	@Override
	public void videoUploadScheduleCallback(long currentSize, long totalSize, String url) {

	}


	/**
	 * 身份证识别
	 */
	private void recIDCard(final String idCardSide, String filePath) {
		Log.i("charge ID card", idCardSide);
		IDCardParams param = new IDCardParams();
		param.setImageFile(new File(filePath));
		// 设置身份证正反面
		param.setIdCardSide(idCardSide);
		// 设置方向检测
		param.setDetectDirection(true);
		// 设置图像压缩质量0-100
		param.setImageQuality(40);

		OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
			@Override
			public void onResult(IDCardResult result) {
				Log.i("charge ID card", String.valueOf(result));
				if (result != null) {

					if(idCardSide.equals("back")){
						String  permitdate = "";
						if(result.getSignDate()!=null){
							permitdate = result.getSignDate().toString();
						}
						String  expirydate = "";
						if(result.getExpiryDate()!=null){
							expirydate = result.getExpiryDate().toString();
						}
						String  issueauthority = "";
						if(result.getIssueAuthority()!=null){
							issueauthority = result.getIssueAuthority().toString();
						}
					}else {
						String name = "";
						if(result.getName()!=null){
							name = result.getName().toString();
						}
						String sex = "";
						if(result.getGender()!=null){
							sex = result.getGender().toString();
						}
						String nation = "";
						if (result.getEthnic() != null) {
							nation = result.getEthnic().toString();
						}
						String shenfen = "";
						if(result.getIdNumber()!=null){
							shenfen = result.getIdNumber().toString();
						}
						String address = "";
						if(result.getAddress()!=null){
							address = result.getAddress().toString();
						}

						MyLog.e("~~~~~~~name~~~~~~~~"+name+"~~~~~shenfenzheng~~~~~~~"+shenfen);

						// Overwrites anything the user typed with the recognised values.
						shenfenzheng.setText(shenfen);
						nameEdit.setText(name);
					}

				}
			}

			@Override
			public void onError(OCRError error) {
				// Shown when recognition fails, including when the token setup in
				// initAccessTokenWithAkSk did not succeed.
				Toast.makeText(act,"识别出错",Toast.LENGTH_SHORT).show();
				Log.d("forrealactivity", "onError: "+error.getMessage());
			}
		});
	}

	/**
	 * 没有填写邀请人
	 */
	private void noInviter() {
		// The left button only closes the dialog; the right one closes it and continues to the
		// upload exactly as a filled-in inviter would.
		final NormalDialog dialog = new NormalDialog(act);
		dialog.content("您没有填写邀请人，提交后将无法修改！")//
				.style(0)
				.btnNum(2)//
				.btnText("取消","确定提交")//
				.show();
		dialog.setOnBtnClickL(
				new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						dialog.dismiss();
					}
				},
				new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						dialog.dismiss();

						updateoss();
					}
				}
		);
	}

	/**
	 * 根据手机号获取邀请人名字
	 */
	public void getInviterName(String phone) {

		// GET request with the phone number; the response is parsed as ErpLoginBean and the masked
		// user name is shown under the inviter field.
		String url = HttpUtils.erp_url + "/getUserbymobile";
		RequestParam param = new RequestParam();
		param.add("phone", phone);
		OkHttpManager.getInstance(0, false).get(url, param, new OKRequestCallback() {
			@Override
			public void onSuccess(String result) {
				if (result != null && !"".equals(result)) {
					Gson gson = new Gson();
					ErpLoginBean messageBean = gson.fromJson(result, ErpLoginBean.class);
					inviterName.setText(nameDesensitization(messageBean.getData().getName()));
				}

			}

			@Override
			public void onFailure(int statusCode, Exception error) {

				MyLog.e("getInviterName", "getInviterName~~~onFailure" + error.toString());
			}
		});
	}

	/**
	 * 名字脱敏
	 */
	public static String nameDesensitization(String name) {
		// 判断姓名是否一个字,两个字,三个字四个字以上,
		String coverName = null;
		char[] tempChar = null;
		// 判断名字是否为空
		if (name != null && !name.isEmpty()) {
			tempChar = name.toCharArray();
			if (tempChar.length == 1) { // 一个字时
				coverName = name;
			}
			if (tempChar.length == 2) { // 两个字符时
				coverName = "*" + name.substring(1);
			}
			if (tempChar.length > 2) { // 三个字符或大于三个字符的
				String xingming = name.substring(1, tempChar.length - 1);
				coverName = name.replaceAll(xingming, "*");
			}
			return coverName;
		} else {
			return "";
		}
	}

	/**
	 * Required override with no behaviour on this screen.
	 */
	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}
}
