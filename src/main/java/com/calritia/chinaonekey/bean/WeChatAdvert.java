package com.calritia.chinaonekey.bean;

/**
 * 一条预约信息（Gson 按字段名解析）。
 */
public class WeChatAdvert {

    private String advertName;
    private int advertState;
    private String advertTime;
    private String editor;  // 预约人手机号
    private String advertText;  // 附件路径

    public String getAdvertName() {
        return advertName;
    }

    public int getAdvertState() {
        return advertState;
    }

    public String getAdvertTime() {
        return advertTime;
    }

    public String getEditor() {
        return editor;
    }

    public String getAdvertText() {
        return advertText;
    }
}
