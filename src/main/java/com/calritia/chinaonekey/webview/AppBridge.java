/*
 * Exposes native methods to JavaScript in a WebView via @JavascriptInterface, which Android
 * invokes on a background thread rather than the UI thread. Page scripts can save and read string
 * values in one named preference file through SharedPreferenceUtil, and can pass top-bar settings
 * to the hosting WebFragment. setTopBar calls the fragment directly, so it needs a bridge built
 * with the three-argument constructor.
 */
package com.calritia.chinaonekey.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.SharedPreferenceUtil;

import okhttp3.MediaType;

import org.json.JSONObject;

public class AppBridge {
    private static final String TAG = AppBridge.class.getSimpleName();
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Preference file name handed to SharedPreferenceUtil by both constructors, so all bridges
     * read and write the same store.
     */
    private String sharePreferenceFileName = "nuanxinliLocalFile";

    private SharedPreferenceUtil sharedPreferenceUtil;

    protected Activity mActivity = null;
    protected WebView mWebView = null;

    WebFragment fragment = null;

    public AppBridge(Activity activity, WebView webView) {

        mActivity = activity;
        mWebView = webView;
        sharedPreferenceUtil = SharedPreferenceUtil.getInstance(activity, sharePreferenceFileName);
    }

    public AppBridge(Activity activity, WebView webView, WebFragment fragment) {

        mActivity = activity;
        mWebView = webView;
        this.fragment = fragment;
        sharedPreferenceUtil = SharedPreferenceUtil.getInstance(activity, sharePreferenceFileName);
    }

    /**
     * 存取本地数据
     * 
     * @param key
     * @param value
     */
    @JavascriptInterface
    public void saveLocalData(String key, String value) {
        // Page script chooses both key and value; getLocalData reads them back from the same file.
        sharedPreferenceUtil.putString(key, value);
    }

    /**
     * 获取存放在本地的数据
     * 
     * @param key
     * @return
     */
    @JavascriptInterface
    public String getLocalData(String key) {

        // Empty string is both the default passed to getString and the result when the read
        // throws, so the caller receives "" rather than an error.
        String strValue = "";

        try {
            strValue = sharedPreferenceUtil.getString(key, "");
        } catch (Exception e) {
            MyLog.exception("", e);
        }

        return strValue;
    }

    @JavascriptInterface
    public void setTopBar(String data) {

        // data should be a JSON object; its onBackClick member goes to the fragment, and optString
        // makes a missing member "". Null, empty or unparsable data resets the back-click to "".
        // Example: {"onBackClick":"goBack()"} sets goBack().
        try {
            String onBackClick = "";
            if (null != data && !"".equals(data)) {
                JSONObject object = new JSONObject(data);
                onBackClick = object.optString("onBackClick");
                fragment.setBackClick(onBackClick);
            } else {
                fragment.setBackClick("");
            }
        } catch (Exception e) {
            fragment.setBackClick("");
            MyLog.exception("=====", e);
        }

    }

    /**
     * Plain holder of user profile fields; being a non-static inner class, an instance can only be
     * made through an AppBridge.
     */
    public class UserNuan {

        private String thirdPartyId;
        private String name;
        private String photo;
        private String position;
        private String department;

        public String getThirdPartyId() {
            return thirdPartyId;
        }

        public void setThirdPartyId(String thirdPartyId) {
            this.thirdPartyId = thirdPartyId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }
    }

    /**
     * 获取用户信息
     * 
     * @return
     */
    @JavascriptInterface
    public String getUserInfo() {
        MyLog.e("===getUserInfo============");
        String userInfo = "";
        return userInfo;
    }
}
