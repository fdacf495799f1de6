package com.calritia.chinaonekey.utils;

import android.os.Environment;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 在 SD 卡根目录下创建（多级）目录并返回
     */
    public static File mkdirsOnSDCard(String dirName) {
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
