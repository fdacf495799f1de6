package com.calritia.chinaonekey.island;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calritia.chinaonekey.AttentionActivity;
import com.calritia.chinaonekey.HistoryCareActivity;
import com.calritia.chinaonekey.LookMapActivity;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.ShareSetActivity;
import com.calritia.chinaonekey.StartApp;
import com.calritia.chinaonekey.WalkHistoryActivity;
import com.calritia.chinaonekey.WalkShareActivity;
import com.calritia.chinaonekey.utils.CustomDate;
import com.calritia.chinaonekey.utils.Init;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Walk share: hub, live-tracking list, friend's live map, track replay, share settings. */
@RunWith(RobolectricTestRunner.class)
public class WalkShareTest {
    private static final String ME = "13700000001", FRIEND = "13700000002";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.clear();
        for (String phone : new String[]{ME, FRIEND}) {
            Map<String, Object> u = new HashMap<>();
            u.put("tnn", phone.equals(ME) ? "我" : "王五");
            server.alarmUsers.put(phone, u);
        }
        Map<String, Object> follow = new HashMap<>();
        follow.put("s", FRIEND);
        follow.put("lmt", "2");
        server.add("likeman", ME, follow);
        at("2026-12-05 08:00:00", "116.30", "39.90", "西单");
        at("2026-12-05 09:30:00", "116.40", "39.91", "王府井");
        at("2026-12-06 10:00:00", "116.50", "39.95", "三里屯");
        Init.setIP("api.server.example", RuntimeEnvironment.getApplication());
        Init.setPort("8181", RuntimeEnvironment.getApplication());
        Init.setPhoneNumber(ME, RuntimeEnvironment.getApplication());
        Init.setIsRegisted("1", RuntimeEnvironment.getApplication());
        Init.setIsReaded("111111", RuntimeEnvironment.getApplication());
        Init.setLat("39.90", RuntimeEnvironment.getApplication());
        Init.setLon("116.40", RuntimeEnvironment.getApplication());
    }

    /** A position the friend's phone uploaded (as updatelocation keeps it, with its time). */
    private void at(String dt, String gln, String glt, String place) {
        Map<String, Object> row = new HashMap<>();
        row.put("dt", dt);
        row.put("gln", gln);
        row.put("glt", glt);
        row.put("dp", Base64.encodeToString(place.getBytes(), Base64.DEFAULT));
        server.add("location", FRIEND, row);
    }

    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> cls) throws Exception {
        T a = Robolectric.buildActivity(cls).setup().get();
        StartApp.settle();
        return a;
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void hubOpensItsThreePages() throws Exception {
        WalkShareActivity hub = open(WalkShareActivity.class);
        hub.findViewById(R.id.share_walk).performClick();
        assertEquals(AttentionActivity.class.getName(), next().getComponent().getClassName());
        hub.findViewById(R.id.share_history).performClick();
        assertEquals(HistoryCareActivity.class.getName(), next().getComponent().getClassName());
        hub.findViewById(R.id.share_set).performClick();
        assertEquals(ShareSetActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void followedFriendOpensOnTheLiveMapAtTheLastPosition() throws Exception {
        Map<String, Object> request = new HashMap<>();
        request.put("id", "1");
        request.put("ts", "13700000003");
        request.put("tnn", "赵六");
        server.add("addlikeman", ME, request);
        AttentionActivity list = open(AttentionActivity.class);
        ListView rows = list.findViewById(R.id.attention_listview);
        assertEquals("header, the pending request, the friend, footer", 4, rows.getAdapter().getCount());
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
        assertNull("a tap on the pending request opens nothing", next());
        assertEquals(4, rows.getAdapter().getCount());
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 0);
        assertEquals(LookMapActivity.class.getName(), next().getComponent().getClassName());
        LookMapActivity map = open(LookMapActivity.class);
        assertEquals("王五", text(map, R.id.map_name));
        assertEquals("三里屯", text(map, R.id.map_tv_dp));
        assertEquals("2026-12-06 10:00:00", text(map, R.id.map_time));
    }

    @Test
    public void trackReplayShowsOnlyTheChosenDay() throws Exception {
        HistoryCareActivity list = open(HistoryCareActivity.class);
        ListView rows = list.findViewById(R.id.historycare_listview);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
        assertEquals(WalkHistoryActivity.class.getName(), next().getComponent().getClassName());
        WalkHistoryActivity replay = open(WalkHistoryActivity.class);
        replay.findViewById(R.id.start_time).performClick();
        replay.clickDate(new CustomDate(2026, 12, 5));
        replay.findViewById(R.id.tv_watchmap).performClick();
        StartApp.settle();
        assertEquals("2026-12-05 09:30:00", text(replay, R.id.walk_time));
        assertEquals("王府井", text(replay, R.id.walk_tv_place));
        assertEquals("王五历史轨迹", text(replay, R.id.history_tv_back));
    }

    @Test
    public void shareSettingsKeepTheWheelChoices() throws Exception {
        ShareSetActivity set = open(ShareSetActivity.class);
        set.findViewById(R.id.rl_guiji).performClick();
        android.view.View wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) wheel.findViewById(R.id.wheel)).setValue(1);
        wheel.findViewById(R.id.right).performClick();
        set.findViewById(R.id.rl_open).performClick();
        android.view.View yesNo = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) yesNo.findViewById(R.id.wheel_1)).setValue(0);
        yesNo.findViewById(R.id.sure).performClick();
        set.findViewById(R.id.share_save).performClick();
        assertEquals("30", Init.getShareTime(set));
        assertEquals("是", Init.getShareOpen(set));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }
}
