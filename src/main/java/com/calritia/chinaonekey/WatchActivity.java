/*
 * Shows a live video stream from the device whose id comes in the intent's "cid" extra, above a
 * map that follows the phone's own position. onCreate binds the GLMediaView to that id, shows a
 * waiting dialog while it links and a failure dialog if linking fails, then sends a custom command
 * to the device. Text handed to onCustomCommandListener is Base64-decoded; its first two numbers
 * become longitude and latitude, and its text after the last '=' becomes the label of the single
 * marker drawn by addmark. onStart and onStop rebuild and remove the media view, and the map's
 * lifecycle calls are forwarded from the activity's own. Tapping any marker starts an asynchronous
 * reverse geocode whose address is shown as a toast.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.taltavik.rvs.viewer.Viewer;
import com.taltavik.rvs.viewer.callback.CustomCommandListener;
import com.taltavik.rvs.viewer.callback.CustomDataRecvCallback;
import com.taltavik.rvs.viewer.ui.AbstractMediaView;
import com.taltavik.rvs.viewer.ui.GLMediaView;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.utils.FileUtils;
import com.calritia.chinaonekey.view.CircleImageView;
import com.calritia.chinaonekey.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 监控界面
 */
public class WatchActivity extends Activity implements LocationSource,
        AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnMarkerClickListener,
        CustomCommandListener, CustomDataRecvCallback {
    private GLMediaView mGLMediaView;
    /**
     * Device id from the intent, 0 when the extra is absent; it is passed to both bindCid calls
     * and to sendCustomCommand.
     */
    private long mCid;
    private LoadingDialog ld;
    private String location;
    private String locationInfo;
    private static final String TIME_UP_ERROR = "TIME_UP";

    // 当前界面方向
    private static final String KEY_CURRENT_POSITION = "KEY_CURRENT_POSITION";

    /**
     * Created while the activity is constructed on the main thread, so runnables posted here from
     * the link callbacks run on the main thread.
     */
    private Handler mHandler = new Handler();
    private Dialog mLinkFailDlg;// 视频连接失败信息对话框
    private Dialog mExitDialog;// 退出视频界面对话框
    private ProgressDialog mWaitingDialog;
    private ImageButton ib_finish;
    private FrameLayout ContainView;
    private String mRecordVideoPath;
    private String mCaptureImgPath;
    private static final int COMMAND_ID = 3121;
    private MapView watch_map;
    private AMap aMap;
    private String TAG = "MapFragment";
    /**
     * Set by activate and cleared by deactivate; onLocationChanged passes fixes to the map only
     * while this is non-null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Last successful own-position fix, updated on each error-free location callback.
     */
    private double lat;
    private double lng;

    private GeocodeSearch geocoderSearch;
    private String addressName;
    /**
     * Target points; onLocationChanged draws a marker and a line to the first entry only when the
     * list is non-empty.
     */
    private List<LatLonPoint> lats = new ArrayList<LatLonPoint>();
    private String base64Loc;
    private String strLatitude;
    private String strLongitude;
    private Double latitude;
    private Double longitude;
    private String name;
    private static final int DEFAULT_CAMERA_INDEX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);//去标题栏
        setContentView(R.layout.activity_watch);
        mCid = getIntent().getLongExtra("cid", 0);
        Log.e("watchactivity", " mCid: " + mCid);
        initOperateView();
        initViewPager();
        mGLMediaView = (GLMediaView) findViewById(R.id.media_view);
        watch_map = (MapView) findViewById(R.id.watch_map);
        // The MapView gets the saved state before initMap asks it for its map.
        watch_map.onCreate(savedInstanceState);
        // Map setup errors are only printed, so the video part below still starts.
        try {
            initMap();
        } catch (Exception e1) {
            e1.printStackTrace();
        }


        mGLMediaView.bindCid(mCid, DEFAULT_CAMERA_INDEX);
        mGLMediaView.soundOff();
        mGLMediaView.setOnLinkCameraStatusListener(new GLMediaView.LinkCameraStatusListener() {
            @Override
            public void startToLink() {
                mWaitingDialog.show();
            }

            // 连接失败回调
            @Override
            public void linkFailed(AbstractMediaView.LinkCameraError error) {
                // A trial timeout only shows a long toast; any other error dismisses the waiting
                // dialog and shows the exit-only failure dialog.
                if (AbstractMediaView.LinkCameraError.TRIAL_TIME_OUT == error) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(WatchActivity.this, R.string.time_up_error, Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mWaitingDialog.dismiss();
                            showLinkFailDlg();
                        }
                    });
                }
            }

            // 连接成功回调
            @Override
            public void linkSucces() {
                mWaitingDialog.dismiss();
            }
        });

        // Registers this activity for the viewer's custom data; onStart repeats this whenever it
        // rebuilds the media view.
        Viewer.getViewer().getCommand().setCustomDataRecvCallback(this);

        // Indeterminate and cancelable, so the user can dismiss the waiting spinner with back
        // while linking.
        mWaitingDialog = new ProgressDialog(this);
        mWaitingDialog.setMessage(getString(R.string.waiting));
        mWaitingDialog.setIndeterminate(true);
        mWaitingDialog.setCancelable(true);

        // Sends COMMAND_ID with a fixed text payload to the bound device.
        Viewer.getViewer().getCommand().sendCustomCommand(mCid, COMMAND_ID, "this is command");

        ib_finish = (ImageButton) findViewById(R.id.ib_finish);
        ib_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Next the activity registers with the default EventBus; onDestroy makes the matching
        // unregister call.
        ld = LoadingDialog.getInstance(this);
        // 注册eventbus
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化地图
     */
    private void initMap() throws Exception {
        // Reuses an existing map object; setUpMap needs aMap to be non-null.
        if (aMap == null) {
            aMap = watch_map.getMap();
        }
        setUpMap();
        // With this activity as listener, reverse geocodes started by onMarkerClick and getAddress
        // report to onRegeocodeSearched.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);


    }

    /**
     * 设置地图
     */
    private void setUpMap() throws Exception {
        // The client is built on the application context and reports fixes to onLocationChanged.
        mLocationClient = new AMapLocationClient(getApplicationContext());//初始化定位
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();//初始化定位参数

        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.drawable.location_marker));//设置连续定位模式下的定位图标，以图片的形式显示蓝点

        myLocationStyle.strokeColor(Color.WHITE);//设置定位蓝点精度圈的颜色
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        // With this activity as location source, the map calls activate to start fixes once the
        // location layer is enabled below, and deactivate to stop them.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setOnMarkerClickListener(this);
    }

    /**
     * 初始化所有操作栏监听
     */
    private void initOperateView() {
        // Asks FileUtils for the record and capture directories and keeps their absolute paths.
        mRecordVideoPath = FileUtils.mkdirsOnSDCard("ViewerDemo/recordVideo").getAbsolutePath();
        mCaptureImgPath = FileUtils.mkdirsOnSDCard("ViewerDemo/capture").getAbsolutePath();
    }

    private void initViewPager() {
        ContainView = (FrameLayout) findViewById(R.id.surface_contain);
    }

    /**
     * 显示视频连接失败对话框
     */
    private void showLinkFailDlg() {
        // The dialog is built once and reused on later failures.
        if (null != mLinkFailDlg) {
            mLinkFailDlg.show();
        } else {
            mLinkFailDlg = new AlertDialog.Builder(this)
                    .setTitle(R.string.camera_link_fail)
                    .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Returning true for the back key consumes it, so back cannot close
                            // the dialog; the exit button, which finishes the activity, is the way
                            // out.
                            return KeyEvent.KEYCODE_BACK == keyCode;
                        }
                    }).create();
            mLinkFailDlg.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilds the media view only when the container is empty and no view is held, which is
        // the state onStop leaves behind.
        if (ContainView.getChildCount() == 0 && mGLMediaView == null) {
            Log.i("MartinSurface", "onStart add");
            mGLMediaView = new GLMediaView(this);
            ContainView.addView(mGLMediaView);

            // Same binding, muting and link callbacks as in onCreate, applied to the new view.
            mGLMediaView.bindCid(mCid, DEFAULT_CAMERA_INDEX);
            mGLMediaView.soundOff();
            mGLMediaView.setOnLinkCameraStatusListener(new GLMediaView.LinkCameraStatusListener() {

                @Override
                public void startToLink() {
                    mWaitingDialog.show();
                }

                @Override
                public void linkFailed(AbstractMediaView.LinkCameraError error) {
                    if (AbstractMediaView.LinkCameraError.TRIAL_TIME_OUT == error) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(WatchActivity.this, R.string.time_up_error, Toast.LENGTH_LONG).show();
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mWaitingDialog.dismiss();
                                showLinkFailDlg();
                            }
                        });
                    }
                }

                @Override
                public void linkSucces() {
                    mWaitingDialog.dismiss();
                }
            });
            Viewer.getViewer().getCommand().setCustomDataRecvCallback(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the media view and drops the reference so the next onStart creates a fresh one.
        if (ContainView.getChildCount() > 0) {
            ContainView.removeView(mGLMediaView);
            mGLMediaView = null;
        }
    }

    /**
     * Empty on purpose with no super call, so the back key never leaves the screen; the finish
     * button and the dialogs are the exits.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 显示退出对话框
     */
    private void showExitDlg() {
        // Built once and reused; confirm finishes the activity, cancel only dismisses the dialog.
        if (null != mExitDialog) {
            mExitDialog.show();
        } else {
            mExitDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.exit_camera)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            mExitDialog.show();
        }
    }

    @Override
    public void onReceiveCustomData(long l, byte[] bytes) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusClass code) {

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map stores its own state; a fixed 0 is saved under KEY_CURRENT_POSITION.
        watch_map.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_POSITION, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Map lifecycle calls mirror the activity's own; onDestroy below also unregisters from
        // EventBus.
        watch_map.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        watch_map.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        watch_map.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void showToast(int content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }


    private String getLongitude(String strLongitude) {
        // Matches unsigned decimals such as "116" or "116.4"; a minus sign is not part of a match,
        // so a negative value comes back positive.
        Pattern p = Pattern.compile("\\d+\\.?\\d*");////匹配的模式
        Matcher m = p.matcher(strLongitude);
        String s = "";
        List<String> list = new ArrayList<String>();
        while (m.find()) {
            s = m.group();
            list.add(s);

        }
        // Returns the first match, or "" when nothing matched; for "a=116.4 b=39.9" the result is
        // "116.4".
        return list.size() > 0 ? list.get(0) : s;

    }

    /**
     * Uses the same pattern as getLongitude but picks the second number.
     */
    private String getLatitude(String strLatitude) {
        Pattern p = Pattern.compile("\\d+\\.?\\d*");////匹配的模式
        Matcher m = p.matcher(strLatitude);
        String s = "";
        List<String> list = new ArrayList<String>();
        while (m.find()) {
            s = m.group();
            list.add(s);

        }
        // With two or more matches returns the second; with exactly one, s still holds that match
        // and it is returned; with none, "". For "a=116.4 b=39.9" the result is "39.9", and for
        // "a=116.4" alone it is "116.4".
        return list.size() >= 2 ? list.get(1) : s;

    }

    //获取设备经纬度
    @Override
    public void onCustomCommandListener(long remoteCID, int commandId, String command) {
        Log.e("zoubuzou", "zoubuzou");
        Log.e("onCustomCommandListener",
                "######## remoteCID = " + remoteCID + "==commandId ===" + commandId + "==获取位置===" + command);

        // Base64.decode throws IllegalArgumentException on malformed input; the bytes become a
        // String in the platform default charset.
        base64Loc = new String(Base64.decode(command, Base64.DEFAULT));
        Log.e("===Base64解码===", base64Loc);


        // An empty string here fails isValidDouble and takes the fallback below.
        strLongitude = getLongitude(base64Loc);
        Log.e("===采集端经度字符串===", strLongitude);
        //判断字符串是否为数字小数.
        if (isValidDouble(strLongitude)) {
            // Reached only when the text parsed, so valueOf cannot throw here.
            longitude = Double.valueOf(strLongitude);
        } else {
            //北京东城区长安街1号
            longitude = 116.40717000000001d;
        }

        strLatitude = getLatitude(base64Loc);
        Log.e("===采集端纬度字符串===", strLatitude);
        //判断字符串是否为数字小数.
        if (isValidDouble(strLatitude)) {
            latitude = Double.valueOf(strLatitude);
        } else {
            // Each coordinate falls back on its own, so a parsed longitude can be paired with this
            // default latitude.
            latitude = 39.90620434480812d;
        }

        //获取采集端实时经纬度，绘制到地图上
        name = base64Loc.substring(base64Loc.lastIndexOf("=") + 1, base64Loc.length());


        // name is the text after the last '='; with no '=' lastIndexOf gives -1, so substring
        // starts at 0 and name is the whole decoded string.
        Log.e("===采集端纬度===", latitude + "===采集端纬度度" + longitude + "===采集端经度" + name + "===采集端具体位置");
        addmark(latitude,longitude,name);

    }
    //添加覆盖物
    public void addmark(Double latitude, Double longitude, String name) {
        // Removes all overlays added so far, including markers and lines from onLocationChanged,
        // so each device reply leaves one device marker.
        aMap.clear();
        LatLng latLng = new LatLng(latitude,longitude);
        // 移动地图中心点到所选位置
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        // Anchor (0.5, 1) puts the bottom centre of the icon on the position.
        Marker marker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 1).visible(true)
                .position(latLng)
                .draggable(true));
        //添加头像和名字

        View viewIcon = LayoutInflater.from(this).inflate(R.layout.marker, null);
        // The marker icon is rendered from this inflated layout, with the name filled in and the
        // phone text set to empty.
        CircleImageView imageView = (CircleImageView)viewIcon.findViewById(R.id.cir_imageview);
        TextView tv_name = (TextView)viewIcon.findViewById(R.id.text_name);
        TextView tv_phone = (TextView)viewIcon.findViewById(R.id.text_phone);
        tv_phone.setText("");
        tv_name.setText(name);
        marker.setIcon(BitmapDescriptorFactory.fromView(viewIcon));

    }


    //判断字符串是否数字
    public static boolean isValidDouble(String s) {
        // parseDouble also accepts forms such as "1e3" and "NaN"; an empty string throws
        // NumberFormatException and gives false, while null would throw NullPointerException,
        // which is not caught. The parsers above never return null.
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Only rCode 0 with a non-null formatted address shows a toast; every other result is
        // silently ignored.
        if (rCode == 0) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress() + "附近";

                Toast.makeText(this, addressName, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        // Passing the fix to the map's listener moves the my-location dot.
        if (mListener != null && aLocation != null) {
            mListener.onLocationChanged(aLocation);// 显示系统小蓝点
        }
        Bundle bundle = aLocation != null ? aLocation.getExtras() : null;
        if (bundle != null) {
            String strStatus = bundle.getString("desc");
        }
        if (aLocation != null) {
            // Error code 0 marks a usable fix; failed fixes change nothing else.
            if (aLocation.getErrorCode() == 0) {
                Double geoLat = aLocation.getLatitude();
                Double geoLng = aLocation.getLongitude();
                lat = aLocation.getLatitude();
                lng = aLocation.getLongitude();
                // The line starts at the current fix; its second point is the first target.
                PolylineOptions oo = new PolylineOptions();

                oo.add(new LatLng(geoLat, geoLng));

                // 没有目标点时不画连线
                if (!lats.isEmpty()) {
                    // A new blue marker and a red dotted line of width 10 are added on each
                    // successful fix and pile up until addmark clears the map.
                    aMap.addMarker(new MarkerOptions()
                            .anchor(0.5f, 1)
                            .position(new LatLng(lats.get(0).getLatitude(), lats.get(0).getLongitude()))
                            .draggable(true).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));

                    oo.add(new LatLng(lats.get(0).getLatitude(), lats.get(0).getLongitude()));
                    oo.color(Color.RED);
                    oo.width(10);
                    oo.setDottedLine(true);// 设置画线为虚线
                    aMap.addPolyline(oo);
                }

            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Battery-saving mode with a 2000 ms interval, so onLocationChanged is called about every
        // two seconds after startLocation.
        mListener = listener;
        //设置定位参数
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setInterval(2000);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();//启动定位
    }

    public void getAddress(final LatLonPoint latLonPoint) {
        // The 200 m radius and GeocodeSearch.AMAP coordinate type match the query in
        // onMarkerClick; the result comes back in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Stops fixes and destroys the client; mListener is null afterwards, so late fixes are no
        // longer forwarded to the map.
        mListener = null;

        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }

    @Override
    public boolean onMarkerClick(Marker mar) {
        // Every marker tap, for the device marker or the target marker, asks for the address at
        // the marker's position.
        LatLonPoint latLonPoint = new LatLonPoint(mar.getPosition().latitude, mar.getPosition().longitude);// 调用逆地理编码查询
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
        // Returning false leaves the tap unconsumed, so the map's default marker handling still
        // runs.
        return false;
    }

}
