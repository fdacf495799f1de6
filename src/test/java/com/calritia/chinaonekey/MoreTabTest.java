package com.calritia.chinaonekey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.calritia.chinaonekey.service.UploadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Map;
import java.util.Scanner;

import standin.StandInServer;

import static com.calritia.chinaonekey.MapTabTest.A;
import static com.calritia.chinaonekey.MapTabTest.all;
import static com.calritia.chinaonekey.MapTabTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** More tab: the grid and its location upload (D1), the paid service form and purchase (D2), the help pages (D3). */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.clear();
        MapTabTest.register(server, A, "甲");
    }

    @After
    public void tearDown() {
        AMapLocationClient.fix = null;
    }

    @Test
    public void moreGridUploadsTheLocationAndOpensItsPages() throws Exception {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(36.65);
        fix.setLongitude(117.12);
        fix.setAddress("历下区");
        fix.setCity("济南");
        fix.setAdCode("370102");
        fix.setCityCode("0531");
        AMapLocationClient.fix = fix;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the host runs the upload service Main starts
        for (Intent s; (s = shadowOf(main).getNextStartedService()) != null; ) {
            if (s.getComponent().getClassName().equals(UploadService.class.getName())) {
                Robolectric.buildService(UploadService.class, s).create().startCommand(0, 1);
            }
        }
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        StartApp.settle();
        Map<String, Object> at = server.list("location", A).get(0);
        assertEquals(36.65, (Double) at.get("glt"), 1e-9);
        assertEquals(117.12, (Double) at.get("gln"), 1e-9);
        while (started() != null) ;
        int[] tiles = {R.id.llt_use_explain, R.id.llt_vip_zhifu, R.id.llt_family};
        Class<?>[] pages = {UseExplainActivity.class, UserPayDetailActivity.class, HomeActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals(pages[i].getName(), started().getComponent().getClassName());
        }
    }

    private static void pick(String item) {
        for (TextView t : all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class)) {
            if (item.equals(t.getText().toString())) t.performClick();
        }
    }

    private UserPayDetailActivity filledForm() throws Exception {
        UserPayDetailActivity form = Robolectric.buildActivity(UserPayDetailActivity.class).setup().get();
        int[] fields = {R.id.edt_otherpay_acount, R.id.edt_otherpay_name, R.id.edt_disease, R.id.edt_allergy,
                R.id.edt_contact_name1, R.id.edt_contact_phone1, R.id.edt_contact_phone2, R.id.edt_contact_phone3,
                R.id.edt_falily_adress, R.id.edt_work_adress, R.id.edt_other_adress, R.id.edt_receive_adress};
        String[] values = {A, "甲", "无", "无", "乙", "13900000002", "无", "无", "济南市历下区", "无", "无", "济南"};
        for (int i = 0; i < fields.length; i++) ((EditText) form.findViewById(fields[i])).setText(values[i]);
        form.findViewById(R.id.ln_service_standard).performClick();
        pick("360全心服务");
        form.findViewById(R.id.ln_service_time).performClick();
        pick("2年");
        return form;
    }

    @Test
    public void paidServiceFormIsStoredThenThePurchaseStaysUnpaid() throws Exception {
        UserPayDetailActivity form = filledForm();
        form.findViewById(R.id.btn_save_detail).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        StartApp.settle();
        Map<String, Object> stored = server.list("vipdetail", A).get(0);
        assertEquals("济南市历下区", new String(android.util.Base64.decode((String) stored.get("houseAddress"), 0), "UTF-8"));
        assertEquals("360全心服务", new String(android.util.Base64.decode((String) stored.get("serviceType"), 0), "UTF-8"));
        assertEquals(VipBuyServiceActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(form.isFinishing());

        VipBuyServiceActivity buy = Robolectric.buildActivity(VipBuyServiceActivity.class).setup().get();
        assertEquals("2年", ((TextView) buy.findViewById(R.id.tv_vip_years)).getText().toString());
        buy.findViewById(R.id.btn_alipay).performClick();
        MapTabTest.later(5);
        assertEquals("2", server.list("viporder", A).get(0).get("number"));
        assertEquals(buy.getString(R.string.pay_unpaid), ShadowToast.getTextOfLatestToast());
        assertNull("nothing bought: no account list", started());
        assertEquals("service stays not enabled", "0", server.list("vip", A).get(0).get("st"));
    }

    @Test
    public void incompleteFormIsRefusedBeforeAnyRequest() throws Exception {
        UserPayDetailActivity form = filledForm();
        ((EditText) form.findViewById(R.id.edt_contact_phone1)).setText("");
        form.findViewById(R.id.btn_save_detail).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        StartApp.settle();
        assertEquals("1号紧急联系人电话不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.last.get("/addvipdetailinfo"));
    }

    @Test
    public void eachHelpPageOpensItsAssetAndDialsThroughItsBridge() throws Exception {
        Activity explain = Robolectric.buildActivity(UseExplainActivity.class).setup().get();
        assertEquals("file:///android_asset/vipDetailInfo.html",
                shadowOf((WebView) explain.findViewById(R.id.web_service_explain)).getLastLoadedUrl());
        int[] rows = {R.id.llt_110, R.id.llt_120, R.id.llt_person, R.id.llt_family, R.id.llt_iligal, R.id.llt_jinji, R.id.llt_vip, R.id.llt_more};
        for (int row : rows) {
            explain.findViewById(row).performClick();
            Intent page = started();
            Activity screen = Robolectric.buildActivity(Class.forName(page.getComponent().getClassName()).asSubclass(Activity.class), page).setup().get();
            WebView web = all(screen.getWindow().getDecorView(), WebView.class).get(0);
            String url = shadowOf(web).getLastLoadedUrl();
            String html;
            try (InputStream in = screen.getAssets().open(url.substring("file:///android_asset/".length()))) {
                html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
            // the page calls the bridge the screen registers: window['name'].call('number')
            String bridge = html.replaceAll("(?s).*window\\['([^']+)'\\]\\.call\\('([^']+)'\\).*", "$1");
            String number = html.replaceAll("(?s).*window\\['([^']+)'\\]\\.call\\('([^']+)'\\).*", "$2");
            Object js = shadowOf(web).getJavascriptInterface(bridge);
            js.getClass().getMethod("call", String.class).invoke(js, number);
            Intent call = started();
            assertEquals(url, Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:" + number, call.getDataString());
        }
    }
}
