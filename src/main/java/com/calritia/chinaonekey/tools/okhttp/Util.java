/*
 * Supplies the file check used before resuming a download, and builds a map of request headers
 * carrying a timestamp, random nonce, device id, token, model and app build.
 */
package com.calritia.chinaonekey.tools.okhttp;

import android.net.Uri;

import com.calritia.chinaonekey.application.MyApplication;
import com.calritia.chinaonekey.tools.Constant;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.RandomUtils;
import com.calritia.chinaonekey.tools.base.Device;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Util {
    private final static String TAG = Util.class.getSimpleName();


    /**判断文件是否可以使用，已经存在并且可以读取，必然可以使用。*/
    static boolean isFileUseful(File tFile) {
        // A null file is treated as unusable rather than throwing.
        if (tFile == null) {
            return false;
        }
        return tFile.exists() && tFile.canRead() && !tFile.isDirectory();
    }

    /**给头部放一些信息 比如版本 手机型号*/
    public static Map<String, String> hashHeaders(String method) {

        Uri.parse(method);
        Map<String, String> headers = new HashMap<>();

        //公共参数
        String version = String.valueOf(System.currentTimeMillis() / 1000); //timestamp
        String id = Device.getId();

        //去掉url中的参数和锚点部分
        String url = method;
        if (url.contains("?")) {
            url = url.split("[?]")[0];
        }
        if (url.contains("#")) {
            url = url.split("#")[0];
        }

        // Generated anew on every call, so each header map gets its own value.
        headers.put("Nonce", RandomUtils.generateString(10));
        headers.put("App", "android");
        headers.put("Timestamp", version);
        headers.put("Device", id);
        headers.put("Auth", Constant.ERP_TOKEN);
        headers.put("Model", HttpUtils.getModel());
        headers.put("Build", String.valueOf(HttpUtils.getAppVersionCode(MyApplication.getInstance())));
        headers.put("token", "YOUR_TOKEN_KEY");

        // 日志中不输出token
        Map<String, String> loggedHeaders = new HashMap<>(headers);
        loggedHeaders.remove("token");
        MyLog.e("~~~~~headers~~~~~" + loggedHeaders.toString());
        return headers;
    }
}
