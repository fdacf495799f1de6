package com.calritia.chinaonekey.basic;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.calritia.chinaonekey.tools.MyLog;

/**
 * 系统定位：读取 GPS 缓存位置，或等待一次定位结果
 */
public class LocationUtils {

    /**
     * 最近一次 GPS 位置，没有或没有权限时为 null
     */
    public static Location getGPSLocation(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            MyLog.exception("getGPSLocation", e);
            return null;
        }
    }

    /**
     * 监听 provider 的下一次定位，得到后回调一次并停止监听
     */
    public static void addLocationListener(Context context, String provider, final ILocationListener listener) {
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            lm.requestLocationUpdates(provider, 0, 0, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    lm.removeUpdates(this);
                    listener.onSuccessLocation(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            MyLog.exception("addLocationListener", e);
        }
    }

    public interface ILocationListener {
        void onSuccessLocation(Location location);
    }
}
