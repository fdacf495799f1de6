/*
 * Hosts a BridgeWebView that loads the app's web domain and connects the page's JavaScript calls
 * to native SMS verification and payment. onCreate reads the stored user, sets screen height,
 * phone and password cookies on the domain, loads it, then registers three bridge handlers. SMS
 * SDK events are repackaged as Messages for a Handler bound to this activity, so handleMessage can
 * report verification results back to the page. Payment runs on a worker thread and posts its
 * result map to mHandler, which on success calls tovip to upgrade the account and then loads a
 * success or failure path.
 */
package com.calritia.chinaonekey.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alipay.sdk.app.PayTask;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.basic.BaseActivity;
import com.calritia.chinaonekey.basic.RegistActivity;
import com.calritia.chinaonekey.bean.BaseBean;
import com.calritia.chinaonekey.bean.User;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.ToastUtil;
import com.calritia.chinaonekey.tools.base.DbUtil;
import com.calritia.chinaonekey.tools.okhttp.HttpUtils;
import com.calritia.chinaonekey.tools.okhttp.OKRequestCallback;
import com.calritia.chinaonekey.tools.okhttp.OkHttpManager;
import com.calritia.chinaonekey.tools.okhttp.RequestParam;
import com.calritia.chinaonekey.webview.alipay.AuthResult;
import com.calritia.chinaonekey.webview.alipay.PayResult;
import com.calritia.chinaonekey.webview.jsbridge.JSSendSMS;
import com.calritia.chinaonekey.webview.jsbridge.OrderInfo;

import java.util.Map;

