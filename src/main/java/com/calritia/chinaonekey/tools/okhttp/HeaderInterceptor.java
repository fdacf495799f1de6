package com.calritia.chinaonekey.tools.okhttp;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上公共头部（见 Util.hashHeaders），Auth 为登录令牌
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();
        for (Map.Entry<String, String> header : Util.hashHeaders(original.url().toString()).entrySet()) {
            // 值为空（如未登录时的令牌）的头部不发送
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return chain.proceed(builder.build());
    }
}
