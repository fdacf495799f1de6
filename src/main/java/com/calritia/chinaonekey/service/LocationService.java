/*
 * Runs a one-shot location lookup through the AMap client. Starting the service builds and starts
 * the client with this service as its listener. The first fix with error code 0 is copied into the
 * EventBusClass object, saved through Init and posted on the default EventBus, and then the
 * service stops itself. Stopping leads to onDestroy, which stops and frees the client. Failed
 * fixes are only logged, so the client keeps reporting until a fix succeeds or the service is
 * stopped some other way.
 */
package com.calritia.chinaonekey.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.calritia.chinaonekey.bean.Gps;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.utils.Init;

import org.greenrobot.eventbus.EventBus;

// gps服务
public class LocationService extends Service implements AMapLocationListener {

    /**
     * Used as the prefix of the event tag, so subscribers see "LocationService_over".
     */
    private String TAG = "LocationService";

    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Every start runs init again, so each start builds a new client and attaches this listener to
     * it. An exception from init is only printed, and the start still completes.
     */
    @Override
    public void onStart(Intent intent, int startId) {

        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart(intent, startId);
    }

    /**
     * The option and the listener are attached before startLocation so that the very first request
     * already uses them.
     */
    private void init() throws Exception {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // The client reports every 2000 ms. In effect this only matters while fixes fail, because
        // the first success stops the service.
        mLocationOption.setInterval(2000);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(this);

        mLocationClient.startLocation();
    }

    //默认的生命周期回调方法

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {

        // The client is null when the service stops before it started or its init failed.
        if (mLocationClient != null) {
            //停止定位
            mLocationClient.stopLocation();
            //销毁定位客户端，同时销毁本地定位服务
            mLocationClient.onDestroy();
        }

        super.onDestroy();
    }

    /**
     * This is a started-only service, and returning null refuses any binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    //定位回调：定位成功后广播并保存结果，然后停止服务
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // Error code 0 is the success case. A null location or any other code goes to the log
        // branch and leaves the client running.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            // Fields are set in place on the object returned by getInstance. The tag becomes
            // "LocationService_over", which is the string subscribers match on.
            EventBusClass mEventBusClass = EventBusClass.getInstance();
            mEventBusClass.setTAG(TAG + "_over");
            mEventBusClass.setAddress(aMapLocation.getAddress());
            mEventBusClass.setProvince(aMapLocation.getProvince());
            mEventBusClass.setCity(aMapLocation.getCity());
            mEventBusClass.setDistrict(aMapLocation.getDistrict());
            mEventBusClass.setStreet(aMapLocation.getStreet());
            // Coordinates become strings by concatenation, so 36.66776 is stored as "36.66776".
            mEventBusClass.setLat(aMapLocation.getLatitude() + "");
            mEventBusClass.setLon(aMapLocation.getLongitude() + "");
            mEventBusClass.setCityCode(aMapLocation.getCityCode());
            mEventBusClass.setAddress(aMapLocation.getAddress());
            mEventBusClass.setAdCode(aMapLocation.getAdCode());

            // The same values are also written through Init with the base context, alongside the
            // copy carried by the event.
            Init.setCityCode(aMapLocation.getCityCode(),getBaseContext());//-> 城市代码
            Init.setAdCode(aMapLocation.getAdCode(),getBaseContext());
            Init.setLat(aMapLocation.getLatitude()+"",getBaseContext());
            Init.setLon(aMapLocation.getLongitude()+"",getBaseContext());

            // AMap's fix is already in its own GCJ-02 coordinates, so it is kept as it is.
            Gps mGps = new Gps(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            Init.setGpsLat(mGps.getWgLat()+"",getBaseContext());//-> 纬度
            Init.setGpsLon(mGps.getWgLon()+"",getBaseContext());//-> 经度

            Init.setAddress(aMapLocation.getAddress(),getBaseContext());//-> 经纬度详细地址
            Init.setCityName(aMapLocation.getCity(),getBaseContext());//-> 当前城市

            // The event is posted only after all the Init writes have been made.
            EventBus.getDefault().post(mEventBusClass);

            Log.e("自动定位","定位成功");

            // Stopping here ends location after the first good fix, and onDestroy then stops and
            // destroys the client.
            stopService(new Intent(getApplicationContext(),LocationService.class));

        } else {
            //定位失败
            Log.e("hahhahhahah","Location ERR:" + (aMapLocation != null ? aMapLocation.getErrorCode() : null));
        }
    }
}
