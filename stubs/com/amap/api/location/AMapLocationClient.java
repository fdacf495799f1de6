/* Stand-in for the AMap SDK's AMapLocationClient (the real one needs native libraries and a
   network locator): the device's position is the static `fix`; each startLocation() hands it to
   the listener once, on the main looper, unless stopLocation()/onDestroy() comes first.
   The constructor declares no exception: service.AmapLocationService builds one outside any
   try/throws, and every other caller already catches or throws Exception. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /** 设备当前位置；为 null 时收不到定位。 */
    public static AMapLocation fix;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option;
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = fix;
            if (started && listener != null && location != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
