/*
 * Posts a string body to a URL on a background thread through HTTPClientPostNew and hands the
 * reply to a handler once the task completes. The reply is passed on from its first "[" or "{"
 * onward. A null or empty reply, a reply with neither bracket, or an exception during the request
 * calls taskFailed instead. setTaskHandler must be called before execute, because onPostExecute
 * calls the handler without a null check.
 */
package com.calritia.chinaonekey.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

public class CommonTask_old extends AsyncTask<String, Integer, String> {
    private static final String TAG = "HTTP_TASK";
    CommonTaskHandler_old taskHandler;

    /**
     * Expects params[0] to be the URL and params[1] the body. Any exception is logged and turned
     * into null, which onPostExecute reports as a failure.
     */
    @Override
    protected String doInBackground(String... params) {

        String string = null;
        String url = params[0];
        String userParams = params[1];

        try {
            string = HTTPClientPostNew.doPost(url, userParams);
            boolean cancelled = isCancelled();
            if (cancelled) {
                return null;
            } else {
                return string;
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null && result != "") {
            Log.d(TAG, "taskSuccessful");
            // For the reply OK{"or":1}, "{" is at index 2 and "[" at -1, so the handler gets
            // {"or":1}. For a reply starting with "[{", the "[" at index 0 wins.
            int index_Array = result.indexOf("[");
            int index_Obj = result.indexOf("{");

            // 取最先出现的 [ 或 {
            int index;
            if (index_Array > -1 && (index_Obj < 0 || index_Array < index_Obj)) {
                index = index_Array;
            } else {
                index = index_Obj;
            }
            // An empty string also ends up here, because it contains neither bracket and so gives
            // index -1.
            if (index > -1) {
                result = result.substring(index);
                taskHandler.taskSuccessful(result);
            } else {
                Log.d(TAG, "taskFailed");
                taskHandler.taskFailed();
            }
        } else {
            Log.d(TAG, "taskFailed");
            taskHandler.taskFailed();
        }
    }

    public interface CommonTaskHandler_old {
        void taskSuccessful(String result);

        void taskFailed();
    }

    public void setTaskHandler(CommonTaskHandler_old taskHandler) {
        this.taskHandler = taskHandler;
    }


    /**
     * Needs the network-state permission. It returns true only when an active network exists and
     * reports CONNECTED.
     */
    public static boolean isConnected(Context context) {

        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {

            NetworkInfo info = connectivity.getActiveNetworkInfo();

            if (info != null && info.isConnected()) {
                if ((info.getState() == NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        }
        // 缺省返回false
        return false;
    }

}
