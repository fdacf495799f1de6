package com.calritia.chinaonekey.tools.okhttp;

/**
 * 普通请求回调（在主线程调用）
 */
public interface OKRequestCallback {

    /**
     * @param result 响应正文（Unicode 转义已还原）
     */
    void onSuccess(String result);

    /**
     * @param code 0 表示连接失败，否则为 HTTP 状态码
     */
    void onFailure(int code, Exception e);
}
