/*
 * Volunteer registration screen: the user fills in text fields, three spinners, a sex radio group,
 * a birth date picked from a date dialog and an optional head photo, then confirms, and the data
 * is posted as JSON to the server's addvolunteers endpoint. Photo selection runs through
 * startActivityForResult round trips: a camera or gallery result, then a crop into a fixed file,
 * then a 100 by 100 scale whose Base64 text is kept in bitmapStr until submit. Spinner and radio
 * listeners copy their choices into edu, volunteerType, months and sex, and submit reads these
 * alongside the text fields. A location service is started on creation. Its finishing event
 * arrives over EventBus while this activity is registered, between initView and onDestroy, and
 * fills the address field.
 */
package com.calritia.chinaonekey;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.bean.JsonBean;
import com.calritia.chinaonekey.bean.Volunteer;
import com.calritia.chinaonekey.dialog.CustomDialogNoAndYes;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.net.CommonTask;
import com.calritia.chinaonekey.service.LocationService;
import com.calritia.chinaonekey.utils.FastJsonUtil;
import com.calritia.chinaonekey.utils.File2Base64util;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.PhoneNumberUtils;
import com.calritia.chinaonekey.utils.PhotoUtils;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.calritia.chinaonekey.view.ActionSheetDialog;
import com.calritia.chinaonekey.view.EdittextWithClearButton;
import com.calritia.chinaonekey.view.LoadingDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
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
 * 志愿者登记界面
 */
public class VolunteerActivity extends BaseActivity {
    /**
     * Form inputs read by submit, which trims their text and Base64-encodes most of them before
     * sending.
     */
    private EdittextWithClearButton edt_name, edt_age, edt_nation, edt_id,// 姓名，年龄，民族，身份证号
            edt_address, edt_phone, edt_edubackgroud, edt_postcode,// 住址，联系电话，学历，居住地邮编
            edt_profession,edt_credentials, edt_workexp, edt_disable,//职业，技能与特长， 工作经历，伤残病例
            edt_volunte,edt_hoursinmonth,//志愿者经历，每月可贡献的时间
            edt_remark;//备注
    private Button btn_save;
    /**
     * Sex code sent as "sx". It starts at 1, and the radio listener switches it between 1 and 2.
     */
    private int sex = 1;
    /**
     * Each spinner's listener copies the selected label into edu, volunteerType or months.
     */
    private Spinner spn_edu, spn_type, spn_months;// 学历，类型，月数

    private String edu = "";
    private String volunteerType = "";
    /**
     * Matches the default selection of spn_months (index 2 of 1, 6, 12), so a submit before any
     * spinner callback still sends 12.
     */
    private String months = "12";
    private String TAG = "VolunteerActivity";

    public static int type = 0;
    public static String title;

    private LoadingDialog ld;
    public static Volunteer volunteer;

    private ImageView img_head;

    /**
     * Request codes passed with the gallery, camera and crop intents. onActivityResult tells the
     * three results apart by them, so they must stay distinct.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;

    //裁剪后图片的宽(X)和高(Y),480 X 480的正方形。
    private Uri imageUri;  //调用相机拍摄的相片保存路径
    /**
     * Destination of the crop step. It is set in onActivityResult before the crop starts and read
     * back when the crop result arrives.
     */
    private Uri  cropImageUri;

