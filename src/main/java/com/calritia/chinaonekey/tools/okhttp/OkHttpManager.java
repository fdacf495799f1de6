/*
 * Wraps one shared OkHttpClient to send form, multipart, JSON, GET and DELETE requests, and to
 * download files with optional resume. Each request method builds a Request and wraps its Call in
 * a CancelAble. It stores a weak reference to that handle in callList for cancelAll, then passes
 * the call to execCallback or to the download callback. Those callbacks run on OkHttp's threads
 * and post results to the main thread through mHandler. The static getInstance variants create or
 * replace the shared instance and reset the static isFailureToast flag, which controls whether a
 * connection failure shows a toast.
 */
package com.calritia.chinaonekey.tools.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.calritia.chinaonekey.application.MyApplication;
import com.calritia.chinaonekey.bean.BaseBean;
import com.calritia.chinaonekey.tools.FileUtil;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.ToastUtil;
import com.calritia.chinaonekey.tools.base.CustomProgressDialog;
import com.calritia.chinaonekey.tools.base.ToOthers;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpManager {
    /**
     * Static, so one call to getInstanceForService switches it off for every instance until the
     * next getInstance call turns it back on.
     */
    private static boolean  isFailureToast = true;//用来判断是否要在onfailure中提示“链接服务器失败”的Toast
    /**
     * Every callback here is posted through this handler, so callers' onSuccess, onFailure,
     * onProgress, onError and onComplete run on the UI thread.
     */
    private        Handler mHandler        = new Handler(
            Looper.getMainLooper());                //获取主线程的handler，post到其中的操作在UI线程中执行
    private OkHttpClient mClient;

    /**
     * Only passed to the CacheInterceptor objects built in the constructor; changing it afterwards
     * would not affect an existing client, which is why getInstance rebuilds the instance when the
     * requested value differs.
     */
    private int     maxAge         = 0;             // 设置缓存的有效时间0s
    private boolean isOfflineCache = false;         // 是offline时是否要读取缓存数据 , true表示读取
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes, the size limit given to the OkHttp disk Cache.
     */
    private int     cacheSize      = 20 * 1024 * 1024;    // 20 MiB
    /**
     * Static and set by the getInstance overloads that take it, so the dialog from the latest such
     * call is the one dismissed on a 401, whichever request triggered it.
     */
    private static CustomProgressDialog cpd;        //过度加载效果

    private static OkHttpManager sOkHttpManager;//对外使用单例

    /**
     * 得到单例的方法
     *
     * @return
     */
    public static OkHttpManager getInstance() {
        // Created lazily with maxAge 0 and offline caching off; an existing instance is returned
        // unchanged, whatever cache settings it was built with.
        if (sOkHttpManager == null) {
            sOkHttpManager = new OkHttpManager();
        }
        isFailureToast = true;
        return sOkHttpManager;
    }

    /**
     * 得到单例的方法
     *
     * @param cpd 自定义进度条
     * @return
     */
    public static OkHttpManager getInstance(CustomProgressDialog cpd) {
        if (sOkHttpManager == null) {
            sOkHttpManager = new OkHttpManager();
        }
        // Overwrites the shared dialog even when the argument is null.
        OkHttpManager.cpd = cpd;
        isFailureToast = true;
        return sOkHttpManager;
    }

    /**
     * 默认使用统一的okhttpmanager
     * 单例的方法
     * 需要设置是否需要设置有缓存 比如需要刷新的 就可以在参数上设置不需要缓存 true / false
     *
     * @param isNeedCache true / false 在offline是否需要缓存
     * @return
     */
    public static OkHttpManager getInstance(int maxAge, boolean isNeedCache, CustomProgressDialog cpd) {
        if (sOkHttpManager == null) {
            sOkHttpManager = new OkHttpManager(maxAge, isNeedCache);
        } else {
            MyLog.e("getinstance", sOkHttpManager.maxAge + "," + maxAge + "," +
                                   sOkHttpManager.isOfflineCache + "," + isNeedCache);
            // A changed setting replaces the shared instance with a fresh client and an empty
            // callList, so cancelAll on the new instance does not reach calls started through the
            // replaced one. E.g. an instance built with (0, false) and asked for (60, false) is
            // rebuilt; asked again for (0, false), it is rebuilt again.
            if (sOkHttpManager.maxAge != maxAge ||
                sOkHttpManager.isOfflineCache != isNeedCache) {
                sOkHttpManager = new OkHttpManager(maxAge, isNeedCache);
            }
        }
        OkHttpManager.cpd = cpd;
        isFailureToast = true;
        return sOkHttpManager;
    }

    /**
     * 默认使用统一的okhttpmanager
     * 单例的方法
     * 需要设置是否需要设置有缓存 比如需要刷新的 就可以在参数上设置不需要缓存 true / false
     *
     * @param isNeedCache true / false 在offline是否需要缓存
     * @return
     */
    public static OkHttpManager getInstance(int maxAge, boolean isNeedCache) {
        if (sOkHttpManager == null) {
            sOkHttpManager = new OkHttpManager(maxAge, isNeedCache);
        } else {
            MyLog.e("getinstance", sOkHttpManager.maxAge + "," + maxAge + "," +
                                   sOkHttpManager.isOfflineCache + "," + isNeedCache);
            if (sOkHttpManager.maxAge != maxAge ||
                sOkHttpManager.isOfflineCache != isNeedCache) {
                sOkHttpManager = new OkHttpManager(maxAge, isNeedCache);
            }
        }
        isFailureToast = true;
        return sOkHttpManager;
    }

    /**
     * 得到单例给服务用的方法
     *
     * @return
     */
    public static OkHttpManager getInstanceForService() {
        // Does not rebuild an existing instance, so a service gets whatever cache settings the
        // last getInstance call chose.
        if (sOkHttpManager == null) {
            sOkHttpManager = new OkHttpManager(0, false);
        }
        // Turns off the connection-failure toast for calls enqueued after this point.
        isFailureToast = false;
        return sOkHttpManager;
    }

    /**
     * Field initializers have already run here, so the interceptors receive maxAge 0 and
     * isOfflineCache false.
     */
    private OkHttpManager() {

        File sdcache = getCacheFile();

        Cache cache = new Cache(sdcache, cacheSize);

        // HeaderInterceptor and the first CacheInterceptor are application interceptors that wrap
        // the whole call, including cached responses. The second CacheInterceptor is a network
        // interceptor and only sees requests that actually go to the network. The 20-second limit
        // applies separately to connect, read and write.
        mClient = new OkHttpClient.Builder()                //Builder模式设置参数
                .retryOnConnectionFailure(true)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)

                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new CacheInterceptor(maxAge, isOfflineCache))
                .addNetworkInterceptor(new CacheInterceptor(maxAge, isOfflineCache))
                .cache(cache)
                .build();
    }

    /**
     * Assigns the fields before building the client, so the values getInstance compares against
     * match what the CacheInterceptor objects were given.
     */
    private OkHttpManager(int maxAge, boolean isNeedCache) {
        this.maxAge = maxAge;
        this.isOfflineCache = isNeedCache;

        File sdcache = getCacheFile();
        Cache cache = new Cache(sdcache, cacheSize);
        mClient = new OkHttpClient.Builder()                //Builder模式设置参数
                .retryOnConnectionFailure(true)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)

                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new CacheInterceptor(maxAge, isNeedCache))
                .addNetworkInterceptor(new CacheInterceptor(maxAge, isNeedCache))
                .cache(cache)
                .build();
    }

    private File getCacheFile() {
        // File treats the leading slash as part of the child name, giving a cacheData directory
        // under FileUtil.CACHE_DIR.
        return new File(FileUtil.CACHE_DIR, "/cacheData");
    }

    /**
     * Weak references let a CancelAble be garbage collected once the caller drops it; cleared
     * entries stay in the list until cleanCancelAbleList or cancelAll removes them.
     */
    private final ArrayList<WeakReference<CancelAble>> callList = new ArrayList<>(0);//call的list 用weak引用保存

    /**
     * Matches only the exact lowercase names post, get, put and delete; any other string,
     * including uppercase ones, sends nothing. The CancelAble from the chosen method is discarded,
     * so requests made this way can only be cancelled through cancelAll.
     */
    public void request(String method, String url, RequestParam param,
                        OKRequestCallback callback) {
        if ("post".equals(method)) {
            post(url, param, callback);
        }
        if ("get".equals(method)) {
            get(url, param, callback);
        }
        if ("put".equals(method)) {
            put(url, param, callback);
        }
        if ("delete".equals(method)) {
            delete(url, param, callback);
        }
    }

    /**
     * get方法
     *
     * @param url      设置地址
     * @param param    设置参数
     * @param callback 回调方法
     * @return
     */
    public CancelAble get(String url, RequestParam param, OKRequestCallback callback) {
        /** 清掉callList中已经被回收的网络请求 **/
        cleanCancelAbleList();
        // The query string is appended directly after url with nothing inserted between them; a
        // null param adds nothing.
        String paramStr = param == null ? "" : param.getQueryString();
        Request request = new Request.Builder()
                .url(url + paramStr)
                .get()
                .build();
        CancelAble cancelAble = new CancelAble();
        // newCall only creates the call; nothing is sent until execCallback enqueues it.
        cancelAble.call = mClient.newCall(request);//cancelable主要用来存储该次网络请求的call，可以用来取消请求
        callList.add(new WeakReference<>(cancelAble));//放到callList中, 方便以后取消
        // Enqueued asynchronously, so this method returns before any response arrives and the
        // callback fires later on the main thread.
        execCallback(cancelAble.call, callback);
        return cancelAble;
    }

    /**
     * delete方法
     *
     * @param url      设置地址
     * @param param    设置参数
     * @param callback 回调方法
     * @return
     */
    public CancelAble delete(String url, RequestParam param, OKRequestCallback callback) {

        /** 清掉callList中已经被回收的网络请求 **/
        cleanCancelAbleList();
        String paramStr = param == null ? "" : param.getQueryString();
        Request request = new Request.Builder()
                .url(url + paramStr)
                .delete()
                .build();
        CancelAble cancelAble = new CancelAble();
        cancelAble.call = mClient.newCall(request);
        callList.add(new WeakReference<>(cancelAble));
        execCallback(cancelAble.call, callback);
        return cancelAble;
    }

    /**
     * 普通post方法
     *
     * @param url      url地址
     * @param param    上传参数
     * @param callback 回调方法
     * @return
     */
    public CancelAble post(String url, RequestParam param, OKRequestCallback callback) {
        /** 清掉callList中已经被回收的网络请求 **/
        cleanCancelAbleList();
        Request request;
        // Any file in param switches to a multipart body; with no files, or a null param, a
        // url-encoded form body is sent, and it is empty when param is null.
        if (param != null && param.hasFile()) {
            //有文件 走文件上传
            request = getFilePostRequest(url, "POST", param);
        } else {
            //可以走普通方法
            request = getStringPostRequest(url, "POST", param);
        }
        CancelAble cancelAble = new CancelAble();
        cancelAble.call = mClient.newCall(request);
        callList.add(new WeakReference<>(cancelAble));
        execCallback(cancelAble.call, callback);
        return cancelAble;
    }

    /**
     * 使用Json提交post的方法
     *
     * @param url      地址
     * @param json     json参数
     * @param callback 回调方法
     * @return
     */
    public CancelAble postJson(String url, String json, OKRequestCallback callback) {
        /** 清掉callList中已经被回收的网络请求 **/
        cleanCancelAbleList();
        // The JSON string is sent unchanged with a UTF-8 JSON content type.
        Request request = getJsonPostRequest(url, "POST", json);
        CancelAble cancelAble = new CancelAble();
        cancelAble.call = mClient.newCall(request);
        callList.add(new WeakReference<>(cancelAble));
        execCallback(cancelAble.call, callback);
        return cancelAble;
    }

    /**
     * 使用Json提交的put的方法
     *
     * @param url      地址
     * @param json     json参数
     * @param callback 回调方法
     * @return
     */
    public CancelAble putJson(String url, String json, OKRequestCallback callback) {
        /** 清掉callList中已经被回收的网络请求 **/
        cleanCancelAbleList();
        // Same builder as postJson, but with the method set to PUT.
        Request request = getJsonPostRequest(url, "PUT", json);
        CancelAble cancelAble = new CancelAble();
        cancelAble.call = mClient.newCall(request);
        callList.add(new WeakReference<>(cancelAble));
        execCallback(cancelAble.call, callback);
        return cancelAble;
    }

    /**
     * put提交的方法
     *
     * @param url      地址
     * @param param    提交参数
     * @param callback 回调方法
     * @return
     */
    public CancelAble put(String url, RequestParam param, OKRequestCallback callback) {
        /** 清掉callList中已经被回收的网络请求 **/
        cleanCancelAbleList();
        Request request;
        if (param != null && param.hasFile()) {
            //有文件 走文件上传
            request = getFilePostRequest(url, "PUT", param);
        } else {
            //可以走普通方法
            request = getStringPostRequest(url, "PUT", param);
        }
        CancelAble cancelAble = new CancelAble();
        cancelAble.call = mClient.newCall(request);
        callList.add(new WeakReference<>(cancelAble));
        execCallback(cancelAble.call, callback);
        return cancelAble;
    }

    /**
     * 下载文件方法
     *
     * @param url                地址
     * @param targetFile         保存文件的路径
     * @param supportBreakpoints 是否使用断点续传
     * @param callback           回调方法
     * @return
     */
    public CancelAble download(String url, final File targetFile,
                               boolean supportBreakpoints,
                               final OKDownLoadCallback callback) {
        /** 清掉callList中已经被回收的网络请求 **/
        cleanCancelAbleList();
        boolean isBreakPoint = false;
        String range = null;//如果要使用断点续传,range为断点位置
        // Resumes only when the target already exists as a readable, non-directory file; otherwise
        // any existing file is deleted and the download starts from byte 0. E.g. a 1000-byte
        // partial file gives the header Range: bytes=1000-.
        if (supportBreakpoints && Util.isFileUseful(targetFile)) {
            range = "bytes=" + targetFile.length() + "-";
            isBreakPoint = true;
        } else {
            supportBreakpoints = false;
            targetFile.delete();
        }

        // Captured as finals for the anonymous callback; hasDownLenInt is the resume offset, 0 for
        // a fresh download.
        final boolean hasDownLen = supportBreakpoints;
        final long hasDownLenInt = hasDownLen ? targetFile.length() : 0;
        Request.Builder builder = new Request.Builder().url(url).get();
        if (isBreakPoint) {
            //如果需要断点 添加Range到请求头部
            builder.addHeader("Range", range);
        }
        CancelAble cancelAble = new CancelAble();
        cancelAble.call = mClient.newCall(builder.build());
        callList.add(new WeakReference<>(cancelAble));
        // Minimum gap in milliseconds between progress updates; the check in the loop fires once
        // more than 333 ms have passed.
        final int progress = 334;
        cancelAble.call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled download reports nothing to the callback.
                if (call.isCanceled()) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(1);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (call.isCanceled()) {
                    response.close();
                    return;
                }

                if (response.isSuccessful()) {
                    // 206 means the server honoured the Range header; any other success code means
                    // the full body is coming and the old bytes must be discarded.
                    final boolean isPartial = response.code() == 206;
                    long totalLen = 0;
                    try {
                        // Content-Length covers only the bytes in this response, so the resume
                        // offset is added back for a 206. E.g. 1000 bytes on disk and a
                        // Content-Length of 500 give a totalLen of 1500. A missing or non-numeric
                        // header makes parseLong throw, and totalLen stays 0.
                        totalLen = Long.parseLong(response.header("Content-Length")) + (isPartial ? hasDownLenInt : 0);//先得到content的长度
                    } catch (Exception e) {
                    }
                    BufferedInputStream bis = new BufferedInputStream(response.body().byteStream());
                    final int bufferLen = 8 * 1024;
                    byte[] buffer = new byte[bufferLen];
                    int realLen;
                    long downloadLen = isPartial ? hasDownLenInt : 0;
                    RandomAccessFile raf = null;
                    try {
                        // "rwd" mode writes file content synchronously to storage on every write.
                        raf = new RandomAccessFile(targetFile, "rwd");
                        if (!isPartial) {
                            // The server ignored the range, so the old bytes are truncated before
                            // writing from the start.
                            raf.setLength(0);
                        }
                        // Moves the write position to the end of the existing bytes so new data is
                        // appended after the resume offset; for a fresh download it skips 0 bytes.
                        raf.skipBytes((int) downloadLen);

                        // Starting the timer one interval in the past makes the first chunk
                        // publish progress immediately.
                        long startTime = System.currentTimeMillis() - progress;
                        while ((realLen = bis.read(buffer)) != -1) {
                            raf.write(buffer, 0, realLen);
                            downloadLen += realLen;
                            long currentTime = System.currentTimeMillis();//为了防止频繁的通知导致ui卡顿 这里每隔*毫秒通知一次
                            if (currentTime - startTime > progress - 1) {
                                startTime = currentTime;
                                publishProgress(callback, totalLen, downloadLen);
                            }
                        }
                        // This final update passes totalLen as both values, so listeners see
                        // completion even when the last chunk fell inside the throttle window;
                        // with an unknown length both values are 0.
                        publishProgress(callback, totalLen, totalLen);
                    } catch (IOException e) {
                        // I/O errors caused by cancelling the call are not reported.
                        if (!call.isCanceled()) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(1);
                                }
                            });
                        }
                        // The finally block still closes both streams, and returning here skips
                        // onComplete.
                        return;
                    } finally {
                        closeQuietly(bis);
                        closeQuietly(raf);
                    }
                    // Posted only after the streams are closed, so targetFile is complete on disk
                    // when onComplete runs.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete(targetFile);
                        }
                    });
                    return;
                }
                // Non-2xx responses are closed here and reported as error 2, distinct from error 1
                // for network or I/O failures.
                response.close();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(2);
                    }
                });
            }
        });
        return cancelAble;
    }

    /**
     * 取消所有的网络请求
     */
    public void cancelAll() {
        //从list中取出中的所有的cancelable并且取消
        for (WeakReference<CancelAble> reference : callList) {
            // A null value means the caller released the handle and it was collected, so that call
            // is not cancelled here.
            CancelAble cancelAble = reference.get();
            if (cancelAble != null) {
                cancelAble.cancel();
            }
        }
        //清除所有你的网络请求任务
        callList.clear();
    }

    /**
     * Posts each update to the main thread; total and progress are byte counts, and total is 0
     * when the length is unknown.
     */
    private void publishProgress(final OKDownLoadCallback callback, final long total, final long progress) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onProgress(total, progress);
                } catch (Exception e) {
                    callback.onProgress(total, progress);
                }
            }
        });
    }

    /**
     * Ignores null and swallows close failures, so cleanup in finally cannot replace the
     * download's own outcome.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }

    private void cleanCancelAbleList() {
        // Pruning starts only once the list grows past the dispatcher's maximum number of
        // concurrent requests. Cleared entries are collected first and removed afterwards, so the
        // list is not modified while it is being iterated.
        if (callList.size() > mClient.dispatcher().getMaxRequests()) {
            ArrayList<WeakReference<CancelAble>> removeList = new ArrayList<>(callList.size());
            for (WeakReference<CancelAble> weakReference : callList) {
                if (weakReference.get() == null) {
                    removeList.add(weakReference);
                }
            }
            callList.removeAll(removeList);//得到已经释放了的call 删除掉
        }
    }

    private Request getFilePostRequest(String url, String method, RequestParam param) {
        //multipart表单，用于文件上传
        final MultipartBody.Builder builder = new MultipartBody.Builder("ook------------------------------------------ook").setType(MultipartBody.FORM);
        param.iteratorString(new RequestParam.KeyValueIteratorListener() {
            @Override
            public void onIterator(String key, String value) {
                builder.addFormDataPart(key, value);
            }
        });
        param.iteratorFile(new RequestParam.KeyFileIteratorListener() {
            @Override
            public void onIterator(String key, File file) {
                // Each file becomes a part with its own name as the filename and a generic binary
                // type; its contents are read when the body is written, not here.
                builder.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        });
        // Any method other than POST or PUT falls back to POST; the same rule applies in
        // getJsonPostRequest and getStringPostRequest.
        if (method.equals("POST")) {
            return new Request.Builder().url(url).post(builder.build()).build();
        } else if (method.equals("PUT")) {
            return new Request.Builder().url(url).put(builder.build()).build();
        } else {
            return new Request.Builder().url(url).post(builder.build()).build();
        }
    }

    private Request getJsonPostRequest(String url, String method, String json) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        if (method.equals("POST")) {
            return new Request.Builder().url(url).post(body).build();
        } else if (method.equals("PUT")) {
            return new Request.Builder().url(url).put(body).build();
        } else {
            return new Request.Builder().url(url).post(body).build();
        }
    }

    private Request getStringPostRequest(String url, String method, RequestParam param) {

        final FormBody.Builder builder = new FormBody.Builder();
        if (param != null) {
            param.iteratorString(new RequestParam.KeyValueIteratorListener() {
                @Override
                public void onIterator(String key, String value) {
                    builder.add(key, value);
                }
            });
        }

        if (method.equals("POST")) {
            return new Request.Builder().url(url).post(builder.build()).build();
        } else if (method.equals("PUT")) {
            return new Request.Builder().url(url).put(builder.build()).build();
        } else {
            return new Request.Builder().url(url).post(builder.build()).build();
        }
    }

    private void execCallback(Call call, final OKRequestCallback callback) {
        // Read at enqueue time rather than inside the callbacks, so a later getInstance or
        // getInstanceForService call cannot change whether this request shows a failure toast.
        final boolean failureToast = isFailureToast;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A null callback is allowed: the request still runs, and on success the response
                // is closed without being read.
                if (callback == null) {
                    return;
                }
                if (call.isCanceled()) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failureToast) {
                            MyLog.e("----=========================================---");
                            ToastUtil.onFailureToast();
                        }
                        // Code 0 marks a transport failure, as opposed to the HTTP status codes
                        // passed for unsuccessful responses.
                        callback.onFailure(0, e);

                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback == null) {
                    response.close();
                    return;
                }
                if (call.isCanceled()) {
                    response.close();
                    return;
                }
                // 网络状态
                final boolean isSuccess = response.isSuccessful();
                // string() reads the whole body on this background thread and closes it, so the
                // runnable only needs these final copies; Android forbids network I/O on the main
                // thread.
                final String bodyString = response.body().string();
                // The caller receives the decoded text, while the error-code check below parses
                // the raw bodyString.
                final String bodyResult = CharSetUtil.decodeUnicode(bodyString);
                final int code = response.code();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            //返回数据
                            try {
                                // Every successful body is also parsed as BaseBean to look for an
                                // application-level error code; if parsing throws, the exception
                                // is logged and the body still goes to onSuccess.
                                BaseBean bb = GsonUtil.GsonToBean(bodyString, new BaseBean().getClass());
                                // 判断是否是登录过期，如果是直接跳转到登录界面
                                if (bb.getErrcode() == 401) {
                                    // 如果过度界面处于打开状态则消除
                                    if (cpd != null && cpd.isShowing()) {
                                        cpd.dismiss();
                                    }
                                    // 提示
                                    String msg = "登录失效，请重新登录";
                                    // The server's errmsg replaces the default text only when it
                                    // is non-null and non-empty.
                                    if (bb.getErrmsg() != null && !"".equals(bb.getErrmsg())) {
                                        msg = bb.getErrmsg();
                                    }
                                    ToastUtil.centerToast(MyApplication.getInstance(), msg);
                                    // 跳转到登录界面
                                    ToOthers.toLoginActivity(MyApplication.getInstance());
                                    // Returning here means neither onSuccess nor onFailure reaches
                                    // the caller for a 401.
                                    return;
                                } else if (bb.getErrcode() == 503) {//服务器503
                                    String msg = "服务器正在升级，请稍后再试";
                                    if (bb.getErrmsg() != null && !"".equals(bb.getErrmsg())) {
                                        msg = bb.getErrmsg();
                                    }
                                    ToastUtil.centerLongToast(MyApplication.getInstance(), msg);
                                    // A 503 likewise shows only a long toast and skips the
                                    // callback.
                                    return;
                                }
                            } catch (Exception e) {
                                MyLog.exception("execCallback", e);
                            }
                            callback.onSuccess(bodyResult);
                        } else {
                            // HTTP errors keep the real status code, but the body read above is
                            // not passed on.
                            callback.onFailure(code, new Exception("Unexpected code " + response));
                        }
                    }
                });
            }
        });
    }
}
