package com.calritia.chinaonekey.tools;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 本地文件目录
 */
public class FileUtil {

    /** 应用在存储卡上的根目录 */
    public static final String ROOT_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "chinaonekey";
    /** 网络缓存 */
    public static final String CACHE_DIR = ROOT_FOLDER + File.separator + "cache";
    /** 照片 */
    public static final String PHOTO_FOLDER = ROOT_FOLDER + File.separator + "photo";
    /** 短视频及其封面 */
    public static final String SHORT_VIDEO = ROOT_FOLDER + File.separator + "video";
    /** 升级安装包 */
    public static final String UPDATE_FOLDER = ROOT_FOLDER + File.separator + "update";
    /** 数据库 */
    public static final String DATABASE_FOLDER = ROOT_FOLDER + File.separator + "database";
    /** 省市区数据库文件名 */
    public static final String DISTRICT_DB_NAME = "district.db";

    private static final Random RANDOM = new Random();

    /**
     * 时间加随机数组成的文件名（不含扩展名）
     */
    public static String randomFileName() {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
        return time + String.format(Locale.CHINA, "%04d", RANDOM.nextInt(10000));
    }
}
