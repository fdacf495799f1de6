package com.calritia.chinaonekey.bean;

/**
 * 订单附带的一个文件：ft 为文件类型，tfurl 为缩略图地址，furl 为原文件地址。
 */
public class Image_flbean {

    private String fn;
    private String ft;
    private String furl;
    private String tfurl;

    public void setFn(String fn) {
        this.fn = fn;
    }

    public String getFt() {
        return ft;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }

    public String getFurl() {
        return furl;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }

    public String getTfurl() {
        return tfurl;
    }

    public void setTfurl(String tfurl) {
        this.tfurl = tfurl;
    }
}
