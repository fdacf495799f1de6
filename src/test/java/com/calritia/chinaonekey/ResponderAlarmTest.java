package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static com.calritia.chinaonekey.MyTabTest.registered;
import static com.calritia.chinaonekey.MyTabTest.row;
import static com.calritia.chinaonekey.MyTabTest.rowText;
import static com.calritia.chinaonekey.MyTabTest.started;
import static com.calritia.chinaonekey.MyTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A responder's alarms, one alarm's four feedback steps with photo and video, and its video. */
@RunWith(RobolectricTestRunner.class)
public class ResponderAlarmTest {
    static final String PHONE = "13900000011";
    StandInServer server;

    /** The phone's media store as the camera app leaves it: one recorded clip. */
    public static class Media extends ContentProvider {
        public static String clip;

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data"});
            c.addRow(new Object[]{Long.parseLong(uri.getLastPathSegment()), clip});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.clear();
        registered(server, PHONE, "pw");
    }

    private void dispatch(String id, String spid) {
        server.add("sendpolice", PHONE, row("id", id, "spid", spid, "tnn", "报警人" + id, "tuhui", "", "rt", "1", "at", "4",
                "adt", "2026-12-01 10:00:00", "tfurl", "", "ad", "人民路" + id, "furl", "http://media.example:8282/a" + id + ".mp4",
                "gln", "116.40", "glt", "39.90"));
    }

    private AlarmDetailActivity openFirstAlarm() throws Exception {
        AlarmListActivity list = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        StartApp.settle();
        ListView lv = (ListView) list.findViewById(R.id.xlv_lijing_liebiao);
        lv.performItemClick(null, 1, 1);
        Intent open = started();
        AlarmDetailActivity a = Robolectric.buildActivity(AlarmDetailActivity.class, open).setup().get();
        StartApp.settle();
        return a;
    }

    /** Robolectric's camera: the test answers the capture intent as the camera app would. */
    private void takePhoto(Activity a) throws Exception {
        shadowOf(a).receiveResult(shoot(a), Activity.RESULT_OK, null);
    }

    /** The camera app's part: the photo is written where the capture intent asks. */
    private Intent shoot(Activity a) throws Exception {
        a.findViewById(R.id.btn_jingxiang_xuanxiang_paizhao).performClick();
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap frame = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        try (FileOutputStream f = new FileOutputStream(out.getPath())) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        return capture;
    }

