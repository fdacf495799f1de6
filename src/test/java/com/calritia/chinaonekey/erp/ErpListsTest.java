package com.calritia.chinaonekey.erp;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.StartApp;
import com.calritia.chinaonekey.bean.User;
import com.calritia.chinaonekey.tools.Constant;
import com.calritia.chinaonekey.tools.base.DbUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ERP lists of the second home (F7–F13) and the alarm info and map they open (F6). */
@RunWith(RobolectricTestRunner.class)
public class ErpListsTest {
    public static final String PHONE = "13900000001";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.clear();
        loggedIn(server, PHONE);
    }

    /** A user the ERP server knows, logged in on this phone (local user and session token). */
    public static void loggedIn(StandInServer server, String phone) {
        server.users.put(phone, row("userName", phone, "userId", server.users.size() + 1));
        Constant.ERP_TOKEN = (String) server.session(phone).get("token");
        User user = new User();
        user.setPhone(phone);
        user.setUserId(String.valueOf(server.users.size()));
        DbUtil.saveOrUpdateUser(user);
    }

    public static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    public static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    private <T extends Activity> T open(Class<T> cls) throws Exception {
        T act = Robolectric.buildActivity(cls).setup().get();
        StartApp.settle();
        return act;
    }

    private RecyclerView list(Activity act) {
        RecyclerView rv = act.findViewById(R.id.recyclerview);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** Taps the row and starts the screen it opens, as the phone would. */
    private Activity tapRow(Activity act, int position) throws Exception {
        list(act).findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        return StartApp.launch(next);
    }

    private void alarm(String owner, String type, String text) {
        server.add("alarms", owner, row("type", type, "desciption", text, "mobile", owner, "userName", owner,
                "vds", "202612/a.jpg", "gps1", 116.4, "gps2", 39.9, "position", "北京", "time", "2026-12-17 09:00:00"));
    }

    @Test
    public void knowledgeListShowsStoredEntriesAndFilters() throws Exception {
        server.add("reservations", PHONE, row("advertName", "心肺复苏", "editor", PHONE, "advertText", "202612/cpr.mp4", "advertTime", "2026-12-01"));
        server.add("reservations", PHONE, row("advertName", "止血包扎", "editor", PHONE, "advertText", "202612/b.jpg", "advertTime", "2026-12-02"));
        AppointmentListActivity act = open(AppointmentListActivity.class);
        assertEquals(2, list(act).getAdapter().getItemCount());
        act.findViewById(R.id.submit).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mobile)).setText("止血");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        StartApp.settle();
        assertEquals("止血", server.last.get("/reservationInfo/reservationInfoList").get("advertName"));
        assertEquals(1, list(act).getAdapter().getItemCount());
        assertTrue(text(list(act)).contains("止血包扎"));
        Activity info = tapRow(act, 0);
        assertTrue(info instanceof AlarmInfoActivity);
        assertEquals("202612/b.jpg", info.getIntent().getStringExtra("ageStageText"));
        assertEquals("止血包扎  " + PHONE, ((TextView) info.findViewById(R.id.alarmname)).getText().toString());
    }

    @Test
    public void customerDirectoryShowsTheUsersCustomers() throws Exception {
        server.add("customers", PHONE, row("name", "王五", "mobile", "13700000001", "deptName", "一店"));
        server.add("customers", "13900000099", row("name", "别人的", "mobile", "13700000002", "deptName", "二店"));
        CustomListActivity act = open(CustomListActivity.class);
        assertEquals(1, list(act).getAdapter().getItemCount());
        assertTrue(text(list(act)).contains("王五"));
        assertFalse(text(list(act)).contains("别人的"));
    }

    @Test
    public void contactsAlarmsOpenAlarmInfoAndMap() throws Exception {
        server.add("contacts", PHONE, row("name", "母亲", "phone", "13900000002"));
        alarm("13900000002", "120急救", "摔倒了");
        alarm("13900000003", "120急救", "陌生人");
        ContactsAlarmActivity act = open(ContactsAlarmActivity.class);
        assertEquals(1, list(act).getAdapter().getItemCount());
        Activity info = tapRow(act, 0);
        assertEquals("内容：摔倒了", ((TextView) info.findViewById(R.id.alarmtext)).getText().toString());
        assertEquals("位置：北京", ((TextView) info.findViewById(R.id.alarmposition)).getText().toString());
        info.findViewById(R.id.alarmposition).performClick();
        Activity map = StartApp.launch(shadowOf(info).getNextStartedActivity());
        assertTrue(map instanceof MapActivity);
        List<Marker> markers = ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers();
        assertEquals(39.9, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(116.4, markers.get(0).getPosition().longitude, 1e-6);
    }

    @Test
    public void myAlarmHistoryListsOnlyMyAlarmsNewestFirst() throws Exception {
        alarm(PHONE, "120急救", "第一次");
        alarm(PHONE, "巡检巡查", "第二次");
        alarm("13900000002", "120急救", "别人");
        OrderStatisticsActivity act = open(OrderStatisticsActivity.class);
        assertEquals(2, list(act).getAdapter().getItemCount());
        Activity info = tapRow(act, 0);
        assertEquals("内容：第二次", ((TextView) info.findViewById(R.id.alarmtext)).getText().toString());
    }

    @Test
    public void pullingMyAlarmHistoryReloadsItFromTheFirstPage() throws Exception {
        alarm(PHONE, "120急救", "第一次");
        OrderStatisticsActivity act = open(OrderStatisticsActivity.class);
        alarm(PHONE, "120急救", "第二次");
        ((XRecyclerView) list(act)).refresh();
        StartApp.settle();
        assertEquals(2, list(act).getAdapter().getItemCount());
    }

    @Test
    public void escortListShows120AlarmsOfEveryone() throws Exception {
        alarm("13900000002", "120急救", "胸痛");
        alarm("13900000003", "巡检巡查", "巡查");
        YihusongActivity act = open(YihusongActivity.class);
        assertEquals(1, list(act).getAdapter().getItemCount());
        assertTrue(text(list(act)).contains("120急救"));
    }

    @Test
    public void productLogIsLookedUpByTypedPhone() throws Exception {
        server.add("productLogs", PHONE, row("customerName", "赵六", "phone", "13600000001", "productName", "相册", "productNode", 2, "orderNo", "NO1"));
        server.add("productLogs", PHONE, row("customerName", "钱七", "phone", "13600000002", "productName", "相框", "productNode", 1, "orderNo", "NO2"));
        ProductActivity act = open(ProductActivity.class);
        act.findViewById(R.id.submit).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mobile)).setText("13600000002");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        StartApp.settle();
        assertEquals(1, list(act).getAdapter().getItemCount());
        assertTrue(text(list(act)).contains("产品名称：相框"));
        for (int i = 0; i < 10; i++) server.add("productLogs", PHONE, row("customerName", "客" + i, "phone", "13600000003", "productName", "相册", "productNode", 2, "orderNo", "NO" + (i + 3)));
        act = open(ProductActivity.class);
        assertEquals(10, list(act).getAdapter().getItemCount());
        list(act).scrollToPosition(9);
        ((XRecyclerView) list(act)).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE); // scrolled to the end: the next page
        StartApp.settle();
        assertEquals(12, list(act).getAdapter().getItemCount());
    }

    @Test
    public void storeStatisticsShowsTodaysFigures() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        server.add("storeStatistics", PHONE, row("day", today, "SumOrderTotal", 880, "SumVipMoney", 100));
        server.add("storeStatistics", PHONE, row("day", "2001-01-01", "SumOrderTotal", 1));
        StoreOperateStatisticsActivity act = open(StoreOperateStatisticsActivity.class);
        assertEquals(1, list(act).getAdapter().getItemCount());
        assertTrue(text(list(act)).contains("订单实收：￥880"));
    }

    @Test
    public void listsWithoutSessionGetNothing() throws Exception {
        alarm(PHONE, "120急救", "x");
        Constant.ERP_TOKEN = "";
        OrderStatisticsActivity act = open(OrderStatisticsActivity.class);
        assertEquals(0, list(act).getAdapter().getItemCount());
    }
}
