package com.calritia.chinaonekey.oss;

import com.calritia.chinaonekey.tools.MyLog;

import java.io.File;

/**
 * 图片上传（对象存储）：在新线程中上传（见 Upload2Oss.uploadFile），完成后回调
 */
public class PictureUpload2OssUtil {

    private static final PictureUpload2OssUtil INSTANCE = new PictureUpload2OssUtil();

    public static PictureUpload2OssUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 异步上传，回调在上传线程中调用；成功时 fileName 为访问地址，失败时为本地路径
     */
    public void onUpload(final String path, final PictureUploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = null;
                try {
                    url = Upload2Oss.uploadFile(new File(path), null);
                } catch (Exception e) {
                    MyLog.exception("PictureUpload2OssUtil", e);
                }
                if (url != null) {
                    callback.successCallback(true, url);
                } else {
                    callback.failureCallback(false, path);
                }
            }
        }).start();
    }

    public interface PictureUploadCallback {
        void successCallback(boolean ok, String fileName);

        void failureCallback(boolean ok, String fileName);
    }
}
