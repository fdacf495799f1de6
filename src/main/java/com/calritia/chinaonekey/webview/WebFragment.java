/*
 * Hosts a web page in a scrolling WebView inside a fragment, with a header whose title, right-hand
 * buttons and cart badge follow the page being shown. onCreateView reads the start page and shop
 * flags from the arguments, wires the header, pull-to-refresh, two JavaScript interfaces and the
 * WebView and Chrome clients, then hands the start URL to WebViewUtil. Page events feed back into
 * the header: each navigation re-runs checkCart, each finished load asks the page for its cart
 * count, and backClick decides what the back key does. Badge and refresh-lock updates go through a
 * Handler created at the end of onCreateView, so setCartBadgeCount and setBackClick rely on that
 * view having been created.
 */
package com.calritia.chinaonekey.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.tools.FileUtil;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.PictureUtil;
import com.calritia.chinaonekey.tools.base.BadgeView;
import com.calritia.chinaonekey.tools.base.CustomProgressDialog;
import com.calritia.chinaonekey.tools.base.CustomSwipeRefreshLayout;
import com.calritia.chinaonekey.tools.base.DisplayUtil;
import com.calritia.chinaonekey.tools.okhttp.HttpUtils;
import com.calritia.chinaonekey.tools.okhttp.OKRequestCallback;
import com.calritia.chinaonekey.tools.okhttp.OkHttpManager;
import com.calritia.chinaonekey.tools.okhttp.RequestParam;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements CanChildScrollUpCallback so pull-to-refresh only starts when the WebView is at its
 * top, and OnClickListener for the three right-hand header buttons.
 */
public class WebFragment extends BackHandledFragment implements CustomSwipeRefreshLayout.CanChildScrollUpCallback,View.OnClickListener{
    private static final int REQUEST_CODE = 200;
    public static final String TAG = WebFragment.class.getSimpleName();
    private WebViewUtil webViewUtil;
    private WebViewActivity webViewActivity;
    protected WebView4Scroll webView;
    protected ProgressBar progressBar;
    private CustomSwipeRefreshLayout swipeLayout;
    private String url;
    private View view;
    //是否显示购物车
    private boolean isShopHome = false;
    /**
     * Together with isShopHome, picks the initial header buttons: home shows cart and search,
     * default shows only cart, and neither hides all three.
     */
    private boolean isShopDefault = false;
    private LinearLayout backL;
    private LinearLayout rightL,rightL2,rightTextL;
    private TextView headTitle,rightText;

    private BadgeView badgeView;
    private Handler handler;

    // 图片相关参数
    private CustomProgressDialog pd;
    private String imgId = "";
    /**
     * Crop aspect for picked images; when either is 0 the picture is copied and uploaded without
     * cropping.
     */
    private int imgWidth = 0;
    private int imgHeight = 0;

    /**
     * Set by Instance rather than through the arguments Bundle; false hides the whole header in
     * onCreateView.
     */
    private boolean ishead;

    private String cartUrl = "";
    private String searchUrl = "";

    /**
     * JavaScript run on back press instead of navigating: "-1" means none is registered and lets
     * pull-to-refresh be re-enabled, an empty string passes the back press to the activity, and
     * any other value is evaluated in the page.
     */
    private String backClick = "-1";

    /**
     * The Bundle starts empty, so the caller has to put startPage, isShopHome and isShopDefault
     * into getArguments() before onCreateView reads them; url is dereferenced later, so startPage
     * must be present.
     */
    public static WebFragment Instance(boolean ishead) {
        WebFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        fragment.ishead = ishead;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.content_web, container, false);
        webViewActivity = ((WebViewActivity) getActivity());

        Bundle arguments = getArguments();
        url = arguments.getString("startPage");
        isShopHome = arguments.getBoolean("isShopHome");
        isShopDefault = arguments.getBoolean("isShopDefault");

