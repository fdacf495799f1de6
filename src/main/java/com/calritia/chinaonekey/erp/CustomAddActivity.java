/*
 * Screen for reporting an incident: the user picks a category, takes photos and enters a
 * description, then submits everything together with the device position. Each photo goes to a
 * temp file through the camera intent. onActivityResult downscales it, saves a copy under a
 * timestamp name, base64-encodes it and calls imageUpload. A successful upload adds the name to
 * images, which submit later sends along with type, description and coordinates as one JSON POST.
 * getGPSLocation fills gps1 and gps2 once, in onCreate. fileList feeds the gallery and is the list
 * that photos are added to and removed from.
 */
package com.calritia.chinaonekey.erp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.Base64;
import com.loopj.android.http.RequestParams;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.basic.BaseActivity;
import com.calritia.chinaonekey.basic.LocationUtils;
import com.calritia.chinaonekey.bean.BaseBean;
import com.calritia.chinaonekey.tools.FileUtil;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.base.CustomProgressDialog;
import com.calritia.chinaonekey.tools.dialog.listener.OnBtnClickL;
import com.calritia.chinaonekey.tools.dialog.widget.NormalDialog;
import com.calritia.chinaonekey.tools.okhttp.HttpUtils;
import com.calritia.chinaonekey.tools.okhttp.OKRequestCallback;
import com.calritia.chinaonekey.tools.okhttp.OkHttpManager;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomAddActivity extends BaseActivity implements View.OnClickListener {
    private String tag = "CustomAddActivity";
    private CustomAddActivity act;
    private TextView headTitle;
    private LinearLayout backL;

    private TextView EditTextUsernm;
    private EditText EditAddress;
    private RelativeLayout type;
    private TextView EditTextMoneyType;
    private Button selectBtn;
    private Button submit;

    /**
     * Sent as the type field; it keeps this value unless one of the four rows in the type dialog
     * is tapped.
     */
    private String userType = "120急救";
    private List picList = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_customer_add);
        act = this;

        View header = findViewById(R.id.header);
        backL = ((LinearLayout) header.findViewById(R.id.backL));
        backL.setOnClickListener(act);

        headTitle = ((TextView) header.findViewById(R.id.title));
        headTitle.setText("120急救");

        initViews();

        doViews();

        LinearLayoutManager layoutManager = new LinearLayoutManager(act);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The position is looked up only once, here, so gps1 and gps2 hold whatever fix arrives
        // first.
        getGPSLocation();


    }

    /**
     * 对一些控件进行逻辑处理
     */
    private void doViews() {
        type.setOnClickListener(this);
        selectBtn.setOnClickListener(this);
        submit.setOnClickListener(this);

    }

    /**
     * 初始化一些基本的控件，如findviewbyid等
     */
    private void initViews() {
        EditTextUsernm = ((TextView) findViewById(R.id.EditTextUsernm));
        EditAddress = ((EditText) findViewById(R.id.EditAddress));
        EditTextMoneyType = ((TextView) findViewById(R.id.EditTextMoneyType));
        type = ((RelativeLayout) findViewById(R.id.type));
        submit = ((Button) findViewById(R.id.submit));

        selectBtn =  ((Button) findViewById(R.id.selectBtn));
        gallery = (Gallery)findViewById (R.id.galley);
        // getImages creates fileList and hands back that same list, which onActivityResult and
        // imageUpload later change before notifying this adapter.
        imageAdapter = new PhoneimageAdapter(this, getImages());
        gallery.setAdapter(imageAdapter);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backL:
                finish();
                break;
            case R.id.selectBtn:
                goCamera();
                break;
            case R.id.submit:
                submit();
                break;
            case R.id.type:
                // Each of the four rows sets userType and the label to the same category text,
                // then closes the dialog.
                AlertDialog.Builder builder=new AlertDialog.Builder(this);
                //加载布局
                View view=View.inflate(this, R.layout.dialog_type,null);
                LinearLayout cash = (LinearLayout)view.findViewById(R.id.cash);
                LinearLayout card = (LinearLayout)view.findViewById(R.id.card);
                LinearLayout zhifubao = (LinearLayout)view.findViewById(R.id.zhifubao);
                LinearLayout weixin = (LinearLayout)view.findViewById(R.id.weixin);

                builder.setView(view).create();
                // show() builds and displays the dialog; its return value is kept so the row
                // listeners can dismiss it.
                final AlertDialog show=builder.show();

                cash.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userType = "巡检巡查";
                        EditTextMoneyType.setText("巡检巡查");
                        show.dismiss();
                    }
                });
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userType = "维修养护";
                        EditTextMoneyType.setText("维修养护");
                        show.dismiss();
                    }
                });
                zhifubao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userType = "险情隐患";
                        EditTextMoneyType.setText("险情隐患");
                        show.dismiss();
                    }
                });
                weixin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userType = "其他";
                        EditTextMoneyType.setText("其他");
                        show.dismiss();
                    }
                });


                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }


    CustomProgressDialog pd;
    /**
     * The button stays disabled until a response arrives, so the form cannot be posted twice
     * meanwhile. images holds only the photos whose upload succeeded, as a comma-terminated list
     * like "A:A,B:B," for two upload names A and B.
     */
    private void submit() {
        submit.setClickable(false);

        pd = new CustomProgressDialog(act, R.style.dialog);
        pd.show();

        MyLog.e("~~images~~~" + images);
        String url = HttpUtils.erp_url + "/InfoQuestion/insert";
        Map params = new HashMap();
        params.put("desciption",EditAddress.getText().toString()+"");
        params.put("type",userType);
        params.put("images",images);
        // The server's gps1 is longitude and gps2 latitude (as the tracker and MapActivity use them).
        params.put("gps1",gps2);
        params.put("gps2",gps1);

        String jsonParam = new Gson().toJson(params);
        MyLog.e("~~~~~params~~~~" + jsonParam);

        // Once a non-empty body arrives, the button is re-enabled. errcode 0 leads to the success
        // dialog, which closes the screen; any other code shows the server's errmsg and keeps the
        // form open for another try.
        OkHttpManager.getInstance().postJson(url,jsonParam, new OKRequestCallback() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("~~~~~customadd~~~~" + result);
                if (result != null && !"".equals(result)) {
                    submit.setClickable(true);
                    BaseBean mInfo = new Gson().fromJson(result,BaseBean.class);
                    if (mInfo.getErrcode() == 0) {
                        pd.dismiss();
                        sucDialog();
                    }else{
                        failDialog(mInfo.getErrmsg());
                        pd.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, Exception e) {
                pd.dismiss();
                submit.setClickable(true);
                MyLog.exception("submit--", e);
            }
        });

    }

    /**
     * Not cancelable by back or outside touch; its only button dismisses it and finishes the
     * activity.
     */
    private void sucDialog(){
        final NormalDialog dialog = new NormalDialog(act);
        dialog.content("上传成功").style(0).btnNum(1).btnText("确认").show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        finish();
                    }
                });

    }

    /**
     * Used both for a rejected submit, where msg is the server's errmsg, and for a failed image
     * upload, where msg is the upload name.
     */
    private void failDialog(String msg){
        final NormalDialog dialog = new NormalDialog(act);
        dialog.content("上传失败，"+msg).style(0).btnNum(1).btnText("确认").show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });

    }

    private RequestParams params = new RequestParams();
    private Uri uri;
    private String filePath = "";
    private String fjText = "";
    private String images = "";
    private Gallery gallery;
    private PhoneimageAdapter imageAdapter;
    private Bitmap bitmap;

    /**
     * Uses request code 1, which is the code onActivityResult checks for.
     */
    private void goCamera(){
        MyLog.e("~~goCamera~~~");
        Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String fileLocalPath = getFileLocalPath();

        // onActivityResult reads the captured photo from temp.jpg
        File file = new File(fileLocalPath, "temp.jpg");
        // Deleting any older temp.jpg means its existence in onActivityResult shows that this
        // capture wrote a file.
        if (file.exists()) {
            file.delete();
        }
        in.addCategory(Intent.CATEGORY_DEFAULT);
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(act, "com.calritia.chinaonekey.fileprovider", file);
            in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        in.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        act.startActivityForResult(in, 1);
    }

    /**
     * 将图像写入本地磁盘
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The second block runs only when no temp.jpg was written and a thumbnail was returned.
        if (resultCode == RESULT_OK) {

            // The captured photo is handled only if getFileLocalPath returns the same folder that
            // goCamera used.
            if (requestCode == 1) {
                String fileLocalPath = getFileLocalPath();

                File videoPic = new File(fileLocalPath, "temp.jpg");
                if (videoPic.exists()) {
                    BitmapFactory.Options options=new BitmapFactory.Options();
                    // The decoder rounds this down to a power of two, so each side is cut by 4; a
                    // 4000×3000 photo decodes to 1000×750.
                    options.inSampleSize=5;
                    Bitmap bitmap = BitmapFactory.decodeFile(fileLocalPath+"/temp.jpg",options);

                    String imagename = randomFileName() +".jpg";
                    String path = fileLocalPath + "/" + imagename;
                    // filePath joins full paths with ';' and fjText joins bare names with ',';
                    // neither gets a separator before its first entry, e.g. "dir/A.jpg;dir/B.jpg"
                    // and "A.jpg,B.jpg".
                    if ("".equals(filePath)) {
                        filePath = filePath + path;
                        fjText = fjText + imagename;
                    } else {
                        filePath = filePath + ";" + path;
                        fjText = fjText + "," + imagename;
                    }
                    File dest = new File(path);
                    try {
                        BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(dest));
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The same bitmap is compressed twice at quality 50: once into memory for
                        // the base64 payload and once into the saved file.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                        byte[] imageBytes = baos.toByteArray();
                        encodedString = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                        // encodedString must be set before this call, since imageUpload reads the
                        // field. The first six characters of a randomFileName name are the year
                        // and month, so the upload name is yyyyMM/yyyyMMddHHmmss.jpg.
                        imageUpload(imagename.substring(0,6)+"/"+imagename);

                        bitmap.recycle();
                        System.gc();
                        stream.flush();

                        stream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Log.d("fileLocalPath", path);
                    // The path is added before the upload answers; a failed upload removes this
                    // same string from fileList.
                    fileList.add(path);
                    imageAdapter.notifyDataSetChanged();
                    // Scrolls the gallery to the newest photo, which is always last in fileList.
                    gallery.setSelection(fileList.size()-1);
                }
            }

            if (data != null && data.getExtras() != null && data.getExtras().get("data") != null
                    && !new File(getFileLocalPath(), "temp.jpg").exists()) {
                MyLog.e("~~data~~~~" + data.toString());
                if (requestCode == 1) {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    String fileLocalPath = getFileLocalPath();
                    String imagename = randomFileName() +".jpg";

                    String path = fileLocalPath + "/" + imagename;
                    if ("".equals(filePath)) {
                        filePath = filePath + path;
                        fjText = fjText + imagename;
                    } else {
                        filePath = filePath + ";" + path;
                        fjText = fjText + "," + imagename;
                    }
                    File dest = new File(path);
                    try {
                        BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(dest));
                        // The thumbnail that comes in the "data" extra is saved at quality 85
                        // under its own timestamp name, and then added to the gallery in the same
                        // way as above.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
                        stream.flush();
                        stream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    fileList.add(path);
                    imageAdapter.notifyDataSetChanged();
                    gallery.setSelection(fileList.size()-1);

                }

            }

        }
    }

    private String mPath;

    private List<String> items;
    private List<String> paths;
    private List<String> fileList;

    /**
     * Replaces fileList with a new empty list and returns that same list object.
     */
    private List<String> getImages() {
        //初始化
        fileList= new ArrayList<String>();

        return fileList;
    }

    /**
     * Returns the local time as a 14-character yyyyMMddHHmmss string, zero-padding each part to
     * two digits; for example, month index 0 becomes "01" and day 5 becomes "05". The resolution
     * is one second, so two photos saved within the same second get the same name, and the later
     * file overwrites the earlier one.
     */
    public static String randomFileName() {
        /*获取当前时间*/
        Calendar calendar = Calendar.getInstance();
        /*取得当前是几月，由于月份以0开始所以要+1*/
        String m =String.valueOf(calendar.get(Calendar.MONTH) + 1);
        if (m.length() == 1) {
            m = "0" + m;
        }
        /*取得当前是几号*/
        String d =String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

        if (d.length() == 1) {
            d = "0" + d;
        }
        /*取得当钱是24小时中的几点*/
        String h = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        if (h.length() == 1) {
            h = "0" + h;
        }

        /*取得当前几分钟*/
        String min =String.valueOf(calendar.get(Calendar.MINUTE));

        if (min.length() == 1) {
            min = "0" + min;
        }
        /*取得当前几秒*/
        String s =String.valueOf(calendar.get(Calendar.SECOND));
        if (s.length() == 1) {
            s = "0" + s;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(calendar.get(Calendar.YEAR));
        sb.append((m));
        sb.append(d);
        sb.append(h);
        sb.append(min);
        sb.append(s);
        return sb.toString();
    }
    /**
     * Prefers FileUtil.PHOTO_FOLDER and creates it if needed; if it still does not exist
     * afterwards, falls back to /data/media/DCIM. Both goCamera and onActivityResult locate
     * temp.jpg through this method.
     */
    private String getFileLocalPath() {
        String path = FileUtil.PHOTO_FOLDER;
        File local = new File(path);

        if(!local.exists()){
            local.mkdirs();
        }
        if(!local.exists()) {
            String dir1 = "/data/media/DCIM";
            path = dir1;
            File tempDir = new File(dir1);
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
        }

        System.out.println("getFileLocalPath: " + path);
        return path;
    }

    private String encodedString;
    /**
     * The request is built at call time from encodedString, so a later capture overwriting that
     * field does not change a request that has already been sent.
     */
    public void imageUpload(final String filename){
        String url = HttpUtils.erp_url + "/InfoQuestion/image";
        Map params = new HashMap();
        params.put("image",encodedString);
        params.put("filename",filename);

        String jsonParam = new Gson().toJson(params);

        OkHttpManager.getInstance().postJson(url,jsonParam, new OKRequestCallback() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("~~~~~imageUpload~~~~" + result);
                // Any success callback appends "filename:filename," to images, whatever the body
                // says.
                images = images+filename+":"+filename+",";
                MyLog.e("~~images~~~"+images);
            }

            @Override
            public void onFailure(int errorNo, Exception e) {
                MyLog.exception("imageUpload~onFailure--", e);
                // Drops the "yyyyMM/" prefix to rebuild the local path:
                // "yyyyMM/yyyyMMddHHmmss.jpg" becomes dir + "/yyyyMMddHHmmss.jpg", the entry
                // onActivityResult added.
                fileList.remove(getFileLocalPath() + "/" + filename.substring(filename.indexOf('/') + 1));
                imageAdapter.notifyDataSetChanged();
                failDialog(filename);
            }
        });

    }

    /**
     * gps1 holds latitude and gps2 longitude; both stay 0.0 until a fix arrives, and submit sends
     * whatever they hold at that moment.
     */
    private double gps1;
    private double gps2;
    /**
     * A cached GPS fix is used right away; otherwise a GPS-provider listener fills the fields and
     * the "latitude,longitude" label when a location arrives, and a null location leaves them
     * unchanged.
     */
    public void getGPSLocation() {
        Location gpsLocation = LocationUtils.getGPSLocation(this);
        if (gpsLocation == null) {
            //没有缓存数据
            LocationUtils.addLocationListener(act, LocationManager.GPS_PROVIDER, new LocationUtils.ILocationListener() {
                @Override
                public void onSuccessLocation(Location location) {
                    if (location != null) {
                        //此处获取经纬度
                        MyLog.e("~~gps~~~"+location.getLatitude()+location.getLongitude());
                        gps1 = location.getLatitude();
                        gps2 = location.getLongitude();
                        EditTextUsernm.setText(gps1+","+gps2);
                    }else{
                        MyLog.e("~no~gps~~~");

                    }
                }
            });
        } else {
            gps1 = gpsLocation.getLatitude();
            gps2 = gpsLocation.getLongitude();
            EditTextUsernm.setText(gps1+","+gps2);
            //此处获取经纬度
            MyLog.e("~~gps~~~"+gpsLocation.getLatitude()+gpsLocation.getLongitude());

        }
    }

}
