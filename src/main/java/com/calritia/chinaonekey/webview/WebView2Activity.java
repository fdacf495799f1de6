/*
 * Shows one page in a BridgeWebView: the URL comes from the url extra when one is given, otherwise
 * the domain default. JavaScript, window.open, DOM storage, the app cache and file access are
 * enabled, while file URLs get no cross-origin access. The header back button closes the activity,
 * but the hardware back key steps back through the page history first.
 */
package com.calritia.chinaonekey.webview;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.basic.BaseActivity;
import com.calritia.chinaonekey.bean.User;
import com.calritia.chinaonekey.tools.base.DbUtil;

public class WebView2Activity extends BaseActivity implements View.OnClickListener {

    public static final String RSA2_PRIVATE = "";
    public static final String RSA_PRIVATE = "";
    private static final int SDK_AUTH_FLAG = 2;
    private static final int SDK_PAY_FLAG = 1;

    private BridgeWebView wv;
    private User user;
    private String token;
    private WebView2Activity act;
    private String domain = "https://www.volunteer-portal.example/";
    private LinearLayout backL;

    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mUploadMessageArray;
    int RESULT_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = DbUtil.getUser();
        setContentView(R.layout.activity_webview2);
        act = this;
        Bundle b = this.getIntent().getExtras();
        // The intent must carry extras; only a non-null url replaces the default domain.
        if(b.getString("url") != null){
            domain = (String)b.get("url");
        }
        View header = findViewById(R.id.header);
        backL = (LinearLayout) header.findViewById(R.id.backL);
        backL.setOnClickListener(act);
        wv = (BridgeWebView) findViewById(R.id.webView);
        wv.setDefaultHandler(new DefaultHandler());
        wv.setWebChromeClient(new WebChromeClient());
        WebSettings ws = wv.getSettings();
        ws.setJavaScriptEnabled(true);
        // 支持js window.open
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setDomStorageEnabled(true);
        // The app cache is kept in the application's cache directory.
        ws.setAppCachePath(getApplicationContext().getCacheDir()
                .getAbsolutePath());
        ws.setAllowFileAccess(true);
        ws.setAppCacheEnabled(true);
        // Pages loaded from file URLs cannot read other file URLs or any other origin.
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
        wv.loadUrl(domain);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.backL){
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first; only when no history remains does the activity
        // handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
            wv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
