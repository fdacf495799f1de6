package com.calritia.chinaonekey;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static com.calritia.chinaonekey.MyTabTest.registered;
import static com.calritia.chinaonekey.MyTabTest.row;
import static com.calritia.chinaonekey.MyTabTest.rowText;
import static com.calritia.chinaonekey.MyTabTest.started;
import static com.calritia.chinaonekey.MyTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Person-safety alarms of the people the user looks after and one alarm's detail. */
@RunWith(RobolectricTestRunner.class)
public class PersonSafeTest {
    static final String PHONE = "13900000031";
    StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.clear();
        registered(server, PHONE, "pw");
    }

    private void careAlarm(int n) {
        server.add("carealarm", PHONE, row("id", "" + n, "ts", "1370000000" + n, "tnn", "老人" + n, "tuhui", "", "furl",
                "http://media.example:8282/c" + n + ".mp4", "tfurl", "", "dtp", "1", "adt", "2026-12-0" + n + " 08:00:00",
                "ad", "公园" + n, "gln", "116.3" + n, "glt", "39.9" + n, "ln", "", "lt", "", "tfn", "", "fn", ""));
    }

    @Test
    public void alarmsListAndOpenWithMapAndCallButton() throws Exception {
        careAlarm(1);
        careAlarm(2);
        PersonSafeList list = Robolectric.buildActivity(PersonSafeList.class).setup().get();
        StartApp.settle();
        ListView lv = (ListView) list.findViewById(R.id.person_xlist);
        assertEquals(2, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        assertTrue(rowText(lv, 1).contains("老人1"));
        View first = lv.getAdapter().getView(1, null, lv);
        first.findViewById(R.id.person_picture).performClick();
        Intent open = started();
        WatchDetailActivity detail = Robolectric.buildActivity(WatchDetailActivity.class, open).setup().get();
        StartApp.settle();
        assertEquals("老人1", text(detail, R.id.name_wh_tv));
        assertEquals("公园1", text(detail, R.id.tv_wh_position));
        MapView map = (MapView) detail.findViewById(R.id.mw_wh);
        assertEquals(39.91, map.getMap().getMapScreenMarkers().get(0).getPosition().latitude, 1e-9);
        detail.findViewById(R.id.phone_wh_tv).performClick();
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000001", call.getDataString());
    }

    @Test
    public void moreLoadsTheNextPage() throws Exception {
        for (int i = 1; i <= 9; i++) careAlarm(i);
        for (int i = 0; i < 3; i++) server.add("carealarm", PHONE, row("id", "x" + i, "ts", "", "tnn", "后页" + i, "tuhui", "",
                "furl", "", "tfurl", "", "dtp", "1", "adt", "", "ad", "", "gln", "0", "glt", "0", "ln", "", "lt", "", "tfn", "", "fn", ""));
        PersonSafeList list = Robolectric.buildActivity(PersonSafeList.class).setup().get();
        StartApp.settle();
        list.onLoadMore();
        StartApp.settle();
        ListView lv = (ListView) list.findViewById(R.id.person_xlist);
        assertEquals(12, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        assertTrue(rowText(lv, 11).contains("后页1"));
    }
}
