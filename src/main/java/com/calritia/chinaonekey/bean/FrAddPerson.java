package com.calritia.chinaonekey.bean;

/**
 * 一条加我为联系人的申请。
 */
public class FrAddPerson {

    private String id;  // 申请 id
    private String tnn;  // 姓名
    private String ts;  // 手机号
    private String thiu;  // 头像地址

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTnn() {
        return tnn;
    }

    public void setTnn(String tnn) {
        this.tnn = tnn;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getThiu() {
        return thiu;
    }

    public void setThiu(String thiu) {
        this.thiu = thiu;
    }
}
