/* Stand-in for the AMap SDK's CameraUpdateFactory: builds camera moves for the stand-in map. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }

    public static CameraUpdate changeLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
