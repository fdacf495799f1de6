/*
 * Shows one alarm whose details arrive as Intent extras: name, mobile, type, time, position, text,
 * two coordinates and a media path. onCreate copies the extras into fields, fills the text rows,
 * then chooses by the URL suffix how to show the media. A path ending in jpg goes to an ImageView
 * through GlideUtils, one ending in mp4 loads into the web view with JavaScript on, and anything
 * else hides the web view. onClick routes taps by view id: the back area finishes, the name row
 * places a phone call, and the position row opens MapActivity through tomap with the stored
 * coordinates.
 */
package com.calritia.chinaonekey.erp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.basic.BaseActivity;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.ToastUtil;
import com.calritia.chinaonekey.tools.base.CustomProgressDialog;
import com.calritia.chinaonekey.tools.imgLoader.GlideUtils;
import com.calritia.chinaonekey.webview.WebView4Scroll;
import com.calritia.chinaonekey.webview.WebViewUtil;

public class AlarmInfoActivity extends BaseActivity implements View.OnClickListener {

    private AlarmInfoActivity act;
    private LinearLayout backL;
    private TextView headTitle;
    private TextView alarmname;
    private TextView alarmtime;
    private TextView alarmposition;
    private TextView alarmtext;
    private String name;
    private String position;
    private String alarmtype;
    private String thetime;
    private ImageView imgv;
    private String tag = "AlarmInfoActivity";
    private String ageStageText;
    protected WebView4Scroll webView;
    private WebViewUtil webViewUtil;
    private String mobile;
    private String gps1;
    private String gps2;
    CustomProgressDialog pd ;
    private String atext="";
    private String url="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_add);
        act = this;
        //初始化视图
        imgv = (ImageView) findViewById(R.id.imgv);
        //获取Intent中的Bundle对象
        Bundle bundle = this.getIntent().getExtras();
        //获取Bundle中的数据，注意类型和key

        if((String) bundle.get("alarmtype")!=null){
            // Each extra is copied only when present, so a missing key leaves the field at its
            // default: null for most fields, and "" for atext and url.
            alarmtype = (String) bundle.get("alarmtype");
        }
        if((String) bundle.get("ageStageText")!=null) {
            ageStageText = (String) bundle.get("ageStageText");
            // ageStageText is treated as a path relative to a fixed base URL, and the joined
            // string becomes url, which later selects the media branch; for example "a/b.jpg"
            // becomes the base plus "a/b.jpg", ends with "jpg", and takes the image branch.
            String iPath="https://oss.example/";
            ageStageText = iPath+ageStageText;
            url = ageStageText;
        }

        if((String) bundle.get("position")!=null) {
            position = (String) bundle.get("position");
        }
        if((String) bundle.get("mobile")!=null) {
            mobile = (String) bundle.get("mobile");
        }
        if((String) bundle.get("alarmtext")!=null) {
            atext = (String) bundle.get("alarmtext");
        }
        if((String) bundle.get("alarmname")!=null) {
            name = (String) bundle.get("alarmname");
        }
        alarmtext = (TextView)findViewById(R.id.alarmtext);
        // The text row is hidden both for an empty value and for the literal string "null", so
        // either form of missing content collapses the row.
        if(!"".equals(atext)&&!"null".equals(atext)){
            alarmtext.setText("内容："+atext);
        }else{
            alarmtext.setVisibility(View.GONE);
        }

        if((String) bundle.get("gps1")!=null) {
            gps1 = (String) bundle.get("gps1");
        }
        if((String) bundle.get("gps2")!=null) {
            gps2 = (String) bundle.get("gps2");
        }
        if((String) bundle.get("alarmtime")!=null) {
            thetime = (String) bundle.get("alarmtime");
        }

        alarmtime = (TextView)findViewById(R.id.alarmtime);
        alarmname= (TextView)findViewById(R.id.alarmname);
        alarmposition= (TextView)findViewById(R.id.alarmposition);


        // Missing extras are not skipped here; string concatenation renders a null position, name,
        // mobile, type or time as the text "null".
        alarmposition.setText("位置："+position);
        // The activity itself is the click listener for these rows, so onClick tells them apart by
        // view id.
        alarmposition.setOnClickListener(act);

        alarmname.setText(name+"  "+mobile);
        alarmname.setOnClickListener(act);



        alarmtime.setText("类型："+alarmtype+"   "+thetime);

        View parentView = findViewById(R.id.header);
        backL = (LinearLayout) parentView.findViewById(R.id.backL);
        backL.setOnClickListener(act);
        headTitle = (TextView) parentView.findViewById(R.id.title);
        headTitle.setText("报警信息");

        webView = (WebView4Scroll) findViewById(R.id.webView);
        // The suffix test is case-sensitive and looks at the raw URL, so "x.JPG" or a path ending
        // in a query string falls to the last branch; when no ageStageText was passed, url stays
        // "" and the web view is hidden.
        if(url.endsWith("jpg")){
            MyLog.e("~url~jpg~~"+url);
            GlideUtils.getInstance().loadImage(act,imgv,url);
            webView.setVisibility(View.GONE);
        }else if(url.endsWith("mp4")){
            WebSettings webSettings = webView.getSettings();

            // setMixedContentMode exists only from API 21, hence the guard; ALWAYS_ALLOW lets an
            // https page load http subresources.
            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            /** 启用JavaScript  */
            webSettings.setJavaScriptEnabled(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            /** 是否自动加载图片  */
            webSettings.setLoadsImagesAutomatically(true);
            /** 自适应屏幕  */
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);

            webView.setWebChromeClient(new WebChromeClient());
            MyLog.e("~url~video~~"+url);
            webView.loadUrl(url);
        }else{
            webView.setVisibility(View.GONE);
        }

    }
    /**
     * Wraps an HTML body fragment in a page with a device-width, non-zoomable viewport and CSS
     * that caps images at 100% width; for example "<img src=x>" becomes the head string, then the
     * fragment, then the closing body and html tags.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
        return head + bodyHTML + "</body></html>";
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
            case R.id.alarmname:
                // ACTION_CALL dials without user confirmation, so CALL_PHONE is checked first;
                // when it is missing the code only shows a toast and returns, without asking for
                // the permission.
                Uri uri = Uri.parse("tel:" + mobile);
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.centerToast(act,"请授权拨打电话权限！");
                    return;
                }
                startActivity(intent);
                 break;
            case R.id.alarmposition:
                tomap();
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
    /**
     * Sends the coordinate strings as received, the alarm time and a fixed page title to
     * MapActivity; a coordinate extra that was absent is passed on as null.
     */
    private void tomap() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("gps1", gps1);
        bundle.putString("gps2",gps2);
        bundle.putString("time", thetime );
        String pname = "报警位置";
        bundle.putString("pname", pname);
        intent.putExtras(bundle);
        intent.setClass(act, MapActivity.class);
        startActivity(intent);
    }
}
