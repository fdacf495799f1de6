/*
 * Runs a long-lived location service. onStartCommand starts repeating high-accuracy AMap location
 * updates and puts the service in the foreground with a simple running notification. Each accepted
 * fix is copied into the static fields of Constant, where other code reads it. For a user whose
 * vip value starts with "vip", the coordinates are also posted to the ERP server. While the
 * service lives, it also receives incoming-call broadcasts through CallReceiver and listens for
 * chat messages; a text message whose body is exactly "120yihusong" raises a high-priority alert
 * that opens YihusongActivity. onDestroy undoes what onCreate registered and stops location.
 */
package com.calritia.chinaonekey.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.application.MyApplication;
import com.calritia.chinaonekey.bean.User;
import com.calritia.chinaonekey.erp.YihusongActivity;
import com.calritia.chinaonekey.tools.Constant;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.base.DbUtil;
import com.calritia.chinaonekey.tools.okhttp.HttpUtils;
import com.calritia.chinaonekey.tools.okhttp.OKRequestCallback;
import com.calritia.chinaonekey.tools.okhttp.OkHttpManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 高德导航定位
 */
public class AmapLocationService extends Service {
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    private SensorManager sensorManager;
    private String tag = "AmapLocationService";
    /**
     * Hold the last accepted fix. They start at 0.0 and are overwritten only by fixes where
     * neither coordinate is zero, so submit always sends the latest accepted pair.
     */
    double longitude = 0.0;
    double latitude = 0.0;
    double oldLong = 0.0;
    double oldLat = 0.0;
    private PowerManager.WakeLock wakeLock = null;
    private CallReceiver callReceiver;
    /**
     * Read once, when the service object is constructed; the vip check in the location callback
     * uses this snapshot, while submit reads DbUtil.getUser() again for the user id.
     */
    User user=DbUtil.getUser();
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
    @Override
    public void onCreate() {
        MyLog.e("onCreate");
        super.onCreate();
        MyLog.e("~AmapLocationService~start~~~");
        // The action string comes from the chat SDK's call manager, so the receiver hears only
        // that SDK's incoming-call broadcasts.
        IntentFilter callFilter = new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
        MyLog.e("~~~~callFilter~~~~"+EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
        callReceiver = new CallReceiver();
        // Registered on the application context, so onDestroy unregisters on the same context; the
        // null check there plus clearing the field keeps a second onDestroy from unregistering
        // twice.
        AmapLocationService.this.getApplicationContext().registerReceiver(callReceiver, callFilter);
        // Paired with the removal in onDestroy; without it the chat client would keep calling into
        // a destroyed service.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);

    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyLog.e("onStartCommand");
        // 启动定位
        startLocation();
        // onStartCommand runs again on every start and after a sticky restart, so location is
        // restarted and the notification rebuilt each time.
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText("正在运行");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        notification = builder.getNotification();
        // Uses id 1, while the chat alert calls startForeground with NOTIFICATION_ID (555), so the
        // two notifications do not share an id.
        startForeground(1, notification);
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again and restarts location.
        return START_STICKY;
    }
    private Notification notification;
    @Override
    public void onDestroy() {
        // Releases the wake lock only if one is held, then clears the field so a repeat call
        // cannot release it twice.
        if (null != wakeLock) {
            wakeLock.release();
            wakeLock = null;
        }
        // Location is stopped before the listeners are removed, so no further fixes arrive during
        // teardown.
        stopLocation();
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        if (null != callReceiver) {
            AmapLocationService.this.getApplicationContext().unregisterReceiver(callReceiver);
            callReceiver = null;
        }
        super.onDestroy();
    }
    void startLocation() {
        // An existing client is reused, so repeated start commands reapply the settings to one
        // client instead of creating a second one.
        if (null == mLocationClient) {
            mLocationClient = new AMapLocationClient(this.getApplicationContext());
        }
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(false);
        // The interval is in milliseconds: 1000 * 60 = 60000, one fix per minute, kept repeating
        // by setOnceLocation(false).
        mLocationOption.setInterval(1000 * 60);
        mLocationOption.setNeedAddress(true);
        // With the cache off, each callback reports a new fix rather than a stored one.
        mLocationOption.setLocationCacheEnable(false);
        // 设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 设置定位回调监听
        mLocationClient.setLocationListener(locationListener);
        mLocationClient.startLocation();
    }
    void stopLocation() {
        MyLog.e("~~~AmapLocationsService~~stopLocation~~~~~");
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // Clearing the field after onDestroy makes the next startLocation build a new client
        // instead of reusing a destroyed one.
        mLocationClient=null;
    }
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            Bundle bundle = new Bundle();
            if (location != null) {
                // Only error code 0 counts as success; a failed fix leaves every stored value
                // unchanged.
                if (location.getErrorCode() == 0) {
                    // A fix with either coordinate exactly 0 is dropped, so the fields never hold
                    // a half-zero position.
                    if (location.getLongitude() != 0 && location.getLatitude() != 0) {
                        longitude = location.getLongitude();
                        latitude = location.getLatitude();
                        // Constant fields are static and shared app-wide. They are written before
                        // submit and before Constant.longitude and Constant.latitude, so readers
                        // may briefly see a new city with old coordinates.
                        Constant.citycode = location.getCityCode();
                        Constant.adcode = location.getAdCode();
                        Constant.Province=location.getProvince();
                        Constant.City=location.getCity();
                        Constant.County=location.getDistrict();
                        MyLog.e("~~~~~~~~citycode~~~~~~~"+ Constant.citycode+",adcode"+ Constant.adcode+"~~getDistrict()"+ location.getDistrict());
                        // Upload happens only for a non-null vip that starts with "vip". For
                        // example, "vip2" uploads, while "normal" or null does not.
                        if(user.getVip()!=null&&user.getVip().startsWith("vip")){
                            submit();
                        }
                        bundle.putDouble("longitude", longitude);
                        bundle.putDouble("latitude", latitude);
                        Constant.longitude=longitude;
                        Constant.latitude=latitude;
                        Constant.position=location.getAddress();
                    }
                }
            }
        }
    };
    EMMessageListener  msgListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            MyLog.e("~~~~~~~~~收到消息~~~~~~~~~"+messages.toString());
            for (EMMessage message : messages) {
                try {
                    // Every body is cast to a text body. A non-text message throws here, and the
                    // catch logs it so the loop moves on to the next message.
                    String uid = ((EMTextMessageBody) message.getBody()).getMessage();
                    // Only an exact match of the whole body triggers the alert; other text is
                    // ignored.
                    if("120yihusong".equals(uid)){
                        startForeground(NOTIFICATION_ID, buildNotification("中国一键提醒您", "您有新的医护送报警信息"));
                        MyLog.e("~~~~~~~~~120yihusong  消息~~~~~~~~~");
                    }
                } catch (Exception e) {
                    MyLog.e("~~~~~onMessageReceived~~~Exception~~~~~~"+e.getMessage());
                }
            }
        }
        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }
        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
        }
        @Override
        public void onMessageRead(List<EMMessage> list) {
        }
        @Override
        public void onMessageDelivered(List<EMMessage> list) {
        }
        @Override
        public void onMessageChanged(EMMessage emMessage, Object o) {
        }
    };
    /**
     * Also used as the channel's visible name in setupNotificationChannel.
     */
    private static final String NOTIFICATION_CHANNEL_ID="chinaoneclick";
    int NOTIFICATION_ID=555;
    /**
     *发送位置空广播
     */
    private void sendNullBroadcast() {
        // Sends the "location_in_background" broadcast with both coordinates set to 0.
        Intent intent = new Intent("location_in_background");
        Bundle bundle = new Bundle();
        bundle.putDouble("longitude", 0);
        bundle.putDouble("latitude", 00);
        intent.putExtras(bundle);
        this.sendBroadcast(intent);
    }
    private void submit() {
        // The JSON body carries userId, gps1 = longitude and gps2 = latitude. The call is
        // fire-and-forget: a failure is only logged and never retried.
        String url = HttpUtils.erp_url + "/userpgs/insert";
        Map<String, Object> map=new HashMap<>();
        map.put("userId",DbUtil.getUser().getUserId());
        map.put("gps1",longitude);
        map.put("gps2",latitude);
        String params=new Gson().toJson(map);
        MyLog.e("~gps~params~~~"+params.toString());
        OkHttpManager.getInstance().postJson(url, params, new OKRequestCallback() {
            @Override
            public void onSuccess(String result) {
                if(result!=null&&!"".equals(result)){
                    return;
                }
                MyLog.e("~~result~~~"+result.toString());
            }
            @Override
            public void onFailure(int code, Exception e) {
                MyLog.exception("submit--",e);
            }
        });
    }
    //GPS定位是否开启
    public static final boolean isOPen(final Context context) {
        // Location counts as on when either provider is enabled. For example, GPS off with network
        // on returns true.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }
    //定位开启   使用代码打开GPS
    public static final void openGPS(Context context) {
        // Builds an explicit broadcast to the system settings widget provider and sends it through
        // a PendingIntent; a CanceledException is only printed.
        Intent GPSIntent = new Intent();
        GPSIntent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
        GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
        GPSIntent.setData(Uri.parse("custom:3"));
        try {
            MyLog.e("~~~~~~~openGPS~~~~~~~~~~~~~");
            PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }
    private Notification buildNotification(String title, String content) {
        long when = System.currentTimeMillis();
        //这里是启动页面
        Intent intent = new Intent(MyApplication.getContext(), YihusongActivity.class);
        PendingIntent pi = PendingIntent.getActivity(MyApplication.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(Notification.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE)//定义声音和振动
                .setContentIntent(pi)
                .setSmallIcon(R.mipmap.erp)
                .setWhen(when)
                .setTicker("您有新的医护送报警信息")
                .setAutoCancel(true);
        // Android 8.0 and later need a channel, so the channel is created before its id is set on
        // the builder. Creating a channel again with the same id is accepted by
        // NotificationManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupNotificationChannel();
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }
        return builder.build();
    }
    @TargetApi(Build.VERSION_CODES.O)
    private void setupNotificationChannel() {
        // IMPORTANCE_HIGH lets the alert appear as a heads-up notification with the sound and
        // vibration set above.
        final NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("您有新的医护送报警信息");
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }
}
