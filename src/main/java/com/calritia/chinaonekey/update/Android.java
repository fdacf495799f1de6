package com.calritia.chinaonekey.update;

import org.litepal.crud.DataSupport;

/**
 * 服务器上最新的 Android 安装包信息，检查更新时存入本地
 */
public class Android extends DataSupport {

    private int id;
    /** 版本号（versionCode） */
    private int version;
    /** 0 可选更新，1 强制更新 */
    private int must_update;
    /** 更新说明（HTML） */
    private String description;
    /** 安装包 MD5 */
    private String md5;
    /** 下载地址 */
    private String url;

    public int getId() {
        return id;
    }

    public int getVersion() {
        return version;
    }

    public int getMust_update() {
        return must_update;
    }

    public String getDescription() {
        return description;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }
}