    /**
     * Fixed paths at the root of external storage. Each new photo or crop overwrites the previous
     * file, so only one pending image exists at a time.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");//相机拍摄的照片的文件路径
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");//裁剪后的文件路径

    /**
     * Base64 text of the scaled head image, filled by showImages and sent as "hiu". It keeps the
     * last photo, or its initial value, when a pick or crop is cancelled.
     */
    private String bitmapStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer);

        // The layout must be set before this call, because every findViewById in initView looks
        // views up in it.
        initView();
    }

    private void initView() {

        setTitle("");
        getbtn_right().setText("");
        // The right title-bar button opens the volunteer list screen on top of this one, leaving
        // the form as it is.
        getbtn_right().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                startActivity(new Intent(VolunteerActivity.this,
                        VolunteerListActivity.class));
            }
        });

        RadioGroup rg_sex = (RadioGroup) findViewById(R.id.radioGroup1);

        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The label of the checked button is compared with a fixed string. A match gives
                // sex 1, and any other label gives 2.
                int radiaButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) findViewById(radiaButtonId);
                if ("".equals(rb.getText().toString())) {
                    sex = 1;
                } else {
                    sex = 2;
                }
            }
        });

        edt_name = (EdittextWithClearButton) findViewById(R.id.edt_name);
        edt_age = (EdittextWithClearButton) findViewById(R.id.edt_age);
        edt_nation = (EdittextWithClearButton) findViewById(R.id.edt_nation);
        edt_id = (EdittextWithClearButton) findViewById(R.id.edt_id);
        edt_address = (EdittextWithClearButton) findViewById(R.id.edt_address);
        edt_phone = (EdittextWithClearButton) findViewById(R.id.edt_phone);
        edt_edubackgroud = (EdittextWithClearButton) findViewById(R.id.edt_edubackgroud);
        edt_postcode = (EdittextWithClearButton) findViewById(R.id.edt_postcode);
        edt_profession = (EdittextWithClearButton) findViewById(R.id.edt_profession);
        edt_credentials = (EdittextWithClearButton) findViewById(R.id.edt_credentials);
        edt_workexp = (EdittextWithClearButton) findViewById(R.id.edt_workexp);
        edt_disable = (EdittextWithClearButton) findViewById(R.id.edt_disable);
        edt_volunte = (EdittextWithClearButton) findViewById(R.id.edt_volunte);
        edt_hoursinmonth = (EdittextWithClearButton) findViewById(R.id.edt_hoursinmonth);
        edt_remark = (EdittextWithClearButton) findViewById(R.id.edt_remark);

        // Reformats the phone number while the user types, into groups of 3, 4 and 4 digits split
        // by spaces.
        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Rebuilds the text in a builder. Spaces are dropped except at indexes 3 and 8,
                // the separator slots. A space is inserted before the last character whenever the
                // builder reaches length 4 or 9 without one. Example: typing the fourth digit of
                // "1381" builds "138", then appends '1' at length 4, so a space goes in front of
                // it, giving "138 1".
                if (s != null && s.length() != 0) {
                    StringBuilder stringBuffer = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        if (i == 3 || i == 8) {
                            // 在第4或者第9个字符时不做处理
                        } else if (s.charAt(i) == ' ') {
                            continue;
                        }
                        stringBuffer.append(s.charAt(i));
                        if (stringBuffer.length() == 4 || stringBuffer.length() == 9) {
                            if (stringBuffer.charAt(stringBuffer.length() - 1) != ' ') {
                                stringBuffer.insert(stringBuffer.length() - 1, ' ');
                            }
                        }
                    }
                    // Only text that differs is written back. setText fires this listener again;
                    // the formatted text then rebuilds to itself and fails this test, which ends
                    // the recursion.
                    if (!stringBuffer.toString().equals(s.toString())) {
                        // start + 1 is just after the typed character. If the character at start
                        // is now a separator, an insertion (before 0) skips past it and a deletion
                        // steps back before it; deleting a normal character also steps back one.
                        // In the example, start 3 and before 0 give 4, and the space at index 3
                        // raises it to 5, the end of "138 1".
                        int index = start + 1;
                        if (stringBuffer.charAt(start) == ' ') {
                            if (before == 0) {
                                index++;
                            } else {
                                index--;
                            }
                        } else {
                            if (before == 1) {
                                index--;
                            }
                        }

                        edt_phone.setText(stringBuffer.toString());
                        edt_phone.setSelection(index);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Both a focus and a click listener open the picker. The first tap on an unfocused field
        // only delivers focus, and later taps on the focused field only deliver clicks.
        edt_age.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    showDateDialog();
                }
            }
        });

        edt_age.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showDateDialog();
            }
        });

        ld = LoadingDialog.getInstance(this);

        // Registered here and unregistered in onDestroy, so location events reach
        // onEventMainThread only while this activity exists.
        EventBus.getDefault().register(this);

        // The service's finishing event, handled in onEventMainThread, is what writes into
        // edt_address.
        startService(new Intent(this, LocationService.class));


        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submission only goes ahead after confirmation. Only the dialog's yes button
                // calls submitVolunteerInfo; other buttons do not submit.
                CustomDialogNoAndYes dialog = new CustomDialogNoAndYes(
                        VolunteerActivity.this, R.style.mystyle, "", "", "", "",
                        new CustomDialogNoAndYes.CustomDialogNoAndYesListener() {
                            @Override
                            public void OnClick(View view) {
                                if (view.getId() == R.id.dialog_yes) {
                                    submitVolunteerInfo();
                                }
                            }
                        });
                dialog.show();

            }
        });

        spn_edu = (Spinner) findViewById(R.id.spn_edu);
        spn_type = (Spinner) findViewById(R.id.spn_type);
        spn_months = (Spinner) findViewById(R.id.spn_months);

        // Must run after the three findViewById calls above, since each method sets an adapter and
        // listener on its spinner field.
        intSpinner();
        intSpinner2();
        intSpinner3();

        img_head = (ImageView)findViewById(R.id.img_head);
        // Tapping the head image starts the photo flow that ends in showImages.
        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showSelectDialog();
            }
        });
    }

    /**
     * Validates required fields, builds the JSON body and posts it asynchronously. The outcome is
     * only shown as a toast, and the form stays open either way.
     */
    private void submitVolunteerInfo(){
        // Checks run in order and stop at the first empty field, so the user sees one message at a
        // time. Fields not checked here, such as name, ID and phone, can be sent empty.
        if (TextUtils.isEmpty(edt_age.getText().toString())) {
            ToastUtils.showShort(VolunteerActivity.this, "出生日期不能为空");
            return;
        }
        if (TextUtils.isEmpty(edt_profession.getText().toString())) {
            ToastUtils.showShort(VolunteerActivity.this, "职业不能为空");
            return;
        }
        if (TextUtils.isEmpty(edt_credentials.getText().toString())) {
            ToastUtils.showShort(VolunteerActivity.this, "技能不能为空");
            return;
        }
        if (TextUtils.isEmpty(edt_workexp.getText().toString())) {
            ToastUtils.showShort(VolunteerActivity.this, "工作经历不能为空");
            return;
        }
        if (TextUtils.isEmpty(edt_disable.getText().toString())) {
            ToastUtils.showShort(VolunteerActivity.this, "伤残病例不能为空");
            return;
        }
        if (TextUtils.isEmpty(edt_volunte.getText().toString())) {
            ToastUtils.showShort(VolunteerActivity.this, "志愿者经历不能为空");
            return;
        }
        if (TextUtils.isEmpty(edt_hoursinmonth.getText().toString())) {
            ToastUtils.showShort(VolunteerActivity.this, "每月服务小时不能为空");
            return;
        }

        AsyncHttpClient client = new AsyncHttpClient();
        // The host comes from Init.getIP, and the port for this endpoint is fixed at 8181.
        String urlStr = "http://" + Init.getIP(VolunteerActivity.this) + ":8181/addvolunteers";
        JSONObject objsub = new JSONObject();
        // Free-text fields are trimmed and Base64-encoded with Base64.DEFAULT, which wraps long
        // output and ends with a newline. Birth date, phone, sex, hours and months go as plain
        // strings. The phone keeps the inner spaces added by the formatter, because trim only
        // strips the ends, so "138 1234 5678" is sent as typed.
        try {

            objsub.put("ts", Init.getPhoneNumber(this));// 手机号码
            objsub.put("hiu", bitmapStr);// 头像
            // getBytes uses the platform default charset, which is UTF-8 on Android, so Chinese
            // text becomes its UTF-8 bytes before encoding.
            objsub.put("tnn", new String(Base64.encode(edt_name.getText().toString().trim().getBytes(), Base64.DEFAULT)));// 姓名
            objsub.put("in", new String(Base64.encode(edt_id.getText().toString().trim().getBytes(), Base64.DEFAULT)));// 身份证号
            objsub.put("pe", new String(Base64.encode(edt_postcode.getText().toString().trim().getBytes(), Base64.DEFAULT)));// 居住地邮编
            objsub.put("sx", sex + "");// 性别
            objsub.put("ae", edt_age.getText().toString());//出生日期
            objsub.put("nn", new String(Base64.encode(edt_nation.getText().toString().trim().getBytes(), Base64.DEFAULT))); // 民族
            objsub.put("ads", new String(Base64.encode(edt_address.getText().toString().trim().getBytes(), Base64.DEFAULT)));  // 地址
            objsub.put("tel", edt_phone.getText().toString().trim());
            objsub.put("edu", new String(Base64.encode(edu.getBytes(), Base64.DEFAULT)));
            objsub.put("egd", new String(Base64.encode(edt_edubackgroud.getText().toString().trim().getBytes(), Base64.DEFAULT)));
            // The area code is sent as a plain string, not Base64.
            objsub.put("ac", new String(Init.getAdCode(VolunteerActivity.this)));
            objsub.put("pn", new String(Base64.encode(edt_profession.getText().toString().trim().getBytes(), Base64.DEFAULT)));
            objsub.put("cs", new String(Base64.encode(edt_credentials.getText().toString().trim().getBytes(), Base64.DEFAULT)));
            objsub.put("wp", new String(Base64.encode(edt_workexp.getText().toString().trim().getBytes(), Base64.DEFAULT)));
            objsub.put("de", new String(Base64.encode(edt_disable.getText().toString().trim().getBytes(), Base64.DEFAULT)));
            objsub.put("ve", new String(Base64.encode(edt_volunte.getText().toString().trim().getBytes(), Base64.DEFAULT)));
            objsub.put("hmh", edt_hoursinmonth.getText().toString().trim());
            objsub.put("vte", new String(Base64.encode(volunteerType.getBytes(), Base64.DEFAULT)));
            objsub.put("ms", months);
            objsub.put("", new String(Base64.encode(edt_remark.getText().toString().trim().getBytes(), Base64.DEFAULT)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("subVolInfoObj", objsub.toString());


        ByteArrayEntity entityTimSub = null;
        try {
            // The body is serialized once as UTF-8 bytes and labelled application/json, matching
            // the content type passed to client.post.
            entityTimSub = new ByteArrayEntity(objsub.toString().getBytes("UTF-8"));
            entityTimSub.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The request runs off the UI thread. AsyncHttpClient calls these handlers back on the
        // thread that started it, here the UI thread, so toasts can be shown directly.
        client.post(this, urlStr, entityTimSub, "application/json", new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("subtimShoudao", "onSuccess");
                Log.e("subtimShoudao", response.toString());
                try {
                    // The server's message is read from the "ore" key. If the key is missing,
                    // getString throws, the exception is only logged, and no toast appears.
                    Toast.makeText(VolunteerActivity.this,response.getString("ore"), Toast.LENGTH_SHORT)
                            .show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.i("subtimShoudao", "onFailure");
                // On failure a fixed toast is shown. The form keeps its contents, so the user can
                // confirm again to retry.
                Toast.makeText(VolunteerActivity.this,
                        "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Education choices. The listener copies the picked label into edu, which submit sends
     * Base64-encoded as "edu".
     */
    private void intSpinner() {

        final List<String> list = new ArrayList<String>();
        list.add("");
        list.add("");
        list.add("高中/中专/技校/职高");
        list.add("");
        list.add("");
        list.add("");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                VolunteerActivity.this, android.R.layout.simple_spinner_item,
                list);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_edu.setAdapter(adapter);
        spn_edu.setPrompt(""); // 设置标题，在dialog模式下会显示
        // Index 3 of a six-item list. The list and this index must change together, or
        // setSelection points outside the adapter.
        spn_edu.setSelection(3, true); // 设置默认显示
        spn_edu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                edu = list.get(position);

                Log.i(TAG, "" + edu);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Volunteer type choices, following the same pattern as intSpinner. The label is stored in
     * volunteerType and sent Base64-encoded as "vte".
     */
    private void intSpinner2() {

        final List<String> list = new ArrayList<String>();
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                VolunteerActivity.this, android.R.layout.simple_spinner_item,
                list);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_type.setAdapter(adapter);
        spn_type.setPrompt(""); // 设置标题，在dialog模式下会显示
        spn_type.setSelection(0, true); // 设置默认显示
        volunteerType = "";
        spn_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                volunteerType = list.get(position);
                Log.i(TAG, "" + volunteerType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Service length in months, stored as the label text. Picking the second item stores "6",
     * which is sent unencoded as "ms".
     */
    private void intSpinner3() {
        final List<String> list = new ArrayList<String>();
        list.add("1");
        list.add("6");
        list.add("12");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                VolunteerActivity.this, android.R.layout.simple_spinner_item,
                list);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_months.setAdapter(adapter);
        spn_months.setPrompt(""); // 设置标题，在dialog模式下会显示
        spn_months.setSelection(2, true); // 设置默认显示
        // Set explicitly so months agrees with the shown index 2, even if no selection callback
        // has arrived before submit.
        months = "12";
        spn_months.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                months = list.get(position);

                Log.i(TAG, "" + months);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Opens a date dialog preset to today; the chosen date is written into edt_age.
     */
    private void showDateDialog() {

        final Calendar c = Calendar.getInstance();
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dateDialog = new DatePickerDialog(
                VolunteerActivity.this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker dp, int y, int m, int d) {

                // DatePicker months are zero-based, hence m + 1. There is no zero padding, so 5
                // March 1990 (m = 2) is written as "1990-3-5", the form sent as "ae".
                edt_age.setText(y + "-" + (m + 1) + "-" + d);
            }
        }, c.get(Calendar.YEAR), month, day);

        dateDialog.show();
    }

    /**
     * Two-item action sheet. The first item launches the camera and the second the gallery, and
     * both results come back through onActivityResult.
     */
    private void showSelectDialog() {

        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder().setTitle("")
                .setCancelable(false).setCanceledOnTouchOutside(false);
        actionSheetDialog.addSheetItem("", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int witch) {
                        takePhoto();
                    }
                });

        actionSheetDialog.addSheetItem("", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        getPhoto();
                    }
                });

        actionSheetDialog.show();
    }

    /**
     * Captures into fileUri. The result arrives as CODE_CAMERA_REQUEST, where imageUri is reused
     * as the crop source.
     */
    public void takePhoto() {
        //执行拍照前，应该先判断SD卡是否存在
        if (hasSdcard()) {
            imageUri = Uri.fromFile(fileUri);
            //通过FileProvider创建一个content类型的Uri
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
                imageUri = FileProvider.getUriForFile(this, "com.calritia.chinaonekey.fileprovider", fileUri);
            }
            PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
        } else {
            Toast.makeText(this, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
            Log.e("", "");
        }
    }

    /**
     * The picked item's URI comes back in the result intent under CODE_GALLERY_REQUEST.
     */
    public void getPhoto() {
        PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
    }


    /**
     * Only MEDIA_MOUNTED counts as available; a read-only, removed or unmounted card gives false.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in initView. Without it, the bus would keep a reference to
        // this destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returning true lets the options menu show, though nothing is added to it here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so the field can be updated directly. Events with
     * any other tag are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusClass event) {

        if (event.getTAG().equals("LocationService_over")) {

            edt_address.setText(event.getAddress());
        }
    }

    /**
     * 提交信息
     */
    private void uploadPerson() {

        if (TextUtils.isEmpty(edt_name.getText().toString())) {
            ToastUtils.showShort(VolunteerActivity.this, "姓名不能为空");
            return;
        }

        if (TextUtils.isEmpty(edt_age.getText().toString())) {
            ToastUtils.showShort(VolunteerActivity.this, "年龄不能为空");
            return;
        }

        if (TextUtils.isEmpty(edt_credentials.getText().toString())) {
            ToastUtils.showShort(VolunteerActivity.this, "技能不能为空");
            return;
        }
        // 手机号是否有效
        if (!PhoneNumberUtils.isMobileNO(edt_phone.getText().toString())) {

            ToastUtils.showShort(VolunteerActivity.this, "联系方式不是有效的手机号");
            return;
        }

        AddPerson();


    }

    /**
     * 志愿者登记
     */
    private void AddPerson() {

        ld.show("");
        ld.setCancelable(false);

        String http_url = "http://" + Init.getIP(this) + ":"
                + Init.getPort(this) + "/addvolunteers";

        volunteer = new Volunteer();
        volunteer.setHiu(bitmapStr);
        volunteer.setTnn(Base64.encodeToString(edt_name.getText().toString().replaceAll(" ", "").getBytes(),
                Base64.DEFAULT));
        volunteer.setSx(sex + "");
        volunteer.setAe(edt_age.getText().toString().replaceAll(" ", ""));
        volunteer.setNn(Base64.encodeToString(edt_nation.getText().toString().replaceAll(" ", "").getBytes(),
                Base64.DEFAULT));
        volunteer.setIn(Base64.encodeToString(edt_id.getText().toString().replaceAll(" ", "").getBytes(),
                Base64.DEFAULT));
        volunteer.setAds(Base64.encodeToString(edt_address.getText().toString().replaceAll(" ", "").getBytes(),
                Base64.DEFAULT));
        volunteer.setTel(Base64.encodeToString(edt_phone.getText().toString().replaceAll(" ", "").getBytes(),
                Base64.DEFAULT));
        volunteer.setEgd(Base64.encodeToString(edt_edubackgroud.getText().toString().replaceAll(" ", "").getBytes(),
                Base64.DEFAULT));
        volunteer.setPe(Base64.encodeToString(edt_postcode.getText().toString().replaceAll(" ", "").getBytes(),
                Base64.DEFAULT));
        volunteer.setPn(Base64.encodeToString(edt_profession.getText().toString().replaceAll(" ", "").getBytes(),
                Base64.DEFAULT));
        volunteer.setCs(Base64.encodeToString(edt_credentials.getText().toString().replaceAll(" ", "").getBytes(),
                Base64.DEFAULT));
        volunteer.setWp(Base64.encodeToString(edt_workexp.getText().toString().replaceAll(" ", "").getBytes(),
                Base64.DEFAULT));
        volunteer.setDe(Base64.encodeToString(edt_disable.getText().toString().replaceAll(" ", "").getBytes(),
                Base64.DEFAULT));
        volunteer.setVe(Base64.encodeToString(edt_volunte.getText().toString().replaceAll(" ", "").getBytes(),
                Base64.DEFAULT));
        volunteer.setHmh(edt_hoursinmonth.getText().toString().replaceAll(" ", ""));
        volunteer.setMs(""+months);
        volunteer.setEdu(""+edu);
        volunteer.setVte(""+volunteerType);

        String str_json_send = FastJsonUtil.objectToString(volunteer);

        CommonTask task = new CommonTask();
        task.setTaskHandler(new CommonTask.CommonTaskHandler() {
            @Override
            public void taskSuccessful(String response) {

                Log.e(TAG, response);

                JsonBean jb = FastJsonUtil.stringToObject(response, JsonBean.class);

                int success = Integer.valueOf(jb.getRs());

                if (success == 0) {

                    ToastUtils.showLong(getApplicationContext(), "服务端发生异常");

                } else if (success == 1) {
                    ToastUtils.showShort(VolunteerActivity.this, "");
                    finish();
                }

                ld.dismiss();
            }

            @Override
            public void taskFailed() {

                ToastUtils.showShort(getApplicationContext(), "");

                ld.dismiss();
            }
        });
        task.execute(http_url, str_json_send);
    }

    /**
     * 首次登记自己为志愿者
     */
    private void AddSelf() {

        ld.show("");

        String http_url = "http://" + Init.getIP(this) + ":" + Init.getPort(this) + "/firstRegister ";

        CommonTask task = new CommonTask();
        task.setTaskHandler(new CommonTask.CommonTaskHandler() {
            @Override
            public void taskSuccessful(String response) {


                JsonBean jb = FastJsonUtil.stringToObject(response, JsonBean.class);
                int success = Integer.valueOf(jb.getResult());

                if (success == 0) {

                    ToastUtils.showLong(getApplicationContext(), "服务端发生异常");

                } else if (success == 1) {

                    ToastUtils.showShort(VolunteerActivity.this, "");
                    Init.setIsFirstUse120("0", VolunteerActivity.this);

                    finish();
                }

                ld.dismiss();
            }

            @Override
            public void taskFailed() {

                ToastUtils.showShort(getApplicationContext(), "");

                ld.dismiss();
            }
        });
        task.execute(http_url, "");
    }


    /**
     * Drives the photo pipeline: a camera or gallery result, then a crop, then display. Results
     * other than RESULT_OK, such as a cancelled camera or crop, are ignored and leave bitmapStr
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // The gallery URI is resolved to a file path so it can be rewrapped as a
                    // FileProvider URI from KitKat up. The crop writes to fileCropUri and reports
                    // back as CODE_RESULT_REQUEST.
                    if (hasSdcard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, intent.getData()));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            newUri = FileProvider.getUriForFile(this, "com.calritia.chinaonekey.fileprovider", new File(newUri.getPath()));
                        }
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
                    } else {
                        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The camera has already written to fileUri, so imageUri from takePhoto is the
                // crop source. takePhoto checked storage before the capture.
                case CODE_CAMERA_REQUEST:
                    cropImageUri = Uri.fromFile(fileCropUri);
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST:
                    // Decodes the cropped file from cropImageUri. A null bitmap leaves the current
                    // image and bitmapStr unchanged.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        showImages(bitmap);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示图片
     *
     * @param bitmap
     */
    private void showImages(Bitmap bitmap) {

        // Scales to 100 by 100 before display and encoding, so the uploaded "hiu" text stays small
        // whatever the crop size. The same scaled bitmap is both shown and sent.
        Bitmap b = zoomImage(bitmap,100,100);
        img_head.setImageBitmap(b);

        bitmapStr =  File2Base64util.bitmapToBase64(b);

    }

    /**
     * 改变图片大小
     * @param bgimage
     * 目标图片
     * @param newWidth
     * 图片目标宽度
     * @param newHeight
     * 图片目标高度
     * @return
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        // Each axis gets its own factor, so a non-square source is stretched. A 400 by 200 image
        // gives factors 0.25 and 0.5 and still ends up 100 by 100. For the 480 by 480 crop, both
        // factors are 100/480, about 0.208.
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // Creating the bitmap from the whole source with this matrix applies the scale, and the
        // final true turns on filtering, which smooths the downscaled pixels. bgimage must be
        // non-null, since its size is read first.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }
}
