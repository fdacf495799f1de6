package com.calritia.chinaonekey.oss;

import android.content.Context;

import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.okhttp.HeaderInterceptor;
import com.calritia.chinaonekey.tools.okhttp.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 文件上传（对象存储）：把文件以 multipart 的 "file" 字段 POST 到 HttpUtils.erp_url + "/oss/upload"，
 * 服务器返回 {"errcode":0,"data":"文件的访问地址"}。
 * 上传在调用线程上同步进行（调用方已放在后台线程），进度与结果通过 VideoUploadCallback 回调。
 */
public class Upload2Oss {

    private static final String TAG = "Upload2Oss";
    static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(new HeaderInterceptor())
            .build();

    private final VideoUploadCallback callback;

    public Upload2Oss(Context context, VideoUploadCallback callback) {
        this.callback = callback;
    }

    /**
     * 上传视频
     */
    public void onUpload(Context context, String path) {
        upload(path);
    }

    /**
     * 上传照片
     */
    public void onUploadImg(Context context, String path) {
        upload(path);
    }

    private void upload(final String path) {
        String url = null;
        try {
            url = uploadFile(new File(path), new ProgressListener() {
                @Override
                public void onProgress(long total, long current) {
                    callback.videoUploadScheduleCallback(total, current, path);
                }
            });
        } catch (IOException | JSONException e) {
            MyLog.exception(TAG, e);
        }
        callback.videoUploadSuccessCallback(0, url != null, url);
    }

    /**
     * 同步上传一个文件，成功时返回访问地址，服务器拒绝时返回 null
     */
    static String uploadFile(final File file, final ProgressListener listener) throws IOException, JSONException {
        RequestBody countingBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = file.length();
                long written = 0;
                try (Source source = Okio.source(file)) {
                    long read;
                    while ((read = source.read(sink.buffer(), 8192)) != -1) {
                        written += read;
                        sink.flush();
                        if (listener != null) {
                            listener.onProgress(total, written);
                        }
                    }
                }
            }
        };
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), countingBody)
                .build();
        Request request = new Request.Builder().url(HttpUtils.erp_url + "/oss/upload").post(body).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                MyLog.e(TAG, "upload failed: " + response.code());
                return null;
            }
            JSONObject json = new JSONObject(response.body().string());
            String url = json.optString("data", "");
            if (json.optInt("errcode", -1) != 0 || url.isEmpty()) {
                MyLog.e(TAG, "upload rejected: " + json.optString("errmsg"));
                return null;
            }
            return url;
        }
    }

    interface ProgressListener {
        void onProgress(long total, long current);
    }

    /**
     * 上传进度与结果
     */
    public interface VideoUploadCallback {
        /** 已上传 currentSize / 共 totalSize 字节 */
        void videoUploadScheduleCallback(long totalSize, long currentSize, String path);

        /**
         * @param index    文件序号（单个文件为 0）
         * @param isUpload 是否成功
         * @param path     成功时为文件的访问地址
         */
        void videoUploadSuccessCallback(int index, boolean isUpload, String path);
    }
}
