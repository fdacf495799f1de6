package com.calritia.chinaonekey;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;

import com.aliyun.crop.image.AliyunImageCropper;
import com.calritia.chinaonekey.utils.MyViewerHelper;
import com.taltavik.rvs.jni.CameraRegistry;
import com.taltavik.rvs.viewer.Account;
import com.taltavik.rvs.viewer.RvsFileManager;
import com.taltavik.rvs.viewer.StreamerInfoMgr;
import com.taltavik.rvs.viewer.Viewer;
import com.taltavik.rvs.viewer.bean.CloudFileInfo;
import com.taltavik.rvs.viewer.bean.CloudFileInfoList;
import com.taltavik.rvs.viewer.bean.RecordFileInfo;
import com.taltavik.rvs.viewer.bean.RvsAlarmRecordInfo;
import com.taltavik.rvs.viewer.bean.RvsFile;
import com.taltavik.rvs.viewer.bean.ScheduleSetting;
import com.taltavik.rvs.viewer.constant.PushMode;
import com.taltavik.rvs.viewer.constant.RvsError;
import com.taltavik.rvs.viewer.constant.RvsRecordType;
import com.taltavik.rvs.viewer.ui.BaseGLVideoView;
import com.taltavik.rvs.viewer.ui.GLCloudVideoView;
import com.taltavik.rvs.viewer.ui.GLFisheyeManager;
import com.taltavik.rvs.viewer.ui.GLFisheyeView;
import com.taltavik.rvs.viewer.ui.GLMediaView;
import com.taltavik.rvs.viewer.ui.GLMediaView360;
import com.taltavik.rvs.viewer.ui.MediaFileHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The viewer SDK's own calls and the image cropper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraSdkTest {
    private Application app;
    private Viewer viewer;
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CameraRegistry.clear();
        Field f = MyViewerHelper.class.getDeclaredField("mViewer");
        f.setAccessible(true);
        f.set(null, null);
        MyViewerHelper.getInstance(app).login();
        viewer = Viewer.getViewer();
        StartApp.settle();
    }

    @After
    public void tearDown() {
        MyViewerHelper.getInstance(app).logout();
    }

    /** Native graphics decode files through libcore, which needs java.io open (JDK 17; the build passes no --add-opens). */
    static void openJavaIo() throws Throwable {
        Field unsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        sun.misc.Unsafe u = (sun.misc.Unsafe) unsafe.get(null);
        Field impl = java.lang.invoke.MethodHandles.Lookup.class.getDeclaredField("IMPL_LOOKUP");
        java.lang.invoke.MethodHandles.Lookup lookup = (java.lang.invoke.MethodHandles.Lookup) u.getObject(u.staticFieldBase(impl), u.staticFieldOffset(impl));
        lookup.findVirtual(Module.class, "implAddOpens", java.lang.invoke.MethodType.methodType(void.class, String.class))
                .invoke(Object.class.getModule(), "java.io");
    }

    /** A camera with a session, as connectStreamer leaves it. */
    private CameraRegistry.Camera connected(long cid) throws Exception {
        CameraRegistry.Camera cam = CameraRegistry.register(cid, "u", "p");
        assertTrue(viewer.connectStreamer(cid, "u", "p"));
        StartApp.settle();
        return cam;
    }

    @Test
    public void cloudAccountRegistersLogsInAndKeepsItsCameras() throws Exception {
        Account account = viewer.getAccount();
        account.accountCallback = new Account.AccountCallback() {
            public void onLoginResult(com.taltavik.rvs.viewer.constant.AccountLoginState s, RvsError e) { got.add("login " + e); }
            public void onCidBindedByOtherAccount(long cid) { }
            public void onGetRequestResult(long id, RvsError e) { got.add("request " + e); }
            public void onGetShortMsgNum(long id, int t, int n, RvsError e) { }
            public void onGetTotalPoint(long id, long p, RvsError e) { }
            public void onGetTaskPoint(long id, int t, int f, int p, RvsError e) { }
            public void onGetPhoneNumberVerifyCode(long id, String code, RvsError e) { got.add("code " + code); }
            public void onQueryTaskStatus(long id, int s, RvsError e) { }
        };
        account.registerByPhoneNumber("13900000003", "123456", "pw", "");
        account.registerByPhoneNumber("13900000003", "123456", "pw2", "");
        account.loginByPhoneNumber("13900000003", "bad", "");
        StartApp.settle();
        assertEquals("[request SUCESS, request USR_EXISTED, login USR_ERRPWD]", got.toString());
        account.loginByPhoneNumber("13900000003", "pw", "");
        StartApp.settle();
        assertEquals("login SUCESS", got.get(3));
        assertEquals("13900000003", account.getUsrMid());
        CameraRegistry.register(72001, "u", "p");
        account.addCid(72001, "u", "p", (id, e, msg) -> got.add("add " + e));
        Thread.sleep(300);
        StartApp.settle();
        assertEquals("add SUCESS", got.get(4));
        assertEquals(72001, account.getCidList()[0].getCid());
        account.removeCid(72001);
        assertEquals(0, account.getCidList().length);
    }

    @Test
    public void sessionFindsLanCamerasAndTheirPlace() throws Exception {
        CameraRegistry.Camera cam = connected(72007);
        cam.ssid = "home-wifi";
        cam.location = new double[] {39.9, 116.4};
        CameraRegistry.register(72008, "u", "p");  // not on this network
        viewer.lanSearchStreamer((cid, ssid) -> got.add(cid + "@" + ssid));
        assertEquals("[72007@home-wifi]", got.toString());
        assertEquals(72007, viewer.getCidFromSsid("home-wifi"));
        assertTrue(viewer.checkSameLanNetwork(72007));
        assertTrue(viewer.getStreamerLocation(72007, (lat, lng) -> got.add(lat + "," + lng)));
        StartApp.settle();
        assertEquals("39.9,116.4", got.get(1));
        assertTrue(viewer.disconnectStreamer(72007));
        assertFalse(viewer.disconnectStreamer(72007));
        assertFalse(viewer.getStreamerLocation(72007, (lat, lng) -> got.add("again")));
    }

    @Test
    public void cameraSettingsAreWrittenAndReadBack() throws Exception {
        connected(72002);
        StreamerInfoMgr mgr = viewer.getStreamerInfoMgr();
        assertTrue(mgr.setStreamerName(72002, "门口"));
        mgr.setStreamerPushMode(72002, PushMode.PUSH_IMAGE);
        assertEquals("门口", mgr.getStreamerInfo(72002).getDeviceName());
        assertEquals(2, mgr.getStreamerInfo(72002).getPushMode());
        RvsAlarmRecordInfo alarm = mgr.getStreamerAlarmRecordInfo(72002, 0);
        ScheduleSetting night = new ScheduleSetting();
        night.setEnable(true);
        night.setStartSecond(22 * 3600);
        night.setEndSecond(6 * 3600);
        night.setWeekFlag(0x7F);
        alarm.getScheduleSetting();  // two slots, as the settings screen reads them first
        alarm.setCrossDay(true);
        alarm.setScheduleSetting(night);
        assertTrue(mgr.setStreamerAlarmRecordInfo(72002, alarm));
        ScheduleSetting[] slots = mgr.getStreamerAlarmRecordInfo(72002, 0).getScheduleSettings();
        assertEquals(22 * 3600, slots[0].getStartSecond());
        assertEquals(0, slots[1].getStartSecond());
        assertEquals(6 * 3600, slots[1].getEndSecond());
    }

    @Test
    public void crossDayScheduleOnTheLastWeekdayWrapsToTheFirst() {
        RvsAlarmRecordInfo alarm = new RvsAlarmRecordInfo();
        alarm.getScheduleSetting();
        alarm.setCrossDay(true);
        ScheduleSetting night = new ScheduleSetting();
        night.setWeekFlag(0x40);
        alarm.setScheduleSetting(night);
        assertEquals(0x01, alarm.getScheduleSettings()[1].getWeekFlag());
    }

    @Test
    public void recordedFilesAreListedPlayedAndDeleted() throws Exception {
        CameraRegistry.Camera cam = connected(72003);
        cam.records.add(new RecordFileInfo("20261201100000.mp4", "20261201100000"));
        cam.records.add(new RecordFileInfo("20261201110000.mp4", "20261201110000"));
        MediaFileHelper files = MediaFileHelper.getFileHelper(app);
        MediaFileHelper.RequestRemoteFilesListener list = new MediaFileHelper.RequestRemoteFilesListener() {
            public void remoteFiles(int page, RecordFileInfo[] found) { for (RecordFileInfo r : found) got.add(r.getRecordFileName()); }
            public void noMoreFiles() { got.add("no more"); }
        };
        files.requestTimingRecordFiles(72003, 0, 0, 10, list);
        StartApp.settle();
        assertEquals("[20261201100000.mp4, 20261201110000.mp4]", got.toString());
        long stream = viewer.getMedia().openRemoteRecordFileStream(72003, "20261201110000.mp4");
        assertTrue(stream > 0);
        viewer.getMedia().pauseStream(stream);
        viewer.getMedia().seekStream(stream, 30);
        viewer.getMedia().closeStream(stream);
        assertEquals(0, viewer.getMedia().openRemoteRecordFileStream(72003, "missing.mp4"));
        files.removeTimingRecordFile(72003, "20261201100000.mp4", new MediaFileHelper.RequestRemoveRemoteFileListener() {
            public void removeSuccess(String name) { got.add("removed " + name); }
            public void removeFail() { got.add("remove failed"); }
        });
        StartApp.settle();
        assertTrue(got.toString(), got.contains("removed 20261201100000.mp4"));
        got.clear();
        files.requestTimingRecordFiles(72003, 0, 0, 10, list);
        StartApp.settle();
        assertEquals("[20261201110000.mp4]", got.toString());
    }

    @Test
    public void cloudRecordingsAreListedPlayedAndDownloaded() throws Exception {
        CameraRegistry.Camera cam = CameraRegistry.register(72009, "u", "p");
        cam.cloud.put(new CloudFileInfo("2026-12-01 11:00:00"), "second".getBytes());
        cam.cloud.put(new CloudFileInfo("2026-12-01 10:00:00"), "first".getBytes());
        MediaFileHelper.getFileHelper(app).requestCloudFilesInMouth(72009, 0, 0, new MediaFileHelper.RequestCloudFileListener() {
            public void noCloudFiles() { got.add("none"); }
            public void cloudFileList(CloudFileInfoList[] days) { for (CloudFileInfoList d : days) for (CloudFileInfo f : d.getFiles()) got.add(d.getDay() + " " + f.getStartTime()); }
            public void cloudFiles(int page, CloudFileInfo[] files) { }
        });
        StartApp.settle();
        assertEquals("[2026-12-01 2026-12-01 10:00:00, 2026-12-01 2026-12-01 11:00:00]", got.toString());
        GLCloudVideoView v = new GLCloudVideoView(Robolectric.buildActivity(Activity.class).setup().get());
        v.openVideoFile(72009, "2026-12-01 11:00:00", 30, "2026-12-01", RvsRecordType.PRERECORD, 0);
        v.surfaceCreated(v.getHolder());
        StartApp.settle();
        Field f = BaseGLVideoView.class.getDeclaredField("liveStreamId");
        f.setAccessible(true);
        assertEquals(640, viewer.getMedia().getStreamDesc((Long) f.get(v)).getVideoWidth());
        v.stopPlayVideo();
        File mp4 = new File(app.getExternalFilesDir(null), "cloud.mp4");
        assertTrue(viewer.getMedia().downloadCloudVideoToMP4(72009, RvsRecordType.PRERECORD, "2026-12-01 10:00:00", "2026-12-01 10:59:59",
                0, mp4.getPath(), (h, name, done, total, progress, state, e) -> got.add(state + " " + done)) > 0);
        StartApp.settle();
        assertEquals("END 5", got.get(2));
        assertEquals("first", new String(java.nio.file.Files.readAllBytes(mp4.toPath())));
    }

    @Test
    public void liveViewSavesASnapshotAndARecordingAndTalksBack() throws Throwable {
        openJavaIo();
        CameraRegistry.Camera cam = connected(72004);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GLMediaView v = new GLMediaView(host);
        v.bindCid(72004, 0);
        v.surfaceCreated(v.getHolder());
        StartApp.settle();
        CameraScreensTest.drawFrame(v);
        File dir = app.getExternalFilesDir(null);
        File jpg = new File(dir, "shot.jpg");
        assertTrue(v.takeCapture(jpg.getPath()));
        assertNotNull(BitmapFactory.decodeFile(jpg.getPath()));
        File mp4 = new File(dir, "clip.mp4");
        assertTrue(v.startRecordVideo(mp4.getPath()));
        assertTrue(v.isRecordingVideo());
        assertTrue(v.stopRecordVideo());
        assertTrue(mp4.exists());
        v.startSendRevAudio();
        Thread.sleep(300);
        StartApp.settle();
        assertTrue(v.isSendRevAudio());
        assertTrue("talk bytes " + cam.talkBytes, cam.talkBytes > 0);
        v.stopSendRevAudio();
        assertFalse(v.isSendRevAudio());
    }

    @Test
    public void sdCardFilesAreBrowsedAndDeletedAndTheCloudPlanActivates() throws Exception {
        CameraRegistry.Camera cam = connected(72005);
        cam.sdCard.put("/sdcard/DCIM", -1L);
        cam.sdCard.put("/sdcard/a.mp4", 2048L);
        RvsFileManager fm = RvsFileManager.getInstance();
        fm.setRequestRvsFilemanagerListener(new RvsFileManager.RequestRvsFileManagerListener() {
            public void rvsFileListsMsg(ArrayList<RvsFile> files) { for (RvsFile f : files) got.add(f.getFilePath() + (f.isFolder() ? "/" : " " + f.getFileSize())); }
            public void rootFileMsg(RvsFile f) { got.add("root " + f.getFilePath()); }
            public void deleteFileMsg(boolean ok, String path) { got.add("deleted " + ok + " " + path); }
            public void error(String e) { got.add(e); }
        });
        fm.requestRootFolder(72005);
        StartApp.settle();
        fm.requestFiles(72005, "/sdcard");
        StartApp.settle();
        fm.requestDelFile(72005, "/sdcard/a.mp4");
        StartApp.settle();
        assertEquals("root /sdcard", got.get(0));
        assertTrue(got.toString(), got.contains("/sdcard/DCIM/") && got.contains("/sdcard/a.mp4 2048"));
        assertEquals("deleted true /sdcard/a.mp4", got.get(got.size() - 1));
        assertFalse(cam.sdCard.containsKey("/sdcard/a.mp4"));
        // 云套餐：开通后有存储天数
        int[] days = new int[1];
        viewer.getCombo().getCloudStorageDays(72005, days);
        assertEquals(0, days[0]);
        assertTrue(viewer.activateCloudService(72005));
        viewer.getCombo().getCloudStorageDays(72005, days);
        assertTrue(days[0] > 0);
        assertEquals(1, viewer.getCombo().getComboInfo(72005).length);
    }

    @Test
    public void view360AndFisheyeTakeTheLiveStream() throws Exception {
        connected(72006);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GLMediaView360 v = new GLMediaView360(host);
        v.bindCid(72006, 0);
        v.surfaceCreated(v.getHolder());
        StartApp.settle();
        Field f = GLMediaView360.class.getDeclaredField("liveStreamId");
        f.setAccessible(true);
        long stream = (Long) f.get(v);
        assertTrue(stream > 0);
        assertEquals(640, viewer.getMedia().getStreamDesc(stream).getVideoWidth());
        // the fisheye manager opens the live stream for its views
        GLFisheyeManager fisheye = new GLFisheyeManager(host);
        fisheye.addFisheyeView(new GLFisheyeView(host));
        fisheye.bindCid(72006, 0);
        fisheye.openLiveVideo();
        StartApp.settle();
        f = GLFisheyeManager.class.getDeclaredField("liveStreamId");
        f.setAccessible(true);
        long fishStream = (Long) f.get(fisheye);
        assertTrue(fishStream > 0 && fishStream != stream);
        fisheye.closeLiveVideo();
        assertNull(viewer.getMedia().getStreamDesc(fishStream));
    }

    @Test
    public void cropperCropsAndFillsAnImage() throws Throwable {
        openJavaIo();
        File in = new File(app.getCacheDir(), "in.png");
        Bitmap src = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(in)) {
            src.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AliyunImageCropper cropper = new AliyunImageCropper();
        File crop = new File(app.getCacheDir(), "crop.png");
        assertTrue(cropper.cropImage(in.getPath(), crop.getPath(), new Rect(50, 0, 150, 100), 50, 50));
        Bitmap c = BitmapFactory.decodeFile(crop.getPath());
        assertEquals(50, c.getWidth());
        assertEquals(Color.RED, c.getPixel(25, 25));
        File fill = new File(app.getCacheDir(), "fill.png");
        assertTrue(cropper.fillImage(in.getPath(), fill.getPath(), 100, 100, 200, 100, Color.BLUE));
        Bitmap f = BitmapFactory.decodeFile(fill.getPath());
        assertEquals(100, f.getHeight());
        assertEquals(Color.BLUE, f.getPixel(50, 5));  // band above the picture
        assertEquals(Color.RED, f.getPixel(50, 50));
        assertFalse(cropper.fillImage(new File(app.getCacheDir(), "none.png").getPath(), fill.getPath(), 1, 1, 1, 1, 0));
        // A JPEG source cropped to a .png path is written as PNG, as its name says.
        File jpg = new File(app.getCacheDir(), "in.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            src.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertTrue(cropper.cropImage(jpg.getPath(), crop.getPath(), new Rect(50, 0, 150, 100), 50, 50));
        assertEquals("PNG", new String(java.nio.file.Files.readAllBytes(crop.toPath()), 1, 3, "ISO-8859-1"));
    }
}