public class WebView368Activity extends BaseActivity implements View.OnClickListener, Handler.Callback{
    /**
     * Kept so anonymous callbacks can pass this activity as a Context to PayTask, the Handler and
     * toasts.
     */
    private WebView368Activity act;
    /**
     * Base URL for the cookies, the first page load and the /pays and /payf result pages.
     */
    private String domain = "http://www.app-host.example:8090";
    private String token;
    private User user;
    private BridgeWebView wv;
    /**
     * Held in a field so onDestroy can unregister the same instance it registered.
     */
    private EventHandler eventHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate needs a stored user here, because its phone and password are read further down
        // without a null check.
        user = DbUtil.getUser();
        setContentView(R.layout.activity_webview368);
        act = this;
        Bundle extras = getIntent().getExtras();
        // The token is only copied when the extra is present, but the extras bundle itself must
        // exist.
        if(extras.getString("token")!=null){
            token = (String) extras.get("token");
            MyLog.e("~~~~~~~368~~~~token~~~~~~received");
        }
        // The privacy grant is reported to MobSDK before the SMS SDK is used; both outcomes only
        // log.
        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
        @Override
        public void onComplete(Void aVoid) {
        // 隐私协议授权结果发送成功
            MyLog.e("~~~~~~MobSDK~onComplete~~~~~~~~~");
        }
            @Override
            public void onFailure(Throwable throwable) {
                // 隐私协议授权结果发送失败
                MyLog.e("~~~~~~MobSDK~onFailure~~~~~~~~~");
            }
        });
        // The Handler is created on the main thread with this activity as its Callback, so SMS
        // results reach handleMessage on that thread.
        Handler handler = new Handler(act);
        eventHandler = new EventHandler(){
            @Override
            public void afterEvent(int event, int result, Object data) {
                // arg1 carries the event, arg2 the result and obj the payload, which is the layout
                // handleMessage unpacks.
                Message message = new Message();
                message.arg1 = event;
                message.arg2 = result;
                message.obj = data;
                handler.sendMessage(message);
            }
        };
        SMSSDK.registerEventHandler(eventHandler);

        wv = (BridgeWebView) findViewById(R.id.webView);
        wv.setDefaultHandler(new DefaultHandler());
        wv.setWebChromeClient(new WebChromeClient());
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        // The system status bar height is subtracted from the display height, so a 2340-pixel
        // display with an 80-pixel bar sends height=2260.
        int status_bar_height = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
        height = height - status_bar_height;
        MyLog.e("~~~~~~~~~~~~~height = "+height);
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Each cookie is one name=value string, so synCookies is called once per value.
        String username = "username="+user.getPhone();
        String password = "password="+user.getPwd();
        MyLog.e("~~~~~domain~~username~~"+user.getPhone());
        RegistActivity.savalog(user.getPhone(),domain+"height="+height+username,"WebView368Activity:vip_login","vip_login");
        // Cookies are set before loadUrl, so the first request to the domain already carries them.
        synCookies(domain,"height="+height);
        synCookies(domain,username);//userphone
        synCookies(domain,password);
        settings.setDomStorageEnabled(true);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        wv.loadUrl(domain);

        //==================== js 方法回调 ===================
        //短信发送验证码
        wv.registerHandler("sendsms", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("TAG","js返回："+data);
                SMSSDK.getVerificationCode("SMS_TEMPLATE_ID","86",new Gson().fromJson(data, JSSendSMS.class).getMobile());
            }});
        //短信提交验证码
        wv.registerHandler("sendCode", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("TAG","js返回："+data);
                JSSendSMS jsSendSMS = new Gson().fromJson(data, JSSendSMS.class);
                SMSSDK.submitVerificationCode("86",jsSendSMS.getMobile(),jsSendSMS.getCode());
            }
        });
        //支付宝支付
        wv.registerHandler("alipay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("TAG","js返回："+data);
                OrderInfo orderInfo = new Gson().fromJson(data, OrderInfo.class);
                final Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(act);
                        Map<String, String> result = alipay.payV2(orderInfo.getOrderinfo(), true);
                        MyLog.e("~~~~~~~~~~~~~msp~~~~~~~~",result.toString());
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        });




    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        // Unregistering here stops the SMS SDK from posting to a Handler tied to a destroyed
        // activity.
        if (eventHandler != null) {
            SMSSDK.unregisterEventHandler(eventHandler);
        }
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history first, and the default back behaviour runs only
        // when there is nothing to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
            wv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Enables cookies, sets one cookie and flushes so it is written to storage at once; any
     * exception is printed and swallowed so onCreate carries on.
     */
    private void synCookies(String url, String cookies) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, cookies);
            cookieManager.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mUploadMessageArray;
    int RESULT_CODE = 0;

    public void pickFile() {
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.setType("image/*");
        startActivityForResult(chooserIntent, RESULT_CODE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        int event = msg.arg1;
        int result = msg.arg2;
        Object data = msg.obj;
        // 3: 提交验证码事件
        if (event == 3) {
            // 短信验证
            try{
                // -1: 操作完成
                if (result == -1) {
                    //短信验证完成 1(成功) ，0(失败)
                    MyLog.e("~~~~~~onSmsInspection(1)~~~~~~");
                    // No callback is passed, so the page's onSmsInspection handler gets "1" or "0"
                    // and nothing is returned.
                    wv.callHandler("onSmsInspection", "1", null);
                } else {
                    MyLog.e("~~~~~~onSmsInspection(0)~~~~~~");
                    wv.callHandler("onSmsInspection", "0", null);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Message codes that tell pay results from auth results in mHandler; this class posts only
     * SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    public static final String RSA2_PRIVATE = "";
    public static final String RSA_PRIVATE = "";

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    MyLog.e("~~~~~~~~~~~~~支付resultInfo~~~~~~~~~~~"+resultInfo);
                    // Only the status "9000" counts as success; on success the VIP request is made
                    // and /pays loads, any other status loads /payf.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        MyLog.e("~~~~~~~~~~~~~支付成功~~~~~~~~~~~");
                        tovip();
                        wv.loadUrl(domain+"/pays");
                    } else {
                        MyLog.e("~~~~~~~~~~~~~支付failed~~~~~~~~~~~");
                        wv.loadUrl(domain+"/payf");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        MyLog.e("~~~~~~~~~~~~~授权成功~~~~~~~~~~~");
                    } else {
                        // 其他状态值则为授权失败
                        MyLog.e("~~~~~~~~~~~~~授权失败~~~~~~~~~~~");
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    private void tovip() {
        // Posts the stored user's phone to the ERP server's /tovip; a null or empty body is
        // ignored, errcode 0 marks the user vip1, and any other code shows errmsg.
        String url = HttpUtils.erp_url+"/tovip";
        RequestParam params = new RequestParam();
        params.add("phone", DbUtil.getUser().getPhone());
        OkHttpManager.getInstance().post(url, params, new OKRequestCallback() {
            @Override
            public void onSuccess(String result) {
                if(result!=null&&!"".equals(result)){
                    MyLog.e("~tovip~result~~~~~"+result);
                    BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                    if(baseBean.getErrcode()==0){
                        ToastUtil.centerLongToast(act,"您已成为VIP会员！");
                        // The user is read again from DbUtil rather than taken from the field, so
                        // the record that is updated is the latest one stored.
                        User user = DbUtil.getUser();
                        user.setVip("vip1");
                        DbUtil.updateUser(user);
                    }else{
                        ToastUtil.centerToast(act, baseBean.getErrmsg());
                    }
                }
            }

            @Override
            public void onFailure(int error_code, Exception e) {
                // A request failure shows the exception text in the toast and logs it.
                ToastUtil.centerToast(act,"VIP认证失败"+e.toString());
                MyLog.exception("tovip--",e);
            }
        });
    }
}
