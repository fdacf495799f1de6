/*
 * Shows a menu of service entries and turns each tap into one of three things: opening an info or
 * payment screen, starting a report flow, or dialing a fixed number. On creation it may start a
 * repeating location client. Each fix from that client is saved through Init and posted as JSON to
 * a server. It also asks the server whether the user is a volunteer. Taps pass state to the report
 * screens through the static UploadService.mUploadData and the static from fields of
 * GatherActivity and TakePicActivity. Permissions from one shared array are requested when the
 * camera or call check fails, and granting them restarts location if a client exists.
 */
package com.calritia.chinaonekey.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.GatherActivity;
import com.calritia.chinaonekey.HomeActivity;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.RegisteActivity;
import com.calritia.chinaonekey.TakePicActivity;
import com.calritia.chinaonekey.UseExplainActivity;
import com.calritia.chinaonekey.UserPayDetailActivity;
import com.calritia.chinaonekey.bean.Gps;
import com.calritia.chinaonekey.bean.NetBaseBean;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.service.UploadService;
import com.calritia.chinaonekey.utils.CommonTask_old;
import com.calritia.chinaonekey.utils.FastJsonUtil;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.LatLngChangeUtil;
import com.calritia.chinaonekey.utils.NetUtils;
import com.calritia.chinaonekey.utils.PermissionUtils;
import com.calritia.chinaonekey.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, so every entry row reaches onClick and is told apart
 * there by view id.
 */
public class MoreFragment extends Fragment implements View.OnClickListener {

    private String TAG = "MoreServiceActivity";

    private LinearLayout llt_use_explain;
    private LinearLayout llt_vip_zhifu;
    private LinearLayout llt_elevator;

    private LinearLayout llt_legal_rexian;
    private LinearLayout llt_family;

    private LinearLayout llt_safe;


    private String volunteerFlag = "";


    /**
     * Stays null unless initMap ran and its client was built. Every null check below (permission
     * callbacks, onResume, onDestroy) depends on this, so location only runs after initMap.
     */
    private AMapLocationClient mLocationClient = null;

    public AMapLocationClientOption mLocationOption = null;

