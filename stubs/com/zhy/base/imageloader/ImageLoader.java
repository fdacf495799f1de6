/* Stand-in for zhy's base ImageLoader: with(context).load(url, imageView), done by Glide. */
package com.zhy.base.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {

    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public void load(String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
