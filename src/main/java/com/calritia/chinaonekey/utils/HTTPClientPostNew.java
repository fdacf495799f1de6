package com.calritia.chinaonekey.utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * CommonTask_old 的网络层：把 json 参数以请求体 POST 到给定地址，同步返回响应正文。
 * 须在子线程调用
 */
public class HTTPClientPostNew {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * @param url    请求地址
     * @param params json 字符串
     * @return 响应正文；HTTP 状态非 2xx 时抛出 IOException
     */
    public static String doPost(String url, String params) throws IOException {
        Request request = new Request.Builder()
                .url(url.trim())
                .post(RequestBody.create(JSON, params == null ? "" : params))
                .build();
        Response response = client.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }
}
