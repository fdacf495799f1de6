package com.calritia.chinaonekey.tools.okhttp;

import okhttp3.Call;

/**
 * 一次网络请求，可用来取消
 */
public class CancelAble {

    Call call;

    public void cancel() {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }
}
