package com.calritia.chinaonekey.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.httpclient.NameValuePair;

/**
 * CommonTask 的网络层：把键值对以表单（UTF-8）POST 到给定地址，同步返回响应正文。
 * 须在子线程调用
 */
public class HTTPClientPost {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * @param url 请求地址
     * @param nvp 表单参数，可为 null（空表单）
     * @return 响应正文；HTTP 状态非 2xx 时抛出 IOException
     */
    public static String doPost(String url, NameValuePair[] nvp) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        if (nvp != null) {
            for (NameValuePair pair : nvp) {
                form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
            }
        }
        Request request = new Request.Builder()
                .url(url.trim())
                .post(form.build())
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