    /**
     * One array serves both the request in requestMorePermissions and the result check in
     * onRequestPermissionsResult, so the two must stay in step.
     */
    private final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CONTACTS};

    /**
     * Only results carrying this code are handled in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_PERMISSIONS = 130;
    /**
     * Set in onCreateView before anything else runs. Every click, permission and network helper
     * reads it, so none of them may run before the view is created.
     */
    private Context ctx;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_more_service, container, false);
        // ctx must be set before initView, initMap and queryIsVolunteer, since all of them read
        // it.
        ctx = getActivity();
        initView(view);
        // The location client is built only when this stored flag equals the given string.
        // Otherwise mLocationClient stays null, and no later callback starts location.
        if ("111111".equals(Init.getIsReaded(getContext()))) {
            try {
                // The SDK calls in initMap can throw. The exception is only printed, so the view
                // is still returned and mLocationClient keeps its earlier value.
                initMap();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        queryIsVolunteer();//判断是否是志愿者
        return view;
    }

    public void initView(View view) {
        // onCreateView can run again on the same fragment instance while unregistering happens
        // only in onDestroy. The check keeps a second register call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        llt_use_explain = view.findViewById(R.id.llt_use_explain);
        llt_vip_zhifu = view.findViewById(R.id.llt_vip_zhifu);
        llt_elevator = view.findViewById(R.id.llt_elevator);

        llt_legal_rexian = view.findViewById(R.id.llt_legal_rexian);
        llt_family = view.findViewById(R.id.llt_family);

        llt_safe = view.findViewById(R.id.llt_safe);


        llt_use_explain.setOnClickListener(this);
        llt_vip_zhifu.setOnClickListener(this);
        llt_elevator.setOnClickListener(this);

        llt_legal_rexian.setOnClickListener(this);
        llt_family.setOnClickListener(this);
        llt_safe.setOnClickListener(this);
    }

    /**
     * 判断摄像头是否可用
     */
    public boolean isCameraCanUse() {
        // The camera counts as usable only if opening camera 0 and setting its orientation both
        // succeed. When they do, it is released right away so the real camera screen can open it
        // later.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open(0);
            mCamera.setDisplayOrientation(90);
        } catch (Exception e) {
            canUse = false;
        }
        if (canUse) {
            mCamera.release();
        }
        return canUse;
    }

    /**
     * Returns false when there is no active network at all; otherwise it reports whether that
     * network is marked available.
     */
    private boolean isNetworkCanUse() {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null) {
            return cm.getActiveNetworkInfo().isAvailable();
        } else {
            return false;
        }
    }

    /**
     * 显示权限不足对话框
     */
    private void showAuthorityLackDialog(String authorityNeedHint) {
        // The neutral button's handler is empty, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage(authorityNeedHint)
                .setCancelable(true)
                .setNeutralButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    @Override
    public void onClick(View view) {

        // With no usable network, the taps skip the camera check and all upload setup. The three
        // phone entries dial their numbers directly, but only if CALL_PHONE is already granted;
        // the others open their screens. The return keeps the online flow below from running.
        if (!isNetworkCanUse()) {
            switch (view.getId()) {

                case R.id.llt_use_explain:
                    Intent intentUse = new Intent(ctx, UseExplainActivity.class);
                    startActivity(intentUse);
                    break;
                case R.id.llt_vip_zhifu:
                    Intent intentVipPayDetail = new Intent(ctx, UserPayDetailActivity.class);
                    startActivity(intentVipPayDetail);
                    break;
                case R.id.llt_elevator:
                    // canCallPhone starts a permission request when CALL_PHONE is missing, so this
                    // tap dials nothing and the user has to tap again after granting.
                    if (!canCallPhone()) {
                        break;
                    }
                    Intent intentMediareport0 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:96333"));
                    startActivity(intentMediareport0);
                    break;

                case R.id.llt_legal_rexian:
                    if (!canCallPhone()) {
                        break;
                    }
                    Intent intentRexian = new Intent(Intent.ACTION_CALL, Uri.parse("tel:0531-00000000"));
                    startActivity(intentRexian);
                    break;
                case R.id.llt_family:
                    Intent intentHomeActivity = new Intent(getActivity(), HomeActivity.class);
                    startActivity(intentHomeActivity);
                    break;
                case R.id.llt_safe:
                    if (!canCallPhone()) {
                        break;
                    }
                    Intent intentSafe = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                    startActivity(intentSafe);
                    break;
            }
            return;
        }
        // Permissions are requested only when opening the camera fails and CAMERA is also not
        // granted. If the camera fails while permission is held, the flow still goes on.
        if (!isCameraCanUse() && ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestMorePermissions();
            return;
        }
        // These shared upload fields are reset on every online tap, before the branch by id. Each
        // report flow started below therefore begins with an empty dp, at "1" and the current
        // promotion code and type.
        UploadService.mUploadData.setDp("");
        UploadService.mUploadData.setAt("1");
        UploadService.mUploadData.setPce(Init.getPromotionCode(ctx));//推广码
        UploadService.mUploadData.setPct(Init.getPromotionCodeType(ctx));//推广类型
        switch (view.getId()) {
            case R.id.llt_use_explain:
                Intent intentUse = new Intent(ctx, UseExplainActivity.class);
                startActivity(intentUse);
                break;
            case R.id.llt_vip_zhifu:
                Intent intentVipPayDetail = new Intent(ctx, UserPayDetailActivity.class);
                startActivity(intentVipPayDetail);
                break;
            case R.id.llt_elevator:

                // The hint phone is stored before the network check, so the offline branch's
                // callNumber(Init.getHintPhone(...)) reads back this same number.
                Init.setHintPhone("96333", ctx);
                if (NetUtils.isConnected(ctx)) {
                    // Example: connected, registered "1" and data type "1" sets rt to "3" and
                    // opens GatherActivity with from "elevator". Any other data type opens
                    // TakePicActivity instead. Unregistered users go to RegisteActivity with
                    // nothing else set.
                    if ("1".equals(Init.getIsRegisted(ctx))) {
                        UploadService.mUploadData.setRt("3");
                        if ("1".equals(Init.getDataType(ctx))) {
                            GatherActivity.from = "elevator";
                            Intent intentMediareport0 = new Intent(ctx, GatherActivity.class);
                            startActivity(intentMediareport0);
                        } else {
                            TakePicActivity.from = "elevator";
                            Intent intentMediareport0 = new Intent(ctx, TakePicActivity.class);
                            startActivity(intentMediareport0);
                        }
                    } else {
                        Intent intentRegiste = new Intent(ctx, RegisteActivity.class);
                        startActivity(intentRegiste);
                    }
                } else {
                    ToastUtils.showShort(ctx, ctx.getResources().getString(R.string.toast_no_net_call));//网络未连接，将拨打签约电话
                    callNumber(Init.getHintPhone(getActivity()));
                }

                break;

            case R.id.llt_legal_rexian:
                Init.setHintPhone("0531-00000000", ctx);
                if (NetUtils.isConnected(ctx)) {
                    if ("1".equals(Init.getIsRegisted(ctx))) {
                        // Same routing as the elevator entry, but with rt "20" and from "rexian".
                        UploadService.mUploadData.setRt("20");
                        if ("1".equals(Init.getDataType(ctx))) {
                            GatherActivity.from = "rexian";
                            Intent intentMediareport0 = new Intent(ctx, GatherActivity.class);
                            startActivity(intentMediareport0);
                        } else {
                            TakePicActivity.from = "rexian";
                            Intent intentMediareport0 = new Intent(ctx, TakePicActivity.class);
                            startActivity(intentMediareport0);
                        }

                    } else {
                        Intent intentRegiste = new Intent(ctx, RegisteActivity.class);
                        startActivity(intentRegiste);
                    }

                } else {
                    ToastUtils.showShort(ctx, ctx.getResources().getString(R.string.toast_no_net_call));//网络未连接，将拨打签约电话
                    callNumber(Init.getHintPhone(ctx));
                }

                break;
            case R.id.llt_family:
                Intent intentHomeActivity = new Intent(getActivity(), HomeActivity.class);
                startActivity(intentHomeActivity);
                break;
            case R.id.llt_safe:
                Init.setHintPhone("4000000000", ctx);
                if (NetUtils.isConnected(ctx)) {
                    if ("1".equals(Init.getIsRegisted(ctx))) {
                        // Same routing again, with rt "6" and from "safe".
                        UploadService.mUploadData.setRt("6");
                        if ("1".equals(Init.getDataType(ctx))) {
                            GatherActivity.from = "safe";
                            Intent intentMediareport0 = new Intent(ctx, GatherActivity.class);
                            startActivity(intentMediareport0);
                        } else {
                            TakePicActivity.from = "safe";
                            Intent intentMediareport0 = new Intent(ctx, TakePicActivity.class);
                            startActivity(intentMediareport0);
                        }
                    } else {
                        Intent intentRegiste = new Intent(ctx, RegisteActivity.class);
                        startActivity(intentRegiste);
                    }
                } else {
                    ToastUtils.showShort(ctx, ctx.getResources().getString(R.string.toast_no_net_call));//网络未连接，将拨打签约电话
                    callNumber(Init.getHintPhone(getActivity()));
                }

                break;
        }

    }

    /**
     * 初始化地图
     */
    private void initMap() throws Exception {
        // Privacy consent is reported to the location, map and search modules before the client is
        // created, because the SDK checks it when a client is built.
        AMapLocationClient.updatePrivacyShow(getActivity(), true, true);
        AMapLocationClient.updatePrivacyAgree(getActivity(), true);
        MapsInitializer.updatePrivacyShow(getActivity(), true, true);
        MapsInitializer.updatePrivacyAgree(getActivity(), true);
        ServiceSettings.updatePrivacyShow(getActivity(), true, true);
        ServiceSettings.updatePrivacyAgree(getActivity(), true);

        //初始化定位
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(ctx);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Battery_Saving，低功耗模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // The value is in milliseconds, so while running a fix arrives about every two seconds,
        // and each fix triggers one upload.
        mLocationOption.setInterval(2000);//设置定位间隔
        mLocationOption.setNeedAddress(true);//设置返回逆地理地址信息
        mLocationClient.setLocationOption(mLocationOption);
        //设置定位监听
        mLocationClient.setLocationListener(locationListener);
        // Stopping before starting makes the call a clean restart whether or not the client was
        // already running.
        mLocationClient.stopLocation();
        mLocationClient.startLocation();
    }

    //定位回调
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // An error code of 0 marks a usable fix. Any other code, or a null location, falls
            // through to the fixed fallback values.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                Init.setAdCode(amapLocation.getAdCode(), getActivity());
                Init.setCityCode(amapLocation.getCityCode(), ctx);
                Init.setLat("" + amapLocation.getLatitude(), ctx);
                Init.setLon("" + amapLocation.getLongitude(), ctx);
                // AMap's fix is already in its own GCJ-02 coordinates, so it is kept as it is.
                Gps gps = new Gps(amapLocation.getLatitude(), amapLocation.getLongitude());
                Init.setGpsLat("" + gps.getWgLat(), ctx);//设置高德纠偏坐标
                Init.setGpsLon("" + gps.getWgLon(), ctx);
                Init.setAddress(amapLocation.getAddress(), ctx);

                Init.setCityName(amapLocation.getCity(), ctx);
                Log.e("===位置111===", amapLocation.getCity());
                Log.e("===位置222===", amapLocation.getAddress());
                //上传定位信息
                uploadLocationInfo(gps.getWgLon(), gps.getWgLat(), amapLocation.getLongitude(), amapLocation.getLatitude(), amapLocation.getAddress());

            } else {
                //定位失败后 默认为泉城广场的经纬度
                Log.e("===上传位置失败===", "Location ERR:" + (amapLocation == null ? "null" : amapLocation.getErrorCode()));
                // Failure still writes a full set of location values and uploads, so readers of
                // Init always find a location after the first callback.
                Init.setAdCode("86", ctx);
                Init.setCityCode("0531", ctx);
                Init.setLat("36.66776", ctx);
                Init.setLon("117.02866", ctx);
                // Here the fixed pair is passed through the WGS-84 to GCJ-02 converter, so on
                // failure ln and lt carry converted values while gln is 117.02866 and glt is
                // 36.66776.
                Gps gps = LatLngChangeUtil.latgps84_To_Gcj02(Double.valueOf("36.66776"), Double.valueOf("117.02866"));
                Init.setGpsLat("" + gps.getWgLat(), ctx);//设置高德纠偏坐标
                Init.setGpsLon("" + gps.getWgLon(), ctx);
                Init.setAddress("泉城广场", ctx);
                Init.setCityName("济南", ctx);
                uploadLocationInfo(gps.getWgLon(), gps.getWgLat(), Double.valueOf("117.02866"), Double.valueOf("36.66776"), "泉城广场");

            }
        }
    };

    //上传定位信息
    private void uploadLocationInfo(double ln, double lt, double gln, double glt, String address) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Host comes from stored settings but the port is fixed here, unlike queryIsVolunteer,
        // which reads the port from settings.
        String url = "http://" + Init.getIP(getActivity()) + ":8181/updatelocation";
        JSONObject json = new JSONObject();
        try {
            json.put("ts", Init.getPhoneNumber(ctx));
            json.put("ln", ln);
            json.put("lt", lt);
            json.put("gln", gln);
            json.put("glt", glt);
            // The address is sent as Base64 with DEFAULT flags, which adds a line break at the
            // end. A null address throws here; the catch swallows it, so dp, ac, cc and she are
            // left out of the body.
            json.put("dp", new String(Base64.encode(address.getBytes(), Base64.DEFAULT)));
            json.put("ac", Init.getAdCode(ctx));
            json.put("cc", Init.getCityCode(ctx));
            json.put("she", Init.getShareOpen(ctx));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ByteArrayEntity entity = null;
        try {
            // UTF-8 is always supported, so in practice the entity is always built. The catch
            // exists only because getBytes declares the checked exception.
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type",
                    "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A reply without an "or" field throws JSONException, which is caught and
                    // printed. Any value other than "1" is ignored without a log.
                    if (response.getString("or").equals("1")) {
                        Log.e("===上传位置成功===", response.toString() + "====");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A failed upload is only logged and not retried; the next fix sends a fresh
                // upload anyway.
                Log.e("===上传位置失败222===", "onFailure");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // The callbacks split the outcome three ways: all granted restarts location, some
            // refused shows a toast naming them, and refused with "don't ask again" also offers
            // the app settings screen.
            PermissionUtils.onRequestMorePermissionsResult(ctx, PERMISSIONS,
                    new PermissionUtils.PermissionCheckCallBack() {
                        @Override
                        public void onHasPermission() {
                            // The client exists only if initMap ran, so granting permission does
                            // not start location by itself.
                            if (mLocationClient != null) {
                                mLocationClient.startLocation();
                            }
                            Log.e("===已授权定位444===", "111");
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDown(String... permission) {
                            Toast.makeText(ctx, "我们需要" + Arrays.toString(permission) + "权限", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                            Toast.makeText(ctx, "我们需要" + Arrays.toString(permission) + "权限", Toast.LENGTH_SHORT).show();
                            showToAppSettingDialog();
                        }
                    });
        }
    }

    private void requestMorePermissions() {

        // The success callback runs only when every permission in the array is already held;
        // otherwise the system request is shown and the outcome arrives in
        // onRequestPermissionsResult.
        PermissionUtils.checkAndRequestMorePermissions(ctx, PERMISSIONS, REQUEST_CODE_PERMISSIONS,
                new PermissionUtils.PermissionRequestSuccessCallBack() {
                    @Override
                    public void onHasPermission() {
                        if (mLocationClient != null) {
                            mLocationClient.startLocation();
                        }
                        Log.e("===已授权定位333===", "222");
                    }
                });
    }

    private void showToAppSettingDialog() {
        new AlertDialog.Builder(ctx)
                .setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The user must come back and tap again after changing settings. Nothing
                        // here re-checks permissions on return.
                        PermissionUtils.toAppSetting(ctx);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Needed so the fragment has a subscriber method, since EventBus refuses to register an object
     * without one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusClass event) {
    }

    /**
     * Returns false after starting the request for the whole PERMISSIONS array, not just
     * CALL_PHONE.
     */
    private boolean canCallPhone() {
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestMorePermissions();
        return false;
    }

    private void callNumber(String phoneNumber) {
        // ACTION_CALL dials at once instead of opening the dialer. The number is appended to
        // "tel:" exactly as stored.
        Intent intentCall = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        startActivity(intentCall);
    }

    @Override
    public void onDestroy() {
        // Stopping before onDestroy ends updates, so no more fixes or uploads arrive. Nulling the
        // field keeps later callbacks from touching a destroyed client.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
        // Matches the register call in initView. Without it EventBus would keep a reference to the
        // dead fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Restarts updates each time the fragment comes back to the front, as long as a client was
        // built.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void queryIsVolunteer() {
        String url = "http://" + Init.getIP(getActivity()) + ":" + Init.getPort(getActivity()) + "/queryvolunteersishave";
        // The JSON body is built by string concatenation, so the ts value is inserted without
        // escaping.
        String param = "{\"ts\":\"" + Init.getTs(getActivity()) + "\"}";
        CommonTask_old commonTask = new CommonTask_old();
        commonTask.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
            @Override
            public void taskSuccessful(String result) {
                NetBaseBean bean = FastJsonUtil.stringToObject(result, NetBaseBean.class);
                // Only the or field of the reply is kept. It replaces the empty starting value
                // once the request succeeds, while a failure leaves the flag unchanged.
                volunteerFlag = bean.getOr();
            }

            @Override
            public void taskFailed() {
            }
        });
        commonTask.execute(url, param);
    }
}
