package com.calritia.chinaonekey.tools.okhttp;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 缓存策略：联网时响应缓存 maxAge 秒；断网且允许时只读缓存
 */
public class CacheInterceptor implements Interceptor {

    private final int maxAge;
    private final boolean isOfflineCache;

    public CacheInterceptor(int maxAge, boolean isOfflineCache) {
        this.maxAge = maxAge;
        this.isOfflineCache = isOfflineCache;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean online = NetworkUtils.isNetworkAvailable();
        if (!online && isOfflineCache) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        Response response = chain.proceed(request);
        if (online) {
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .build();
        }
        return response;
    }
}
