package com.calritia.chinaonekey.basic.areaselect;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.StartApp;
import com.calritia.chinaonekey.erp.MapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

import static com.calritia.chinaonekey.basic.AccountScreensTest.find;
import static com.calritia.chinaonekey.basic.AccountScreensTest.loggedIn;
import static com.calritia.chinaonekey.basic.AccountScreensTest.registered;
import static com.calritia.chinaonekey.basic.AccountScreensTest.tap;
import static com.calritia.chinaonekey.basic.AccountScreensTest.tapDialog;
import static com.calritia.chinaonekey.basic.AccountScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Address book, emergency contacts, "I'm their contact", region picker. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {
    private static final String ME = "13700000001";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        loggedIn(server, ME);
    }

    /** Taps the row that shows this text in the visible list. */
    private static void pick(Activity a, String text) throws Exception {
        View row = find(a.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        StartApp.settle();
    }

    /** Opens the region picker the form started, picks each level and hands the result back to the form. */
    private static Map<?, ?> region(Activity form, String... names) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        Activity area = Robolectric.buildActivity(AreaSelectActivity.class, request.intent).setup().get();
        StartApp.settle();
        for (String name : names) pick(area, name);
        assertTrue(area.isFinishing());
        Intent result = shadowOf(area).getResultIntent();
        shadowOf(form).receiveResult(request.intent, shadowOf(area).getResultCode(), result);
        return (Map<?, ?>) result.getSerializableExtra("addressInfo");
    }

    /** Adds one row through the list's "+" and the edit form. */
    private static void add(Activity list, String name, String phone, String address, String... region) throws Exception {
        list.findViewById(R.id.rightL).performClick();
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity form = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        type(form, R.id.name, name);
        type(form, R.id.phone, phone);
        type(form, R.id.address, address);
        if (region.length > 0) {
            form.findViewById(R.id.city).performClick();
            region(form, region);
        }
        tap(form.getWindow().getDecorView(), "submit");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }

    private static String emptyText(Activity a) {
        TextView empty = a.findViewById(R.id.emptyText);
        return empty.getVisibility() == View.VISIBLE ? empty.getText().toString() : null;
    }

    private static int rows(Activity a) {
        return ((ListView) a.findViewById(R.id.listView)).getAdapter().getCount();
    }

    private static void back(ActivityController<?> c) throws Exception {
        c.pause().resume();
        StartApp.settle();
    }

    @Test
    public void addListAndDeleteTwoAddresses() throws Exception {
        ActivityController<AddressListActivity> c = Robolectric.buildActivity(AddressListActivity.class).setup();
        StartApp.settle();
        Activity list = c.get();
        assertTrue(emptyText(list).startsWith("暂无"));
        add(list, "家", "13700000009", "科技园1号", "广东省", "深圳市", "南山区");
        add(list, "公司", "13700000008", "长安街2号", "北京市", "北京市", "东城区");
        back(c);
        assertEquals(2, rows(list));
        assertTrue(find(list.getWindow().getDecorView(), "广东省深圳市南山区科技园1号") != null);
        assertEquals("东城区", server.list("addresses", ME).get(1).get("district"));
        for (int i = 0; i < 2; i++) {
            tap(list.findViewById(R.id.listView), "delete");
            tapDialog("确认");
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, rows(list));
        assertTrue(server.list("addresses", ME).isEmpty());
    }

    @Test
    public void addressNeedsRegionAndStreet() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressEditActivity.class).putExtra("type", "add");
        Activity form = Robolectric.buildActivity(AddressEditActivity.class, intent).setup().get();
        tap(form.getWindow().getDecorView(), "submit");
        assertEquals("请选址省市区信息", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.city).performClick();
        region(form, "浙江省", "杭州市", "西湖区");
        assertEquals("浙江省 杭州市 西湖区", ((TextView) form.findViewById(R.id.city)).getText().toString());
        tap(form.getWindow().getDecorView(), "submit");
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        assertNull(server.last.get("/addAddr"));
    }

    @Test
    public void anEditedAddressOrContactIsSavedInPlace() throws Exception {
        for (String kind : new String[]{"addresses", "contacts"}) {
            Map<String, Object> row = new HashMap<>();
            row.put("id", 7);
            row.put("name", "家");
            row.put("phone", "13700000009");
            row.put("address", "科技园1号");
            server.add(kind, ME, row);
            Class<? extends Activity> cls = kind.equals("addresses") ? AddressEditActivity.class : ContactsEditActivity.class;
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("type", "edit").putExtra("address",
                    new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(row), com.calritia.chinaonekey.basic.areaselect.bean.Address.class));
            Activity form = Robolectric.buildActivity(cls, intent).setup().get();
            type(form, R.id.address, "科技园2号");
            tap(form.getWindow().getDecorView(), "submit");
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            assertEquals("科技园2号", server.list(kind, ME).get(0).get("address"));
        }
    }

    @Test
    public void threeEmergencyContactsAtMostAndDeleteTwo() throws Exception {
        ActivityController<ContactsListActivity> c = Robolectric.buildActivity(ContactsListActivity.class).setup();
        StartApp.settle();
        Activity list = c.get();
        assertEquals("暂无，最多添加3个紧急联系人", emptyText(list));
        add(list, "妈妈", "13700000002", "", "广东省", "广州市", "天河区");
        add(list, "爸爸", "13700000003", "");
        back(c);
        add(list, "哥哥", "13700000004", "");
        back(c);
        assertEquals(3, rows(list));
        list.findViewById(R.id.rightL).performClick();
        assertEquals("最多添加3个紧急联系人！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivityForResult());
        assertEquals("天河区", server.list("contacts", ME).get(0).get("district"));
        for (int i = 0; i < 2; i++) {
            tap(list.findViewById(R.id.listView), "delete");
            tapDialog("确认");
        }
        assertEquals(1, rows(list));
        assertEquals("哥哥", server.list("contacts", ME).get(0).get("name"));
    }

    @Test
    public void contactNeedsNameAndPhone() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsEditActivity.class).putExtra("type", "add");
        Activity form = Robolectric.buildActivity(ContactsEditActivity.class, intent).setup().get();
        tap(form.getWindow().getDecorView(), "submit");
        assertEquals("请填写紧急联系人姓名", ShadowToast.getTextOfLatestToast());
        type(form, R.id.name, "妈妈");
        tap(form.getWindow().getDecorView(), "submit");
        assertEquals("请填写紧急联系人手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(server.last.get("/addContacts"));
    }

    private void namedBy(String vip, String name) {
        registered(server, vip, "secret", name);
        Map<String, Object> contact = new HashMap<>();
        contact.put("name", "我");
        contact.put("phone", ME);
        server.add("contacts", vip, contact);
    }

    @Test
    public void listsWhoNamedMeAndOpensTheirPositionOnTheMap() throws Exception {
        Activity empty = Robolectric.buildActivity(ContactsLiveListActivity.class).setup().get();
        StartApp.settle();
        assertEquals("还没有VIP用户将您添加为紧急联系人", emptyText(empty));
        namedBy("13700000005", "周一");
        namedBy("13700000006", "吴二");
        Map<String, Object> fix = new HashMap<>();
        fix.put("gps1", 113.93);
        fix.put("gps2", 22.53);
        fix.put("systemDate", "2026-12-17 09:00:00");
        server.add("positions", "13700000005", fix);
        Activity live = Robolectric.buildActivity(ContactsLiveListActivity.class).setup().get();
        StartApp.settle();
        assertEquals(2, rows(live));
        View first = find(live.getWindow().getDecorView(), "周一（0分钟）");
        tap((View) first.getParent(), "gomap");
        Intent map = shadowOf(live).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("22.53", map.getStringExtra("gps2"));
        assertEquals("周一", map.getStringExtra("pname"));
        tap((View) find(live.getWindow().getDecorView(), "吴二（0分钟）").getParent(), "gomap");
        assertEquals("没有位置信息！", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(live).getNextStartedActivity() != null);
    }

    @Test
    public void regionPickerStopsWhereTheDatabaseHasNoLowerLevel() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsEditActivity.class).putExtra("type", "add");
        Activity form = Robolectric.buildActivity(ContactsEditActivity.class, intent).setup().get();
        form.findViewById(R.id.city).performClick();
        Map<?, ?> province = region(form, "台湾省");
        assertEquals("台湾省", province.get("provName"));
        assertFalse(province.containsKey("cityName"));
        form.findViewById(R.id.city).performClick();
        Map<?, ?> city = region(form, "广东省", "东莞市");
        assertEquals("东莞市", city.get("cityName"));
        assertFalse(city.containsKey("districtName"));
        assertEquals("广东省 东莞市 ", ((TextView) form.findViewById(R.id.city)).getText().toString());
    }

    @Test
    public void regionPickedAfterGoingBackHoldsNoEarlierCity() throws Exception {
        Activity area = Robolectric.buildActivity(AreaSelectActivity.class).setup().get();
        StartApp.settle();
        pick(area, "广东省");
        pick(area, "深圳市");
        area.onBackPressed();
        area.onBackPressed();
        StartApp.settle();
        pick(area, "台湾省");
        assertFalse(((Map<?, ?>) shadowOf(area).getResultIntent().getSerializableExtra("addressInfo")).containsKey("cityName"));
    }
}
