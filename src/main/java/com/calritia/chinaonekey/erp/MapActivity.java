/*
 * Shows a point passed in through Intent extras as a marker on an AMap map. Tapping the marker or
 * its info window offers to hand that point to an external navigation app. onCreate reads the
 * gps1, gps2, time and pname extras, forwards creation to the MapView, and places and centres the
 * marker only when both coordinates are non-zero. navDialog asks for confirmation, then either
 * launches navigation with an intent built from the same coordinates or, if the app is not
 * installed, shows failDialog. Throughout, gps2 is used as latitude and gps1 as longitude.
 */
package com.calritia.chinaonekey.erp;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.basic.BaseActivity;
import com.calritia.chinaonekey.tools.Constant;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.base.CustomProgressDialog;
import com.calritia.chinaonekey.tools.dialog.listener.OnBtnClickL;
import com.calritia.chinaonekey.tools.dialog.widget.NormalDialog;
import com.calritia.chinaonekey.tools.okhttp.HttpUtils;
import com.calritia.chinaonekey.webview.WebView4Scroll;
import com.calritia.chinaonekey.webview.WebViewUtil;

//地图
public class MapActivity extends BaseActivity implements View.OnClickListener, LocationSource, AMapLocationListener {
    /**
     * Taken once from mapView in init and null until then, so it must be set before any marker or
     * camera call.
     */
    private AMap aMap;
    private MapView mapView;
    //声明mLocationOption对象定位属性
    private AMapLocationClientOption mLocationOption;
    //声明mLocationClient对象定位
    private AMapLocationClient mlocationClient;
    //声明mListener对象，地图监听时间
    private LocationSource.OnLocationChangedListener mListener;
    private ImageView imgv;
    private TextView alarmtext;
    private TextView alarmname;
    private TextView alarmposition;
    private TextView alarmtime;
    private LinearLayout backL;
    private MapActivity act;
    private TextView headTitle;
    private String tag = "MapActivity";
    private String atext = "";
    private String ageStageText;
    private String name;
    private String position;
    private String thetime;
    private String mobile;
    private WebViewUtil webViewUtil;
    protected WebView4Scroll webView;
    private String alarmtype;
    private String pname;
    private String url = "";
    /**
     * Coordinate strings from the extras: gps1 is used as longitude and gps2 as latitude.
     */
    private String gps1;
    private String gps2;

    CustomProgressDialog pd;//自定义缓冲对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_map);

        act = this;

        // Each extra is copied only when present; an absent key leaves its field null.
        Bundle b = this.getIntent().getExtras();
        if ((String) b.get("gps1") != null) {
            gps1 = (String) b.get("gps1");
        }
        if ((String) b.get("gps2") != null) {
            gps2 = (String) b.get("gps2");
        }
        if ((String) b.get("time") != null) {
            thetime = (String) b.get("time");
        }
        if ((String) b.get("pname") != null) {
            pname = (String) b.get("pname");
        }


        mapView = (MapView) findViewById(R.id.map);
        // The MapView needs the activity's creation state passed on before its map is used; init()
        // then fetches the map.
        mapView.onCreate(savedInstanceState);
        init();

        backL = (LinearLayout) this.findViewById(R.id.header).findViewById(R.id.backL);
        backL.setOnClickListener(act);

        // Both coordinates are parsed here without a check, so the extras must carry gps1 and gps2
        // as numeric strings. A zero in either one skips the marker: for example, gps1 "0" with
        // any gps2 leaves the map without a marker.
        if (Double.valueOf(gps1) != 0 && Double.valueOf(gps2) != 0) {
            MyLog.e("~~~~~~~~gps1~~~~~~~~" + gps1 + "gps2" + gps2);
            // LatLng takes latitude first, hence gps2 before gps1. With gps1 "116.4" and gps2
            // "39.9", the marker sits at latitude 39.9, longitude 116.4.
            final LatLng pos = new LatLng(Double.valueOf(gps2), Double.valueOf(gps1));
            MarkerOptions markerOption = new MarkerOptions()
                    .position(pos)
                    .title(pname)
                    .snippet(thetime);
            final Marker marker = aMap.addMarker(markerOption);
            marker.setVisible(true);
            // Opens the bubble with the title and time snippet at once, without waiting for a tap.
            marker.showInfoWindow();
            //点击mark弹出导航对话框
            AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker arg0) {
                    navDialog();
                    // Returning false leaves the click unconsumed, so the map's default marker
                    // handling still runs after the dialog is shown.
                    return false;
                }
            };
            //点击泡泡弹出导航对话框
            AMap.OnInfoWindowClickListener infoWindowClickListener = new AMap.OnInfoWindowClickListener() {

                @Override
                public void onInfoWindowClick(Marker arg0) {
                    navDialog();
                }
            };
            aMap.setOnMarkerClickListener(markerClickListener);
            aMap.setOnInfoWindowClickListener(infoWindowClickListener);
            // Centres on the marker first and then sets zoom level 16, as two separate camera
            // moves.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(pos));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        }


    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // Guards against replacing a map that has already been obtained.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.gps_point));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    @Override
    protected void onDestroy() {
        // Destroys the map view before the activity itself.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backL://返回
                this.finish();
                break;

        }

    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    //启动高德地图导航
    private void goNaviByGaoDeMap() {

        final Intent intentUri = new Intent();

        intentUri.setAction("android.intent.action.VIEW");
        intentUri.addCategory("android.intent.category.DEFAULT");
        // The query carries gps2 as lat and gps1 as lon, matching the marker, together with a
        // fixed "Test", dev 0 and style 0, all appended to the constant base URI.
        intentUri.setData(Uri.parse(Constant.GAODE_MAP_NAVI_URI + "Test" + "&lat=" + gps2 + "&lon=" + gps1 + "&dev=" + 0
                + "&style=" + 0));
        // Limits the intent to that one package. navDialog checks that the package is installed
        // first, because without it this intent would have nothing to handle it.
        intentUri.setPackage("com.autonavi.minimap");
        startActivity(intentUri);
    }

    private void navDialog() {
        final NormalDialog dialog = new NormalDialog(act);
        // Two buttons: the first only closes the dialog, and the second closes it and then tries
        // to start navigation.
        dialog.content("导航到紧急联系人位置")
                .isTitleShow(true)
                .title("启动高德地图导航")
                .titleTextSize(16)
                .contentTextSize(14)
                .style(0)
                .btnNum(2)
                .btnText("取消", "导航");
        dialog.show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        // Navigation starts only when the app is installed; otherwise an
                        // explanatory dialog is shown.
                        if (HttpUtils.isAppInstalled(act, Constant.GAODE_MAP_APP)) {


                            goNaviByGaoDeMap();
                        } else {
                            failDialog("您没有安装高德地图，请先安装高德地图！");
                        }

                    }
                });


    }

    private void failDialog(String fail) {
        final NormalDialog myErrdialog = new NormalDialog(act);
        myErrdialog.content(fail)
                .style(0)
                .btnNum(1)
                .btnText("确认").show();
        // Touching outside the dialog and pressing back are both disabled, so the confirm button
        // is the only way to close it.
        myErrdialog.setCanceledOnTouchOutside(false);
        myErrdialog.setCancelable(false);
        myErrdialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        myErrdialog.dismiss();
                    }
                });
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
    }


    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
    }

}
