package com.calritia.chinaonekey;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.MotionEvent;
import android.widget.EditText;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.calritia.chinaonekey.bean.UploadData;
import com.calritia.chinaonekey.service.UploadService;
import com.anxinsdk.sdkinterface.LibAnxinVideo;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.MyViewerHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taltavik.rvs.jni.CameraRegistry;
import com.taltavik.rvs.viewer.Viewer;
import com.taltavik.rvs.viewer.ui.GLMediaView;
import com.sellavio.SDKTest.DeviceTest;
import com.sellavio.activity.GetEquipmentActivity;
import com.sellavio.activity.VideoPlay;
import com.zhongyun.zxing.journeyapps.barcodescanner.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera screens through the viewer's login, sessions and live view; the second camera demo. */
@RunWith(RobolectricTestRunner.class)
public class CameraScreensTest {
    private static final String ME = "13900000002";
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.clear();
        app = RuntimeEnvironment.getApplication();
        Init.setIP("api.server.example", app);
        Init.setPhoneNumber(ME, app);
        CameraRegistry.clear();
        UploadService.mUploadData = new UploadData();  // held by the running upload service
        Field f = MyViewerHelper.class.getDeclaredField("mViewer");
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void tearDown() {
        MyViewerHelper.getInstance(app).logout();
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The QR capture screen looks at a code holding text and hands its result back to the asking screen. */
    private void scan(Activity asking, int requestCode, String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bmp = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) bmp.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
        CaptureActivity.frame = bmp;
        Intent ask = started();
        assertEquals(CaptureActivity.class.getName(), ask.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, ask).setup().get();
        shadowOf(asking).receiveResult(ask, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        StartApp.settle();
    }

    /** What the GL thread would do once a frame is due (Robolectric has no GL thread). */
    static void drawFrame(android.view.View view) throws Exception {
        Field f = GLMediaView.class.getDeclaredField("glMediaViewRender");
        f.setAccessible(true);
        android.opengl.GLSurfaceView.Renderer r = (android.opengl.GLSurfaceView.Renderer) f.get(view);
        r.onSurfaceChanged(null, 640, 480);
        r.onDrawFrame(null);
        StartApp.settle();
    }

    @Test
    public void personSafeBindsACameraByQrAndOpensItsLiveView() throws Exception {
        CameraRegistry.register(71001, "home", "pw1");
        Activity a = Robolectric.buildActivity(PersonSafeActivity.class).setup().get();
        StartApp.settle();
        assertNotEquals(0, Viewer.getViewer().getCID());  // signed in to the cloud, own CID given
        TextView care1 = a.findViewById(R.id.tv_care_1);
        assertEquals("可视化关怀1", care1.getText().toString());
        a.findViewById(R.id.rl_care_1).performClick();
        scan(a, PersonSafeActivity.REQUEST_CODE, "cid=71001&username=home&password=pw1");
        assertEquals("71001", Init.getCid1(app));
        assertEquals("71001已在线", care1.getText().toString());
        a.findViewById(R.id.rl_care_1).performClick();
        Intent watch = started();
        assertEquals(WatchActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals(71001L, watch.getLongExtra("cid", 0));
        // another care area keeps its own camera and connects with that camera's own account
        CameraRegistry.register(71011, "aunt", "pw2");
        a.findViewById(R.id.rl_care_2).performClick();
        scan(a, PersonSafeActivity.REQUEST_CODE, "cid=71011&username=aunt&password=pw2");
        assertEquals("71011已在线", ((TextView) a.findViewById(R.id.tv_care_2)).getText().toString());
        assertEquals("71001已在线", care1.getText().toString());
    }

    @Test
    public void personSafeAsksForTheCareQrWhenAnotherQrIsScanned() throws Exception {
        Activity a = Robolectric.buildActivity(PersonSafeActivity.class).setup().get();
        StartApp.settle();
        a.findViewById(R.id.rl_care_1).performClick();
        scan(a, PersonSafeActivity.REQUEST_CODE, "https://shop.example/item/71001/care");
        StartApp.settle();
        assertEquals("请扫描可视化关怀中的二维码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void watchShowsTheLiveStreamAndPassesQualityAndPtzOn() throws Exception {
        CameraRegistry.Camera cam = CameraRegistry.register(71002, "u", "p");
        MyViewerHelper.getInstance(app).login();
        StartApp.settle();
        Viewer.getViewer().connectStreamer(71002, "u", "p");
        StartApp.settle();
        Intent it = new Intent(app, WatchActivity.class).putExtra("cid", 71002L).putExtra("hardecode", false);
        WatchActivity w = Robolectric.buildActivity(WatchActivity.class, it).setup().get();
        GLMediaView v = w.findViewById(R.id.media_view);
        v.surfaceCreated(v.getHolder());  // Robolectric never creates the GL surface itself
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting instanceof ProgressDialog);
        StartApp.settle();
        assertTrue(waiting.isShowing());
        drawFrame(v);  // the renderer draws the first decoded picture: linkSucces
        assertFalse(waiting.isShowing());
        assertTrue(cam.received.contains("custom:3121:this is command"));  // asks the camera where it is
        assertFalse(v.isSoundOn());
        v.soundOn();
        assertTrue(v.isSoundOn());
        v.changeQulity(false, null);
        assertTrue(cam.received.contains("quality:0:0:768:25:30:50"));
        v.enableGestureMoveIPCamera(true);
        v.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0), MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 100, 110, 0), 900, 0);
        assertTrue(String.valueOf(cam.received), cam.received.toString().contains("ptz:0:0:"));
    }

    @Test
    public void watchShowsTheLinkFailureWhenTheCameraHasGoneOffline() throws Exception {
        CameraRegistry.register(71003, "u", "p").online = false;
        MyViewerHelper.getInstance(app).login();
        StartApp.settle();
        Intent it = new Intent(app, WatchActivity.class).putExtra("cid", 71003L);
        WatchActivity w = Robolectric.buildActivity(WatchActivity.class, it).setup().get();
        GLMediaView v = w.findViewById(R.id.media_view);
        v.surfaceCreated(v.getHolder());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));  // 11 tries, 5 s apart
        Dialog fail = ShadowDialog.getLatestDialog();
        assertTrue(fail.isShowing());
        assertEquals(app.getString(R.string.exit), ((AlertDialog) fail).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void redCrossKeepsTheScannedCameraAndOpensItOnceOnline() throws Exception {
        CameraRegistry.register(71004, "rc", "pw");
        RedCrossActivity a = Robolectric.buildActivity(RedCrossActivity.class).setup().get();
        StartApp.settle();
        a.findViewById(R.id.iv_visual_verification).performClick();
        scan(a, RedCrossActivity.REQUEST_CODE, "cid=71004&username=rc&password=pw");
        assertEquals("71004", Init.getCid4(app));
        assertEquals("pw", Init.getPwd4(app));
        assertEquals("71004已在线", ((TextView) a.findViewById(R.id.tv_visual_verification)).getText().toString());
        a.findViewById(R.id.iv_visual_verification).performClick();
        Intent watch = started();
        assertEquals(WatchActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals(71004L, watch.getLongExtra("cid", 0));
        // a wrong password: the camera stays offline and the screen says so
        Init.setPwd4("bad", app);
        CameraRegistry.register(71004, "rc", "pw");
        a.findViewById(R.id.iv_visual_verification).performClick();
        StartApp.settle();
        assertEquals("71004已离线", ((TextView) a.findViewById(R.id.tv_visual_verification)).getText().toString());
    }

    @Test
    public void deviceListAddsACameraAndWatchesItWhenOnline() throws Exception {
        CameraRegistry.register(71005, "dl", "pw");
        MyViewerHelper.getInstance(app).login();
        StartApp.settle();
        DeviceListActivity a = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        shadowOf(a).clickMenuItem(0);
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.dev_cid)).setText("71005");
        ((EditText) add.findViewById(R.id.dev_user)).setText("dl");
        ((EditText) add.findViewById(R.id.dev_pass)).setText("pw");
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.settle();
        assertEquals("71005", a.getSharedPreferences("cidadd", 0).getString("addcid", ""));
        ListView list = a.findViewById(R.id.devlist);
        shadowOf(list).performItemClick(0);
        Intent watch = started();
        assertEquals(71005L, watch.getLongExtra("cid", 0));
    }

    @Test
    public void deviceListRefusesACameraIdThatIsNotANumber() throws Exception {
        DeviceListActivity a = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        shadowOf(a).clickMenuItem(0);
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.dev_cid)).setText("cam7");
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.settle();
        assertEquals("采集端ID无效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void personSafeListsTheBoughtCameraAccountsOrOffersTheService() throws Exception {
        Map<String, Object> vip = new HashMap<>();
        vip.put("ct", "1");
        vip.put("st", "1");
        server.add("vip", ME, vip);
        Map<String, Object> card = new HashMap<>();
        card.put("safecard_no", "88001");
        server.add("vipcard", ME, card);
        Activity a = Robolectric.buildActivity(PersonSafeActivity.class).setup().get();
        StartApp.settle();
        a.findViewById(R.id.text_set).performClick();
        Intent list = started();
        assertEquals("PersonSafeActivity", list.getStringExtra("flag"));
        CidListActivity cids = Robolectric.buildActivity(CidListActivity.class, list).setup().get();
        ListView lv = cids.findViewById(R.id.cid_list_view);
        assertEquals("88001", lv.getAdapter().getItem(0));
        // not bought: the screen offers the service
        vip.put("st", "0");
        a = Robolectric.buildActivity(PersonSafeActivity.class).setup().get();
        StartApp.settle();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertEquals("请购买人安全账号", ((TextView) buy.findViewById(R.id.dialog_msg_ml)).getText().toString());
    }

    @Test
    public void materialPhotoGoesToTheMaterialPickerAndQrShowsTheGoods() throws Exception {
        Init.setIsRegisted("1", app);
        TakeAndScanActivity a = Robolectric.buildActivity(TakeAndScanActivity.class).setup().get();
        a.findViewById(R.id.rlt_1).performClick();
        Intent take = started();
        assertEquals(TakePicActivity.class.getName(), take.getComponent().getClassName());
        TakePicActivity pic = Robolectric.buildActivity(TakePicActivity.class, take).setup().get();
        Intent camera = started();
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(pic).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Intent picker = started();
        while (picker != null && picker.getComponent() != null && !picker.getComponent().getClassName().contains("SelectType")) picker = started();
        assertEquals(SelectType_material_Activity.class.getName(), picker.getComponent().getClassName());
        assertEquals("27", UploadService.mUploadData.getRt());
        a.findViewById(R.id.rlt_2).performClick();
        scan(a, TakeAndScanActivity.REQUEST_CODE, "donator=redcross&donatetime=20261201&expirationdate=20271201&productname=gauze");
        Intent goods = started();
        assertEquals(GoodsInfoActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("redcross", goods.getStringExtra("donator"));
        assertEquals("20271201", goods.getStringExtra("expirationDate"));
        assertEquals("gauze", goods.getStringExtra("productName"));
    }

    @Test
    public void qrWithoutAmpersandStillShowsTheGoods() throws Exception {
        TakeAndScanActivity a = Robolectric.buildActivity(TakeAndScanActivity.class).setup().get();
        a.findViewById(R.id.rlt_2).performClick();
        scan(a, TakeAndScanActivity.REQUEST_CODE, "productname=gauze");
        assertEquals("gauze", started().getStringExtra("productName"));
    }

    @Test
    public void demoListsTheDevicesFromItsHostAndPlaysOne() throws Exception {
        Map<String, Object> dev = new HashMap<>();
        for (String k : new String[] {"State", "StreamServer", "StreamPort", "SignalServer", "SignalPort", "fortify"}) dev.put(k, "0");
        dev.put("id", "AX-403A-0001");
        dev.put("device", "客厅");
        dev.put("Location", "客厅");
        dev.put("online", "1");
        dev.put("type", "55");
        dev.put("up", "0000000000");
        server.add("anxindev", "10000000000", dev);
        GetEquipmentActivity list = Robolectric.buildActivity(GetEquipmentActivity.class).setup().get();
        StartApp.settle();
        ListView lv = list.findViewById(R.id.devXListView);
        assertEquals(1, lv.getAdapter().getCount());
        shadowOf(lv).performItemClick(0);
        assertEquals("AX-403A-0001", LibAnxinVideo.getPlayingDevID());
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlay.class.getName(), play.getComponent().getClassName());
        VideoPlay vp = Robolectric.buildActivity(VideoPlay.class, play).setup().get();
        StartApp.settle();
        assertEquals(app.getString(R.string.connection_successful), ((TextView) vp.findViewById(R.id.tv_infoconnet)).getText().toString());
        // hold to talk, let go: listening comes back, and the listen toggle then mutes it
        android.view.View hold = vp.findViewById(R.id.RL_holdtospk);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(com.anxinnet.lib360net.agency.Agency.getMediator().isListenMuted());
        vp.findViewById(R.id.RL_Btn_listen).performClick();
        assertTrue(com.anxinnet.lib360net.agency.Agency.getMediator().isListenMuted());
        // the other account has no device: the host says so
        server.clear();
        Robolectric.buildActivity(GetEquipmentActivity.class).setup();
        StartApp.settle();
        assertEquals("异常编码0异常信息no device for 10000000000", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void disarmBeforeArmingDoesNotCrash() {
        DeviceTest.mDeviceSysteam = null;  // VideoPlay's disarm button, pressed before arm
        DeviceTest.chefan();
    }
}