        View header = view.findViewById(R.id.header);
        // Header是否显示
        if (!ishead) {
            header.setVisibility(View.GONE);
        }
        headTitle = (TextView) header.findViewById(R.id.headTitle);
        backL = (LinearLayout) header.findViewById(R.id.backL);
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webViewActivity.onBackPressed();
            }
        });
        rightL = (LinearLayout)header.findViewById(R.id.rightL);
        rightL2 = (LinearLayout)header.findViewById(R.id.rightL2);
        rightTextL = (LinearLayout)header.findViewById(R.id.rightTextL);
        rightText = (TextView)header.findViewById(R.id.rightText);
        rightL.setOnClickListener(this);
        rightL2.setOnClickListener(this);
        rightTextL.setOnClickListener(this);

        // Initial button layout; checkCart may change it again for the start URL and for every
        // later navigation.
        if(isShopHome){
            rightL.setVisibility(View.VISIBLE);
            rightL2.setVisibility(View.VISIBLE);
            rightTextL.setVisibility(View.GONE);
        }else if(isShopDefault){
            rightL.setVisibility(View.VISIBLE);
            rightL2.setVisibility(View.GONE);
            rightTextL.setVisibility(View.GONE);
        }else{
            rightL.setVisibility(View.GONE);
            rightL2.setVisibility(View.GONE);
            rightTextL.setVisibility(View.GONE);
        }

        // The badge is attached to the cart button and its count is only changed through handler
        // message 0.
        badgeView = new BadgeView(getContext());
        badgeView.setTargetView(rightL);
        badgeView.setBadgeGravity(Gravity.RIGHT);
        badgeView.setIncludeFontPadding(false);
        badgeView.setBadgeMargin(0,12,0,0);
        badgeView.setPadding(DisplayUtil.dip2px(getContext(),3),DisplayUtil.dip2px(getContext(),0),DisplayUtil.dip2px(getContext(),3),DisplayUtil.dip2px(getContext(),0));
        badgeView.setTextSize(8);

        webView = (WebView4Scroll)view.findViewById(R.id.webView);
        initWebView();
        swipeLayout = (CustomSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(R.color.blue);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshes only when the page is at its top; the layout is then disabled until a
                // navigation or a full load re-enables it while backClick is still "-1".
                if(!swipeLayout.canChildScrollUp()) {
                    swipeLayout.setEnabled(false);
                    webView.loadUrl(webView.getUrl());
                    swipeLayout.setRefreshing(false);
                }
            }
        });
        swipeLayout.setCanChildScrollUpCallback(this);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // Both interface objects receive this fragment so they can call back into it from page
        // scripts.
        webView.addJavascriptInterface(new JsBridge(getActivity(), webView,this), "jsBridge");
        webView.addJavascriptInterface(new AppBridge(getActivity(), webView,this), "appBridge");
        webViewUtil.setCacheMode(WebSettings.LOAD_DEFAULT,1);
        webView.setWebChromeClient(new WebClient());
        webViewUtil.webViewSetMixedContentMode();
        webView.getSettings().setSavePassword(false);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MyLog.e("~~~~~~~~~shouldOverrideUrlLoading~~~~~~~~"+url);
                // A registered page back handler keeps refresh off; the header buttons are then
                // recomputed for the new URL, and WebViewUtil's return value becomes the override
                // result, true meaning the WebView does not load the URL itself.
                if("-1".equals(backClick)){
                    swipeLayout.setEnabled(true);
                }
                checkCart(url);

                return webViewUtil.initUiAndListener(url);

            }
            //加载出错时跳转到错误页
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                swipeLayout.setRefreshing(false);
                swipeLayout.setEnabled(false);
                // Replaces the failed page with the bundled error page, passing the failing URL as
                // its url query parameter; refresh stays off until the next navigation or
                // completed load turns it back on.
                view.loadUrl("file:///android_asset/www/error.html"+"?url="+failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MyLog.e("=========onPageFinished11==========");
                // The cart count is requested again after every finished load, so the badge
                // follows the current page.
                getCartNum();
            }
        });

        // Applies the header rules to the start URL before handing it to WebViewUtil; an exception
        // is logged and swallowed so the view is still returned.
        try {
            checkCart();
            webViewUtil.initUiAndListener(url);
        } catch (Exception e) {
            MyLog.exception("==loadUrl====",e);
        }

        // Bound to the thread that runs onCreateView, so callers on other threads can still update
        // views: what 0 sets the badge from arg1, what 1 disables pull-to-refresh.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        badgeView.setBadgeCount(msg.arg1);
                        break;
                    case 1:
                        swipeLayout.setEnabled(false);
                        break;
                }
            }
        };

        return view;
    }

    private void checkCart() {
        checkCart(url);
    }

    /**
     * A cart URL switches to the text button with the first label, and a search URL hides all
     * buttons. Other URLs hide all buttons only when this is not a shop fragment; otherwise the
     * current visibility is kept.
     */
    private void checkCart(String pageUrl) {
        if(pageUrl.equals(cartUrl)){
            rightL.setVisibility(View.GONE);
            rightL2.setVisibility(View.GONE);
            rightTextL.setVisibility(View.VISIBLE);
            rightText.setText("编辑");
        }else if(pageUrl.equals(searchUrl)){
            rightL.setVisibility(View.GONE);
            rightL2.setVisibility(View.GONE);
            rightTextL.setVisibility(View.GONE);
        }else if(!isShopHome && !isShopDefault){
            rightL.setVisibility(View.GONE);
            rightL2.setVisibility(View.GONE);
            rightTextL.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean canSwipeRefreshChildScrollUp() {
        // True once the page is scrolled down at all, so the swipe gesture scrolls the page
        // instead of refreshing.
        return webView.getScrollY() > 0;
    }

    //初始化页面，设置WebView
    private void initWebView(){
        webViewUtil = new WebViewUtil(webView,getActivity());
        webViewUtil.setData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
    		case WebFragment.REQUEST_CODE:
    			if (data != null) {
    				data.getExtras();
    			}
    			break;
    		// Picker result: only the first of SELECTED_PHOTOS is used, and its extension from the
    		// last dot is kept for the copy, e.g. "a/b.jpg" gives ".jpg" and a new random name
    		// under PHOTO_FOLDER.
    		case 233: // 选择图片
    	    	if (data != null) {
                    ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if(selectedPhotos != null && selectedPhotos.size() > 0){
                        String ph = selectedPhotos.get(0);
                        final String ext = ph.substring(ph.lastIndexOf("."));
                        final String filePath = ph;
                        final File file = new File(ph);
                        if(!file.exists()){
                            Toast.makeText(getActivity(),"图片不存在，请重新选择",0).show();
                        } else {
                            final String cpFilePath = FileUtil.PHOTO_FOLDER + File.separator + FileUtil.randomFileName() + ext;
                            // Without a crop size the image is copied to cpFilePath and uploaded
                            // at once; otherwise the crop screen starts with that aspect, writes
                            // to cpFilePath, and its result comes back as Crop.REQUEST_CROP.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if(imgWidth == 0 || imgHeight == 0){
                                        PictureUtil.getImageFile(filePath, cpFilePath);
                                        postImage(cpFilePath);
                                    } else {
                                        Uri imageUri = Uri.fromFile(new File(cpFilePath));
                                        Crop.of(Uri.fromFile(new File(filePath)), imageUri).withAspect(imgWidth,imgHeight).start(getActivity());
                                    }
                                }
                            });

                        }
                    }
                }
    	    break;
    		// The cropped file is copied once more under a new random name, passing imgWidth and
    		// imgHeight to PictureUtil, and that copy is uploaded.
    		case Crop.REQUEST_CROP:
    			if (data != null) {
                    Uri uri = Crop.getOutput(data);
                    String picPath = uri.getPath();
                    String ext = picPath.substring(picPath.lastIndexOf("."));
                    String photo = FileUtil.PHOTO_FOLDER + File.separator + FileUtil.randomFileName() + ext;
                    PictureUtil.getImageFile(picPath, photo,imgWidth,imgHeight);
                    postImage(photo);
                }
    			break;
    		default:
    			break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // webView is null until onCreateView has run; on return, for example from the cart page,
        // the badge is refreshed.
        if(webView != null){
            webView.onResume();

            getCartNum();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(webView != null){
            webView.onPause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        swipeLayout.setRefreshing(false);
    }

    //不处理super.onBackPressed()
    @Override
    public boolean onBackPressed() {
        // The login page never consumes the back key, so the activity handles it.
        if(url.equals("file:///android_asset/www/login.html")){
            return false;
        }

        MyLog.e("=========backClick======="+backClick);
        // A real handler is run in the page and consumes the key; evaluateJavascript needs KitKat,
        // so older systems run it through a javascript: URL. An empty value gives the key to the
        // activity, and "-1" or null steps back through the WebView history when there is any.
        if (backClick != null && !"".equals(backClick) && !"-1".equals(backClick)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(backClick + "", null);
            } else{
                webView.loadUrl("javascript:" + backClick);
            }
            return true;
        }else{
            if("".equals(backClick)){
                return false;
            }else  if(webView.canGoBack()){
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    /**
     * Uploads the file as multipart field file with usage=forum to the /oss/upload path of the ERP
     * base URL. A progress dialog is shown, and both callbacks dismiss it; the response is only
     * logged.
     */
    public void postImage(String path) {
        pd = new CustomProgressDialog(getActivity(), R.style.dialog);
        pd.show();
        RequestParam param = new RequestParam();
        File picFile = new File(path);
        param.addFile("file",picFile);//文件key、文件
        param.add("usage","forum");
        OkHttpManager.getInstance(pd).post(HttpUtils.erp_url + "/oss/upload", param, new OKRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    MyLog.e("----------------------------------------------------"+result);

                    pd.dismiss();
                } catch(Exception e){
                    Toast.makeText(getActivity(),"图片上传失败",0).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int status, Exception error) {
                pd.dismiss();
                MyLog.exception("=====",error);
            }
        });
    }

    public String getUrl() {
        return url;
    }

    class WebClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles that look like addresses (starting with http, daas or stg) are skipped, so
            // the header keeps the previous title.
            if (!title.startsWith("http") && !title.startsWith("daas") && !title.startsWith("stg") && !title.startsWith("https")) {
                headTitle.setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {

            progressBar.setProgress(progress);
		/*进度条*/
            if (100 == progress) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if("-1".equals(backClick)){
                            swipeLayout.setEnabled(true);
                        }
                        swipeLayout.setRefreshing(false);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }, 500);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, progress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Alerts and confirms are handled by WebViewUtil, whose boolean tells the WebView
            // whether the dialog was handled; prompts keep the default behaviour.
            return webViewUtil.onJsAlert(url,message,result);

        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,JsResult result) {
            MyLog.e("=======onJsConfirm=onJsConfirm======"+message);
            return webViewUtil.onJsConfirm(url,message,result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()){
            case R.id.rightL:
                intent.setClass(getContext(), WebViewActivity.class);
                bundle.putString("startPage", "");
                bundle.putString("msgUrl", cartUrl);
                bundle.putInt("hasHead", 0);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rightL2:
                intent.setClass(getContext(), WebViewActivity.class);
                bundle.putString("startPage", "");
                bundle.putString("msgUrl", searchUrl);
                bundle.putInt("hasHead", 0);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rightTextL:
                if(rightText.getText().equals("编辑")){
                    callJsMethod("Shop.cartEdit()");
                    rightText.setText("完成");
                }else if(rightText.getText().equals("完成")){
                    callJsMethod("Shop.cartDone()");
                    rightText.setText("编辑");
                }
                break;
        }
    }

    private void callJsMethod(String jsCode){
        // Uses the same version split as onBackPressed: evaluateJavascript from KitKat on, and a
        // javascript: URL before that.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(jsCode + "", null);
        } else{
            webView.loadUrl("javascript:" + jsCode);
        }
    }

    //获取购物车产品数
    private void getCartNum(){
        // evaluateJavascript returns a JSON-encoded value, so only a bare number is used: 3 gives
        // "3" and badge 3, while a string result such as "\"3\"" or "null" is ignored. A digit run
        // too long for int throws NumberFormatException, which is caught.
        webView.evaluateJavascript("Shop.getCartNum()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                try{
                    String regex = "[0-9]+";
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(value);
                    if(matcher.matches()){
                        int num = Integer.valueOf(value);
                        setCartBadgeCount(num);
                    }
                }catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //设置购物车标记数
    public void setCartBadgeCount(int num){
        MyLog.e("==========getCartCount返回的结果======"+num);
        // Clamps the count to 0..99, e.g. 150 shows 99 and -2 shows 0.
        if(num > 99){
            num = 99;
        }else if(num < 0){
            num = 0;
        }
        try {
            // The count is sent to handler as message 0, so the badge is changed on the handler's
            // thread.
            Message msg = new Message();
            msg.arg1 = num;
            msg.what = 0;
            handler.sendMessage(msg);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    //设置返回键回调动作
    public void setBackClick(String click){
        // Storing any value also disables pull-to-refresh through handler message 1; only the
        // callbacks that see backClick equal to "-1" turn it back on.
        backClick = click;
        MyLog.e("========setBackClick============"+click);
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }

}
