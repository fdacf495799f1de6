package com.calritia.chinaonekey.webview.alipay;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus 之外，从 result（a=b&c=d 形式）中取出 result_code
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;

    /**
     * @param removeBrackets 值是否带有 "{...}" 或 "\"...\"" 外壳需要去掉
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = strip(value);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            }
        }
    }

    private static String strip(String value) {
        if (value.length() >= 2 && ((value.startsWith("\"") && value.endsWith("\""))
                || (value.startsWith("{") && value.endsWith("}")))) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    /** 9000 表示请求处理成功 */
    public String getResultStatus() {
        return resultStatus;
    }

    /** 200 表示授权成功 */
    public String getResultCode() {
        return resultCode;
    }
}
