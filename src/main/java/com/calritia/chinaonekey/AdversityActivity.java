package com.calritia.chinaonekey;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 合作方页面：在本页 WebView 中打开 extra "awu" 给出的网址
 */
public class AdversityActivity extends BaseActivity {

    private WebView wv_adversity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adversity);
        setTitle(R.string.adversity_title);
        hidebtn_right();
        wv_adversity = (WebView) findViewById(R.id.wv_adversity);
        wv_adversity.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        wv_adversity.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wv_adversity.loadUrl(getIntent().getStringExtra("awu"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && wv_adversity.canGoBack()) {
            wv_adversity.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
