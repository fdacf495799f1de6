package com.calritia.chinaonekey.basic;

import android.content.Context;

import java.io.File;

/**
 * 证件拍照的保存文件
 */
public class DataFileUtil {

    /**
     * 拍照结果固定保存到应用私有目录下的 pic.jpg（每次覆盖）
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
