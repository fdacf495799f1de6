/*
 * Collects a buyer's service details (own and user's phone, user's name, health notes, three
 * emergency contacts, addresses, service standard and duration, and an ID-card photo) and sends
 * them to the server in one JSON POST. The photo path runs showSelectDialog, then takePhoto or
 * getPhoto, then onActivityResult, which hands the camera or gallery image to a 480x480 square
 * crop; showImages then stores the cropped bitmap as Base64 in idbitmapStr. StandardType and
 * SelectTime fill the two selection TextViews and set the expiry timestamp in date. submitInfo
 * asks for confirmation and checks the required fields, then vipDetailInfo builds and posts the
 * payload; a reply whose "or" is "1" opens VipBuyServiceActivity and closes this screen.
 */
package com.calritia.chinaonekey;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.dialog.CustomDialogNoAndYes;
import com.calritia.chinaonekey.utils.File2Base64util;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.PhotoUtils;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.calritia.chinaonekey.view.ActionSheetDialog;
import com.calritia.chinaonekey.view.EdittextWithClearButton;
import com.calritia.chinaonekey.view.LoadingDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *个人服务详细信息
 * **/

public class UserPayDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_pay_acount,tv_service_standard,tv_service_time;
    private EdittextWithClearButton edt_referral_code,edt_receive_adress,edt_otherpay_acount,edt_otherpay_name,
            edt_allergy,edt_disease,edt_contact_phone1,edt_contact_phone2,edt_contact_phone3,edt_contact_name1,
            edt_contact_name2,edt_contact_name3,edt_falily_adress,edt_work_adress,edt_other_adress;
    private LinearLayout ln_service_standard,ln_service_time,ln_card_pic;
    private Button btn_save_detail;
    private ImageView iv_card_pic;
    private LoadingDialog ld;
    /**
     * Last picks from the two selection sheets, empty until chosen; submitInfo checks the
     * TextViews showing them, not these strings.
     */
    private String Servicetype = "",Servicetime = "";
    /**
     * Request codes that PhotoUtils passes with its activity launches and onActivityResult
     * switches on; the three values must stay distinct.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * Fixed camera output file on external storage; each new capture overwrites it.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    /**
     * Crop output file; the crop result is read back from here through cropImageUri.
     */
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    /**
     * Kept as a field because the camera result carries no data: onActivityResult reuses the Uri
     * that takePhoto set before launching the camera.
     */
    private Uri imageUri;
    private Uri cropImageUri;

    /**
     * Base64 of the cropped card image, sent as cardPicture; stays empty until a crop succeeds,
     * and a new crop replaces it.
     */
    private String idbitmapStr = "";
    private String idbitmapName = "";
    /**
     * Expiry timestamp set by SelectTime and sent as serviceTime; null until a duration is picked.
     */
    private String date;

    /**
     * Same pattern as GL_TIME_FORMAT, giving zero-padded year-month-day hour:minute:second text
     * for date.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final String GL_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.activity_userpaydetail);
        init();
    }

    /**
     * Binds the views and registers this activity as the click handler for the three picker rows
     * and the save button. It also fills the account TextView with the phone number stored by
     * Init, which submitInfo later requires to be non-empty.
     */
    public  void init(){
        setTitle("个人服务详细信息");
        hidebtn_right();
        getbtn_left().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        tv_pay_acount = (TextView) findViewById(R.id.tv_pay_acount);
        edt_referral_code = (EdittextWithClearButton) findViewById(R.id.edt_referral_code);
        edt_receive_adress = (EdittextWithClearButton) findViewById(R.id.edt_receive_adress);
        edt_otherpay_acount = (EdittextWithClearButton) findViewById(R.id.edt_otherpay_acount);
        edt_otherpay_name = (EdittextWithClearButton) findViewById(R.id.edt_otherpay_name);
        edt_disease = (EdittextWithClearButton) findViewById(R.id.edt_disease);
        edt_allergy = (EdittextWithClearButton) findViewById(R.id.edt_allergy);
        edt_contact_phone1 = (EdittextWithClearButton) findViewById(R.id.edt_contact_phone1);
        edt_contact_phone2 = (EdittextWithClearButton) findViewById(R.id.edt_contact_phone2);
        edt_contact_phone3 = (EdittextWithClearButton) findViewById(R.id.edt_contact_phone3);
        edt_contact_name1 = (EdittextWithClearButton) findViewById(R.id.edt_contact_name1);
        edt_contact_name2 = (EdittextWithClearButton) findViewById(R.id.edt_contact_name2);
        edt_contact_name3 = (EdittextWithClearButton) findViewById(R.id.edt_contact_name3);
        edt_falily_adress = (EdittextWithClearButton) findViewById(R.id.edt_falily_adress);
        edt_work_adress = (EdittextWithClearButton) findViewById(R.id.edt_work_adress);
        edt_other_adress = (EdittextWithClearButton) findViewById(R.id.edt_other_adress);
        ln_service_standard = (LinearLayout) findViewById(R.id.ln_service_standard);
        ln_service_time = (LinearLayout) findViewById(R.id.ln_service_time);
        ln_card_pic = (LinearLayout) findViewById(R.id.ln_card_pic);
        tv_service_standard = (TextView) findViewById(R.id.tv_service_standard);
        tv_service_time = (TextView) findViewById(R.id.tv_service_time);
        iv_card_pic = (ImageView) findViewById(R.id.iv_card_pic);
        btn_save_detail = (Button) findViewById(R.id.btn_save_detail);
        ln_service_standard.setOnClickListener(this);
        ln_service_time.setOnClickListener(this);
        ln_card_pic.setOnClickListener(this);
        btn_save_detail.setOnClickListener(this);
        // Shown by vipDetailInfo and dismissed in both response callbacks.
        ld = LoadingDialog.getInstance(this);
        tv_pay_acount.setText(Init.getPhoneNumber(this));
    }

    @Override
    public void onClick(View v) {
        // Only the four views registered in init reach this; any other id falls through the switch
        // and does nothing.
        switch (v.getId()) {
            case R.id.ln_service_standard:
                StandardType();
                break;
            case R.id.ln_card_pic:
                showSelectDialog();
                break;
            case R.id.ln_service_time:
                SelectTime();
                break;
            case R.id.btn_save_detail:
                submitInfo();
                break;
        }
    }

    private  void showSelectDialog(){
        // setCancelable(false) and setCanceledOnTouchOutside(false) stop back presses and outside
        // taps from closing the sheet.
        ActionSheetDialog dialog = new ActionSheetDialog(UserPayDetailActivity.this).builder()
                .setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(false);
        dialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener(){
                    @Override
                    public void onClick(int which) {
                        takePhoto();

                    }
                }
        );
        dialog.addSheetItem("本地图库", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener(){

                    @Override
                    public void onClick(int which) {
                        getPhoto();
                    }
                }
        );
        dialog.show();
    }
    /**
     * 拍照
     */
    public void takePhoto(){
        // The camera writes to fileUri on external storage, so capture is only started when that
        // storage is mounted.
        if(hasSdcard()){
            imageUri = Uri.fromFile(fileUri);
            // On API 19+ a content Uri from FileProvider replaces the file Uri so the camera app
            // can write the image; getUriForFile needs this authority to be declared for the app.
            if(Build.VERSION.SDK_INT >= 19){
                //通过FileProvider创建一个content类型的Uri
                imageUri = FileProvider.getUriForFile(this,"com.calritia.chinaonekey.fileprovider",fileUri);
            }
            PhotoUtils.takePicture(UserPayDetailActivity.this, imageUri, CODE_CAMERA_REQUEST);
        }else{
            Toast.makeText(UserPayDetailActivity.this, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
            Log.e("asdSD卡===", "设备没有SD卡");
        }
    }

    /**
     * 打开系统相册
     */
    public void getPhoto(){
        PhotoUtils.openPic(UserPayDetailActivity.this, CODE_GALLERY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so any earlier picture and idbitmapStr stay as
        // they were.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    if(hasSdcard()){
                        // PhotoUtils.getPath resolves the picked item to a file path, and on API
                        // 19+ that path is wrapped again as a FileProvider Uri before it goes to
                        // the crop activity.
                        cropImageUri = Uri.fromFile(fileCropUri);
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT >= 19) {
                            newUri = FileProvider.getUriForFile(this, "com.calritia.chinaonekey.fileprovider", new File(newUri.getPath()));
                        }
                        // Crop settings: 1:1 aspect, 480x480 output written to cropImageUri, with
                        // the result coming back as CODE_RESULT_REQUEST.
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
                    }else{
                        Toast.makeText(UserPayDetailActivity.this, "设备没有SD卡!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // Crops the photo the camera just wrote, found through the imageUri saved in
                    // takePhoto.
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST:
                    // Reads the crop from cropImageUri; a null bitmap leaves the shown picture and
                    // idbitmapStr unchanged.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri,this);
                    if(bitmap != null){
                        showImages(bitmap);
                    }
                    break;
            }
        }
    }

    /*
     * SD存在状态监听
     */
    public static boolean hasSdcard(){
        // Only MEDIA_MOUNTED counts, so read-only or removed storage returns false.
        String state = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED)){
            return true;
        }else{
            return false;
        }
    }

    private void showImages(Bitmap bm){
        // A 14-digit local timestamp, appended to the stored phone number to make the image name,
        // such as the phone digits followed by the stamp and ".jpg".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String   str  =  formatter.format(curDate);
        iv_card_pic.setImageBitmap(bm);
        idbitmapName = Init.getPhoneNumber(UserPayDetailActivity.this) + str + ".jpg";
        // The encoded image is kept in memory until vipDetailInfo puts it into the payload.
        idbitmapStr = File2Base64util.bitmapToBase64(bm);

    }


    /**
     * Builds a one-option sheet. The sheet passes a 1-based which to the listener, hence
     * list.get(which - 1): tapping the only item gives which = 1 and index 0.
     */
    public  void StandardType(){
        final  List<String> list;
        list = new ArrayList<String>();
        list.add("360全心服务");
        ActionSheetDialog dialog = new ActionSheetDialog(UserPayDetailActivity.this).builder()
                .setTitle("请选择服务标准").setCancelable(false).setCanceledOnTouchOutside(false);
        for (int i = 0; i < list.size(); i++) {
            dialog.addSheetItem(list.get(i), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Servicetype = list.get(which - 1);
                            tv_service_standard.setText(Servicetype);
                        }
                    });
        }
        dialog.show();
    }

    /**
     * Offers three durations. A pick stores the year count through Init.setNumber, shows the
     * label, and sets date to now plus that many years.
     */
    public  void SelectTime(){
        final  List<String> list;
        list = new ArrayList<String>();
        list.add("1年");
        list.add("2年");
        list.add("3年");
        ActionSheetDialog dialog = new ActionSheetDialog(UserPayDetailActivity.this).builder()
                .setTitle("请选择服务时间").setCancelable(false).setCanceledOnTouchOutside(false);
        for (int i = 0; i < list.size(); i++) {
            dialog.addSheetItem(list.get(i), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Servicetime = list.get(which - 1);
                            if(Servicetime.equals("1年")){
                                Init.setNumber("1", UserPayDetailActivity.this);
                                tv_service_time.setText(Servicetime);
                                // Example: tapping the first item gives which = 1, so index 0 and
                                // "1年"; "1" is stored and date becomes the current time plus one
                                // year, formatted by sdf.
                                date = sdf.format(datePlus(1));
                            }else if(Servicetime.equals("2年")){
                                Init.setNumber("2", UserPayDetailActivity.this);
                                tv_service_time.setText(Servicetime);
                                date = sdf.format(datePlus(2));
                            }else if(Servicetime.equals("3年")){
                                Init.setNumber("3", UserPayDetailActivity.this);
                                tv_service_time.setText(Servicetime);
                                date = sdf.format(datePlus(3));
                            }
                        }
                    });
        }
        dialog.show();
    }

    /**
     * 更改日期：当前时间加上n年
     * @return Date
     */
    public static Date datePlus(int n) {
        Calendar cd = Calendar.getInstance();
        cd.setTime(new Date());
        cd.add(Calendar.YEAR, n);
        return cd.getTime();
    }

    /**
     * Returns "" for a null date; otherwise formats with Android's DateFormat using the given
     * pattern, such as GL_TIME_FORMAT.
     */
    public static String convDate2Str(Date date, String output) {
        if (date == null)
            return "";
        else
            return DateFormat.format(output, date).toString();
    }

    /**
     * Validation runs only when the confirm dialog's yes button (dialog_yes) is pressed. Checks go
     * in order and stop at the first empty field with a toast, so the user fixes one field per
     * attempt. Optional-looking fields (second and third contact phones, work and other address,
     * disease, allergy) must still hold some text, which the toasts ask for; contact names two and
     * three are not checked.
     */
    public  void submitInfo(){
        new CustomDialogNoAndYes(UserPayDetailActivity.this, R.style.mystyle, "提示", "您确定是保存信息？", "取消", "确定", new CustomDialogNoAndYes.CustomDialogNoAndYesListener(){

            @Override
            public void OnClick(View v) {
                    if (v.getId() == R.id.dialog_yes) {
                        if(TextUtils.isEmpty(tv_pay_acount.getText().toString())){
                            ToastUtils.showShort(UserPayDetailActivity.this,"本人手机号不能为空");
                            return;
                        }
                        if(TextUtils.isEmpty(edt_otherpay_acount.getText().toString())){
                            ToastUtils.showShort(UserPayDetailActivity.this,"请填写使用人手机号（本人手机号或他人手机号）");
                            return;
                        }
                        if(TextUtils.isEmpty(edt_otherpay_name.getText().toString())){
                            ToastUtils.showShort(UserPayDetailActivity.this, "请填写使用人姓名");
                            return;
                        }
                        if(TextUtils.isEmpty(edt_disease.getText().toString())){
                            ToastUtils.showShort(UserPayDetailActivity.this, "没有请填无");
                            return;
                        }
                        if(TextUtils.isEmpty(edt_allergy.getText().toString())){
                            ToastUtils.showShort(UserPayDetailActivity.this, "没有请填无");
                            return;
                        }
                        if(TextUtils.isEmpty(edt_contact_name1.getText().toString())){
                            ToastUtils.showShort(UserPayDetailActivity.this, "1号紧急联系人姓名不能为空");
                            return;
                        }
                        if(TextUtils.isEmpty(edt_contact_phone1.getText().toString())){
                            ToastUtils.showShort(UserPayDetailActivity.this, "1号紧急联系人电话不能为空");
                            return;
                        }
                        if(TextUtils.isEmpty(edt_contact_phone2.getText().toString())){
                            ToastUtils.showShort(UserPayDetailActivity.this, "没有请填无");
                            return;
                        }
                        if(TextUtils.isEmpty(edt_contact_phone3.getText().toString())){
                            ToastUtils.showShort(UserPayDetailActivity.this, "没有请填无");
                            return;
                        }
                        if(TextUtils.isEmpty(edt_falily_adress.getText().toString())){
                            ToastUtils.showShort(UserPayDetailActivity.this, "常在家庭住址不能为空");
                            return;
                        }
                        if(TextUtils.isEmpty(edt_work_adress.getText().toString())){
                            ToastUtils.showShort(UserPayDetailActivity.this, "没有请填无");
                            return;
                        }
                        if(TextUtils.isEmpty(edt_other_adress.getText().toString())){
                            ToastUtils.showShort(UserPayDetailActivity.this, "没有请填无");
                            return;
                        }
                        // These two read the TextViews, so a pick from StandardType and SelectTime
                        // is needed to pass.
                        if(TextUtils.isEmpty(tv_service_standard.getText().toString())){
                            ToastUtils.showShort(UserPayDetailActivity.this, "服务级别不能为空");
                            return;
                        }
                        if(TextUtils.isEmpty(tv_service_time.getText().toString())){
                            ToastUtils.showShort(UserPayDetailActivity.this, "服务时间不能为空");
                            return;
                        }
                    // 收货地址和推荐码只提示，不阻止提交
                    if("".equals(edt_receive_adress.getText().toString())){
                        ToastUtils.showShort(UserPayDetailActivity.this, "请输入收货地址");

                    }
                    if("".equals(edt_referral_code.getText().toString())){
                        ToastUtils.showShort(UserPayDetailActivity.this, "请输入推荐码");

                    }


                    // Reached only after every required check passes; the two notices above it do
                    // not stop the request.
                    vipDetailInfo();
                }
            }
        }).show();
    }

    /**
     *
     * *VIP个人服务详细信息
     * */
    public void vipDetailInfo() {
        // Shown before the request starts; onSuccess and onFailure each dismiss it.
        ld.show("加载中...");
        AsyncHttpClient client = new AsyncHttpClient();
        final String url;
        // Target is the server IP stored through Init, on fixed port 8181 with this path.
        url = "http://" + Init.getIP(UserPayDetailActivity.this) + ":8181/addvipdetailinfo";
        JSONObject json = new JSONObject();
        try {
            // terminalSim and otherAccount go as plain text. Most other text fields are Base64 of
            // the text with spaces removed. serviceTime is the sdf-formatted date, and cardPicture
            // is already Base64.
            json.put("terminalSim", tv_pay_acount.getText().toString());
            json.put("otherAccount", edt_otherpay_acount.getText().toString());
            // Base64.DEFAULT wraps lines at 76 characters and ends with a newline, so values carry
            // "\n"; for example, "无" encodes as UTF-8 bytes E6 97 A0, giving "5peg\n".
            json.put("disease", android.util.Base64.encodeToString(edt_disease.getText().toString().replaceAll(" ", "").getBytes(), android.util.Base64.DEFAULT));
            json.put("allergy", android.util.Base64.encodeToString(edt_allergy.getText().toString().replaceAll(" ", "").getBytes(), android.util.Base64.DEFAULT));
            json.put("likemanSimOne", android.util.Base64.encodeToString(edt_contact_phone1.getText().toString().replaceAll(" ", "").getBytes(), android.util.Base64.DEFAULT));
            json.put("likemanSimTwo", android.util.Base64.encodeToString(edt_contact_phone2.getText().toString().replaceAll(" ", "").getBytes(), android.util.Base64.DEFAULT));
            json.put("likemanSimThree", android.util.Base64.encodeToString(edt_contact_phone3.getText().toString().replaceAll(" ", "").getBytes(), android.util.Base64.DEFAULT));
            json.put("likemanNameOne", android.util.Base64.encodeToString(edt_contact_name1.getText().toString().replaceAll(" ", "").getBytes(), android.util.Base64.DEFAULT));
            json.put("likemanNameTwo", android.util.Base64.encodeToString(edt_contact_name2.getText().toString().replaceAll(" ", "").getBytes(), android.util.Base64.DEFAULT));
            json.put("likemanNameThree", android.util.Base64.encodeToString(edt_contact_name3.getText().toString().replaceAll(" ", "").getBytes(), android.util.Base64.DEFAULT));
            // houseAddress keeps its spaces, unlike the neighbouring fields.
            json.put("houseAddress",android.util.Base64.encodeToString(edt_falily_adress.getText().toString().getBytes(), android.util.Base64.DEFAULT));
            json.put("workAddress", android.util.Base64.encodeToString(edt_work_adress.getText().toString().replaceAll(" ", "").getBytes(), android.util.Base64.DEFAULT));
            json.put("otherAddress", android.util.Base64.encodeToString(edt_other_adress.getText().toString().replaceAll(" ", "").getBytes(), android.util.Base64.DEFAULT));
            json.put("serviceType", android.util.Base64.encodeToString(tv_service_standard.getText().toString().replaceAll(" ", "").getBytes(), android.util.Base64.DEFAULT));
            json.put("serviceTime",date);
            json.put("cardPicture",idbitmapStr);
            json.put("receiveAdress",android.util.Base64.encodeToString(edt_receive_adress.getText().toString().replaceAll(" ", "").getBytes(), android.util.Base64.DEFAULT));
            json.put("referralCode", android.util.Base64.encodeToString(edt_referral_code.getText().toString().replaceAll(" ", "").getBytes(), android.util.Base64.DEFAULT));
            json.put("otherAccountName", android.util.Base64.encodeToString(edt_otherpay_name.getText().toString().replaceAll(" ", "").getBytes(), android.util.Base64.DEFAULT));

            // Logs the whole payload, image data included.
            Log.e("参数=== ", json.toString());
        } catch (Exception e) {
            e.printStackTrace();

        }
        ByteArrayEntity entity = null;
        try {
            // The body is the JSON text as UTF-8 bytes, labelled application/json both on the
            // entity and in the post call.
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
            Header header = new BasicHeader("Content-Type","application/json");
            entity.setContentType(header);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        client.post(UserPayDetailActivity.this, url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("结果", response.toString());
                ld.dismiss();
                try {
                    // Saving counts as done only when "or" reads as "1"; a missing key throws
                    // JSONException and gets the same retry toast as any other value.
                    if (response.getString("or").equals("1")) {
                        Intent intent = new Intent(UserPayDetailActivity.this, VipBuyServiceActivity.class);
                        startActivity(intent);
                        // finish removes this form, so going back from the next screen does not
                        // return to it.
                        finish();

                    } else {
                        ToastUtils.showShort(UserPayDetailActivity.this, "保存失败，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort(UserPayDetailActivity.this, "保存失败，请重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject
                    errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Dismisses the loading dialog before the network toast so the screen does not
                // stay blocked.
                ld.dismiss();
                Toast.makeText(UserPayDetailActivity.this, "网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();

            }
        });
    }

}
