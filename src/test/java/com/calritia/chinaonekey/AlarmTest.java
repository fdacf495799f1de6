package com.calritia.chinaonekey;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.os.Looper;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.calritia.chinaonekey.basic.LoginActivity;
import com.calritia.chinaonekey.basic.SPUtil;
import com.calritia.chinaonekey.basic.SplashActivity;
import com.calritia.chinaonekey.dialog.PolicyDialog;
import com.calritia.chinaonekey.service.JPushReceiver;
import com.calritia.chinaonekey.service.LocationService;
import com.calritia.chinaonekey.service.UploadService;
import com.calritia.chinaonekey.utils.NetworkChangeReceiver;
import com.calritia.chinaonekey.service.WorkService;
import com.calritia.chinaonekey.utils.Init;
import org.apache.commons.codec.digest.DigestUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import cn.smssdk.SMSSDK;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main, the SOS tab, registration on the alarm server and the alarms, location, push, services. */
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
        newBus();
        SMSSDK.unregisterAllEventHandler();
        Field listeners = NetworkChangeReceiver.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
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

    private static void newBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** A user who agreed to the policy once, with the phone registered on the alarm server (and known here) or not. */
    private void user(boolean registered) {
        Init.setIP("api.server.example", app);
        Init.setPort("8181", app);
        Init.setIsReaded("111111", app);
        if (registered) {
            Init.setPhoneNumber(PHONE, app);
            Init.setPassWord("pw1", app);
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
        idle();
        return a;
    }

    /** Runs what is due on the main looper, for steps that send no request. */
    private void idle() throws Exception {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private void tap(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        StartApp.settle();
    }

    private void later(int seconds) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        idle();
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

    /** From a tile of a Main tab through video capture to the picker; taps the picker's button (none: its countdown runs out). */
    private Activity alarm(int tab, int tile, Class<? extends Activity> picker, int button) throws Exception {
        MainActivity main = main();
        MainActivity.mTabHost.setCurrentTab(tab);
        idle();
        main.findViewById(tile).performClick();
        record();
        Activity p = open(picker);
        if (button != 0) tap(p, button);
        else {
            later(4);
            StartApp.settle();
        }
        return p;
    }

    private String call() throws Exception {
        later(3);
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    private List<Map<String, Object>> alarms() {
        return server.list("alarms", PHONE);
    }

    private String text(String base64) {
        return new String(Base64.decode(base64, Base64.DEFAULT));
    }

    // a new user agrees once; Main writes the alarm server's settings and starts its services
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

    // a volunteer's title icon opens the volunteer screen, also after a visit to another tab
    @Test
    public void volunteerIconOpensTheVolunteerScreenAfterATabSwitch() throws Exception {
        MapTabTest.signIn(PHONE);
        server.add("volunteers", PHONE, new HashMap<String, Object>());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.settle();
        MainActivity.mTabHost.setCurrentTab(1);
        MainActivity.mTabHost.setCurrentTab(0);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        main.getiv_right().performClick();
        assertEquals(VolAlarmActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // a new user who refuses the policy closes Main
    @Test
    public void newUserRefusingPolicyClosesMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_use_later).performClick();
        assertTrue(main.isFinishing());
    }

    // an alarm tile sends an unregistered user to registration, which registers on the alarm server
    @Test
    public void unregisteredUserRegistersOnAlarmServerFromAlarmTile() throws Exception {
        user(false);
        MainActivity main = main();
        tap(main, R.id.llt_110);
        started(RegisteActivity.class);
        RegisteActivity reg = register(null);
        assertEquals("pw9", server.alarmUsers.get(PHONE).get("tup"));
        assertEquals("1", Init.getIsRegisted(app));
        assertEquals("pw9", Init.getPassWord(app));
        assertTrue(reg.isFinishing());
        open(RealNameActivity.class);
        later(4);
        started(MainActivity.class);
    }

    /** Fills the registration form and presses Next twice, the second time with the given SMS code (null: the one sent). */
    private RegisteActivity register(String code) throws Exception {
        RegisteActivity reg = Robolectric.buildActivity(RegisteActivity.class).setup().get();
        ((EditText) reg.findViewById(R.id.edt_phone)).setText(PHONE);
        ((EditText) reg.findViewById(R.id.edt_password)).setText("pw9");
        tap(reg, R.id.btn_next);
        ((EditText) reg.findViewById(R.id.edt_sms)).setText(code == null ? SMSSDK.lastCode(PHONE) : code);
        tap(reg, R.id.btn_next);
        return reg;
    }

    // a wrong SMS code sends nothing; a number the server already has is told to log in and stays unregistered here
    @Test
    public void registrationRefusesWrongCodeAndKnownNumber() throws Exception {
        user(false);
        RegisteActivity reg = register("0000x");
        assertEquals("需要校验的验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.last.get("/reg"));
        user(true);
        Init.setIsRegisted("0", app);
        reg.getSupportFragmentManager().beginTransaction().remove(reg.getSupportFragmentManager().getFragments().get(0)).commitNow();
        reg = register(null);
        assertEquals("已经注册，请直接登录", ShadowToast.getTextOfLatestToast());
        assertEquals("0", Init.getIsRegisted(app));
        assertTrue(!reg.isFinishing());
    }

    // a user the alarm server knows raises alarms again after logging out and in, and on a new install
    @Test
    public void knownUserRaisesAlarmsAgainAfterLoggingOutAndIn() throws Exception {
        user(true);
        Map<String, Object> erp = new HashMap<>();
        erp.put("userName", PHONE);
        erp.put("pwd", DigestUtils.md5Hex("pw1"));
        server.users.put(PHONE, erp);
        SPUtil.put(app, "sp_privacy", true);
        logIn(StartApp.launch(new Intent(app, SplashActivity.class)));
        alarm(0, R.id.llt_110, SelectType_110_Activity.class, R.id.Button01);
        assertEquals("tel:110", call());
        tap(Robolectric.buildActivity(SetActivity.class).setup().get(), R.id.btn_exit);
        SettingsTest.tapInDialog("确定");
        assertEquals("0", Init.getIsRegisted(app));
        newBus(); // the screens and services that logging out closed are gone
        logIn(StartApp.launch(new Intent(app, SplashActivity.class)));
        alarm(0, R.id.llt_119, SelectType_119_Activity.class, 0);
        assertEquals(2, alarms().size());
        assertEquals("tel:119", call());
        // a new install: registration says the number is known; back on Main, the login registers it here
        Init.setPassWord("", app);
        Init.setIsRegisted("0", app);
        server.alarmUsers.get(PHONE).put("tup", "pw9");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tap(main.get(), R.id.llt_110);
        started(RegisteActivity.class);
        register(null).finish();
        assertEquals("0", Init.getIsRegisted(app));
        main.pause().resume();
        StartApp.settle();
        tap(main.get(), R.id.llt_110);
        started(GatherActivity.class);
    }

    /** The login screen the splash showed: logs in and goes on to Main. */
    private void logIn(Activity login) throws Exception {
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.EditTextUsernm)).setText(PHONE);
        ((EditText) login.findViewById(R.id.EditTextPwd)).setText("pw1");
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        tap(login, R.id.login);
        started(MainActivity.class);
    }

    // 110 by video: capture, the incident picker, the alarm on the server, then the call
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
        assertEquals("16", alarm.get("at"));
        assertEquals("1", alarm.get("atp"));
        assertEquals("clip", text((String) alarm.get("ads")));
        assertTrue(((String) alarm.get("fn")).endsWith(".mp4"));
        assertEquals("泉城路1号", text((String) alarm.get("ad")));
        later(3);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals("tel:110", call.getDataString());
    }

    // with photos chosen, the camera's picture goes to the same picker and the alarm carries the .jpg
    @Test
    public void photoAlarmTakesCameraPictureToPicker() throws Exception {
        user(true);
        Init.setDataType("2", app);
        MainActivity main = main();
        tap(main, R.id.llt_110);
        TakePicActivity take = open(TakePicActivity.class);
        Intent camera = shadowOf(take).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        shadowOf(take).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        tap(open(SelectType_110_Activity.class), R.id.Button03);
        Map<String, Object> alarm = alarms().get(0);
        assertEquals("2", alarm.get("atp"));
        assertEquals("64", alarm.get("at"));
        assertTrue(((String) alarm.get("fn")).endsWith(".jpg"));
    }

    // a 12345 or rescue photo goes up once, after the choice, then the call
    @Test
    public void photoAlarmUploadsOnceAfterPickerChoice() throws Exception {
        user(true);
        Init.setDataType("2", app);
        MainActivity main = main();
        int[][] tiles = {{R.id.llt_12345, R.id.btn_ask_question}, {R.id.llt_rescue, R.id.llt_rescue_car}};
        Class<?>[] pickers = {SelectType_heart_Activity.class, SelectRescueActivity.class};
        for (int i = 0; i < 2; i++) {
            tap(main, tiles[i][0]);
            TakePicActivity take = open(TakePicActivity.class);
            Intent camera = shadowOf(take).getNextStartedActivityForResult().intent;
            shadowOf(take).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
            StartApp.settle();
            assertEquals(i, alarms().size());
            tap(open(pickers[i].asSubclass(Activity.class)), tiles[i][1]);
            assertEquals(i + 1, alarms().size());
            assertTrue(((String) alarms().get(i).get("fn")).endsWith(".jpg"));
            assertTrue(call().startsWith("tel:"));
        }
    }

    // silent 110 records 6 s and asks for a written description, which goes with the alarm
    @Test
    public void silentAlarmSendsWrittenDescription() throws Exception {
        user(true);
        Activity picker = alarm(0, R.id.llt_silence, SelectType_110_Activity.class, R.id.Button07);
        Dialog describe = ShadowDialog.getLatestDialog();
        ((EditText) describe.findViewById(R.id.edt_input)).setText("有人跟踪");
        describe.findViewById(R.id.dialog_btn).performClick();
        StartApp.settle();
        Map<String, Object> alarm = alarms().get(0);
        assertEquals("29", alarm.get("rt"));
        assertEquals("2", alarm.get("at"));
        assertEquals("有人跟踪", text((String) alarm.get("dp")));
    }

    // 120 with a picked category, forwarded to the 120 platform over https, then the call to 120
    @Test
    public void medicalAlarmStoresCategoryAndCalls120() throws Exception {
        user(true);
        alarm(0, R.id.llt_120, SelectType_120_Activity.class, R.id.Button01);
        assertEquals("2", alarms().get(0).get("rt"));
        assertEquals("2048", alarms().get(0).get("at"));
        assertTrue(((String) server.list("platform120", "").get(0).get("request")).length() > 0);
        assertTrue(!"访问失败，请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("tel:120", call());
    }

    // 119 has no choices: its countdown sends the alarm
    @Test
    public void fireAlarmIsSentWhenCountdownEnds() throws Exception {
        user(true);
        alarm(0, R.id.llt_119, SelectType_119_Activity.class, 0);
        assertEquals("11", alarms().get(0).get("rt"));
        assertEquals("1", alarms().get(0).get("at"));
        assertEquals("tel:119", call());
    }

    // 12345 consultation
    @Test
    public void hotline12345StoresConsultation() throws Exception {
        user(true);
        alarm(0, R.id.llt_12345, SelectType_heart_Activity.class, R.id.btn_ask_question);
        assertEquals("22", alarms().get(0).get("rt"));
        assertEquals("67108864", alarms().get(0).get("at"));
    }

    // rescue, a car accident
    @Test
    public void rescueStoresRescueType() throws Exception {
        user(true);
        alarm(0, R.id.llt_rescue, SelectRescueActivity.class, R.id.llt_rescue_car);
        assertEquals("30", alarms().get(0).get("rt"));
        assertEquals("8796093022208", alarms().get(0).get("at"));
        assertEquals("no rescue team known: 110", "tel:110", call());
    }

    // the More tab's elevator tile
    @Test
    public void elevatorAlarmFromMoreTab() throws Exception {
        user(true);
        alarm(2, R.id.llt_elevator, SelectType_elevator_Activity.class, R.id.Button02);
        assertEquals("3", alarms().get(0).get("rt"));
        assertEquals("8192", alarms().get(0).get("at"));
    }

    // the legal hotline
    @Test
    public void legalHotlineFromMoreTab() throws Exception {
        user(true);
        alarm(2, R.id.llt_legal_rexian, SelectType_rexian_Activity.class, R.id.btn_legalzixun);
        assertEquals("20", alarms().get(0).get("rt"));
        assertEquals("16777216", alarms().get(0).get("at"));
    }

    // the safety hotline
    @Test
    public void safetyHotlineFromMoreTab() throws Exception {
        user(true);
        alarm(2, R.id.llt_safe, SelectType_safe_Activity.class, R.id.Button03);
        assertEquals("6", alarms().get(0).get("rt"));
        assertEquals("4194304", alarms().get(0).get("at"));
    }

    // a capture for "welfare" opens the rescue picker (SelectType_welfare's other name)
    @Test
    public void welfareCaptureOpensRescuePicker() throws Exception {
        user(true);
        Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
        GatherActivity.from = "welfare";
        app.startActivity(new Intent(app, GatherActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        record();
        tap(open(SelectRescueActivity.class), R.id.llt_rescue_water);
        assertEquals("4398046511104", alarms().get(0).get("at"));
    }

    // the server keeps alarms only from registered phones; either way the picker goes on to the call
    @Test
    public void alarmOfPhoneUnknownToServerIsNotStoredButEndsWithCall() throws Exception {
        user(true);
        server.alarmUsers.clear();
        alarm(0, R.id.llt_110, SelectType_110_Activity.class, R.id.Button01);
        assertTrue(alarms().isEmpty());
        assertNotNull(server.last.get("/postalarm"));
        assertEquals("tel:110", call());
    }

    // an alarm whose first upload fails is sent again with its recording
    @Test
    public void failedAlarmUploadIsRetriedWithItsRecording() throws Exception {
        user(true);
        UploadService service = Robolectric.buildService(UploadService.class).create().startCommand(0, 1).get();
        UploadService.mUploadData.setTs(PHONE);
        UploadService.mUploadData.setAds(Base64.encodeToString("clip".getBytes(), Base64.NO_WRAP));
        Init.setPort("1", app); // nothing listens there
        service.postInformation();
        Init.setPort("8181", app);
        StartApp.settle();
        assertEquals("clip", text((String) alarms().get(0).get("ads")));
    }

    // an appointed person is added, listed, picked from the list re-loaded from the server, and the 120 alarm names that phone
    @Test
    public void appointedPersonIsAddedPickedAndSentWith120() throws Exception {
        user(true);
        SelectType_120_Activity picker = (SelectType_120_Activity) alarm(0, R.id.llt_120, SelectType_120_Activity.class, R.id.Button03);
        Intent listIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        AppointedPersonListActivity list = Robolectric.buildActivity(AppointedPersonListActivity.class, listIntent).setup().get();
        tap(list, R.id.btn_appointed_person_add);
        Intent addIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        AddAppointedPersonActivity add = Robolectric.buildActivity(AddAppointedPersonActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.edt_name)).setText("李四");
        ((EditText) add.findViewById(R.id.edt_age)).setText("1950-1-1");
        ((EditText) add.findViewById(R.id.edt_phone)).setText("13900000009");
        ((EditText) add.findViewById(R.id.edt_id)).setText("370102195001010000");
        tap(add, R.id.btn_submit);
        assertEquals(1, server.list("contactperson", PHONE).size());
        shadowOf(list).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(1, ((ListView) list.findViewById(R.id.lv_appointed_person_list)).getAdapter().getCount());
        AppointedPersonListActivity reloaded = Robolectric.buildActivity(AppointedPersonListActivity.class, listIntent).setup().get();
        StartApp.settle();
        ListView persons = (ListView) reloaded.findViewById(R.id.lv_appointed_person_list);
        assertEquals(1, persons.getAdapter().getCount());
        persons.performItemClick(null, 0, 0);
        shadowOf(picker).receiveResult(listIntent, shadowOf(reloaded).getResultCode(), shadowOf(reloaded).getResultIntent());
        StartApp.settle();
        assertEquals("13900000009", alarms().get(0).get("ns"));
        assertEquals("1024", alarms().get(0).get("at"));
    }

    // the one-shot fix fills the settings, is announced, and the service stops itself
    @Test
    public void oneShotLocationFillsSettingsAndStops() throws Exception {
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        StartApp.settle();
        assertEquals("370102", Init.getAdCode(app));
        assertEquals("泉城路1号", Init.getAddress(app));
        assertEquals("AMap's own coordinates", Init.getLat(app), Init.getGpsLat(app));
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Robolectric.buildService(LocationService.class).create().destroy(); // stopped before it started
    }

    // Main's location listener sends the position to the alarm server
    @Test
    public void positionReachesAlarmServer() throws Exception {
        user(true);
        main();
        Map<String, Object> at = server.list("location", PHONE).get(0);
        assertEquals(117.12, ((Number) at.get("gln")).doubleValue(), 1e-9);
        assertEquals("泉城路1号", text((String) at.get("dp")));
        assertEquals("0531", at.get("cc"));
    }

    // a pushed alarm (type 3) is fetched from the server and shown
    @Test
    public void pushedAlarmOpensItsDetail() throws Exception {
        user(true);
        Map<String, Object> other = new HashMap<>();
        other.put("tnn", "王五");
        server.alarmUsers.put("13900000002", other);
        Map<String, Object> row = new HashMap<>();
        row.put("fn", "a.mp4");
        row.put("rt", "2");
        row.put("gln", "117.1");
        server.add("alarms", "13900000002", row);
        main();
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"3\",\"aid\":\"1\"}");
        new JPushReceiver().onReceive(app, push);
        StartApp.settle();
        Intent detail = started(WatchDetailActivity.class);
        assertEquals("王五", detail.getStringExtra("tnn"));
        assertEquals("13900000002", detail.getStringExtra("ts"));
        assertEquals("2", detail.getStringExtra("rt"));
    }

    // the supervision service runs only once the policy is agreed
    @Test
    public void supervisionServiceNeedsConsent() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(null, shadowOf(app).getNextStartedService());
        user(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(app).getNextStartedService();
        assertEquals(WorkService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(Service.START_STICKY, Robolectric.buildService(WorkService.class).create().get().onStartCommand(null, 0, 1));
    }

    // when the network comes back, Main logs in on the alarm server again
    @Test
    public void networkBackLogsInAgain() throws Exception {
        user(true);
        MainActivity main = main();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartApp.settle();
        assertEquals(PHONE, new org.json.JSONObject(server.last.get("/login").get("body")).getString("ts"));
        assertEquals(View.GONE, main.gettv_net_state().getVisibility());
    }

    // a refused login sends the user back to signing in
    @Test
    public void networkBackWithWrongPasswordGoesToLogin() throws Exception {
        user(true);
        Init.setPassWord("old", app);
        MainActivity main = main();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartApp.settle();
        started(com.calritia.chinaonekey.basic.LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    // the SOS home shows the banners of the user's promotion type, and a VIP with auto-alarm on is taken to capture
    @Test
    public void sosHomeShowsBannersAndAutoAlarmsForVip() throws Exception {
        user(true);
        for (int i = 0; i < 6; i++) {
            Map<String, Object> ad = new HashMap<>();
            ad.put("aiu", "http://media.example:8282/ad" + i + ".png");
            server.add("ads", "0", ad);
        }
        Map<String, Object> vip = new HashMap<>();
        vip.put("ct", "1");
        vip.put("st", "1");
        server.add("vip", PHONE, vip);
        Init.setOpenAlarm("true", app);
        MainActivity main = main();
        assertEquals(6, ((ViewGroup) main.findViewById(R.id.dotLayout)).getChildCount());
        later(4);
        started(GatherActivity.class);
        assertEquals("110", GatherActivity.from);
        assertEquals("1", UploadService.mUploadData.getRt());
    }

    // the SOS home shows fewer than six banners too
    @Test
    public void sosHomeShowsTwoBanners() throws Exception {
        user(true);
        for (int i = 0; i < 2; i++) {
            Map<String, Object> ad = new HashMap<>();
            ad.put("aiu", "http://media.example:8282/ad" + i + ".png");
            server.add("ads", "0", ad);
        }
        MainActivity main = main();
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.dotLayout)).getChildCount());
    }

    // without a network the tiles dial directly
    @Test
    public void offlineTileDialsDirectly() throws Exception {
        user(true);
        MainActivity main = main();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(main, R.id.llt_119);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:119", dial.getDataString());
    }
}
