/*
 * Shows the user's promotion code with a QR code for a registration link that carries it, and
 * offers sharing that link, saving the QR image and opening promoter screens. createQRcode writes
 * the QR image to a new file on a background thread, keeps its path in filePath and then shows it
 * on the UI thread; the long-press save reads the same filePath. Both promoter buttons need a
 * non-empty promotion code. Returning from the promoter application screen (request 2000) calls
 * login(), which fetches the code from the server, stores it in Init and regenerates the QR image.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calritia.chinaonekey.bean.LoginJsonBean;
import com.calritia.chinaonekey.bean.RegisteAndLogin;
import com.calritia.chinaonekey.utils.CommonTask_old;
import com.calritia.chinaonekey.utils.FastJsonUtil;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.QRCodeUtil;
import com.calritia.chinaonekey.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class ShareActivity extends Activity{
    private LinearLayout llShareTuiguang;
    private LinearLayout llShareShenqing;
    private LinearLayout llShareWode;
    private TextView tvShareNumber;
    /**
     * Path of the most recent QR image; it is reassigned on each createQRcode call and read by
     * both the UI-thread decode and the long-press save.
     */
    private String filePath;
    private ImageView ivShareErweima;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share);
        initViews();
        // An empty stored code leaves the layout's own text in place; the QR image is still
        // generated, with an empty code in the link.
        if(!"".equals(Init.getPromotionCode(ShareActivity.this))){
            tvShareNumber.setText(Init.getPromotionCode(ShareActivity.this));
        }
        createQRcode();
    }

    private void initViews() {
        View iv=findViewById(R.id.toolbar);
        TextView tt=(TextView)iv.findViewById(R.id.title);
        tt.setText("分享");
        ImageButton ib_back=(ImageButton)iv.findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareActivity.this.finish();
            }
        });
        tvShareNumber=(TextView)findViewById(R.id.tv_share_number);

        llShareTuiguang=(LinearLayout)findViewById(R.id.ll_share_tuiguang);
        llShareTuiguang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();

            }
        });
        llShareShenqing=(LinearLayout)findViewById(R.id.ll_share_shenqing);
        llShareShenqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the application screen for a result so that onActivityResult can refresh
                // the code when it returns; without a code, only a toast is shown.
                if(!"".equals(Init.getPromotionCode(ShareActivity.this))){
                    Intent intent=new Intent(ShareActivity.this, ApplyPromoterActivity.class);
                    startActivityForResult(intent,2000);
                }else {
                    Toast.makeText(ShareActivity.this,"您的账户没有推广码信息，无法进行推广操作",Toast.LENGTH_LONG).show();
                }
            }
        });
        llShareWode=(LinearLayout)findViewById(R.id.ll_share_wode);
        llShareWode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same gate on the promotion code as above, but this screen is started
                // without expecting a result.
                if(!"".equals(Init.getPromotionCode(ShareActivity.this))){
                    Intent intent=new Intent(ShareActivity.this, MySpreadActivity.class);
                    startActivity(intent);
                }else {
                    Toast.makeText(ShareActivity.this,"您的账户没有推广码信息，无法进行推广操作",Toast.LENGTH_LONG).show();
                }

            }
        });
        ivShareErweima=(ImageView)findViewById(R.id.iv_share_erweima);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from request 2000 triggers a refresh, whatever the result code; the QR view
        // is hidden and the text shows a status until login() answers.
        if(requestCode==2000){
            tvShareNumber.setText("正在获取");
            ivShareErweima.setVisibility(View.GONE);
            Log.i("onActivityResult","-------"+requestCode);
            login();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void createQRcode(){

        // The timestamp in the file name gives each call a new file, stored under the app's files
        // root.
        filePath = getFileRoot(this) + File.separator
                + "qr_" + System.currentTimeMillis() + ".jpg";

        // QR generation and file writing run off the UI thread, and only the view update is posted
        // back through runOnUiThread, because views may be touched only on the UI thread.
        Thread q=new Thread(new Runnable() {
            @Override
            public void run() {
                // Encodes the registration link with the current promotion code at 800 by 800
                // pixels, passing the launcher icon bitmap and the target path; the call reports
                // whether the image was written, and nothing is shown when it returns false.
                boolean active = QRCodeUtil.createQRImage("http://app-server.example/AlarmWeb/reg?promotionCode="+Init.getPromotionCode(ShareActivity.this)
                        , 800, 800, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), filePath);
                // 用于回调线程创建二维码图片成功
                if (active) {
                    // 设置回调
                    ShareActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Decodes the file at filePath; if createQRcode has run again in the
                            // meantime, filePath may already name the newer file.
                            ivShareErweima.setImageBitmap(BitmapFactory
                                    .decodeFile(filePath));
                        }
                    });
                }
            }
        });
        q.start();
        // The listener is set again on every call and replaces the previous one; returning false
        // leaves the long press unconsumed.
        ivShareErweima.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveImageToGallery(ShareActivity.this,
                        BitmapFactory.decodeFile(filePath));
                return false;
            }
        });
    }


    @SuppressWarnings("deprecation")
    private void saveImageToGallery(Context context,
                                    Bitmap bmp) {
        // 首先保存图片
        File file = new File(filePath);
        try {
            // Copies the image at filePath into the media store, using the path as its title too;
            // a missing file is reported by a toast and ends the method before the scan broadcast.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), filePath, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "保存图片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + file.getAbsolutePath())));
        Toast.makeText(context, "保存图片", Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取图片保存地址
     */
    private String getFileRoot(Context context) {
        // Prefers the app's external files directory when storage is mounted and that directory
        // exists, and otherwise falls back to internal storage, so a path is always returned.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }
    private void login() {
        // Builds the login endpoint from the IP and port stored in Init.
        String url = "http://" + Init.getIP(ShareActivity.this) + ":" + Init.getPort(ShareActivity.this) + "/login";
        // Fills the request bean from values stored in Init; it is then serialized to JSON and
        // sent as the request body.
        RegisteAndLogin loginInfo = new RegisteAndLogin();
        loginInfo.setTs(Init.getPhoneNumber(ShareActivity.this));
        loginInfo.setTup(Init.getPassWord(ShareActivity.this));
        loginInfo.setAn(Init.getAPPVersion(ShareActivity.this));
        loginInfo.setLn(Init.getLon(ShareActivity.this));
        loginInfo.setLt(Init.getLat(ShareActivity.this));
        loginInfo.setGln(Init.getGpsLon(ShareActivity.this));
        loginInfo.setGlt(Init.getGpsLat(ShareActivity.this));
        // The address string is turned into bytes with the platform default charset and then
        // Base64-encoded with DEFAULT flags, which wrap long output and end it with a newline.
        byte[] add = Init.getAddress(ShareActivity.this).getBytes();
        loginInfo.setDp(new String(android.util.Base64.encode(add, Base64.DEFAULT)));
        loginInfo.setRid(Init.getRegistrationID(ShareActivity.this));
        String content = FastJsonUtil.objectToString(loginInfo);
        CommonTask_old task = new CommonTask_old();
        task.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {

            @Override
            public void taskSuccessful(String result) {
                Log.e("json", result);
                LoginJsonBean jsonBean = FastJsonUtil.stringToObject(result, LoginJsonBean.class);
                // The result field is parsed as an integer, and only 1 counts as success. Success
                // stores the new code type and code, shows the code, unhides the QR view and
                // regenerates the image; any other value shows the failure text and keeps the QR
                // view hidden.
                if (Integer.valueOf(jsonBean.getOr()) == 1) {
                    // 登录成功
                    Init.setPromotionCodeType(jsonBean.getPct(),ShareActivity.this);
                    Init.setPromotionCode(jsonBean.getPce(),ShareActivity.this);
                    tvShareNumber.setText(Init.getPromotionCode(ShareActivity.this));
                    ivShareErweima.setVisibility(View.VISIBLE);
                    createQRcode();
                } else {
                    tvShareNumber.setText("获取失败");
                }
            }

            @Override
            public void taskFailed() {
                // 登录失败
                ToastUtils.showShort(getApplicationContext(), "访问失败，请检查网络连接");
                // On failure the QR view also stays hidden, since only the success branch makes it
                // visible again.
                tvShareNumber.setText("获取失败");
            }
        });
        // Sends the URL and JSON body through CommonTask_old, whose outcome reaches the handler
        // set above.
        task.execute(url, content);
    }
    private void showShare() {

        // The SDK is initialized each time a dialog is built; the one-key share builder is then
        // set to silent and dialog mode.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        oks.setSilent(true);
        oks.setTitle("中国一键 不止安全，更懂托付");
        // The title link and the page link both carry the current promotion code, read when the
        // dialog is built.
        oks.setTitleUrl("http://app-server.example/AlarmWeb/reg?promotionCode="+Init.getPromotionCode(ShareActivity.this));
        oks.setText("中国一键");
        oks.setUrl("http://app-server.example/AlarmWeb/reg?promotionCode="+Init.getPromotionCode(ShareActivity.this));

        oks.setImageUrl("http://app-server.example:8282/moren/logo60.png");

        oks.setSite("sharesdk");
        oks.setSiteUrl("http://sharesdk.cn");
        oks.setDialogMode();
        //支持微信
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            // Runs for the chosen platform before sending and overrides the common parameters for
            // that platform.
            public void onShare(Platform platform,Platform.ShareParams paramsToShare) {

                if ("Alipay".equals(platform.getName())) {
                    paramsToShare.setImageUrl(null);
                    paramsToShare.setImagePath("/sdcard/abc.jpg");
                }
                //设置微信分享内容及回调
                if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())) {
                    Log.e("微信分享走","zoubuzou ");
                    // For the two WeChat platforms the content is sent as a webpage with the same
                    // link, text, image and title as above; a listener that only logs the outcome
                    // is also set on the Wechat platform.
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setUrl("http://app-server.example/AlarmWeb/reg?promotionCode="+ Init.getPromotionCode(ShareActivity.this));
                    paramsToShare.setText("中国一键");
                    paramsToShare.setImageUrl("http://app-server.example:8282/moren/logo60.png");
                    paramsToShare.setImagePath("/sdcard/abc.jpg");
                    paramsToShare.setTitle("中国一键 不止安全，更懂托付");
                    Platform platform1 = ShareSDK.getPlatform(Wechat.NAME);
                    platform1.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            Log.e("微信分享成功","");
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            Log.e("微信分享失败","");
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            Log.e("微信分享取消","");
                        }
                    });
                }

            }
        });
        // 启动分享GUI
        oks.show(this);
        // Debug output is turned off and the cache is cleared after show() is called.
        ShareSDK.closeDebug();
        ShareSDK.deleteCache();
    }

}
