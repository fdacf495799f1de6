package com.calritia.chinaonekey;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;

import com.amap.api.maps.model.Marker;
import com.calritia.chinaonekey.fragment.MapFragment;
import com.calritia.chinaonekey.utils.Init;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Map tab: contacts' map (C1) and the follow list (C2) on the old stack. */
@RunWith(RobolectricTestRunner.class)
public class MapTabTest {
    static final String A = "13900000001", B = "13900000002";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.clear();
        register(server, A, "甲");
        register(server, B, "乙");
    }

    /** A user registered on the alarm server, and this phone signed in as that user. */
    static void register(StandInServer server, String phone, String name) {
        Map<String, Object> u = new HashMap<>();
        u.put("ts", phone);
        u.put("tnn", name);
        server.alarmUsers.put(phone, u);
        signIn(phone);
    }

    static void signIn(String phone) {
        Context c = RuntimeEnvironment.getApplication();
        Init.setIP("api.server.example", c);
        Init.setPort("8181", c);
        Init.setPhoneNumber(phone, c);
        Init.setIsRegisted("1", c);
        Init.setIsReaded("111111", c);
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void vip(StandInServer server, String phone, String st) {
        Map<String, Object> row = new HashMap<>();
        row.put("ct", "1");
        row.put("st", st);
        server.add("vip", phone, row);
    }

    /** Views under root whose class is exactly type, in layout order. */
    static <T extends View> java.util.List<T> all(View root, Class<T> type) {
        java.util.List<T> out = new java.util.ArrayList<>();
        if (root.getClass() == type) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    private void follow(String who, String whom) throws Exception {
        signIn(who);
        Map<String, Object> row = new HashMap<>();
        row.put("s", whom);
        row.put("lmt", "2");
        server.add("likeman", who, row);
    }

    private PersonListActivity personList() throws Exception {
        PersonListActivity list = Robolectric.buildActivity(PersonListActivity.class).setup().get();
        StartApp.settle();
        list.findViewById(R.id.listView).measure(1080, 1920);
        list.findViewById(R.id.listView).layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void requestAndAcceptanceMakeTwoUsersFollowEachOther() throws Exception {
        vip(server, A, "1");
        signIn(A);
        PersonListActivity list = personList();
        list.getbtn_right().performClick();
        StartApp.settle();
        assertEquals(AddPersonActivity.class.getName(), started().getComponent().getClassName());
        AddPersonActivity add = Robolectric.buildActivity(AddPersonActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.edt_phone)).setText(B);
        add.getbtn_right().performClick();
        StartApp.settle();
        assertTrue(add.isFinishing());
        assertEquals(A, server.list("addlikeman", B).get(0).get("ts"));

        signIn(B);
        list = personList();
        ListView lv = list.findViewById(R.id.listView);
        View request = lv.getChildAt(1);
        assertTrue(all(request, android.widget.TextView.class).toString(), textOf(request).contains("甲"));
        request.findViewById(R.id.tv_accept_add).performClick();
        StartApp.settle();
        lv.layout(0, 0, 1080, 1920);
        assertTrue(textOf(lv).contains("关注人:甲"));
        assertTrue(server.list("addlikeman", B).isEmpty());
        assertEquals(B, server.list("likeman", A).get(0).get("s"));
        assertEquals(A, server.list("likeman", B).get(0).get("s"));
    }

    @Test
    public void mapShowsFollowedUsersAndMarkerTapOpensTheirHistory() throws Exception {
        follow(A, B);
        Map<String, Object> at = new HashMap<>();
        at.put("glt", 36.7);
        at.put("gln", 117.1);
        server.add("location", B, at);
        org.robolectric.android.controller.ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        later(2);
        Marker b = null;
        for (Marker m : MapFragment.aMap.getMapScreenMarkers()) {
            if (m.getObject() != null) b = m;
        }
        assertEquals(36.7, b.getPosition().latitude, 1e-9);
        assertEquals(117.1, b.getPosition().longitude, 1e-9);
        MapFragment.aMap.performMarkerClick(b);
        assertEquals(SOSListActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(B, SOSListActivity.frPerson.getS());
        assertEquals("乙", SOSListActivity.frPerson.getN());
        main.getbtn_left().performClick(); // the tab's "联系人" opens the follow list
        assertEquals(PersonListActivity.class.getName(), started().getComponent().getClassName());
        screen.recreate(); // a tab left within a second of opening asks nothing
        screen.recreate(); // a rotation keeps the app, and the new map tab draws on its own map
        later(2);
        for (android.support.v4.app.Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MapFragment) assertTrue(MapFragment.aMap == ((com.amap.api.maps.MapView) f.getView().findViewById(R.id.map)).getMap());
        }
        assertEquals(2, MapFragment.aMap.getMapScreenMarkers().size());
    }

    @Test
    public void swipeDeleteRemovesTheFollowOnTheServer() throws Exception {
        follow(A, B);
        PersonListActivity list = personList();
        ListView lv = list.findViewById(R.id.listView);
        assertTrue(textOf(lv).contains("关注人:乙"));
        View row = lv.getChildAt(1);
        // the swipe menu under the row: its only item is delete
        LinearLayout menu = (LinearLayout) ((ViewGroup) row).getChildAt(0);
        menu.getChildAt(0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_yes).performClick();
        StartApp.settle();
        assertTrue(server.list("likeman", A).isEmpty());
        lv.layout(0, 0, 1080, 1920);
        assertTrue(!textOf(lv).contains("乙"));
    }

    @Test
    public void addingIsGatedByTheServiceAndRefusesUnknownPhones() throws Exception {
        vip(server, A, "0");
        signIn(A);
        PersonListActivity list = personList();
        list.getbtn_right().performClick();
        StartApp.settle();
        assertNull("not enabled: no add screen", started());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn).performClick();
        assertEquals(UserPayDetailActivity.class.getName(), started().getComponent().getClassName());

        AddPersonActivity add = Robolectric.buildActivity(AddPersonActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.edt_phone)).setText("13900000009");
        add.getbtn_right().performClick();
        StartApp.settle();
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());
        assertTrue(server.rows.getOrDefault("addlikeman", new java.util.ArrayList<>()).isEmpty());
    }

    /** Lets the main looper's clock run on, for work the screens post with a delay. */
    static void later(int seconds) throws Exception {
        for (int i = 0; i < seconds; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            StartApp.settle();
        }
    }

    static String textOf(View v) {
        StringBuilder sb = new StringBuilder();
        for (android.widget.TextView t : all(v, android.widget.TextView.class)) sb.append(t.getText()).append('\n');
        for (android.widget.TextView t : all(v, android.widget.Button.class)) sb.append(t.getText()).append('\n');
        return sb.toString();
    }
}
