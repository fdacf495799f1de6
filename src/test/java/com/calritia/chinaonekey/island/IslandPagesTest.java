package com.calritia.chinaonekey.island;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calritia.chinaonekey.ApplyPromoterActivity;
import com.calritia.chinaonekey.CarDetailActivity;
import com.calritia.chinaonekey.MySpreadActivity;
import com.calritia.chinaonekey.ShareActivity;
import com.calritia.chinaonekey.CarListActivity;
import com.calritia.chinaonekey.CareSetActivity;
import com.calritia.chinaonekey.InPutVideoActivity;
import com.calritia.chinaonekey.InputWayActivity;
import com.calritia.chinaonekey.IntroduceActvity;
import com.calritia.chinaonekey.PrivacyPolicy;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.SelectType_community_Activity;
import com.calritia.chinaonekey.SelectType_material_Activity;
import com.calritia.chinaonekey.StartApp;
import com.calritia.chinaonekey.UserAgreement;
import com.calritia.chinaonekey.VipHistory;
import com.calritia.chinaonekey.WalkShareActivity;
import com.calritia.chinaonekey.bean.UploadData;
import com.calritia.chinaonekey.dialog.PolicyDialog;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.service.UploadService;
import com.calritia.chinaonekey.utils.Init;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Vehicle alarms, promotion, care contacts, VIP history, policies, intro, alarm number, pickers, emergency-call hook, camera broadcasts, square post. */
@RunWith(RobolectricTestRunner.class)
public class IslandPagesTest {
    private static final String ME = "13600000001", CAR = "13600000002";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.clear();
        Map<String, Object> u = new HashMap<>();
        u.put("tnn", "赵六");
        u.put("tup", "pw1");
        server.alarmUsers.put(ME, u);
        Map<String, Object> car = new HashMap<>();
        car.put("tnn", "车主");
        server.alarmUsers.put(CAR, car);
        Init.setIP("api.server.example", RuntimeEnvironment.getApplication());
        Init.setPort("8181", RuntimeEnvironment.getApplication());
        Init.setPhoneNumber(ME, RuntimeEnvironment.getApplication());
        Init.setPassWord("pw1", RuntimeEnvironment.getApplication());
        Init.setIsRegisted("1", RuntimeEnvironment.getApplication());
        Init.setIsReaded("111111", RuntimeEnvironment.getApplication());
    }

    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        T a = Robolectric.buildActivity(cls, intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent).setup().get();
        StartApp.settle();
        return a;
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void carAlarm(String owner, String rte, String adt) {
        Map<String, Object> a = new HashMap<>();
        a.put("fn", "clip" + adt + ".mp4");
        a.put("ad", Base64.encodeToString("长安街".getBytes(), Base64.DEFAULT));
        a.put("gln", "116.39");
        a.put("glt", "39.91");
        a.put("In", "116.38");
        a.put("It", "39.90");
        a.put("adt", adt);
        a.put("atp", "1");
        a.put("rte", rte);
        server.add("redeploy_alarm", owner, a);
    }

    @Test
    public void vehicleAlarmsOfBoundPhonesListAndOpen() throws Exception {
        Map<String, Object> bind = new HashMap<>();
        bind.put("cts", CAR);
        server.add("redeploy_sim", ME, bind);
        carAlarm(CAR, "0", "20261205083000");
        carAlarm(CAR, "1", "20261205090000");
        carAlarm("13600000009", "0", "20261205100000");
        CarListActivity list = open(CarListActivity.class, null);
        ListView rows = list.findViewById(R.id.xlist);
        assertEquals("the bound phone's vehicle alarms of every kind", 2, rows.getAdapter().getCount() - 2);
        android.view.View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("车主", ((TextView) row.findViewById(R.id.car_name)).getText().toString());
        row.findViewById(R.id.car_picture).performClick();
        Intent detail = next();
        assertEquals(CarDetailActivity.class.getName(), detail.getComponent().getClassName());
        CarDetailActivity car = open(CarDetailActivity.class, detail);
        assertEquals("车主", text(car, R.id.name_tv));
        assertEquals(CAR, text(car, R.id.phone_tv));
    }

    private void input(Activity from, String text) throws Exception {
        ShadowActivity.IntentForResult req = shadowOf(from).getNextStartedActivityForResult();
        InputWayActivity in = open(InputWayActivity.class, req.intent);
        ((EditText) in.findViewById(R.id.eb_content)).setText(text);
        in.findViewById(R.id.main_title_rightbutton).performClick();
        shadowOf(from).receiveResult(req.intent, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
    }

    @Test
    public void careContactIsStored() throws Exception {
        CareSetActivity care = open(CareSetActivity.class, null);
        care.findViewById(R.id.rl_name1).performClick();
        input(care, "妈妈");
        care.findViewById(R.id.rl_way1).performClick();
        input(care, "13912345678");
        care.findViewById(R.id.sure).performClick();
        StartApp.settle();
        List<Map<String, Object>> rows = server.list("care", ME);
        assertEquals(1, rows.size());
        assertEquals("妈妈", rows.get(0).get("n"));
        assertEquals("13912345678", rows.get(0).get("s"));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void careFormRefusesHalfFilledContactAndBadPhone() throws Exception {
        CareSetActivity care = open(CareSetActivity.class, null);
        care.findViewById(R.id.rl_name1).performClick();
        input(care, "妈妈");
        care.findViewById(R.id.sure).performClick();
        assertEquals("资料填写不完整", ShadowToast.getTextOfLatestToast());
        care.findViewById(R.id.rl_way1).performClick();
        ShadowActivity.IntentForResult req = shadowOf(care).getNextStartedActivityForResult();
        InputWayActivity in = open(InputWayActivity.class, req.intent);
        ((EditText) in.findViewById(R.id.eb_content)).setText("1391234");
        in.findViewById(R.id.main_title_rightbutton).performClick();
        assertEquals("手机号位数不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(server.list("care", ME).isEmpty());
    }

    @Test
    public void vipHistoryListsTheUsersRecharges() throws Exception {
        Map<String, Object> r = new HashMap<>();
        r.put("cardnumber", "C001");
        r.put("cardtype", "年卡");
        r.put("carddatetime", "2026-12-01 10:00:00");
        server.add("memberrecharge", ME, r);
        VipHistory vip = open(VipHistory.class, null);
        assertEquals(1, ((ListView) vip.findViewById(R.id.list_vip_history)).getAdapter().getCount());
        Init.setPassWord("wrong", vip);
        vip = open(VipHistory.class, null);
        assertEquals(null, ((ListView) vip.findViewById(R.id.list_vip_history)).getAdapter());
        assertTrue("a refusal closes the spinner", !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void policyAgreementSetsTheServerAndOpensThePages() throws Exception {
        Init.setIP("", RuntimeEnvironment.getApplication());
        Init.setIsReaded("", RuntimeEnvironment.getApplication());
        WalkShareActivity host = open(WalkShareActivity.class, null);
        PolicyDialog policy = new PolicyDialog(host);
        policy.show();
        policy.findViewById(R.id.tv_agreement).performClick();
        assertEquals(UserAgreement.class.getName(), next().getComponent().getClassName());
        policy.findViewById(R.id.tv_privacy_policy).performClick();
        assertEquals(PrivacyPolicy.class.getName(), next().getComponent().getClassName());
        open(UserAgreement.class, null);
        open(PrivacyPolicy.class, null);
        policy.findViewById(R.id.btn_agree).performClick();
        assertEquals("api.server.example", Init.getIP(host));
        assertEquals("8181", Init.getPort(host));
        assertEquals("111111", Init.getIsReaded(host));
        assertTrue(!policy.isShowing());
    }

    @Test
    public void introAndAlarmNumberPages() throws Exception {
        open(IntroduceActvity.class, null);
        assertEquals("file:///android_asset/chanpinJieshao.html",
                shadowOf((android.webkit.WebView) Robolectric.buildActivity(IntroduceActvity.class).setup().get().findViewById(R.id.wv_about_wangye)).getLastLoadedUrl());
        Intent in = new Intent(RuntimeEnvironment.getApplication(), InPutVideoActivity.class).putExtra("type", "number1").putExtra("number1", "110");
        InPutVideoActivity number = open(InPutVideoActivity.class, in);
        assertEquals("110", text(number, R.id.ewcb_content));
        ((EditText) number.findViewById(R.id.ewcb_content)).setText("12110");
        number.findViewById(R.id.main_title_rightbutton).performClick();
        assertEquals(161, shadowOf(number).getResultCode());
        assertEquals("12110", shadowOf(number).getResultIntent().getStringExtra("number1"));
    }

    private final List<String> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusClass e) {
        posted.add(e.getTAG() + ":" + UploadService.mUploadData.getRt());
    }

    @Test
    public void communityAndMaterialPickersHandTheCaptureToTheUploader() throws Exception {
        UploadService.mUploadData = new UploadData();
        Init.setHintPhone("120", RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
        try {
            SelectType_community_Activity community = open(SelectType_community_Activity.class, null);
            ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
            assertTrue(posted.toString(), posted.contains("Record_over:26"));
            EventBusClass over = EventBusClass.getInstance();
            over.setTAG("UploadService_up_over");
            EventBus.getDefault().post(over);
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            Intent call = next();
            assertEquals("tel:120", call.getDataString());
            assertTrue(community.isFinishing());
            open(SelectType_material_Activity.class, null);
            ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
            assertTrue(posted.toString(), posted.contains("Record_over:27"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void promotionShowsTheCodeAsQrAndAppliesAsPromoter() throws Exception {
        Init.setPromotionCode("P123", RuntimeEnvironment.getApplication());
        server.alarmUsers.get(ME).put("pce", "P456");
        server.alarmUsers.get(ME).put("pct", "2");
        ShareActivity share = open(ShareActivity.class, null);
        assertEquals("P123", text(share, R.id.tv_share_number));
        android.graphics.Bitmap qr = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) share.findViewById(R.id.iv_share_erweima)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        com.google.zxing.BinaryBitmap bits = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)));
        assertEquals("http://app-server.example/AlarmWeb/reg?promotionCode=P123", new com.google.zxing.qrcode.QRCodeReader().decode(bits).getText());
        share.findViewById(R.id.ll_share_wode).performClick();
        Intent spread = next();
        assertEquals(MySpreadActivity.class.getName(), spread.getComponent().getClassName());
        server.alarmUsers.get(CAR).put("pce", "P123"); // registered with my code
        String url = shadowOf((android.webkit.WebView) open(MySpreadActivity.class, spread).findViewById(R.id.wv_my_spread_yemian)).getLastLoadedUrl();
        String page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page, page.contains("P123") && page.contains(CAR));
        share.findViewById(R.id.ll_share_shenqing).performClick();
        ShadowActivity.IntentForResult req = shadowOf(share).getNextStartedActivityForResult();
        ApplyPromoterActivity apply = open(ApplyPromoterActivity.class, req.intent);
        apply.findViewById(R.id.btn_apply).performClick();
        StartApp.settle();
        assertEquals("P123", server.list("promoterapply", ME).get(0).get("pce"));
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        shadowOf(share).receiveResult(req.intent, Activity.RESULT_OK, null);
        StartApp.settle();
        assertEquals("P456", text(share, R.id.tv_share_number));
        assertEquals("2", Init.getPromotionCodeType(share));
        apply = open(ApplyPromoterActivity.class, req.intent);
        apply.findViewById(R.id.btn_apply).performClick();
        StartApp.settle();
        assertEquals("已提交过申请", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emergencyNumbersDialledOpenTheAppAndCameraBroadcastsAreLogged() throws Exception {
        for (String number : new String[]{"10086", "119"}) {
            RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                    .putExtra(Intent.EXTRA_PHONE_NUMBER, number), null);
            StartApp.settle();
        }
        Intent main = next();
        assertEquals(com.calritia.chinaonekey.MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("only the emergency number opens the app", null, next());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.rmt.ACTION_RECEIVER_PIC").putExtra("fileAbsPath", "/sdcard/a.jpg"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.rmt.ACTION_RECEIVER_VIDEO").putExtra("fileAbsPath", "/sdcard/b.mp4"));
        StartApp.settle();
        assertEquals("/sdcard/a.jpg===========lujing", org.robolectric.shadows.ShadowLog.getLogsForTag("接收paizhao路径").get(0).msg);
        assertEquals("/sdcard/b.mp4===========lujing", org.robolectric.shadows.ShadowLog.getLogsForTag("接收shipin路径").get(0).msg);
    }

    @Test
    public void squarePostIsHandedToTheService() throws Exception {
        Intent post = new Intent(RuntimeEnvironment.getApplication(), com.calritia.chinaonekey.SquarePublishActivity.class).putExtra("pic", "/sdcard/a.png");
        open(com.calritia.chinaonekey.SquarePublishActivity.class, post).findViewById(R.id.sendL).performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("/sdcard/a.png", sent.getStringArrayListExtra("photos").get(0));
    }

    @Test
    public void squarePostServiceUploadsThePhotosItIsHanded() throws Exception {
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "square.png");
        java.nio.file.Files.write(photo.toPath(), "PHOTO-BYTES-1".getBytes());
        android.os.Bundle extras = new android.os.Bundle();
        extras.putInt("retweentId", 0);
        extras.putStringArrayList("photos", new ArrayList<>(java.util.Collections.singletonList(photo.getPath())));
        com.calritia.chinaonekey.service.SquarePublishService service = Robolectric.buildService(
                com.calritia.chinaonekey.service.SquarePublishService.class, new Intent().putExtras(extras)).create().startCommand(0, 1).get();
        StartApp.settle();
        assertTrue(server.last.get("/oss/upload").get("body").contains("PHOTO-BYTES-1"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
