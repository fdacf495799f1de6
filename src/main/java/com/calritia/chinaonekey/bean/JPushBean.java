package com.calritia.chinaonekey.bean;

/**
 * 推送消息的内容：type 为消息类型，aid 为报警或设备 id，tel 为对方手机号。
 */
public class JPushBean {

    private String type;
    private String aid;
    private String tel;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
