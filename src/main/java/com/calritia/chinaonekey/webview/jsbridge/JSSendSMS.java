package com.calritia.chinaonekey.webview.jsbridge;

/**
 * 网页请求发送/校验短信验证码时传来的参数
 */
public class JSSendSMS {

    private String mobile;
    private String code;

    public String getMobile() {
        return mobile;
    }

    public String getCode() {
        return code;
    }
}
