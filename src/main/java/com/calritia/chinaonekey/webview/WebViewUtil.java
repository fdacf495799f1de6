/*
 * Wraps an Activity and, when given one, a WebView: it configures the WebView, routes each URL the
 * page asks for, shows JavaScript alert and confirm dialogs, and stops an enclosing XRecyclerView
 * from stealing sideways swipes. initUiAndListener is the hub. http, https and file URLs load in
 * the WebView, tel URLs open the dialer, and sghome links close, go back, refresh, unfollow a
 * contact or start photo picking. Any other URL goes to openActivity as a view intent. The
 * Activity and WebView fields are shared by every method, the touch fields carry the press point
 * from one event to the next, and the image fields are filled when photo picking is granted.
 */
package com.calritia.chinaonekey.webview;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calritia.chinaonekey.application.MyApplication;
import com.calritia.chinaonekey.tools.Constant;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.ToastUtil;
import com.calritia.chinaonekey.tools.base.ContactsBean;
import com.calritia.chinaonekey.tools.base.DbUtil;
import com.calritia.chinaonekey.tools.okhttp.NetworkUtils;
import com.calritia.chinaonekey.tools.okhttp.Util;
import com.calritia.chinaonekey.tools.permissionUtil.PermissionUtil;
import com.calritia.chinaonekey.tools.permissionUtil.callback.PermissionResultCallBack;

import me.iwf.photopicker.PhotoPicker;

public class WebViewUtil {

