package com.calritia.chinaonekey.webview;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.StartApp;
import com.calritia.chinaonekey.erp.ErpListsTest;
import com.calritia.chinaonekey.tools.base.DbUtil;
import com.calritia.chinaonekey.tools.okhttp.HttpUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

import cn.smssdk.SMSSDK;
import me.iwf.photopicker.PhotoPickerActivity;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hybrid web app (F2), the VIP site (F3) and the plain bridge page (F4): the URL each screen loads and its bridges. */
@RunWith(RobolectricTestRunner.class)
public class WebAppTest {
    private static final String PHONE = "13900000005";
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.clear();
        ErpListsTest.loggedIn(server, PHONE);
        SMSSDK.unregisterAllEventHandler();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    private WebViewActivity webApp(String deepLink) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).setClass(app, WebViewActivity.class);
        WebViewActivity act = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        StartApp.settle();
        return act;
    }

    private static WebView page(Activity act) {
        return act.findViewById(R.id.webView);
    }

    @Test
    public void deepLinkOpensThePageAndItsRoutesReachTheApp() throws Exception {
        String link = HttpUtils.erp_url + "/shop/goods?id=7";
        WebViewActivity act = webApp("sghome://shop/home?link=" + URLEncoder.encode(link, "UTF-8"));
        assertEquals(link, shadowOf(page(act)).getLastLoadedUrl());
        shadowOf(page(act)).getWebViewClient().shouldOverrideUrlLoading(page(act), "tel:120");
        assertEquals(Intent.ACTION_DIAL, shadowOf(act).getNextStartedActivity().getAction());
        shadowOf(page(act)).getWebViewClient().shouldOverrideUrlLoading(page(act), "sghome://page/close");
        assertTrue(act.isFinishing());
        // A link to another site opens no page, so it gets neither the login token nor the bridge.
        assertNull(page(webApp("sghome://trade?link=" + URLEncoder.encode("http://www.partner.example/x", "UTF-8"))));
    }

    @Test
    public void pageAsksForSmsCodeAndGetsTheCheckBack() throws Exception {
        WebViewActivity act = webApp("sghome://trade?link=" + URLEncoder.encode(HttpUtils.erp_url + "/reg", "UTF-8"));
        JsBridge bridge = (JsBridge) shadowOf(page(act)).getJavascriptInterface("jsBridge");
        bridge.sendsms(PHONE);
        String code = SMSSDK.lastCode(PHONE);
        assertTrue(code != null);
        bridge.sendCode(PHONE, "x" + code);
        StartApp.settle();
        assertEquals("onSmsInspection(0)", shadowOf(page(act)).getLastEvaluatedJavascript());
        bridge.sendCode(PHONE, code);
        StartApp.settle();
        assertEquals("onSmsInspection(1)", shadowOf(page(act)).getLastEvaluatedJavascript());
    }

    @Test
    public void pageImageUploadRouteOpensThePickerAndTakesThePhoto() throws Exception {
        WebViewActivity act = webApp("sghome://trade?link=" + URLEncoder.encode(HttpUtils.erp_url + "/post", "UTF-8"));
        shadowOf(page(act)).getWebViewClient().shouldOverrideUrlLoading(page(act), "sghome://image/upload?id=img1");
        StartApp.settle();
        Intent picker = shadowOf(act).getNextStartedActivityForResult().intent;
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/pick.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity pick = Robolectric.buildActivity(PhotoPickerActivity.class, picker).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) pick.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, 0, 0);
        assertTrue(pick.isFinishing());
        shadowOf(act).receiveResult(picker, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        StartApp.settle();
        String upload = server.last.get("/oss/upload").get("body");
        assertTrue(upload.contains("name=\"file\"") && upload.contains(".jpg\""));
    }

    @Test
    public void vipSiteLogsInWithTheUserAndPaymentAnswersUnpaid() throws Exception {
        Intent intent = new Intent(app, WebView368Activity.class).putExtra("token", "t");
        WebView368Activity act = Robolectric.buildActivity(WebView368Activity.class, intent).setup().get();
        BridgeWebView wv = (BridgeWebView) page(act);
        assertEquals("http://www.app-host.example:8090", shadowOf(wv).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie("http://www.app-host.example:8090").contains("username=" + PHONE));
        wv.handle("sendsms", "{\"mobile\":\"" + PHONE + "\"}", null);
        wv.handle("sendCode", "{\"mobile\":\"" + PHONE + "\",\"code\":\"" + SMSSDK.lastCode(PHONE) + "\"}", null);
        StartApp.settle();
        assertTrue(shadowOf(wv).getLastEvaluatedJavascript().contains("onSmsInspection"));
        wv.handle("alipay", "{\"orderinfo\":\"app_id=1&biz_content=vip&sign=x\"}", null);
        for (int i = 0; i < 10 && !shadowOf(wv).getLastLoadedUrl().endsWith("/payf"); i++) StartApp.settle();
        assertEquals("http://www.app-host.example:8090/payf", shadowOf(wv).getLastLoadedUrl());
        assertEquals(null, DbUtil.getUser().getVip());
        assertTrue(!server.last.containsKey("/tovip"));
    }

    @Test
    public void bridgePageLoadsTheUrlItIsGiven() throws Exception {
        Intent intent = new Intent(app, WebView2Activity.class).putExtra("url", "http://www.partner.example/help");
        WebView2Activity act = Robolectric.buildActivity(WebView2Activity.class, intent).setup().get();
        assertEquals("http://www.partner.example/help", shadowOf(page(act)).getLastLoadedUrl());
        act.findViewById(R.id.backL).performClick();
        assertTrue(act.isFinishing());
    }
}
