package com.calritia.chinaonekey.erp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.StartApp;
import com.calritia.chinaonekey.VideoCallActivity;
import com.calritia.chinaonekey.basic.MainTabActivity;
import com.calritia.chinaonekey.bean.User;
import com.calritia.chinaonekey.service.AmapLocationService;
import com.calritia.chinaonekey.tools.FileUtil;
import com.calritia.chinaonekey.tools.base.DbUtil;
import com.calritia.chinaonekey.update.VersionUpdate;
import com.calritia.chinaonekey.webview.WebViewActivity;
import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static com.calritia.chinaonekey.erp.ErpListsTest.PHONE;
import static com.calritia.chinaonekey.erp.ErpListsTest.row;
import static com.calritia.chinaonekey.erp.ErpListsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The second home's shell (F1), tracker (F14), incoming call (F15), incident report (F16) and self-update (F17). */
@RunWith(RobolectricTestRunner.class)
public class ErpHomeTest {
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.clear();
        ErpListsTest.loggedIn(server, PHONE);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // The FileProvider the manifest should declare (camera output, installing the update)
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.calritia.chinaonekey.fileprovider";
        provider.name = "android.support.v4.content.FileProvider";
        provider.packageName = app.getPackageName();
        provider.metaData = new Bundle();
        provider.metaData.putInt("android.support.FILE_PROVIDER_PATHS", R.xml.file_paths);
        shadowOf(app.getPackageManager()).addOrUpdateProvider(provider);
    }

    private static boolean clickText(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v.performClick();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), label)) return true;
        return false;
    }

    private void vip(String vip) {
        User user = DbUtil.getUser();
        user.setVip(vip);
        DbUtil.updateUser(user);
    }

    private ServiceController<AmapLocationService> tracker(double lng, double lat) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLongitude(lng);
        fix.setLatitude(lat);
        AMapLocationClient.fix = fix;
        return Robolectric.buildService(AmapLocationService.class).create().startCommand(0, 1);
    }

    @Test
    public void secondHomeOpensBothTabsAndTheDrawer() throws Exception {
        Intent start = new Intent(app, MainTabActivity.class).putExtra("currentTab", 0).putExtra("checkItemId", R.id.tab_item_1);
        MainTabActivity tabs = (MainTabActivity) StartApp.launch(start);
        assertTrue(text(tabs.getTabHost().getCurrentView()).contains("家安全"));
        tabs.findViewById(R.id.tab_item_3).performClick();
        StartApp.settle();
        Activity union = tabs.getLocalActivityManager().getActivity("2");
        assertTrue(union instanceof WebViewActivity);
        assertEquals("/union/index", union.getIntent().getStringExtra("startPage"));
        assertEquals("我的", ((TextView) tabs.findViewById(R.id.headTitle)).getText().toString());
        tabs.findViewById(R.id.menuL).performClick();
        DrawerLayout drawer = tabs.findViewById(R.id.drawer_layout);
        for (int frame = 0; frame < 40; frame++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        View appointment = tabs.findViewById(R.id.appointment);
        assertEquals(View.VISIBLE, appointment.getVisibility());
        assertEquals("当前用户：" + PHONE, ((TextView) tabs.findViewById(R.id.signature)).getText().toString());
        appointment.performClick();
        assertEquals(AppointmentListActivity.class.getName(), shadowOf((Activity) tabs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trackerUploadsAVipUsersPosition() throws Exception {
        vip("vip1");
        tracker(116.4, 39.9);
        StartApp.settle();
        List<Map<String, Object>> positions = server.list("positions", PHONE);
        assertEquals(1, positions.size());
        assertEquals(116.4, (Double) positions.get(0).get("gps1"), 1e-9);
        assertEquals(39.9, (Double) positions.get(0).get("gps2"), 1e-9);
    }

    @Test
    public void trackerKeepsOrdinaryUsersPositionAndAnswersEscortAlarms() throws Exception {
        vip(null);
        AmapLocationService service = tracker(116.4, 39.9).get();
        StartApp.settle();
        assertTrue(server.list("positions", PHONE).isEmpty());
        try {
            EMClient.getInstance().createAccount("escort1", "pw");
        } catch (Exception alreadyThere) {
        }
        EMClient.getInstance().login("escort1", "pw", new com.hyphenate.EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("120yihusong", "escort1"));
        Notification alert = shadowOf(service).getLastForegroundNotification();
        assertEquals(YihusongActivity.class.getName(), shadowOf(alert.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void incomingVideoCallOpensTheCallScreen() throws Exception {
        tracker(116.4, 39.9);
        try {
            EMClient.getInstance().createAccount("callee1", "pw");
        } catch (Exception alreadyThere) {
        }
        EMClient.getInstance().login("callee1", "pw", new com.hyphenate.EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
        app.sendBroadcast(new Intent(EMCallManager.INCOMING_CALL_ACTION).putExtra("from", "caller9").putExtra("type", "voice"));
        StartApp.settle();
        assertNull(shadowOf(app).getNextStartedActivity());
        app.sendBroadcast(new Intent(EMCallManager.INCOMING_CALL_ACTION).putExtra("from", "caller9").putExtra("type", "video"));
        StartApp.settle();
        Activity call = StartApp.launch(shadowOf(app).getNextStartedActivity());
        assertTrue(call instanceof VideoCallActivity);
        assertEquals("caller9", ((TextView) call.findViewById(R.id.tv_call_name)).getText().toString());
        assertEquals(View.VISIBLE, call.findViewById(R.id.btn_answer).getVisibility());
    }

    @Test
    public void incidentReportIsStoredWithItsImage() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
        CustomAddActivity act = Robolectric.buildActivity(CustomAddActivity.class).setup().get();
        act.findViewById(R.id.type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.zhifubao).performClick();
        ((EditText) act.findViewById(R.id.EditAddress)).setText("路面塌陷");
        act.findViewById(R.id.selectBtn).performClick();
        Intent camera = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(FileUtil.PHOTO_FOLDER, "temp.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(act).receiveResult(camera, Activity.RESULT_OK, null);
        StartApp.settle();
        act.findViewById(R.id.submit).performClick();
        StartApp.settle();
        Map<String, Object> alarm = server.list("alarms", PHONE).get(0);
        assertEquals("险情隐患", alarm.get("type"));
        assertEquals("路面塌陷", alarm.get("desciption"));
        assertEquals(server.list("alarmImages", PHONE).get(0).get("filename"), alarm.get("vds"));
        assertTrue((Integer) server.list("alarmImages", PHONE).get(0).get("size") > 0);
        assertEquals(116.4, (Double) alarm.get("gps1"), 1e-9);
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("上传成功"));
    }

    @Test
    public void selfUpdateFindsNewerVersionAndDownloadsIt() throws Exception {
        server.add("appVersions", "android", row("version", 2, "must_update", 0, "description", "修复问题", "apk", "APK-2"));
        server.add("appVersions", "android", row("version", 3, "must_update", 0, "description", "新功能", "apk", "APK-3"));
        new File(VersionUpdate.APK_PATH).getParentFile().mkdirs();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new VersionUpdate(host).DownLoad();
        StartApp.settle();
        assertEquals("1", server.last.get("/versionInfo/getNewAppVersion").get("version"));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(text(offer.getWindow().getDecorView()).contains("新功能"));
        clickText(offer.getWindow().getDecorView(), "下载");
        StartApp.settle();
        assertEquals("APK-3", new String(Files.readAllBytes(new File(VersionUpdate.APK_PATH).toPath()), StandardCharsets.UTF_8));
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void selfUpdateStaysQuietWhenServerHasNothingNewer() throws Exception {
        server.add("appVersions", "android", row("version", 1, "must_update", 1, "description", "同版本", "apk", "APK-1"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new VersionUpdate(host).DownLoad();
        StartApp.settle();
        assertTrue(server.last.containsKey("/versionInfo/getNewAppVersion"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
