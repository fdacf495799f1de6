/*
 * Displays an HTML fragment passed in the Intent extra ageStageText. getHtmlData wraps the
 * fragment into a full page, which is then loaded straight into the WebView. The name extra
 * becomes the header title, and reservationInfoId is only logged. initWebview and the WebClient
 * class route link loading, load errors, image blocking and JavaScript dialogs through
 * WebViewUtil.
 */
package com.calritia.chinaonekey.erp;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.basic.BaseActivity;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.base.CustomProgressDialog;
import com.calritia.chinaonekey.webview.WebViewUtil;

public class Webh5Activity extends BaseActivity implements View.OnClickListener {

    private Webh5Activity act;
    private LinearLayout backL;

    private TextView headTitle;
    private String tag = "Webh5Activity";
    // 获取webview
    protected WebView webView;
    private WebViewUtil webViewUtil;
    /**
     * Holds the same string as ageStageText; initWebview hands it to
     * webViewUtil.initUiAndListener.
     */
    private String url = "";
    private String ageStageText;
    private String name;
    private String reservationInfoId;


    CustomProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_webh5);
        act = this;

        // Each extra is copied only when present, so an absent extra leaves its field null;
        // getExtras must return a bundle, since every read goes through it.
        Bundle bundle = getIntent().getExtras();
        if (((String) bundle.get("name")) != null) {
            name = (String) bundle.get("name");
        }
        if (((String) bundle.get("ageStageText")) != null) {
            ageStageText = (String) bundle.get("ageStageText");
            url = ageStageText;
        }
        if (((String) bundle.get("reservationInfoId")) != null) {
            reservationInfoId = (String) bundle.get("reservationInfoId");
        }
        webView = (WebView) this.findViewById(R.id.webView);

        MyLog.e("~reservationInfoId~~~" + reservationInfoId);
        View head = this.findViewById(R.id.header);
        backL = (LinearLayout) head.findViewById(R.id.backL);
        backL.setOnClickListener(act);
        headTitle = (TextView) head.findViewById(R.id.title);
        headTitle.setText(name);
        LinearLayoutManager ms = new LinearLayoutManager(act);
        // 设置垂直滑动
        ms.setOrientation(LinearLayoutManager.VERTICAL);


        MyLog.e("~~~~ageStageText~~~" + ageStageText);

        // If ageStageText was absent, string concatenation puts the text null into the page body.
        String postData = getHtmlData(ageStageText);
        // The wrapped page is loaded with a null base URL, so relative links and image paths in it
        // have nothing to resolve against.
        webView.loadDataWithBaseURL(null, postData, "text/html", "utf-8", null);

    }

    /**
     * Wraps a body fragment in html, head and body tags. The viewport meta fits the page to the
     * device width and turns off zooming. The img rule shrinks images to at most the page width
     * and keeps their aspect ratio.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
        return "<html>" + head + bodyHTML + "</body></html>";
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backL:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    // 加载网页
    private void initWebview() {
        // Holds network images back until onPageFinished releases them, so text appears first.
        webViewUtil = new WebViewUtil(webView, act);
        webViewUtil.setData();
        webView.getSettings().setBlockNetworkImage(true);
        // 设置浏览器缓存模式
        //noinspection WrongConstant
        webViewUtil.setCacheMode(WebSettings.LOAD_DEFAULT, 1);
        webView.setWebChromeClient(new WebClient());
        webViewUtil.webViewSetMixedContentMode();
        webView.getSettings().setSavePassword(false);// 关闭密码储存提醒
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns what initUiAndListener returns, so that helper decides whether the
                // WebView loads the clicked URL itself.
                return webViewUtil.initUiAndListener(url);
            }

            /**
             * 错误处理：加载出错时显示本地错误页
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Replaces the failed page with the bundled error page and passes the failing
                // address as its url query parameter.
                view.loadUrl("file:///android_asset/www/error.html?url=" + failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Lifts the image block set at the start of initWebview, now that the page has
                // loaded.
                webView.getSettings().setBlockNetworkImage(false);
                webViewUtil.webPageFinishedIsWifi();
            }
        });

        // A failure while loading the first URL is logged instead of thrown, so the activity keeps
        // running.
        try {
            webViewUtil.initUiAndListener(url);
        } catch (Exception e) {
            MyLog.exception("==loadUrl====", e);
        }


    }


    /**
     * Chrome client that logs page titles and hands alert and confirm dialogs to webViewUtil;
     * prompts keep the WebView's default handling.
     */
    class WebClient extends WebChromeClient {

        // 如果接受到标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            MyLog.e("~~~~~~~~~~~~~TITLE=" + title);
            if (!title.startsWith("http") && !title.startsWith("daas") && !title.startsWith("stg")) {
                title.startsWith("https");
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                // 网页加载完成
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            }
            super.onProgressChanged(view, newProgress);
        }

        // 支持js的alert弹窗命令。
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The returned value tells the WebView whether the alert was handled, so webViewUtil
            // decides whether the default dialog appears.
            return webViewUtil.onJsAlert(url, message, result);
        }


        // 支持js的confirm弹窗命令。
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return webViewUtil.onJsConfirm(url, message, result);
        }


        // 支持js的输入框命令。
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

    }


}
