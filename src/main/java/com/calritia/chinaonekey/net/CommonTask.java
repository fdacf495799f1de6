/*
 * Posts form data in the background and hands the reply text to a handler. doInBackground turns
 * params[1], a flat JSON object, into name/value pairs and posts them to the URL in params[0]. On
 * the UI thread, onPostExecute trims the reply to its first '[' or '{' and calls taskSuccessful,
 * and calls taskFailed otherwise. setTaskHandler must be called before execute, since
 * onPostExecute uses the handler without a null check.
 */
package com.calritia.chinaonekey.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;

public class CommonTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "HTTP_TASK";
    CommonTaskHandler taskHandler;
    private NameValuePair[] nvp;

    @Override
    protected String doInBackground(String... params) {
        // If params[1] parses to null or an empty map, nvp stays null and doPost gets null.
        nvp = null;
        String strUrl = params[0];
        String strPostParam = params[1];
        Map<String, String> strParam = JSON.parseObject(strPostParam, new TypeReference<HashMap<String, String>>() {
        });
        if (strParam != null && strParam.size() > 0) {
            nvp = new NameValuePair[strParam.size()];
            int i = 0;
            for (Map.Entry<String, String> entry : strParam.entrySet()) {
                nvp[i++] = new NameValuePair(entry.getKey(), entry.getValue());
            }
        }
        try {
            String jsonResult = HTTPClientPost.doPost(strUrl, nvp);
            // When the task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so
            // the handler is not called.
            if (isCancelled())
                return null;
            return jsonResult;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
            // Any failure of the request returns null, which onPostExecute reports as taskFailed.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String json) {

        if (json != null && json != "") {
            Log.d(TAG, "taskSuccessful");
            // start of the JSON payload: whichever of '[' or '{' comes first
            int first = json.indexOf("[");
            int second = json.indexOf("{");
            // For the reply abc{"a":[1]}, first is 8 and second is 3, so index is 3 and the text
            // from '{' is passed on. For [{}], the index is 0.
            int index = (first > -1 && (second == -1 || first < second)) ? first : second;
            if (index > -1) {
                json = json.substring(index);
                taskHandler.taskSuccessful(json);
            } else {
                Log.d(TAG, "taskFailed");
                taskHandler.taskFailed();
            }
        } else {
            Log.d(TAG, "taskFailed");
            taskHandler.taskFailed();
        }
    }

    public void setTaskHandler(CommonTaskHandler taskHandler) {
        this.taskHandler = taskHandler;
    }

    public interface CommonTaskHandler {
        void taskSuccessful(String json);

        void taskFailed();
    }

    /**
     * 判断是否有网络连接
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.isConnected()) {
                    // Returns true only when an active network exists and it reports both
                    // isConnected and the CONNECTED state.
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
