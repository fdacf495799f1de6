package com.calritia.chinaonekey.island;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calritia.chinaonekey.AccessoryInfoActivity;
import com.calritia.chinaonekey.AddEquipActivity;
import com.calritia.chinaonekey.EquipSetActivity;
import com.calritia.chinaonekey.FamilyActivity;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.StartApp;
import com.calritia.chinaonekey.WifiActivity;
import com.calritia.chinaonekey.utils.Init;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Home-security devices on the cloud stand-in: dashboard, add/remove and Wi-Fi, guard mode, accessories. */
@RunWith(RobolectricTestRunner.class)
public class HomeSecurityTest {
    private StandInServer server;
    private Map<String, Object> device, accessory;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.clear();
        Map<String, Object> account = new HashMap<>();
        account.put("passwd", "PASSWORD_PLACEHOLDER");
        server.add("vihiAccounts", "13000000000", account);
        device = new HashMap<>();
        device.put("name", "客厅主机");
        device.put("hdVersion", "V1.2");
        device.put("ssid", "home-wifi");
        device.put("devtype", "2");
        server.add("vihiDevices", "D100", device);
        accessory = new HashMap<>();
        accessory.put("type", "5");
        accessory.put("name", "门磁");
        accessory.put("action", "1");
        server.add("vihiAccessories", "A7", accessory);
    }

    private Activity start(Class<? extends Activity> cls) throws Exception {
        return StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    private void confirm() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn).performClick();
        StartApp.settle();
    }

    @Test
    public void dashboardLogsInAndShowsTheBoundDevice() throws Exception {
        device.put("account", "13000000000");
        Init.setDevid("D100", RuntimeEnvironment.getApplication());
        Activity family = start(FamilyActivity.class);
        assertEquals("shown from the first start", "客厅主机", ((TextView) family.findViewById(R.id.tv_name)).getText().toString());
        family.findViewById(R.id.tv_info).performClick();
        StartApp.settle();
        assertEquals("客厅主机", ((TextView) family.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("home-wifi", ((TextView) family.findViewById(R.id.tv_wfi)).getText().toString());
        assertEquals("2", Init.getDevtype(family));
        assertEquals(36, Init.getToken(family).length());
    }

    @Test
    public void deviceIsAddedThenRemoved() throws Exception {
        start(FamilyActivity.class);
        Activity add = start(AddEquipActivity.class);
        ((EditText) add.findViewById(R.id.et_equip)).setText("D 100");
        add.findViewById(R.id.btn_save).performClick();
        StartApp.settle();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13000000000", device.get("account"));
        add = start(AddEquipActivity.class);
        add.findViewById(R.id.tv_delete_equip).performClick();
        confirm();
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertNull(device.get("account"));
    }

    @Test
    public void unknownDeviceOrWrongCloudPasswordIsRefused() throws Exception {
        server.list("vihiAccounts", "13000000000").get(0).put("passwd", "other");
        Activity family = start(FamilyActivity.class);
        assertEquals("", Init.getToken(family));
        Activity add = start(AddEquipActivity.class);
        ((EditText) add.findViewById(R.id.et_equip)).setText("D999");
        add.findViewById(R.id.btn_save).performClick();
        StartApp.settle();
        assertEquals("设备不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guardModeIsSentToTheDevice() throws Exception {
        device.put("account", "13000000000");
        Init.setDevid("D100", RuntimeEnvironment.getApplication());
        start(FamilyActivity.class);
        Activity set = start(EquipSetActivity.class);
        RadioGroup group = set.findViewById(R.id.RadioGroup);
        ((RadioButton) group.getChildAt(2)).performClick();
        set.findViewById(R.id.tv_save1).performClick();
        StartApp.settle();
        assertEquals("3", device.get("state"));
        assertEquals("3", Init.getProtect(set));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accessoryIsLookedUpBoundAndDeleted() throws Exception {
        device.put("account", "13000000000");
        Init.setDevid("D100", RuntimeEnvironment.getApplication());
        Activity family = start(FamilyActivity.class);
        family.findViewById(R.id.tv_info).performClick();
        StartApp.settle();
        Activity acc = start(AccessoryInfoActivity.class);
        ((EditText) acc.findViewById(R.id.et_getID)).setText("A7");
        acc.findViewById(R.id.tv_save).performClick();
        StartApp.settle();
        assertEquals("门磁", ((TextView) acc.findViewById(R.id.tv_pjname)).getText().toString());
        acc.findViewById(R.id.btn_bind_pj).performClick();
        confirm();
        assertEquals("D100", accessory.get("devid"));
        acc.findViewById(R.id.btn_delete_pj).performClick();
        confirm();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(accessory.get("devid"));
    }

    @Test
    public void wifiIsScannedAndANewNetworkJoinedWithItsPassword() throws Exception {
        android.net.wifi.ScanResult home = new android.net.wifi.ScanResult();
        home.SSID = "HomeNet";
        home.capabilities = "[WPA2-PSK-CCMP]";
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE);
        org.robolectric.Shadows.shadowOf(wifi).setScanResults(java.util.Collections.singletonList(home));
        Activity page = start(WifiActivity.class);
        page.findViewById(R.id.tv_search).performClick();
        android.widget.ListView list = page.findViewById(R.id.wifilistview);
        assertEquals("the screen is not held while the scan runs", 0, list.getAdapter().getCount());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("HomeNet", list.getAdapter().getItem(0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText("pass1234");
        ((android.view.ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
        android.net.wifi.WifiConfiguration joined = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"HomeNet\"", joined.SSID);
        assertEquals("\"pass1234\"", joined.preSharedKey);
        assertEquals(joined.networkId, (int) org.robolectric.Shadows.shadowOf(wifi).getLastEnabledNetwork().first);
    }
}
