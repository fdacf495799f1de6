/* Stand-in for the AMap SDK's BitmapDescriptorFactory: wraps the icon source without drawing it. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;
    public static final float HUE_AZURE = 210.0f;
    public static final float HUE_BLUE = 240.0f;

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null, null, Float.NaN);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(0, bitmap, null, Float.NaN);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(0, null, view, Float.NaN);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(0, null, null, hue);
    }
}
