package com.calritia.chinaonekey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calritia.chinaonekey.dialog.FailOpenDoorDialog;
import com.calritia.chinaonekey.dialog.OpenedDoorDialog;
import com.calritia.chinaonekey.utils.Init;
import com.hzblzx.miaodou.sdk.MiaodouKeyAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import standin.StandInServer;

import static com.calritia.chinaonekey.MapTabTest.A;
import static com.calritia.chinaonekey.MapTabTest.B;
import static com.calritia.chinaonekey.MapTabTest.later;
import static com.calritia.chinaonekey.MapTabTest.started;
import static com.calritia.chinaonekey.MapTabTest.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Family hub (D4) and its tiles: car safety (D5), car guard (D6), door keys (D7), key sharing (D8), fee pages (D9, D10),
 * repair (D11), notices (D12), convenience calls (D13). */
@RunWith(RobolectricTestRunner.class)
public class HomeHubTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.clear();
        MapTabTest.register(server, B, "乙");
        MapTabTest.register(server, A, "甲");
    }

    @After
    public void tearDown() {
        MiaodouKeyAgent.nearbyLocks.clear();
    }

    private void key(String phone, String pid, String community) {
        Map<String, Object> key = new HashMap<>();
        key.put("userId", phone);
        key.put("keyName", "1单元");
        key.put("community", community);
        key.put("keyId", pid);
        key.put("pid", pid);
        server.add("keys", phone, key);
    }

    private void row(String collection, String owner, String... kv) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) row.put(kv[i], kv[i + 1]);
        server.add(collection, owner, row);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        StartApp.settle();
        return a;
    }

    @Test
    public void familyHubOpensEachTileAndAppliesForKeys() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        int[] tiles = {R.id.safe_car, R.id.safe_self, R.id.one_open, R.id.share_key, R.id.water_fee, R.id.repair,
                R.id.notice, R.id.property_payment, R.id.convenience_calls};
        Class<?>[] screens = {ShouJiListActivity.class, BusSafeActivity.class, SelectKeysActivity.class, ShareKeyActivity.class,
                WaterFeeActivity.class, RepairActivity.class, NoticeActivity.class, PropertyPaymentActivity.class, ConCallActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Intent next = started();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            Activity screen = open(screens[i].asSubclass(Activity.class), next);
            assertTrue(screen.getWindow().getDecorView().isShown());
        }
        home.findViewById(R.id.safe_home).performClick();
        assertTrue(textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("此功能暂未开通"));

        MapTabTest.vip(server, A, "1");
        key(A, "D1", "花园小区");
        home.findViewById(R.id.apply_keys).performClick();
        StartApp.settle();
        assertEquals("申请钥匙成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Init.getKeyInfoList(home).contains("\"pid\":\"D1\""));
    }

    @Test
    public void keysWithoutTheServiceOrResidencyAreRefused() throws Exception {
        MapTabTest.vip(server, A, "0");
        HomeActivity home = open(HomeActivity.class, null);
        home.findViewById(R.id.apply_keys).performClick();
        StartApp.settle();
        assertNull("not enabled: no key request", server.last.get("/WebMine/applykey.do"));
        Dialog buy = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.dialog_ok).performClick();
        assertEquals(UserPayDetailActivity.class.getName(), started().getComponent().getClassName());

        server.list("vip", A).get(0).put("st", "1"); // paid
        home.findViewById(R.id.apply_keys).performClick();
        StartApp.settle();
        assertEquals("请在物业注册开通后使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void carSafetyListsTheBoundPhoneAndSendsItArming() throws Exception {
        row("redeploy_sim", B, "cts", A); // B (the car's phone) bound to A in its guard settings
        ShouJiListActivity list = open(ShouJiListActivity.class, null);
        ListView lv = list.findViewById(R.id.number_listview);
        lv.measure(1080, 1920);
        lv.layout(0, 0, 1080, 1920);
        assertTrue(textOf(lv).contains(B));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent far = started();
        assertEquals(B, far.getStringExtra("cts"));
        LookFarActivity look = open(LookFarActivity.class, far);
        look.findViewById(R.id.btn_bufang).performClick();
        StartApp.settle();
        Map<String, Object> command = server.list("redeploy_command", B).get(0);
        assertEquals("9", command.get("type"));
        assertEquals(A, command.get("ts"));
    }

    @Test
    public void carGuardArmsRecordsAndUploadsAClipOnAShake() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BusSetActivity set = open(BusSetActivity.class, null);
        ((EditText) set.findViewById(R.id.edt_cts)).setText(B);
        set.findViewById(R.id.btn_add).performClick();
        StartApp.settle();
        assertEquals(B, server.list("redeploy_sim", A).get(0).get("cts"));

        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        BusSafeActivity guard = open(BusSafeActivity.class, null);
        later(2);
        File dir = new File(Environment.getExternalStorageDirectory(), "hfdatabase/video");
        File clip = dir.listFiles()[0];
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write("clip".getBytes()); // what the camera recorded
        }
        guard.findViewById(R.id.car_bufang_ml).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(shadowOf(sensors).hasListener(shadowOf(sensors).getListeners().get(0), accelerometer));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());
        Thread.sleep(60); // the helper reads the wall clock between samples
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{25, 20, -15}).build());
        Thread.sleep(3500); // the guard waits 3 s after the shake

        later(6);
        Map<String, Object> alarm = server.list("redeploy_alarm", A).get(0);
        assertEquals("Y2xpcA==", ((String) alarm.get("ads")).trim());
        assertTrue(((String) alarm.get("fn")).startsWith(A));
        assertEquals("上传完成", ShadowToast.getTextOfLatestToast());

        guard.findViewById(R.id.car_navigation_ml).performClick();
        Intent show = started();
        while (show != null && !show.getComponent().getClassName().equals(FileShow.class.getName())) show = started();
        FileShow files = open(FileShow.class, show);
        ListView lv = files.findViewById(R.id.lv_files);
        lv.measure(1080, 1920);
        lv.layout(0, 0, 1080, 1920);
        assertTrue(textOf(lv).contains((String) alarm.get("fn")));
    }

    @Test
    public void doorKeyOpensTheDoorInRangeAndReportsIt() throws Exception {
        key(A, "D1", "花园小区");
        HomeActivity home = open(HomeActivity.class, null);
        MapTabTest.vip(server, A, "1");
        home.findViewById(R.id.apply_keys).performClick();
        StartApp.settle();
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MiaodouKeyAgent.nearbyLocks.add("D1");
        SelectKeysActivity keys = open(SelectKeysActivity.class, null);
        ListView lv = keys.findViewById(R.id.lv_btn_keys);
        lv.measure(1080, 1920);
        lv.layout(0, 0, 1080, 1920);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        later(1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof OpenedDoorDialog);
        Map<String, Object> opened = server.list("opens", A).get(0);
        assertEquals("D1", opened.get("pid"));

        MiaodouKeyAgent.nearbyLocks.clear();
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        later(1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FailOpenDoorDialog);
        assertEquals(1, server.list("opens", A).size());

        // a result that comes just as the screen closes shows no dialog on the closed screen
        org.robolectric.android.controller.ActivityController<SelectKeysActivity> closing = Robolectric.buildActivity(SelectKeysActivity.class).setup();
        closing.get().onComplete(0, null);
        closing.pause().stop().destroy();
        later(1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FailOpenDoorDialog);
    }

    @Test
    public void shareKeySharesToWeChat() throws Exception {
        ShareKeyActivity share = open(ShareKeyActivity.class, null);
        share.findViewById(R.id.btn_share_key).performClick();
        assertEquals("http://app-server.example/AlarmWeb/login",
                ShareSDK.getPlatform(Wechat.NAME).getLastShare().toMap().get("url"));
    }

    @Test
    public void repairNoticesAndConvenienceCallsComeFromTheResidentsCommunity() throws Exception {
        RepairActivity repair = open(RepairActivity.class, null);
        ((EditText) repair.findViewById(R.id.edt_repair_content)).setText("楼道灯坏了");
        repair.findViewById(R.id.btn_repair).performClick();
        StartApp.settle();
        assertEquals("请在物业注册开通后使用", ShadowToast.getTextOfLatestToast());
        assertTrue(!repair.isFinishing());

        key(A, "D1", "花园小区");
        row("notices", "花园小区", "title", "停水通知", "time", "2026-12-18", "content", "周五停水");
        row("notices", "别的小区", "title", "别处", "time", "", "content", "");
        row("concall", "花园小区", "name", "物业", "phone", "053100000001");
        repair.findViewById(R.id.btn_repair).performClick();
        StartApp.settle();
        assertEquals("楼道灯坏了", server.list("repairs", A).get(0).get("content"));
        assertTrue(repair.isFinishing());

        NoticeActivity notice = open(NoticeActivity.class, null);
        ListView lv = notice.findViewById(R.id.lv_notice);
        lv.measure(1080, 1920);
        lv.layout(0, 0, 1080, 1920);
        assertTrue(textOf(lv).contains("周五停水"));
        assertTrue(!textOf(lv).contains("别处"));

        ConCallActivity calls = open(ConCallActivity.class, null);
        lv = calls.findViewById(R.id.lv_concall);
        lv.measure(1080, 1920);
        lv.layout(0, 0, 1080, 1920);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertEquals("tel:053100000001", started().getDataString());
    }
}
