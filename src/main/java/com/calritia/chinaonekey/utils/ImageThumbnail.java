package com.calritia.chinaonekey.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 缩略图：计算压缩倍数并按尺寸缩放
 */
public class ImageThumbnail {

    /**
     * 原图宽高相对目标宽高的整数压缩倍数（取较大的一边），至少为 1
     */
    public static int reckonThumbnail(int oldWidth, int oldHeight, int newWidth, int newHeight) {
        int byWidth = (int) (oldWidth / (float) newWidth);
        int byHeight = (int) (oldHeight / (float) newHeight);
        return Math.max(1, Math.max(byWidth, byHeight));
    }

    /**
     * 把图片缩放为 width x height
     */
    public static Bitmap PicZoom(Bitmap bmp, int width, int height) {
        int bmpWidth = bmp.getWidth();
        int bmpHeght = bmp.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / bmpWidth, (float) height / bmpHeght);
        return Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeght, matrix, true);
    }
}
