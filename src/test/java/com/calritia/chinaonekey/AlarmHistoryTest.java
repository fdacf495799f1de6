package com.calritia.chinaonekey;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.webview.WebView2Activity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Alarm histories and details, volunteers, the report query and the SOS banner pages. */
@RunWith(RobolectricTestRunner.class)
public class AlarmHistoryTest {
    private static final String ME = "13900000001";
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.clear();
        app = RuntimeEnvironment.getApplication();
        // 已在报警服务器注册的旧栈用户
        Init.setIP("api.server.example", app);
        Init.setPort("8181", app);
        Init.setPhoneNumber(ME, app);
        Init.setIsRegisted("1", app);
        Init.setIsReaded("111111", app);
        Init.setAdCode("110105", app);
        Map<String, Object> user = new HashMap<>();
        user.put("ts", ME);
        user.put("tnn", "王小明");
        server.alarmUsers.put(ME, user);
        SOSListActivity.frPerson = null;
        VolAlarmActivity.frPerson = null;
    }

    /** An alarm row as postalarm stores it (the fields UploadService sends from bean.UploadData). */
    private Map<String, Object> alarm(String phone, String atp, String fn, String adt, String address, String ac) {
        Map<String, Object> row = new HashMap<>();
        row.put("ts", phone);
        row.put("ns", phone);
        row.put("rt", "1");
        row.put("at", "4");
        row.put("atp", atp);
        row.put("alarmType", "2");
        row.put("adt", adt);
        row.put("ad", Base64.encodeToString(address.getBytes(), Base64.DEFAULT));
        row.put("ac", ac);
        row.put("gln", "116.40");
        row.put("glt", "39.91");
        row.put("fn", fn);
        server.add("alarms", phone, row);
        return row;
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> cls) throws Exception {
        T activity = Robolectric.buildActivity(cls, new Intent(app, cls)).setup().get();
        StartApp.settle();
        return activity;
    }

    private static String text(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** What row i of the list shows (header rows count). */
    private static String row(ListView list, int i) {
        return text(list.getAdapter().getView(i, null, list));
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static List<Marker> markers(Activity a, int mapId) {
        return ((MapView) a.findViewById(mapId)).getMap().getMapScreenMarkers();
    }

    @Test
    public void sosHistoryListsMyAlarmsNewestFirst() throws Exception {
        alarm(ME, "2", "a.jpg", "2026-12-01 10:00:00", "北京市朝阳区", "110105");
        alarm(ME, "1", "b.mp4", "2026-12-02 11:00:00", "北京市海淀区", "110108");
        alarm("13900000009", "2", "c.jpg", "2026-12-03 12:00:00", "别人", "110105");
        ListView list = (ListView) open(SOSListActivity.class).findViewById(R.id.listView);
        assertEquals(ME, server.last.get("/queryalarmlist").get("body").replaceAll(".*\"ts\":\"(\\d+)\".*", "$1"));
        assertEquals(2, rows(list));
        assertEquals("王小明|" + ME + "|2026-12-02 11:00:00|北京市海淀区|", row(list, 1).replace("||", "|"));
        assertTrue(row(list, 2).contains("2026-12-01 10:00:00|北京市朝阳区"));
    }

    @Test
    public void photoAlarmOpensPictureDetailWithMapAndCall() throws Exception {
        alarm(ME, "2", "a.jpg", "2026-12-01 10:00:00", "北京市朝阳区", "110105");
        Activity sos = open(SOSListActivity.class);
        ListView list = (ListView) sos.findViewById(R.id.listView);
        list.performItemClick(list, 1, 1);
        Intent next = started();
        assertEquals(PicDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(PicDetailActivity.class, next).setup().get();
        assertEquals("王小明", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("110", ((TextView) detail.findViewById(R.id.tv_information)).getText().toString());
        assertEquals("盗抢", ((TextView) detail.findViewById(R.id.tv_type)).getText().toString());
        assertEquals(39.91, markers(detail, R.id.map).get(0).getPosition().latitude, 1e-9);
        detail.findViewById(R.id.btn_call).performClick();
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + ME, call.getDataString());
    }

    @Test
    public void videoAlarmOpensVideoDetailThatPlaysTheClip() throws Exception {
        alarm(ME, "1", "b.mp4", "2026-12-02 11:00:00", "北京市海淀区", "110105");
        ListView list = (ListView) open(SOSListActivity.class).findViewById(R.id.listView);
        list.performItemClick(list, 1, 1);
        Intent next = started();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(VideoDetailActivity.class, next).setup().get();
        assertEquals("手机号：" + ME, ((TextView) detail.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(1, markers(detail, R.id.map).size());
        detail.findViewById(R.id.im_pic).performClick();
        Intent play = started();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://media.example:8282/" + ME + "/b.mp4", play.getStringExtra("spfburl"));
    }

    @Test
    public void volunteerSeesTheAlarmsOfTheirArea() throws Exception {
        alarm("13900000002", "2", "a.jpg", "2026-12-01 10:00:00", "朝阳区甲", "110105");
        alarm("13900000003", "1", "b.mp4", "2026-12-02 10:00:00", "海淀区乙", "110108");
        ListView list = (ListView) open(VolAlarmActivity.class).findViewById(R.id.listView);
        assertEquals(1, rows(list));
        assertTrue(row(list, 1).contains("未实名认证|13900000002|2026-12-01 10:00:00|朝阳区甲"));
        list.performItemClick(list, 1, 1);
        assertEquals(PicDetailActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void reportQueryListsHandlingOfMyAlarms() throws Exception {
        Map<String, Object> handled = alarm(ME, "2", "a.jpg", "2026-12-01 10:00:00", "朝阳区", "110105");
        handled.put("dealReport", "2");
        handled.put("dealPerson", "李警官");
        handled.put("dealResult", "已出警");
        alarm(ME, "1", "b.mp4", "2026-12-02 10:00:00", "海淀区", "110105");
        ListView list = (ListView) open(RecivedListActivity.class).findViewById(R.id.listView1);
        assertEquals(ME, server.last.get("/QueryReport").get("sim"));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("盗抢|2026-12-01 10:00:00|受理|李警官|已出警|", text(list.getAdapter().getView(0, null, list)).replace("||", "|").replaceAll("\\|+", "|"));
        assertTrue(row(list, 1).contains("未处理"));
    }

    @Test
    public void pushedAlarmOpensWatchDetailWithItsFields() throws Exception {
        alarm(ME, "1", "b.mp4", "2026-12-02 11:00:00", "北京市海淀区", "110105");
        Robolectric.buildActivity(MainActivity.class).setup();
        StartApp.settle();
        while (started() != null) { }
        EventBusClass push = EventBusClass.getInstance();
        push.setTAG("JPush_over");
        push.setSdata("{\"type\":\"3\",\"aid\":\"1\"}");
        EventBus.getDefault().post(push);
        StartApp.settle();
        Intent next = started();
        assertEquals(WatchDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(WatchDetailActivity.class, next).setup().get();
        assertEquals("王小明", ((TextView) detail.findViewById(R.id.name_wh_tv)).getText().toString());
        assertEquals("2026-12-02 11:00:00", ((TextView) detail.findViewById(R.id.tv_wh_time)).getText().toString());
        assertEquals("北京市海淀区", ((TextView) detail.findViewById(R.id.tv_wh_position)).getText().toString());
        assertEquals(116.40, markers(detail, R.id.mw_wh).get(0).getPosition().longitude, 1e-9);
        detail.findViewById(R.id.phone_wh_tv).performClick();
        assertEquals("tel:" + ME, started().getDataString());
    }

    @Test
    public void agreementPageLeadsToTheApplication() throws Exception {
        Activity deal = open(VolunteerDealActivity.class);
        assertEquals("file:///android_asset/VolProtocol.html",
                shadowOf((android.webkit.WebView) deal.findViewById(R.id.wv_zhixie_wangye)).getLastLoadedUrl());
        deal.findViewById(R.id.btn_zhixie_agree).performClick();
        assertEquals(VolunteerActivity.class.getName(), started().getComponent().getClassName());
    }

    private void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void applicationIsStoredOnTheServer() throws Exception {
        Activity form = open(VolunteerActivity.class);
        type(form, R.id.edt_name, "张三");
        type(form, R.id.edt_id, "110101199005010011");
        type(form, R.id.edt_postcode, "100010");
        type(form, R.id.edt_age, "1990-5-1");
        type(form, R.id.edt_nation, "汉");
        type(form, R.id.edt_phone, "13900000001");
        type(form, R.id.edt_profession, "医生");
        type(form, R.id.edt_credentials, "急救");
        type(form, R.id.edt_workexp, "十年");
        type(form, R.id.edt_disable, "无");
        type(form, R.id.edt_volunte, "三年");
        type(form, R.id.edt_hoursinmonth, "20");
        form.findViewById(R.id.btn_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        StartApp.settle();
        Map<String, Object> stored = server.list("volunteers", ME).get(0);
        assertEquals("1990-5-1", stored.get("ae"));
        assertEquals("139 0000 0001", stored.get("tel"));
        assertEquals("医生", new String(Base64.decode((String) stored.get("pn"), Base64.DEFAULT)));
        assertEquals("张三", new String(Base64.decode((String) stored.get("tnn"), Base64.DEFAULT)));
        assertEquals("110101199005010011", new String(Base64.decode((String) stored.get("in"), Base64.DEFAULT)));
        assertEquals("100010", new String(Base64.decode((String) stored.get("pe"), Base64.DEFAULT)));
        assertEquals("110105", stored.get("ac"));
        assertEquals("12", stored.get("ms"));
        assertEquals("the server's answer", "申请已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applicationHistoryListsMyApplications() throws Exception {
        Map<String, Object> application = new HashMap<>();
        application.put("ts", ME);
        application.put("tel", "139 0000 0001");
        application.put("vte", Base64.encodeToString("应急救援".getBytes(), Base64.DEFAULT));
        application.put("ms", "6");
        server.add("volunteers", ME, application);
        Activity form = open(VolunteerActivity.class);
        ((BaseActivity) form).getbtn_right().performClick();
        Intent next = started();
        while (!next.getComponent().getClassName().equals(VolunteerListActivity.class.getName())) next = started();
        Activity history = Robolectric.buildActivity(VolunteerListActivity.class, next).setup().get();
        StartApp.settle();
        ListView list = (ListView) history.findViewById(R.id.listView1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("|139 0000 0001|应急救援|6|", text(list.getAdapter().getView(0, null, list)));
    }

    @Test
    public void memberDirectoryCallsAndOpensMemberSite() throws Exception {
        ListView list = (ListView) open(WebView_Technology.class).findViewById(R.id.list);
        View member3 = list.getAdapter().getView(2, null, list);
        assertTrue(text(member3).contains("成员03"));
        member3.findViewById(R.id.tv_phone).performClick();
        assertEquals("tel:10000000003", started().getDataString());
        member3.findViewById(R.id.tv_url).performClick();
        Intent site = started();
        assertEquals(WebView2Activity.class.getName(), site.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(WebView2Activity.class, site).setup().get();
        assertEquals("http://www.company03.example",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void hotlinesDialDirectly() throws Exception {
        Activity red = open(RedTenActivity.class);
        red.findViewById(R.id.iv_mujuan).performClick();
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01000000002", call.getDataString());
        red.findViewById(R.id.iv_juanxian).performClick();
        assertEquals("tel:01000000003", started().getDataString());
    }

    @Test
    public void bannerPagesOpenTheirContent() throws Exception {
        Intent partner = new Intent(app, AdversityActivity.class).putExtra("awu", "http://www.partner.example/");
        Activity adversity = Robolectric.buildActivity(AdversityActivity.class, partner).setup().get();
        assertEquals("http://www.partner.example/",
                shadowOf((android.webkit.WebView) adversity.findViewById(R.id.wv_adversity)).getLastLoadedUrl());
        Init.setSOSPhoneList("[{\"rescueType\":\"3\",\"administrativeCode\":\"110000\",\"phoneNumber\":\"01000000099\",\"rescueName\":\"水上救援队\"}]", app);
        Activity rescue = open(WelfareRescueActivity.class);
        rescue.findViewById(R.id.llt_rescue_water).performClick();
        assertEquals("tel:01000000099", started().getDataString());
        assertEquals("水上救援队", ShadowToast.getTextOfLatestToast());
        rescue.findViewById(R.id.llt_rescue_car).performClick();
        assertEquals("tel:110", started().getDataString());
    }

    @Test
    public void emptyListsShowEmptyNotAnError() throws Exception {
        ListView sos = (ListView) open(SOSListActivity.class).findViewById(R.id.listView);
        assertEquals(0, rows(sos));
        ListView reports = (ListView) open(RecivedListActivity.class).findViewById(R.id.listView1);
        assertEquals(0, reports.getAdapter().getCount());
        assertNull(ShadowToast.getTextOfLatestToast());
        Init.setAdCode("", app);
        assertEquals(0, rows((ListView) open(VolAlarmActivity.class).findViewById(R.id.listView)));
        open(VolunteerListActivity.class);
        assertEquals("没有记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyPagesFiveAtATimeAndLoadsTheRest() throws Exception {
        for (int i = 1; i <= 6; i++) alarm(ME, "2", i + ".jpg", "2026-12-0" + i + " 10:00:00", "地址" + i, "110105");
        SOSListActivity sos = open(SOSListActivity.class);
        ListView list = (ListView) sos.findViewById(R.id.listView);
        assertEquals(5, rows(list));
        sos.onLoadMore();
        StartApp.settle();
        assertEquals(6, rows(list));
        assertTrue(row(list, 6).contains("地址1"));
        sos.onRefresh();
        StartApp.settle();
        assertEquals(5, rows(list));
    }

    @Test
    public void unreachableServerIsReportedOnTheList() throws Exception {
        Init.setPort("1", app);
        open(SOSListActivity.class);
        assertEquals("访问失败，请检查网络连接", ShadowToast.getTextOfLatestToast());
    }
}
