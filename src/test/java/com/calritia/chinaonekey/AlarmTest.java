package com.calritia.chinaonekey;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Looper;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.calritia.chinaonekey.dialog.PolicyDialog;
import com.calritia.chinaonekey.service.UploadService;
import com.calritia.chinaonekey.service.WorkService;
import com.calritia.chinaonekey.utils.Init;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.smssdk.SMSSDK;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main, the SOS tab, registration on the alarm server and the alarms (B1–B16), location, push, services (I1, I2, I6–I8). */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    private static final String PHONE = "13900000001";
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.clear();
        // each test starts with a fresh event bus and SMS service (both are process-wide)
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        SMSSDK.unregisterAllEventHandler();
        // the devices: a camera, its profile, a microphone that gives nothing, a position in Jinan
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P,
                ShadowCamcorderProfile.createProfile(10, 2, 24000, 30, 640, 480, 2, 1, 64000, 44100, 1, 0));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return -1;
            }
        });
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(36.65);
        fix.setLongitude(117.12);
        fix.setAddress("泉城路1号");
        fix.setAdCode("370102");
        fix.setCityCode("0531");
        fix.setCity("济南");
        AMapLocationClient.fix = fix;
    }

    /** A user who agreed to the policy once, with the phone registered on the alarm server or not. */
    private void user(boolean registered) {
        Init.setIP("api.server.example", app);
        Init.setPort("8181", app);
        Init.setIsReaded("111111", app);
        Init.setPhoneNumber(PHONE, app);
        Init.setPassWord("pw1", app);
        if (registered) {
            Init.setIsRegisted("1", app);
            Map<String, Object> u = new HashMap<>();
            u.put("ts", PHONE);
            u.put("tup", "pw1");
            u.put("tnn", "张三");
            server.alarmUsers.put(PHONE, u);
        }
    }

    /** Starts each service the app asked for, as the host would. */
    private void runServices() throws Exception {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> c = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(c, i).create().startCommand(0, 1);
        }
        StartApp.settle();
    }

    private MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runServices();
        return main;
    }

    /** The next Activity the app started of that class (earlier ones are skipped). */
    private Intent started(Class<?> cls) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    private <T extends Activity> T open(Class<T> cls) throws Exception {
        T a = Robolectric.buildActivity(cls, started(cls)).setup().get();
        StartApp.settle();
        return a;
    }

    private void tap(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        StartApp.settle();
    }

    private void later(int seconds) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        StartApp.settle();
    }

    /** Records a clip in the capture screen (the surface comes up, the recorder writes its file, time runs out). */
    private void record() throws Exception {
        GatherActivity g = open(GatherActivity.class);
        SurfaceView preview = (SurfaceView) ((ViewGroup) g.findViewById(R.id.camera_preview)).getChildAt(0);
        SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(holder);
        try (FileOutputStream out = new FileOutputStream(GatherActivity.filePath)) {
            out.write("clip".getBytes());
        }
        later(7);
    }

    private List<Map<String, Object>> alarms() {
        return server.list("alarms", PHONE);
    }

    private String text(String base64) {
        return new String(Base64.decode(base64, Base64.DEFAULT));
    }

    // B1 (and I7): a new user agrees once; Main writes the alarm server's settings and starts its services
    @Test
    public void newUserAgreesOnceAndMainStartsItsServices() throws Exception {
        Init.setPhoneNumber(PHONE, app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(4, MainActivity.mTabHost.getTabWidget().getChildCount());
        assertEquals(null, shadowOf(app).getNextStartedService());
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy instanceof PolicyDialog);
        policy.findViewById(R.id.btn_agree).performClick();
        StartApp.settle();
        assertEquals("api.server.example", Init.getIP(app));
        assertEquals("8181", Init.getPort(app));
        assertEquals("111111", Init.getIsReaded(app));
        assertEquals(UploadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(WorkService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        StartApp.settle();
        assertEquals("{\"ts\":\"" + PHONE + "\"}", server.last.get("/queryvolunteersishave").get("body"));
        assertNotNull(server.last.get("/queryaddlikeman"));
    }

    // B2: an alarm tile sends an unregistered user to registration, which registers on the alarm server
    @Test
    public void unregisteredUserRegistersOnAlarmServerFromAlarmTile() throws Exception {
        user(false);
        MainActivity main = main();
        tap(main, R.id.llt_110);
        RegisteActivity reg = open(RegisteActivity.class);
        ((EditText) reg.findViewById(R.id.edt_phone)).setText(PHONE);
        ((EditText) reg.findViewById(R.id.edt_password)).setText("pw9");
        tap(reg, R.id.btn_next);
        ((EditText) reg.findViewById(R.id.edt_sms)).setText(SMSSDK.lastCode(PHONE));
        tap(reg, R.id.btn_next);
        assertEquals("pw9", server.alarmUsers.get(PHONE).get("tup"));
        assertEquals("1", Init.getIsRegisted(app));
        assertEquals("pw9", Init.getPassWord(app));
        started(RealNameActivity.class);
        assertTrue(reg.isFinishing());
    }

    // B3, B5: 110 by video: capture, the incident picker, the alarm on the server, then the call
    @Test
    public void policeAlarmByVideoReachesServerWithPickedIncident() throws Exception {
        user(true);
        MainActivity main = main();
        tap(main, R.id.llt_110);
        record();
        SelectType_110_Activity picker = open(SelectType_110_Activity.class);
        tap(picker, R.id.Button01);
        Map<String, Object> alarm = alarms().get(0);
        assertEquals("1", alarm.get("rt"));
        assertEquals("16.0", alarm.get("at"));
        assertEquals("1", alarm.get("atp"));
        assertEquals("clip", text((String) alarm.get("ads")));
        assertTrue(((String) alarm.get("fn")).endsWith(".mp4"));
        assertEquals("泉城路1号", text((String) alarm.get("ad")));
        later(3);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals("tel:110", call.getDataString());
    }
}
