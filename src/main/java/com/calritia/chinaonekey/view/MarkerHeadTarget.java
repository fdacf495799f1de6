package com.calritia.chinaonekey.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

/**
 * 把头像载入 marker 布局里的图片。marker 的图标是布局在生成时的快照，所以头像
 * （或加载失败时的默认头像）到达后重新生成图标。请求要用 dontAnimate()，快照才是整张图。
 */
public class MarkerHeadTarget extends GlideDrawableImageViewTarget {

    private final View layout;
    private final Marker marker;

    public MarkerHeadTarget(ImageView view, View layout, Marker marker) {
        super(view);
        this.layout = layout;
        this.marker = marker;
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
        super.onResourceReady(resource, animation);
        refresh();
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        refresh();
    }

    /** 重新生成图标；marker 还没加上时，子类自己找到它。 */
    protected void refresh() {
        marker.setIcon(BitmapDescriptorFactory.fromView(layout));
    }
}
