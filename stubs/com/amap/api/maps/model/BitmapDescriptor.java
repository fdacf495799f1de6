/* Stand-in for the AMap SDK's BitmapDescriptor: remembers what a marker icon was made from
   (a resource, a bitmap, a view or a default-marker hue). */
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;
    final View view;
    final float hue;

    BitmapDescriptor(int resourceId, Bitmap bitmap, View view, float hue) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.view = view;
        this.hue = hue;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
