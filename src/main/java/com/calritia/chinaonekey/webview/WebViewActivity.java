/*
 * Shows a WebFragment inside a tab of MainTabActivity, choosing its start page and its Instance
 * flag from a deep-link URI or from intent extras. onCreate decodes the URI, keeps a link= target
 * only when it lies under the ERP server, adds shop flags to the extras and attaches at most one
 * fragment. onResume asks for storage permissions once per start and tells the parent tab which
 * page is showing. Back presses, activity results and SMS verification results are passed on to
 * the fragment.
 */
package com.calritia.chinaonekey.webview;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.basic.BaseActivity;
import com.calritia.chinaonekey.basic.MainTabActivity;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.okhttp.HttpUtils;
import com.calritia.chinaonekey.tools.permissionUtil.PermissionUtil;

import java.net.URLDecoder;

public class WebViewActivity extends BaseActivity implements BackHandledInterface, Handler.Callback {
    private WebViewActivity act;
    /**
     * Set by fragments through setSelectedFragment; onBackPressed gives it the first chance to
     * handle back.
     */
    private BackHandledFragment mBackHandedFragment;
    private WebFragment webFragment;
    /**
     * url and link start as empty strings, so the equals calls in onResume work even when no start
     * page was given.
     */
    private String url = "";
    private String link = "";
    MainTabActivity myTabs;
    private boolean isShopHome = false;
    private boolean isShopDefault = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        act = this;
        MyLog.e("=======WebViewActivity===onCreate=========");
        View header = findViewById(R.id.header);

        Intent intent = this.getIntent();
        String action = null;
        String data = "";//sghome://trade?link
        if (intent.getDataString() != null) {
            data = intent.getDataString();
            if (data != null) {
                action = intent.getDataString();
                if (action.startsWith("sghome://trade?link")) {
                }
                if (action.startsWith("sghome://shop/home")) {
                    isShopHome = true;
                }
                if (action.startsWith("sghome://shop/default")) {
                    isShopDefault = true;
                }
                // URLDecoder.decode without a charset uses the platform default; decoding first
                // means an encoded target such as link=<erp_url>%2Forder is compared as
                // <erp_url>/order.
                action = URLDecoder.decode(action);
                if (action.contains("link=")) {
                    // Only the text between the first and second "link=" is kept.
                    String[] str = action.split("link=");
                    // Only the ERP server's own pages open here: they get its login token and the JS bridge.
                    if (str.length > 1 && str[1].startsWith(HttpUtils.erp_url + "/")) {
                        link = str[1];
                    }
                }
            }
        }
        // Requires the activity to run inside MainTabActivity, because tabSelect and the tab-title
        // updates go through myTabs.
        myTabs = (MainTabActivity) getParent();
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The shop flags go into the same bundle that becomes the fragment's arguments.
        bundle.putBoolean("isShopHome", isShopHome);
        bundle.putBoolean("isShopDefault", isShopDefault);

        if (bundle.getString("startPage") != null) {
            url = bundle.getString("startPage");
        }

        // A deep link wins over startPage, which wins over msgUrl; if none is set, no fragment is
        // added and webFragment stays null.
        if (link != null && !"".equals(link) && link != null) {
            bundle.putString("startPage", link);
            webFragment = WebFragment.Instance(true);
            webFragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_web, webFragment)
                    .commit();
        } else {
            if (url != null && !"".equals(url)) {
                // The three tab pages and "-1" use Instance(false), and any other start page uses
                // Instance(true).
                if (url.equals("/discovery") || url.equals("/shop") || url.equals("/union/index")) {
                    webFragment = WebFragment.Instance(false);
                    webFragment.setArguments(bundle);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.content_web, webFragment)
                            .commit();
                } else {
                    if (url.equals("-1")) {
                        webFragment = WebFragment.Instance(false);
                        webFragment.setArguments(bundle);
                        getSupportFragmentManager()
                                .beginTransaction()
                                .add(R.id.content_web, webFragment)
                                .commit();
                    } else {
                        webFragment = WebFragment.Instance(true);
                        webFragment.setArguments(bundle);
                        getSupportFragmentManager()
                                .beginTransaction()
                                .add(R.id.content_web, webFragment)
                                .commit();
                    }
                }
            } else {
                if (bundle.getString("msgUrl") != null) {
                    boolean hasHead = true;
                    // hasHead 1 gives false; a missing extra reads as 0 and gives true.
                    if (bundle.getInt("hasHead") == 1) {
                        hasHead = false;
                    } else {
                        hasHead = true;
                    }
                    //手机端app消息状态
                    bundle.putString("startPage", bundle.getString("msgUrl"));
                    webFragment = WebFragment.Instance(hasHead);
                    webFragment.setArguments(bundle);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.content_web, webFragment)
                            .commit();
                }
            }
        }
    }

    public void tabSelect(int index) {
        myTabs.tabSelect(index);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on each start and cleared in onResume, so the permission request runs once per start
        // and not on every resume.
        isNeedCheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedCheck) {
            isNeedCheck = false;
            PermissionUtil.requestPermissions(this, needPermissions, "app需要存储权限。");
        }
        try {
            // "-1" counts as home only when no deep link was taken; other start pages leave the
            // tab title unchanged.
            if (url.equals("-1") && link.equals("")) {
                myTabs.onChildTitleChanged(this, "home");
            } else if (url.equals("/discovery")) {
                myTabs.onChildTitleChanged(this, "discovery");
            } else if (url.equals("/shop")) {
                myTabs.onChildTitleChanged(this, "shop");
            } else if (url.equals("/union/index")) {
                myTabs.onChildTitleChanged(this, "union");
            }
        } catch (Exception e) {

        }
    }


    /**
     * JsBridge 转来的短信 SDK 结果：提交验证码（事件 3）的结果交给页面，1 成功，0 失败
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.arg1 == 3) {
            // A fragment must have been added in onCreate for this call to reach the page.
            webFragment.webView.evaluateJavascript("onSmsInspection(" + (msg.arg2 == -1 ? 1 : 0) + ")", null);
        }
        return false;
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.mBackHandedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        try {
            // On the bundled login page, back closes the activity instead of navigating.
            if (webFragment != null && "file:///android_asset/www/login.html".equals(webFragment.getUrl())) {
                this.finish();
            } else {
                payFinish();
                // Back goes first to the selected fragment, then pops the fragment back stack, and
                // only on an empty stack falls back to the default.
                if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {
                    if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        super.onBackPressed();
                    } else {
                        getSupportFragmentManager().popBackStack();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void payFinish() {

    }


    protected String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private boolean isNeedCheck = true;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are not forwarded, so the fragment never sees an empty or cancelled
        // result.
        if (data != null) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
