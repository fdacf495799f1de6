package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My tab on the old stack: profile, purchased services, VIP card, function switches. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    static final String PHONE = "13900000001";
    StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.clear();
    }

    /** A user registered on the alarm server, as registration leaves Init. */
    static Map<String, Object> registered(StandInServer server, String phone, String pwd) {
        Init.setIP("api.server.example", RuntimeEnvironment.getApplication());
        Init.setPort("8181", RuntimeEnvironment.getApplication());
        Init.setPhoneNumber(phone, RuntimeEnvironment.getApplication());
        Init.setPassWord(pwd, RuntimeEnvironment.getApplication());
        Init.setIsRegisted("1", RuntimeEnvironment.getApplication());
        Init.setIsReaded("111111", RuntimeEnvironment.getApplication());
        Map<String, Object> user = new HashMap<>();
        user.put("tup", pwd);
        server.alarmUsers.put(phone, user);
        return user;
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** All texts a list row shows. */
    static String rowText(ListView list, int position) {
        StringBuilder out = new StringBuilder();
        collect(list.getAdapter().getView(position, null, list), out);
        return out.toString();
    }

    static void collect(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsCertificationStateFromServerAndOpensItsMenus() throws Exception {
        registered(server, PHONE, "pw1").put("cr", "1");
        MainActivity main = (MainActivity) StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        MainActivity.mTabHost.setCurrentTab(3);
        StartApp.settle();
        assertEquals("pw1", new org.json.JSONObject(server.last.get("/login").get("body")).getString("tup"));
        assertEquals("审核中", text(main, R.id.tv_name));
        assertEquals(PHONE, text(main, R.id.tv_phone));
        started();
        main.findViewById(R.id.ln_vipinfo).performClick();
        assertEquals(DetailListActivity.class.getName(), started().getComponent().getClassName());
        main.findViewById(R.id.ln_police).performClick();
        assertEquals(AlarmListActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void purchasedServicesListWhatTheServerHolds() throws Exception {
        registered(server, PHONE, "pw1");
        server.add("vip", PHONE, row("terminalSim", "13700000009", "otherAccount", "acc-1", "serviceType", "家安全", "serviceTime", "2027-01-01"));
        server.add("vip", "13900000002", row("terminalSim", "x", "otherAccount", "y", "serviceType", "z", "serviceTime", "w"));
        DetailListActivity a = Robolectric.buildActivity(DetailListActivity.class).setup().get();
        StartApp.settle();
        ListView list = (ListView) a.findViewById(R.id.list_detail);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        String shown = rowText(list, list.getHeaderViewsCount());
        assertTrue(shown, shown.contains("13700000009") && shown.contains("家安全"));
    }

    @Test
    public void vipCardIsRechargedOnceThenRefused() throws Exception {
        registered(server, PHONE, "pw1");
        server.add("membercards", "", row("cardnumber", "C100", "cardtype", "年卡"));
        VipInsertActivity a = Robolectric.buildActivity(VipInsertActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edt_card_number)).setText("C100");
        a.findViewById(R.id.btn_vip_insert).performClick();
        StartApp.settle();
        assertEquals("C100", server.list("memberrecharge", PHONE).get(0).get("cardnumber"));
        assertEquals(VipHistory.class.getName(), started().getComponent().getClassName());
        VipInsertActivity again = Robolectric.buildActivity(VipInsertActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.edt_card_number)).setText("C100");
        again.findViewById(R.id.btn_vip_insert).performClick();
        StartApp.settle();
        assertEquals("该卡已使用", ShadowToast.getTextOfLatestToast());
        ((EditText) again.findViewById(R.id.edt_card_number)).setText("C999");
        again.findViewById(R.id.btn_vip_insert).performClick();
        StartApp.settle();
        assertEquals("卡号不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.list("memberrecharge", PHONE).size());
    }

    @Test
    public void functionSwitchesAreKeptAndReadBack() throws Exception {
        registered(server, PHONE, "pw1");
        FunctionActivity a = Robolectric.buildActivity(FunctionActivity.class).setup().get();
        a.findViewById(R.id.tv_share).performClick();
        a.findViewById(R.id.tv_help).performClick();
        a.findViewById(R.id.text_110).performClick();
        a.findViewById(R.id.setting_sharkenable).performClick();
        assertEquals("1", Init.getShareOpen(a));
        assertEquals("true", Init.getOpenHelp(a));
        assertEquals("true", Init.getOpenAlarm(a));
        assertEquals("true", Init.getNeedSensor(a));
        assertEquals("false", Init.getOpenAlarm1(a));
        FunctionActivity again = Robolectric.buildActivity(FunctionActivity.class).setup().get();
        again.findViewById(R.id.text_110).performClick();
        assertEquals("false", Init.getOpenAlarm(again));
        assertEquals("true", Init.getOpenShare(again));

        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        here.setAddress("人民路");
        AMapLocationClient.fix = here;
        try {
            StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        } finally {
            AMapLocationClient.fix = null;
        }
        assertEquals("the main screen sends the kept share switch with its location", "1",
                new org.json.JSONObject(server.last.get("/updatelocation").get("body")).getString("she"));
    }
}