    private  String TAG = "WebViewUtil";
    private Activity act;
    WebView webview ;
    /**
     * Leaves webview null, so only paths that check for null, such as initUiAndListener, can be
     * used after this constructor; setData and the other setting methods need the two-argument
     * form.
     */
    public WebViewUtil(Activity act) {
        this.act = act;
    }
    public WebViewUtil(WebView wv, Activity act) {
        this.webview=wv;
        this.act = act;
    }
    /**
     * @Title: setData
     * @Description: 设置webView一系列数据
     */
    public void setData() {
        // One folder serves as both the database path and the app cache path set below.
        String cacheDirPath = act.getCacheDir() + "/webcache";
        webview.requestFocus();
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 1024 * 1024 * 50 = 52,428,800 bytes, a 50 MB cap on the app cache.
        webview.getSettings().setAppCacheMaxSize(1024 * 1024 * 50);
        // -1 is WebSettings.LOAD_DEFAULT. setCacheMode can replace it later depending on the
        // network.
        webview.getSettings().setCacheMode(-1);
        webview.setHorizontalScrollBarEnabled(false);// 水平不显示
        webview.setVerticalScrollBarEnabled(false); // 垂直不显示
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        webview.getSettings().setDatabasePath(cacheDirPath);
        webview.getSettings().setAppCachePath(cacheDirPath);
        webview.getSettings().setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * 设置缓冲机制
     *
     * @param modeWithNetwork
     * @param modeWithOutNetwork
     */
    public void setCacheMode(int modeWithNetwork, int modeWithOutNetwork) {
        // The mode is picked once, from the network state at call time, and is not revisited if
        // connectivity changes afterwards.
        if (NetworkUtils.isNetworkAvailable()) {
            webview.getSettings().setCacheMode(modeWithNetwork);
        } else {
            webview.getSettings().setCacheMode(modeWithOutNetwork);
        }
    }

    /**
     * @Title: webViewSetMixedContentMode
     * @Description: https设置成进行加载，Android Lollipop之后（5.0），Android 默认情况下是不加载这些Http图片的
     */
    public void webViewSetMixedContentMode() {
        // Below Lollipop the setting is left untouched, since those versions don't block mixed
        // content by default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Camera and both storage permissions are requested together before the photo picker opens,
     * and all of them must be granted.
     */
    protected String[] needPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    /**
     * Set by selectImg's grant callback from the upload link's id, width and height query
     * parameters. Both sizes are 0 when the link leaves them out.
     */
    private String imgId = "";
    private int imgWidth = 0;
    private int imgHeight = 0;
    /**
     * @return boolean
     * @Title: initUiAndListener
     * @Description: 实例化并且添加相关的点击监听事件
     */
    public boolean initUiAndListener(String s) {
        try {

            MyLog.e("`````initUiAndListener`````", s);
            // The webview null check comes first, so with a null WebView even http links fall
            // through to the scheme handling below. This branch is the only one that returns
            // false; every other path, including caught exceptions, ends with true.
            if ((webview != null) && (s.startsWith("http:") || s.startsWith("https:") || s.startsWith("file://"))) {
                webview.loadUrl(s, Util.hashHeaders(s));
                return false;
            } else {// 调用第三方Intent
                Uri uri = Uri.parse(s);
                if ("tel".equals(uri.getScheme())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    act.startActivity(intent);
                } else if (s.startsWith("sghome://open")) {
                    try {
                        String link = s.split("link=")[1];
                        MyLog.e("-------------link------" + link);
                        Intent viewIntent = new Intent();
                        viewIntent.setAction(Intent.ACTION_VIEW);
                        viewIntent.setData(Uri.parse(link));
                        act.startActivity(viewIntent);
                    } catch (Exception e) {
                        try {
                            ToastUtil.centerToast(act, "无法调用系统浏览器，请检查是否安装浏览器或APP是否有权限");
                            MyLog.exception("", e);
                        } catch (Exception e1) {
                            MyLog.exception("``````````````````", e1);
                        }
                    }

                } else if ("sghome://page/close".equals(s)) {//关闭页面
                    act.finish();
                    return true;
                } else if ("sghome://page/back".equals(s)) {//返回
                    // With page history the WebView steps back; with none, or with no WebView at
                    // all, the Activity is closed.
                    if (webview != null) {
                        if (webview.canGoBack()) {
                            webview.goBack();
                        } else {
                            act.finish();
                        }
                        return true;
                    }
                    act.finish();
                    return true;
                } else if ("sghome://page/refresh".equals(s)) {//刷新
                    if (webview != null) {
                        webview.reload();
                    }
                    return true;
                } else if (subString(s).equals("sghome://users/follow")) {//关注
                    String userId = s.substring(s.lastIndexOf("/") + 1, s.length());
                    return true;
                } else if (subString(s).equals("sghome://users/unfollow")) {//取消关注
                    String userId = s.substring(s.lastIndexOf("/") + 1, s.length());
                    unfollow(userId);
                    return true;
                } else if (subString(s).equals("sghome://users/chat")) {//对话
                    String userId = s.substring(s.lastIndexOf("/") + 1, s.length());
                    ContactsBean nickname = DbUtil.getContactsBean(userId);
                    if (nickname != null && nickname.getNickname() != null && !"".equals(nickname.getNickname())) {
                        nickname.getNickname();
                    }
                    return true;
                } else if (s.startsWith("sghome://image/upload")) {//选择图片
                    selectImg(s);
                    return true;
                } else if (s.startsWith("sghome://user/auth/login")) {//跳转登陆页面

                    return true;
                } else if (s.startsWith("sghome://user/password/forget")) {//找回密码

                    return true;
                } else {//其他跳转
                    // Any scheme not matched above, for example a market or app link, is handed to
                    // the system. Execution then reaches the final return true.
                    openActivity(uri);
                }
            }
        } catch (Exception e) {
            MyLog.exception("``````````````````", e);
        }
        return true;
    }

    /**
     * Cuts at the last slash: "a/b/c" becomes "a/b". Text with no slash is returned unchanged, so
     * it can only match a case above when the whole link equals it.
     */
    private String subString(String s) {
        if (s.contains("/")) {
            return s.substring(0, s.lastIndexOf("/"));
        }
        return s;
    }

    /**
     * Updates only the local contact record. is_follow is cleared, and the change is saved only
     * for records with a positive id. A contact who is not a fan becomes a stranger (is_stranger
     * 1); a fan stays known (0).
     */
    private void unfollow(String id) {
        ContactsBean contactsBean = DbUtil.getContactsBean(id);
        if (contactsBean != null) {
            contactsBean.setIs_follow(0);
        }
        if (contactsBean != null && contactsBean.getId() > 0) {
            if (contactsBean.getIs_fan() == 0) {
                contactsBean.setIs_stranger(1);
            } else {
                contactsBean.setIs_stranger(0);
            }
            DbUtil.updateContactsBean(contactsBean);

        }
    }


    /**
     * 选择图片
     */
    private void selectImg(final String url) {
        PermissionUtil.getInstance().request(act, needPermissions,
                new PermissionResultCallBack() {
                    @Override
                    public void onPermissionGranted() {
                        // The sizes are reset on each grant, so a link without width or height
                        // doesn't reuse the previous request's values.
                        imgWidth = imgHeight = 0;
                        Uri u = Uri.parse(url);
                        imgId = u.getQueryParameter("id");
                        String w = u.getQueryParameter("width");
                        String h = u.getQueryParameter("height");
                        if (w != null && !"".equals(w)) {
                            // A non-numeric value makes Integer.valueOf throw
                            // NumberFormatException, and the picker is then not started.
                            imgWidth = Integer.valueOf(w);
                        }
                        if (h != null && !"".equals(h)) {
                            imgHeight = Integer.valueOf(h);
                        }
                        // The picker allows exactly one photo, shows a camera entry and lets the
                        // user preview before choosing.
                        PhotoPicker.builder()
                                .setPhotoCount(1)
                                .setShowCamera(true)
                                .setPreviewEnabled(true)
                                .start(act);
                    }

                    @Override
                    public void onRationalShow(String... permissions) {
                    }

                    @Override
                    public void onPermissionDenied(String... permissions) {
                        PermissionUtil.showMissingPermissionDialogNoFinish(act, "此功能需要相机和存储权限。");
                    }

                    @Override
                    public void onPermissionGranted(String... permissions) {

                    }

                });
    }

    /**
     * 设置wifi完成和非Wifi完成的
     *
     * @Title: webPageFinishedIsWifi
     */
    public void webPageFinishedIsWifi() {
        // Marks the page only on Wi-Fi by adding a wifi class to its html element through the
        // page's $ function. On other networks nothing runs. evaluateJavascript exists from KitKat
        // on; older versions run the script through a javascript: URL.
        final MyApplication myApplication = MyApplication.getInstance();
        boolean isWiFi = NetworkUtils.isWifi(myApplication.getApplicationContext());
        if (isWiFi) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webview.evaluateJavascript("$('html').addClass('wifi')", null);
            } else {
                webview.loadUrl("javascript:$('html').addClass('wifi')");
            }
        }
    }

