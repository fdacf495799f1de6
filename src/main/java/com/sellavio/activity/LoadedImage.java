package com.sellavio.activity;

import android.graphics.drawable.Drawable;

/**
 * 对话框列表中的一项：文件名与图标（图标可为空）。
 */
public class LoadedImage {

    private final String fileName;
    private final Drawable ivIcon;

    public LoadedImage(String fileName, Drawable ivIcon) {
        this.fileName = fileName;
        this.ivIcon = ivIcon;
    }

    public String getFileName() {
        return fileName;
    }

    public Drawable getIvIcon() {
        return ivIcon;
    }
}
