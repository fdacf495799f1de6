/*
 * Gives JavaScript in a WebView native calls for HTTP requests, cart badge updates and SMS
 * verification. request turns a JSON descriptor into a RequestParam, and requestServer sends it
 * through OkHttpManager behind a progress dialog; a non-empty response returns to the page by
 * evaluating LN.data(id, payload). sendsms and sendCode each swap the one SMSSDK event handler
 * this bridge keeps for a new one that forwards results to the hosting activity as Messages.
 * shopcar updates the fragment, so it needs the three-argument constructor.
 */
package com.calritia.chinaonekey.webview;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.google.gson.Gson;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.calritia.chinaonekey.application.MyApplication;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.ToastUtil;
import com.calritia.chinaonekey.tools.base.CustomProgressDialog;
import com.calritia.chinaonekey.tools.okhttp.OKRequestCallback;
import com.calritia.chinaonekey.tools.okhttp.OkHttpManager;
import com.calritia.chinaonekey.tools.okhttp.RequestParam;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsBridge {

    private static final String TAG = JsBridge.class.getSimpleName();
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");


    protected Activity mActivity = null;
    protected WebView mWebView = null;
    CustomProgressDialog pd;

    WebFragment fragment = null;

    private MyAsyncTask asyncTask;

    private MyApplication myapp;

    private String tag = "JsBridge";

    public JsBridge(Activity activity, WebView webView) {

        mActivity = activity;
        mWebView = webView;

        // The cast assumes the application context is a MyApplication; any other Application class
        // throws ClassCastException here.
        myapp = (MyApplication) activity.getApplicationContext();

    }

    /**
     * 
     * @describe 与webview建立管道
     * @param activity
     * @param webView
     * @param fragment
     */
    public JsBridge(Activity activity, WebView webView, WebFragment fragment) {

        mActivity = activity;
        mWebView = webView;
        this.fragment = fragment;

        myapp = (MyApplication) activity.getApplicationContext();
    }

    String result = "{'code': 510, 'msg': '数据请求错误'}";

    /**
     * 
     * @param data
     * @throws JSONException
     */
    @JavascriptInterface
    public void request(String data) throws JSONException {

        try {

            // Expected shape:
            // {"id":"a1","url":"...","method":"POST","params":[{"name":"k","value":"v"}]}. Missing
            // fields become "" through optString, and a missing params array sends no parameters.
            JSONObject object = new JSONObject(data);

            String id = object.optString("id");
            String url = object.optString("url");
            String method = object.optString("method");

            JSONArray array = object.optJSONArray("params");


            RequestParam param = new RequestParam();
            if (array != null) {

                for (int i = 0; i < array.length(); i++) {
                    // A non-object entry yields null here, whose optString call throws; the catch
                    // below then logs it and no request is sent.
                    JSONObject obj = array.optJSONObject(i);
                    param.add(obj.optString("name"), obj.optString("value"));

                    // A parameter named mobile is also copied into the mobile field.
                    if (obj.optString("name").equals("mobile")) {
                        mobile = obj.optString("value");
                    }

                }
            }


            requestServer(id, method, url, param);

        } catch (Exception e) {

            MyLog.exception("====", e);
        }

    }

    private void requestServer(final String id, String method, String url, RequestParam param) {

        // Each request gets its own dialog captured by the callback, so overlapping requests each
        // close their own; pd only refers to the latest.
        final CustomProgressDialog dialog = new CustomProgressDialog(mActivity);
        pd = dialog;
        dialog.setTitle("加载中，请稍等...");
        dialog.show();


        OkHttpManager.getInstance().request(method, url, param, new OKRequestCallback() {

            @Override
            public void onSuccess(final String result) {
                dialog.dismiss();
                MyLog.e("======result========" + result);
                // A null or empty response closes the dialog but calls nothing in the page.
                if (result == null || "".equals(result)) {
                    return;
                }
                // quote turns id into a JavaScript string literal, and toJsValue keeps JSON
                // objects and arrays as literals. Example: id a1 with response {"code":0} gives
                // LN.data("a1", {"code":0}); response ok gives LN.data("a1", "ok").
                final String script = "LN.data(" + JSONObject.quote(id) + ", " + toJsValue(result) + ")";
                // evaluateJavascript must run on the WebView's UI thread; posting queues it there
                // whichever thread delivers this callback.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {

                        mWebView.evaluateJavascript(script, null);
                    }
                });

            }

            @Override
            public void onFailure(int statusCode, Exception error) {

                // On failure the page gets no LN.data call, only a toast.
                ToastUtil.onFailureToast();
                dialog.dismiss();

            }
        });

    }

    /**
     * nextValue parses only the first JSON value, so trailing text is dropped: {"a":1} x gives
     * {"a":1}. Numbers, booleans, strings, null and unparsable text are returned quoted instead,
     * so 123 becomes the string literal "123".
     */
    private static String toJsValue(String text) {
        try {
            Object value = new JSONTokener(text).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray) {
                return value.toString();
            }
        } catch (JSONException e) {
            MyLog.exception("====", e);
        }
        return JSONObject.quote(text);
    }

    /**
     * 获取授权方法
     * 
     * @param data
     */
    @JavascriptInterface
    public void authent(String data) throws JSONException {

        JSONObject object = new JSONObject(data);

        Gson gson = new Gson();

    }

    private String mobile;

    /**
     * Handler currently registered with SMSSDK by this bridge; sendsms and sendCode unregister it
     * before registering a new one, so results are not forwarded twice.
     */
    private EventHandler smsEventHandler;

    @JavascriptInterface
    public void shopcar(String data) {

        MyLog.e("==========shopcar返回的结果======" + data);

        JSONObject object = null;
        try {

            object = new JSONObject(data);

            // A missing or non-numeric goodsCount makes optInt return 0, setting the badge to 0;
            // invalid JSON leaves the badge unchanged.
            int count = object.optInt("goodsCount");

            fragment.setCartBadgeCount(count);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @JavascriptInterface
    public String alipay() {
        MyLog.e("===alipay============");
        return "";
    }

    /**
     * 发送短信
     * 
     * @param mobile
     */
    @JavascriptInterface
    public void sendsms(String mobile) {

        MyLog.e("==========sendsms======" + mobile);

        ToastUtil.centerToast(mActivity, "发送短信：" + mobile);

        // Reports policy consent to MobSDK before any SMS call; the outcome is only logged, and
        // the SMS request below does not wait for it.
        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                MyLog.e("~~~~~~MobSDK~onComplete~~~~~~~~~");
            }

            @Override
            public void onFailure(Throwable throwable) {
                MyLog.e("~~~~~~MobSDK~onFailure~~~~~~~~~");
            }
        });

        // The activity must implement Handler.Callback; the forwarded messages reach its
        // handleMessage.
        Handler handler = new Handler((Handler.Callback) mActivity);


        if (smsEventHandler != null) {
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
        smsEventHandler = new EventHandler() {
            public void afterEvent(int event, int result, Object data) {
                // 将回调结果转发给宿主Activity处理
                Message msg = new Message();
                // arg1 carries the SMSSDK event type, arg2 its result code and obj the event data.
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);

            }
        };
        // Registered before the request so the send result is not missed.
        SMSSDK.registerEventHandler(smsEventHandler);

        String templateCode = "7760900";
        // 通过sdk发送短信验证码


        SMSSDK.getVerificationCode(templateCode, "86", mobile);

    }


    /**
     * 
     * @param mobile
     * @param code
     */
    @JavascriptInterface
    public void sendCode(String mobile, String code) {

        MyLog.e("==========sendCode======");

        ToastUtil.centerToast(mActivity, "验证码：" + code);

        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                MyLog.e("~~~~~~MobSDK~onComplete~~~~~~~~~");
            }

            @Override
            public void onFailure(Throwable throwable) {
                MyLog.e("~~~~~~MobSDK~onFailure~~~~~~~~~");
            }
        });

        // Same forwarding setup as sendsms: the activity receives verification results as
        // Messages.
        Handler handler = new Handler((Handler.Callback) mActivity);

        if (smsEventHandler != null) {
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
        smsEventHandler = new EventHandler() {
            public void afterEvent(int event, int result, Object data) {
                // 将回调结果转发给宿主Activity处理
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);

            }
        };
        SMSSDK.registerEventHandler(smsEventHandler);
        // The result of checking code for mobile arrives through the handler registered just
        // above.
        SMSSDK.submitVerificationCode("86", mobile, code);

    }


    /**
     * 自定义一个异步加载线程
     */
    private class MyAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... voids) {


            return "下载完成";
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(String result) {



        }

        @Override
        protected void onCancelled() {

        }
    }


}