    private void recordVideo(Activity a) throws Exception {
        a.findViewById(R.id.btn_jingxiang_xuanxiang_shipin).performClick();
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        File clip = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        try (FileOutputStream f = new FileOutputStream(clip)) {
            f.write("video-bytes".getBytes());
        }
        Uri uri = Uri.parse("content://media/external/video/media/7");
        Media.clip = clip.getPath();
        Robolectric.buildContentProvider(Media.class).create("media");
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private void send(Activity a, String words) throws Exception {
        ((EditText) a.findViewById(R.id.et_jingxiang_bianji_shuru)).setText(words);
        a.findViewById(R.id.btn_jingxiang_bianji_fasong).performClick();
        StartApp.settle();
    }

    @Test
    public void responderSeesOnlyAlarmsSentToTheirPhone() throws Exception {
        dispatch("11", "s11");
        dispatch("12", "s12");
        server.add("sendpolice", "13900000099", row("id", "99"));
        AlarmListActivity a = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        StartApp.settle();
        ListView lv = (ListView) a.findViewById(R.id.xlv_lijing_liebiao);
        assertEquals(2, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        String first = rowText(lv, 1);
        assertTrue(first, first.contains("报警人11") && first.contains("110") && first.contains("盗抢") && first.contains("人民路11"));
        assertEquals(PHONE, new org.json.JSONObject(server.last.get("/querysendpolicelist").get("body")).getString("ts"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void fourFeedbackStepsAreStoredAndShownInTheHistory() throws Exception {
        dispatch("21", "s21");
        AlarmDetailActivity a = openFirstAlarm();
        assertEquals("报警人21", text(a, R.id.tv_jingxiang_name));
        assertEquals("2026-12-01 10:00:00", text(a, R.id.tv_jingxiang_paifa_time));
        assertEquals("http://media.example:8282/a21.mp4", shadowOf((VideoView) a.findViewById(R.id.vv_jingxiang_shipin)).getVideoPath());

        a.findViewById(R.id.btn_jingxiang_shoudao_anniu).performClick();
        StartApp.settle();
        a.findViewById(R.id.btn_jingxiang_kaishi_anniu).performClick();
        StartApp.settle();
        assertEquals(View.GONE, a.findViewById(R.id.btn_jingxiang_kaishi_anniu).getVisibility());
        a.findViewById(R.id.btn_jingxiang_daoda_anniu).performClick();
        a.findViewById(R.id.btn_jingxiang_bianji_wenjian).performClick();
        a.findViewById(R.id.ib_jingxiang_bianji_add).performClick();
        takePhoto(a);
        send(a, "已到达");
        List<Map<String, Object>> steps = server.list("sendpolicefeedback", PHONE);
        assertEquals(3, steps.size());
        assertEquals("s21", steps.get(2).get("spid"));
        assertEquals("1", ((List<Map<String, Object>>) steps.get(2).get("files")).get(0).get("ft"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_jingxiang_daoda_tupian_0).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_jingxiang_daoda_anniu).getVisibility());

        a.findViewById(R.id.btn_jingxiang_fankui_anniu).performClick();
        a.findViewById(R.id.ib_jingxiang_bianji_add).performClick();
        recordVideo(a);
        send(a, "处理完毕");
        assertEquals(4, server.list("sendpolicefeedback", PHONE).size());
        assertEquals("2", ((List<Map<String, Object>>) server.list("sendpolicefeedback", PHONE).get(3).get("files")).get(0).get("ft"));
        LinearLayout pool = (LinearLayout) a.findViewById(R.id.ll_jingxiang_fankui_pool);
        assertEquals(1, pool.getChildCount());
        View clip = pool.getChildAt(0).findViewById(R.id.iv_jingxiang_fankui_slip_tupian_0);
        assertEquals(View.VISIBLE, clip.getVisibility());

        clip.performClick();
        Intent play = started();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        String url = play.getStringExtra("spfburl");
        assertTrue(url, url.startsWith("http://api.server.example:8181/feedbackfile"));
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
        StartApp.settle();
        assertEquals(url, shadowOf((VideoView) player.findViewById(R.id.vv_shibo_shipin)).getVideoPath());
    }

    // a camera that writes no file adds no photo; a photo taken while the screen was rebuilt still
    // shows; a closed screen drops its queued video progress
    @Test
    public void photoOutlivesARebuiltScreenAndAClosedScreenStopsItsProgress() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null, as on a phone
        Intent open = new Intent().putExtra("alarmId", "41").putExtra("spId", "s41").putExtra("furl", "http://media.example:8282/a41.mp4")
                .putExtra("alarmGln", "116.4").putExtra("alarmGlt", "39.9").putExtra("reportType", "1").putExtra("alarmType", "4");
        ActivityController<AlarmDetailActivity> screen = Robolectric.buildActivity(AlarmDetailActivity.class, open).setup();
        StartApp.settle();
        AlarmDetailActivity a = screen.get();
        a.findViewById(R.id.btn_jingxiang_xuanxiang_paizhao).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertNull(((ImageView) a.findViewById(R.id.iv_jingxiang_bianji_tupian_0)).getDrawable());
        shoot(a);
        screen.recreate();
        StartApp.settle();
        shadowOf(screen.get()).callOnActivityResult(2, Activity.RESULT_OK, null);
        assertNotNull(((ImageView) screen.get().findViewById(R.id.iv_jingxiang_bianji_tupian_0)).getDrawable());
        shadowOf((VideoView) screen.get().findViewById(R.id.vv_jingxiang_shipin)).getOnPreparedListener().onPrepared(new MediaPlayer());
        StartApp.settle(); // playing: the progress timer ticks
        screen.pause().stop();
        Thread.sleep(1100); // a tick is queued while the screen is in the background
        screen.destroy();
        StartApp.settle();
    }

    @Test
    public void stepForAnAlarmNotDispatchedToThisResponderIsRefused() throws Exception {
        dispatch("31", "s31");
        Intent open = new Intent().putExtra("alarmId", "31").putExtra("spId", "other").putExtra("furl", "")
                .putExtra("alarmGln", "116.4").putExtra("alarmGlt", "39.9").putExtra("reportType", "2").putExtra("alarmType", "512");
        AlarmDetailActivity a = Robolectric.buildActivity(AlarmDetailActivity.class, open).setup().get();
        StartApp.settle();
        a.findViewById(R.id.btn_jingxiang_shoudao_anniu).performClick();
        StartApp.settle();
        assertEquals(0, server.list("sendpolicefeedback", PHONE).size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_jingxiang_shoudao_anniu).getVisibility());
        assertEquals("120", text(a, R.id.tv_jingxiang_xinfen));
    }
}
