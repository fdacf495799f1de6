/*
 * Drives a real-name sign-up screen where the user enters a phone number, SMS code, password
 * twice, ID number and name, optionally an inviter, and takes a photo with the system camera.
 * Submitting first checks the fields and then asks the SMS service to verify the code. Its answer
 * comes back through the EventHandler, which forwards it as a Message to handleMessage on the main
 * thread. On success the photo is uploaded on a background HandlerThread, and the upload callback
 * stores the returned URL and calls regist, which posts the form with MD5-hashed passwords. When
 * the server accepts, regist368 sends a signed copy of the account to a second endpoint and the
 * screen moves to login. A separate camera flow reads the front of an ID card with the OCR library
 * and fills the ID number and name fields.
 */
package com.calritia.chinaonekey.basic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.gson.Gson;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.bean.BaseBean;
import com.calritia.chinaonekey.bean.ErpLoginBean;
import com.calritia.chinaonekey.erp.PhoneimageAdapter;
import com.calritia.chinaonekey.oss.Upload2Oss;
import com.calritia.chinaonekey.tools.DateUtil;
import com.calritia.chinaonekey.tools.FileUtil;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.ToastUtil;
import com.calritia.chinaonekey.tools.base.CustomProgressDialog;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description：注册
 */
public class RealRegistActivity extends BaseActivity implements View.OnClickListener, Upload2Oss.VideoUploadCallback, Handler.Callback {
    /**
     * This activity, kept so inner classes and callbacks can use it as Context, click listener and
     * upload callback.
     */
    private RealRegistActivity act;
    /**
     * The same instance is registered in onCreate and unregistered in onDestroy, so it must not be
     * replaced in between.
     */
    private EventHandler eh;
    private LinearLayout backL;
    private TextView getCode;
    private TextView getshenfen;
    private Button login, selectBtn;
    private EditText EditTextUsernm, EditTextPwd, EditTextPwd2, EditCode, shenfenzheng, name, inviter;
    private BaseBean baseBean;
    private int userId;
    private String mobile;
    private TextView inviterName;
    /**
     * A new timer is created on each code request; it is cancelled in onDestroy and when sending
     * the code fails.
     */
    private MyCountDownTimer mc;
    /**
     * Separates the OCR camera result from the system camera result, which uses request code 1 in
     * goCamera and onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    private PhoneimageAdapter imageAdapter;
    /**
     * This is the same list object the gallery adapter holds, so changes show after
     * notifyDataSetChanged. onActivityResult clears it before adding, so it holds at most one
     * path, and updateoss uploads element 0.
     */
    private List<String> fileList; //照片路径
    private Gallery g;
    private Uri uri;
    /**
     * Accumulates every saved photo path joined by semicolons, e.g. "a.jpg" and then
     * "a.jpg;b.jpg". Unlike fileList, it is never cleared.
     */
    private String filePath = "";
    private TextView headTitle;
    private String password;
    /**
     * Replaced by updateoss and videoUploadSuccessCallback with a handler bound to a background
     * looper, not the main thread; onCreate uses a separate local handler of the same name.
     */
    private Handler handler = null;
    /**
     * URL returned by the photo upload, sent as "img" by regist; it stays empty until the upload
     * callback runs.
     */
    private String videoFileName = "";
    /**
     * Set true in onStart and cleared by the first onResume after it.
     */
    private boolean isNeedCheck = true;
    /**
     * Progress dialog created in regist and dismissed in every branch of its response callback.
     */
    CustomProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The OCR token is requested first so recognition can work once the user opens the ID
        // camera. The handler is built before the SMS callback is registered, and initViews runs
        // before doViews because doViews uses buttons assigned there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_realregist);
        act = this;
        initAccessTokenWithAkSk();
        // Reports the privacy policy grant as accepted (true) to the SMS SDK before it is used;
        // both callbacks only log.
        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {

            @Override
            public void onFailure(Throwable t) {
                MyLog.e("~~~~~~MobSDK~onFailure~~~~~~~~~");
            }

            @Override
            public void onComplete(Void arg0) {
                MyLog.e("~~~~~~MobSDK~onComplete~~~~~~~~~");

            }
        });

        // Created on the main thread with this activity as its Callback, so SMS results are
        // handled in handleMessage on the UI thread.
        Handler handler = new Handler(act);
        eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // The event goes in arg1, the result code in arg2 and the payload in obj;
                // handleMessage reads them back from the same slots.
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }


        };
        // Paired with unregisterEventHandler in onDestroy.
        SMSSDK.registerEventHandler(eh);  //注册短信回调
        initViews();
        doViews();
    }

    protected String[] needPermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    private void initAccessTokenWithAkSk() {

        // Fetches the OCR access token from a key pair. Success shows nothing. Failure shows a
        // toast, posted with runOnUiThread because the listener is called by the OCR library.
        OCR.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // 调用成功，返回AccessToken对象
                Log.d("MainActivity", "onResult");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                Log.e("MainActivity", "onError: " + error.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(act, "初始化认证失败", Toast.LENGTH_SHORT).show();

                    }
                });
            }
        }, getApplicationContext(), "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");

    }


    private String tag = "RegistActivity";

    /**
     * Only the submit and photo buttons are wired here; the other listeners are set in initViews.
     */
    private void doViews() {
        login.setOnClickListener(this);
        selectBtn.setOnClickListener(this);
    }

    /**
     * Looks up the header and form views, sets click listeners, builds small-font hints and binds
     * the photo gallery to fileList.
     */
    private void initViews() {
        View v = findViewById(R.id.header);
        backL = (LinearLayout) v.findViewById(R.id.backL);
        backL.setOnClickListener(act);
        headTitle = (TextView) v.findViewById(R.id.title);
        headTitle.setText("实名注册");
        login = (Button) findViewById(R.id.login);
        selectBtn = (Button) findViewById(R.id.selectBtn);
        EditTextUsernm = (EditText) findViewById(R.id.EditTextUsernm);
        EditTextPwd = (EditText) findViewById(R.id.EditTextPwd);
        EditTextPwd2 = (EditText) findViewById(R.id.EditTextPwd2);
        EditCode = (EditText) findViewById(R.id.EditCode);
        inviter = (EditText) findViewById(R.id.inviter);

        getCode = (TextView) findViewById(R.id.getCode);
        shenfenzheng = (EditText) findViewById(R.id.shenfenzheng);
        name = (EditText) findViewById(R.id.name);
        getCode.setClickable(true);
        getCode.setOnClickListener(act);
        getshenfen = (TextView) findViewById(R.id.getshenfen);
        getshenfen.setClickable(true);
        getshenfen.setOnClickListener(act);
        inviterName = (TextView) findViewById(R.id.inviterName);
        inviter.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            public void afterTextChanged(Editable s) {
            }
        });


        // Hints are built as SpannableStrings so that only the placeholder text is drawn smaller,
        // while typed text keeps the field's own size.
        SpannableString ss = new SpannableString("请输入手机号");//定义hint的值
        SpannableString ss1 = new SpannableString("请输入验证码");//定义hint的值
        SpannableString ss2 = new SpannableString("请设置密码");//定义hint的值
        SpannableString ss3 = new SpannableString("请再次输入密码");//定义hint的值
        SpannableString ss4 = new SpannableString("请输入身份证号");//定义hint的值
        SpannableString ss5 = new SpannableString("请输入姓名");//定义hint的值

        // One 12sp span object is applied over the full length of all six hint strings.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);//设置字体大小 true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(ass, 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(ass, 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss3.setSpan(ass, 0, ss3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss4.setSpan(ass, 0, ss4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss5.setSpan(ass, 0, ss5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        EditTextUsernm.setHint(ss);
        EditCode.setHint(ss1);
        EditTextPwd.setHint(ss2);
        EditTextPwd2.setHint(ss3);
        shenfenzheng.setHint(ss4);
        name.setHint(ss5);

        // getImages creates fileList and passes the same list to the adapter, so photos added
        // later in onActivityResult appear in the gallery.
        g = (Gallery) findViewById(R.id.galley);
        imageAdapter = new PhoneimageAdapter(this, getImages());
        g.setAdapter(imageAdapter);
        g.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {

            }
        });
        g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

    }

    @Override
    protected void onDestroy() {
        // Unregistering stops SMS results from reaching a destroyed activity, and cancelling the
        // timer stops onTick from writing to its views.
        SMSSDK.unregisterEventHandler(eh);
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {


        // Dispatches on the clicked view's id: back, request code, ID card scan, submit or take
        // photo.
        switch (v.getId()) {
            case R.id.backL:
                finish();
                break;
            case R.id.getCode:
                if ("".equals(EditTextUsernm.getText().toString())) {
                    ToastUtil.centerToast(act, "请填写手机号码！");
                    return;
                }

                // The button stays disabled until the timer's onFinish after 60 seconds, or until
                // handleMessage reports that sending failed.
                getCode.setClickable(false);
                SMSSDK.getVerificationCode("16495771", "86", EditTextUsernm.getText().toString().trim());//获取验证码
                // Counts down 60000 ms in 1000 ms ticks; onTick shows whole seconds left, e.g.
                // 45300 ms remaining shows "45秒".
                mc = new MyCountDownTimer(60000, 1000);
                mc.start();// 启动计时
                break;
            case R.id.getshenfen:
                goShenfenzheng();
                break;
            case R.id.login:
                // Checks run top to bottom, and the first failing one shows its own toast and
                // returns, so only one message appears per tap. The password needs at least 6
                // characters, so "12345" is rejected.
                if ("".equals(EditTextUsernm.getText().toString())) {
                    ToastUtil.centerToast(act, "请填写手机号码！");
                    return;
                }
                if ("".equals(EditCode.getText().toString())) {
                    ToastUtil.centerToast(act, "请填写验证码！");
                    return;
                }
                if (fileList.size() == 0) {
                    ToastUtil.centerToast(act, "请拍摄手持身份证正面照片！");
                    return;
                }
                if ("".equals(EditTextUsernm.getText().toString())) {
                    ToastUtil.centerToast(act, "请填写手机号！");
                    return;
                }
                if ("".equals(EditTextPwd.getText().toString())) {
                    ToastUtil.centerToast(act, "请填写密码！");
                    return;
                }
                if (EditTextPwd.getText().toString().length() < 6) {
                    ToastUtil.centerToast(act, "密码不能小于6位");
                    return;
                }
                if ("".equals(EditTextPwd2.getText().toString())) {
                    ToastUtil.centerToast(act, "请填写确认密码！");
                    return;
                }
                if (!EditTextPwd.getText().toString().equals(EditTextPwd2.getText().toString())) {
                    ToastUtil.centerToast(act, "两次密码不一致！");
                    return;
                }
                if ("".equals(shenfenzheng.getText().toString())) {
                    ToastUtil.centerToast(act, "请填写身份证号！");
                    return;
                }
                if ("".equals(name.getText().toString())) {
                    ToastUtil.centerToast(act, "请填写姓名！");
                    return;
                }
                // An empty inviter does not submit directly; noInviter asks for confirmation first
                // and then submits the same way.
                if ("".equals(inviter.getText().toString())) {
                    noInviter();
                    return;
                }


                // This only asks the SMS service to verify the code. Registration continues in
                // handleMessage when EVENT_SUBMIT_VERIFICATION_CODE arrives, and the button is
                // disabled so the user cannot submit twice meanwhile.
                SMSSDK.submitVerificationCode("86", EditTextUsernm.getText().toString().trim(), EditCode.getText().toString());
                login.setClickable(false);
                break;
            case R.id.selectBtn:

                // Takes the handheld ID photo that fileList must contain before submitting.
                goCamera();

                break;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Makes the next onResume see isNeedCheck as true once.
        isNeedCheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedCheck) {

            isNeedCheck = false;
        }

    }

    private void goShenfenzheng() {
        // Opens the OCR camera for the card front. The output path from DataFileUtil.getSaveFile
        // is the same one onActivityResult reads back, so both must resolve to the same file.
        Intent intent = new Intent(act, CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, DataFileUtil.getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * 注册erp数据
     */
    private void regist() {
        // Posts the registration form. Both password fields are sent as MD5 hex digests, and img
        // carries the upload URL stored by videoUploadSuccessCallback. An errcode of 0 counts as
        // success; any other value shows the server's errmsg and re-enables submit.
        pd = new CustomProgressDialog(act, R.style.dialog);
        pd.show();
        String url = HttpUtils.erp_url + "/registreal";

        RequestParam param = new RequestParam();
        param.add("phone", EditTextUsernm.getText().toString());
        param.add("password", DigestUtils.md5Hex(EditTextPwd.getText().toString()));
        param.add("verPassword", DigestUtils.md5Hex(EditTextPwd2.getText().toString()));
        param.add("shenfenzheng", shenfenzheng.getText().toString());
        param.add("name", name.getText().toString());
        param.add("img", videoFileName);
        param.add("inviter", inviter.getText().toString());
        OkHttpManager.getInstance().post(url, param, new OKRequestCallback() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("~~~~~实名注册~~result~~" + result);
                // A null or empty response closes the dialog and re-enables submit without showing
                // any message.
                if (result != null && !"".equals(result)) {
                    Gson gson = new Gson();
                    baseBean = gson.fromJson(result, BaseBean.class);
                    pd.dismiss();
                    if (baseBean.getErrcode() == 0) {
                        // On success the errmsg field carries the value passed to regist368 as
                        // serial. Phone, name, password hash and inviter are read again from the
                        // views at this point.
                        regist368(EditTextUsernm.getText().toString(), name.getText().toString(), DigestUtils.md5Hex(EditTextPwd.getText().toString()), inviter.getText().toString(), baseBean.getErrmsg());
                        ToastUtil.centerLongToast(act, "注册成功");
                        Intent intent = new Intent();
                        intent.setClass(act, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.centerToast(act, baseBean.getErrmsg());
                        login.setClickable(true);
                    }
                } else {
                    pd.dismiss();
                    login.setClickable(true);
                }
            }

            @Override
            public void onFailure(int code, Exception e) {
                // Network or transport failure: the dialog is closed, submit is re-enabled and the
                // exception text is shown.
                pd.dismiss();
                login.setClickable(true);
                ToastUtil.centerToast(act, "注册失败" + e.toString());
                MyLog.exception("regist--", e);
            }

        });
    }

    /**
     * Mirrors the new account to the 368 endpoint and does not report back to its caller, since
     * the callbacks only log. Being static, it holds no activity reference and touches no views.
     */
    public static void regist368(String phone, String name, String pwd, String inviter, String serial) {
        long currentTimeStamp = DateUtil.currentTimeStamp();
        // The sign source lists the keys in alphabetical order with the secret and timestamp
        // included, e.g. account=P&inviter=I&name=N&phone=P&pwd=H&secreat=K&serial=S&timestamp=T.
        // Changing the order or any value changes the MD5.
        String str = "account=" + phone + "&inviter=" + inviter + "&name=" + name + "&phone="
                + phone + "&pwd=" + pwd + "&secreat=" + "YOUR_SIGN_SECRET" + "&serial=" + serial
                + "&timestamp=" + currentTimeStamp;
        String sign = DigestUtils.md5Hex(str);
        String url = HttpUtils.url_368 + "/user";

        // The JSON body carries the same values and the computed sign, but not the secret itself.
        Map<String, Object> map = new HashMap<>();
        map.put("account", phone);
        map.put("inviter", inviter);
        map.put("name", name);
        map.put("phone", phone);
        map.put("pwd", pwd);
        map.put("serial", serial);
        map.put("sign", sign);
        map.put("timestamp", currentTimeStamp);

        String json = new Gson().toJson(map);
        MyLog.e("~~~368~~params~~~~" + json);
        // The payload is logged before sending, and again with either the response or the error
        // message, through RegistActivity.savalog.
        RegistActivity.savalog(phone, json, "RealRegistActivity:" + HttpUtils.url_368 + "/user", "regist368 send");
        OkHttpManager.getInstance().postJson(url, json, new OKRequestCallback() {

            @Override
            public void onSuccess(String result) {
                RegistActivity.savalog(phone, json, "RealRegistActivity:" + HttpUtils.url_368 + "/user", result);
                if (result == null || "".equals(result)) {
                    return;
                }
                MyLog.e("~~~~368~result~~~~" + result);
            }

            @Override
            public void onFailure(int code, Exception e) {
                RegistActivity.savalog(phone, json, "RealRegistActivity:" + HttpUtils.url_368 + "/user", e.getMessage());
                MyLog.exception("--368 user--", e);
            }

        });

    }

    /**
     * Launches the system camera to write a full-size photo to temp.jpg, handled under request
     * code 1.
     */
    private void goCamera() {
        MyLog.e("~~goCamera~~~");
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        String path = getFileLocalPath();

        // The old temp.jpg is deleted first because onActivityResult treats an existing file as
        // the new capture.
        File file = new File(path + "/temp.jpg");
        if (file.exists()) {
            file.delete();
        }

        intent.addCategory(Intent.CATEGORY_DEFAULT);

        if (Build.VERSION.SDK_INT >= 24) {
            //兼容android7.0 使用共享文件的形式
            uri = FileProvider.getUriForFile(act, "com.calritia.chinaonekey.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        act.startActivityForResult(intent, 1);
    }

    /**
     * 判断本地文件路径
     */
    private String getFileLocalPath() {
        // Tries FileUtil.PHOTO_FOLDER and creates it if needed. If it still does not exist, it
        // switches to the fixed DCIM path and returns that path whether or not mkdirs succeeded
        // there.
        String fileLocalPath = (FileUtil.PHOTO_FOLDER);
        File folder = new File(fileLocalPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        if (!folder.exists()) {
            fileLocalPath = "/data/media/DCIM";
            folder = new File(fileLocalPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }
        System.out.println("getFileLocalPath: " + fileLocalPath);
        return fileLocalPath;
    }

    /**
     * Builds a yyyyMMddHHmmss name with each field zero-padded to two digits, e.g. Calendar month
     * 2 (zero-based) becomes "03" and hour 9 becomes "09". Two calls within the same second return
     * the same name.
     */
    public static String randomFileName() {

        Calendar cal = Calendar.getInstance();

        int y = cal.get(Calendar.YEAR);

        int m = cal.get(Calendar.MONTH) + 1;
        String mm = m + "";
        if (mm.length() == 1) {
            mm = "0" + mm;
        }
        int d = cal.get(Calendar.DATE);
        String s = d + "";
        if (s.length() == 1) {
            s = "0" + s;
        }

        int h = cal.get(Calendar.HOUR_OF_DAY);
        String hh = h + "";
        if (hh.length() == 1) {
            hh = "0" + hh;
        }

        int minute = cal.get(Calendar.MINUTE);
        String mi = minute + "";
        if (mi.length() == 1) {
            mi = "0" + mi;
        }

        int second = cal.get(Calendar.SECOND);
        String se = second + "";
        if (se.length() == 1) {
            se = "0" + se;
        }

        StringBuffer sb = new StringBuffer();
        sb.append(y).append(mm).append(s).append(hh).append(mi).append(se);
        String fileName = sb.toString();
        return fileName;

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Results other than RESULT_OK, such as a cancelled camera, are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {//摄像头
                String path = getFileLocalPath();
                File f = new File(path + "/temp.jpg");
                if (f.exists()) {
                    // inSampleSize 5 makes the decoder return a reduced bitmap, which cuts memory
                    // use before the photo is re-encoded.
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inSampleSize = 5;
                    Bitmap bm = BitmapFactory.decodeFile(path + "/temp.jpg", opts);

                    String fileName = randomFileName();
                    String fileLocalPath = path + "/" + fileName + ".jpg";
                    // The first saved path is stored alone, and later ones are appended after a
                    // semicolon.
                    if ("".equals(filePath)) {
                        filePath = filePath + fileLocalPath;
                    } else {
                        filePath = filePath + ";" + fileLocalPath;
                    }


                    File file = new File(fileLocalPath);
                    try {

                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));


                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);

                        // The reduced bitmap is written as JPEG at quality 50 to the
                        // timestamp-named file, so temp.jpg is left untouched.
                        bm.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    /** 取得sd卡文件路径，做处理 **/
                    MyLog.e("~~~~~~~~~~~~~~fileLocalPath~~~~~~"+fileLocalPath);
                    // Clearing first keeps only the newest photo, so selecting fileList.size() - 1
                    // always selects index 0.
                    if (fileList.size() > 0) {
                        fileList.clear();
                    }
                    fileList.add(fileLocalPath);
                    imageAdapter.notifyDataSetChanged();
                    g.setSelection(fileList.size() - 1);

                }
            } else if (requestCode == REQUEST_CODE_CAMERA) {

                MyLog.e("~~~~~~~~~~~~~~REQUEST_CODE_CAMERA~~~~~~"+REQUEST_CODE_CAMERA);
                // The local filePath here shadows the field, so this branch does not change the
                // accumulated path list.
                if (intent != null) {
                    String contentType = intent.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                    MyLog.e("~~~~~~~~~~~~~~contentType~~~~~~"+contentType);
                    String filePath = DataFileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
                    MyLog.e("~~~~~~~~~~~~~~filePath~~~~~~"+filePath);
                    if (!TextUtils.isEmpty(contentType)) {
                        // The front side goes to OCR recognition. Back-side and bank card images
                        // are passed by path to DetailActivity with a card type extra.
                        if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                            recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                        } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                            Intent intent1 = new Intent(act, DetailActivity.class);
                            intent1.putExtra("cardtype", "back");
                            intent1.putExtra("cardimage", filePath);
                            startActivity(intent1);
                        } else if (CameraActivity.CONTENT_TYPE_BANK_CARD.equals(contentType)) {
                            Intent intent1 = new Intent(act, DetailActivity.class);
                            intent1.putExtra("cardtype", "BARKID");
                            intent1.putExtra("cardimage", filePath);
                            startActivity(intent1);
                        }
                    }
                }
            }

        }
    }

    /**
     * Shows the remaining seconds on the get-code label and, on finish, restores the label and
     * lets the user request a code again.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture,
                                long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCode.setText("获取验证码");
            getCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setText(millisUntilFinished / 1000 + "秒");

        }
    }

    /**
     * Creates a fresh list, stores it in fileList and returns the same object, so the field and
     * the adapter share it.
     */
    private List<String> getImages() {


        fileList = new ArrayList<String>();


        return fileList;

    }

    private void updateoss() {
        // Runs the upload of fileList.get(0) on a new HandlerThread instead of the main thread.
        // The thread quits once onUploadImg returns, and the outcome arrives in
        // videoUploadSuccessCallback. The submit checks ensure the list is not empty before this
        // point.
        final HandlerThread handlerThread = new HandlerThread("myHandlerThread");

        handlerThread.start();
        // 注意：这里的handler不是在主线程中创建，所以它postRunnable中的Runnable也不是在主线程中执行
        handler = new Handler(handlerThread.getLooper()); // 把handlerThread的looper传入当前handler中
        handler.post(new Runnable() {
            @Override
            public void run() {

                // 在这个位置就可以进行耗时操作了。
                Upload2Oss upload2Oss = new Upload2Oss(act, act);
                upload2Oss.onUploadImg(act, fileList.get(0));
                handlerThread.quit();

            }
        });

    }

    @Override
    public void videoUploadSuccessCallback(final int index, final boolean result, final String url) {

        MyLog.e("videoUploadSuccessCallback=" + result);
        videoFileName = url;
        final HandlerThread handlerThread = new HandlerThread("myHandlerThread");

        handlerThread.start();
        // 注意：这里的handler不是在主线程中创建，所以它postRunnable中的Runnable也不是在主线程中执行
        handler = new Handler(handlerThread.getLooper()); // 把handlerThread的looper传入当前handler中
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 在这个位置就可以进行耗时操作了。

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            MyLog.e("oss 上传成功=" + url);
                            regist();
                        } else {
                            ToastUtil.centerToast(act, "照片上传失败");
                            login.setClickable(true);
                        }
                    }
                });
                handlerThread.quit();


            }
        });

    }

    @Override
    public void videoUploadScheduleCallback(long i, long j, String s) {

    }


    @Override
    public boolean handleMessage(Message msg) {
        int event = msg.arg1;
        int result = msg.arg2;
        Object data = msg.obj;

        if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
            if (result == SMSSDK.RESULT_COMPLETE) {
                ToastUtil.centerToast(act, "验证码已发送");
            } else {
                ToastUtil.centerToast(act, "验证码发送失败");
                if (mc != null) {
                    mc.cancel();
                }
                getCode.setText("获取验证码");
                getCode.setClickable(true);
            }
        } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
            try {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    //短信验证成功，再向后台接口发送注册验证
                    login.setClickable(false);
                    // Submit stays disabled through upload and registration;
                    // videoUploadSuccessCallback or regist re-enable it on failure.
                    updateoss();
                } else {//验证码错误
                    ToastUtil.centerLongToast(act, "您的验证码输入有误");
                    login.setClickable(true);
                }

            } catch (Exception e) {
                login.setClickable(true);
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Sends the card image to OCR with direction detection on and compression quality 40. This
     * activity only calls it with the front side, and only the ID number and name reach the form.
     */
    private void recIDCard(final String idCardSide, String filePath) {
        Log.i("charge ID card", idCardSide);

        // 身份证正面拍照
        IDCardParams param = new IDCardParams();

        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);

        // 设置方向检测
        param.setDetectDirection(true);

        // 设置图像压缩质量
        param.setImageQuality(40);

        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {

                Log.i("charge ID card", String.valueOf(result));
                if (result != null) {

                    //如果拍摄的是身份证反面

                    if (idCardSide.equals("back")) {

                        // Back-side fields are copied into locals only, with null values turned
                        // into empty strings.
                        String signDate = "", expiryDate = "", issueAuthority = "";
                        if (result.getSignDate() != null) {
                            signDate = result.getSignDate().toString();
                        }
                        if (result.getExpiryDate() != null) {
                            expiryDate = result.getExpiryDate().toString();
                        }
                        if (result.getIssueAuthority() != null) {
                            issueAuthority = result.getIssueAuthority().toString();
                        }
                    } else {//如果拍摄的是身份证正面
                        String name = "";
                        if (result.getName() != null) {
                            name = result.getName().toString();
                        }
                        String sex = "";
                        if (result.getGender() != null) {
                            sex = result.getGender().toString();
                        }
                        String nation = "";
                        if (result.getEthnic() != null) {
                            nation = result.getEthnic().toString();
                        }
                        String idNumber = "";
                        if (result.getIdNumber() != null) {
                            idNumber = result.getIdNumber().toString();
                        }
                        String address = "";
                        if (result.getAddress() != null) {
                            address = result.getAddress().toString();
                        }


                        // RealRegistActivity.this.name is needed because the local String name
                        // shadows the EditText field.
                        shenfenzheng.setText(idNumber);
                        RealRegistActivity.this.name.setText(name);
                    }
                }
            }

            @Override
            public void onError(OCRError error) {

                // A recognition failure shows a toast and leaves the ID and name fields as they
                // were.
                Toast.makeText(act, "识别出错", Toast.LENGTH_SHORT).show();
                Log.d("forrealactivity", "onError: " + error.getMessage());
            }
        });
    }

    /**
     * Looks up a user by phone and shows the name, passed through
     * ForRealActivity.nameDesensitization, in inviterName. An empty response is ignored.
     */
    public void getInviterName(String phone) {
        String url = HttpUtils.erp_url + "/getUserbymobile";
        RequestParam param = new RequestParam();
        param.add("phone", phone);

        OkHttpManager.getInstance(0, false).get(url, param, new OKRequestCallback() {

            @Override
            public void onSuccess(String result) {
                if (result == null || "".equals(result)) {
                    return;
                }
                ErpLoginBean bean = new Gson().fromJson(result, ErpLoginBean.class);
                inviterName.setText(ForRealActivity.nameDesensitization(bean.getData().getName()));
            }

            @Override
            public void onFailure(int code, Exception e) {
                MyLog.e("getInviterName", "getInviterName~~~onFailure" + e.toString());
            }

        });
    }

    /**
     * Warns that the inviter cannot be changed later. Cancel only closes the dialog, leaving
     * submit enabled. Confirm sends the same SMS verification as onClick and disables submit.
     */
    private void noInviter() {
        final NormalDialog dialog = new NormalDialog(act);
        dialog.content("您没有填写邀请人，提交后将无法修改！")//
                .style(0).btnNum(2).btnText("取消", "确定提交")//
                .show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      dialog.dismiss();
                                  }
                              },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        SMSSDK.submitVerificationCode("86", EditTextUsernm.getText().toString().trim(), EditCode.getText().toString());
                        login.setClickable(false);
                    }
                });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
