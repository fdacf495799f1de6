package com.calritia.chinaonekey.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：读取原图，缩放后以 JPEG 写入新文件
 */
public class PictureUtil {

    /** 不指定尺寸时长边的上限 */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * 长边不超过 1280 像素，按原比例压缩
     */
    public static File getImageFile(String srcPath, String destPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int longSide = Math.max(width, height);
        if (longSide > MAX_SIDE) {
            width = width * MAX_SIDE / longSide;
            height = height * MAX_SIDE / longSide;
        }
        return getImageFile(srcPath, destPath, width, height);
    }

    /**
     * 缩放到 width x height 后压缩保存，失败时返回 null
     */
    public static File getImageFile(String srcPath, String destPath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        while (width > 0 && height > 0
                && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap src = BitmapFactory.decodeFile(srcPath, options);
        if (src == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(src, width, height, true);
        File dest = new File(destPath);
        if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(dest)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            MyLog.exception("getImageFile", e);
            return null;
        } finally {
            if (scaled != src) {
                scaled.recycle();
            }
            src.recycle();
        }
        return dest;
    }
}
