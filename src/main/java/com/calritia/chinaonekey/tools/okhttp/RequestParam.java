package com.calritia.chinaonekey.tools.okhttp;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：文字参数和文件参数，按加入顺序保存
 */
public class RequestParam {

    private final Map<String, String> stringParams = new LinkedHashMap<>();
    private final Map<String, File> fileParams = new LinkedHashMap<>();

    /**
     * 加入文字参数；值为 null 时不发送
     */
    public void add(String key, String value) {
        if (value != null) {
            stringParams.put(key, value);
        }
    }

    public void addFile(String key, File file) {
        fileParams.put(key, file);
    }

    public boolean hasFile() {
        return !fileParams.isEmpty();
    }

    /**
     * 拼成 "?a=1&b=2"（已 URL 编码），无参数时为空串
     */
    public String getQueryString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : stringParams.entrySet()) {
                sb.append(sb.length() == 0 ? '?' : '&')
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public void iteratorString(KeyValueIteratorListener listener) {
        for (Map.Entry<String, String> entry : stringParams.entrySet()) {
            listener.onIterator(entry.getKey(), entry.getValue());
        }
    }

    public void iteratorFile(KeyFileIteratorListener listener) {
        for (Map.Entry<String, File> entry : fileParams.entrySet()) {
            listener.onIterator(entry.getKey(), entry.getValue());
        }
    }

    public interface KeyValueIteratorListener {
        void onIterator(String key, String value);
    }

    public interface KeyFileIteratorListener {
        void onIterator(String key, File file);
    }
}