    /**
     * Press position saved on ACTION_DOWN and read by the following ACTION_MOVE events.
     */
    float downX = 0;
    float downY = 0;

    /**
     * webView滑动
     */
    public boolean webTouchListener(View v, MotionEvent event, View mRecyclerView) {
        // The cast throws ClassCastException unless the passed view is an XRecyclerView.
        XRecyclerView mWv = (XRecyclerView) mRecyclerView;
        float moveX, moveY;
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //当手指按下的时候
                downX = x;
                downY = y;

                break;
            case MotionEvent.ACTION_MOVE:
                //当手指移动的时候, 由该对象决定是否拦截事件
                moveX = x;
                moveY = y;
                float offsetX = moveX - downX;
                float offsetY = moveY - downY;
                // Both offsets must exceed 8 px. Offset (20, 10) is horizontal and goes right, so
                // the list is told not to intercept. Offset (20, 5) does nothing, because 5 is not
                // over 8.
                if (Math.abs(offsetX) > 8 && Math.abs(offsetY) > 8) {
                    switch (getOrientation(offsetX, offsetY)) {
                        case DIRECTION_RIGHT:
                            mWv.requestDisallowInterceptTouchEvent(true);
                            break;
                        case DIRECTION_LEFT:
                            mWv.requestDisallowInterceptTouchEvent(true);
                            break;
                        // Vertical moves leave interception on, so the list can still scroll.
                        case DIRECTION_AUTO_DOWN:
                            break;
                        case DIRECTION_AUTO_UP:
                            break;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:// 当手指抬起的时候
                // Lifting or cancelling hands interception back to the list for the next gesture.
                // Returning false below leaves the event unconsumed, so the view still gets it.
                mWv.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return false;
    }

    /**
     * 显示对话框
     *
     * @param url
     * @param message
     * @param result
     * @return
     */
    public boolean onJsAlert(String url, String message, final JsResult result) {
        AlertDialog.Builder b = new AlertDialog.Builder(act);
        b.setTitle("提示");
        b.setMessage(message);
        b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        });
        b.setCancelable(false);
        b.create().show();
        return true;
    }

    /**
     * 对话框确认
     *
     * @param url
     * @param message
     * @param result
     * @return
     */
    public boolean onJsConfirm(String url, String message, final JsResult result) {
        MyLog.e("=======onJsConfirm======");
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(act);
            b.setTitle("确认");
            b.setCancelable(false);
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    result.confirm();
                }
            });
            b.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            b.create().show();
        } catch (Exception e) {
            MyLog.exception("onJsConfirm", e);
            result.cancel();
        }
        return true;
    }

    /**
     * Distinct codes returned by getOrientation and switched on in webTouchListener.
     */
    private final static int DIRECTION_RIGHT = 114;
    private final static int DIRECTION_LEFT = 108;
    private final static int DIRECTION_AUTO_UP = 116;
    private final static int DIRECTION_AUTO_DOWN = 98;

    /**
     * 手指滑动的方向
     *
     * @param x x轴方向
     * @param y y轴方向
     * @return 方向，右114，左108，上116，下98
     */
    private int getOrientation(float x, float y) {
        if (Math.abs(x) > Math.abs(y)) {
            // X轴移动
            return x > 0 ? DIRECTION_RIGHT : DIRECTION_LEFT;
        }
        // Y轴移动
        return y > 0 ? DIRECTION_AUTO_DOWN :
                DIRECTION_AUTO_UP;

    }

    /**
     * 其他跳转
     *
     * @param uri
     */
    private void openActivity(Uri uri) {
        try {
            MyLog.e(TAG + "----openActivity--", uri.toString());
            Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
            act.startActivityForResult(intent1, 200);
            if (!"".equals(Constant.PAY_RELUST_LINK)) {
                if (Constant.PAY_RELUST_LINK_2.equals(Constant.PAY_RELUST_LINK)) {
                    act.finish();
                    Constant.PAY_RELUST_LINK="";
                }
            }
        } catch (Exception e) {
            MyLog.exception("openActivity", e);
        }
    }
}
