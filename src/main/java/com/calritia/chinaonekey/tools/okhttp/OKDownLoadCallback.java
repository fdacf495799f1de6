package com.calritia.chinaonekey.tools.okhttp;

import java.io.File;

/**
 * 下载回调（在主线程调用）
 */
public interface OKDownLoadCallback {

    void onProgress(long total, long current);

    void onComplete(File file);

    /**
     * @param reasonCode 1 连接失败，2 服务器返回错误
     */
    void onError(int reasonCode);
}
