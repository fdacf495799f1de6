/*
 * Service-description screen with two parts: a local HTML page in a WebView, and eight rows that
 * each open their own WebView_* activity. Links in the page stay inside the WebView only if they
 * point to app assets; any other link goes to an external app through ACTION_VIEW. Scripts on the
 * page can place a phone call through the "vipDetailInfo" bridge.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class UseExplainActivity extends Activity implements View.OnClickListener{
	private WebView web_explain;
	private Context ctx;
	private LinearLayout llt_110,llt_120,llt_person,llt_family,llt_iligal,llt_jinji,llt_vip,llt_more;
	private ScrollView scr_ml;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use_explain);
		ctx = this;
		init();
		
	}
	public void init(){
		scr_ml = (ScrollView)findViewById(R.id.scr_ml);
		llt_110 = (LinearLayout)findViewById(R.id.llt_110);
		llt_120 = (LinearLayout)findViewById(R.id.llt_120);
		llt_person = (LinearLayout)findViewById(R.id.llt_person);
		llt_family= (LinearLayout)findViewById(R.id.llt_family);
		llt_iligal= (LinearLayout)findViewById(R.id.llt_iligal);
		llt_jinji = (LinearLayout)findViewById(R.id.llt_jinji);
		llt_vip= (LinearLayout)findViewById(R.id.llt_vip);
		llt_more= (LinearLayout)findViewById(R.id.llt_more);
		View  view = findViewById(R.id.toolbar);
		TextView tv_title = (TextView) view.findViewById(R.id.title);
		tv_title.setText("服务说明");
		ImageButton ib_back = (ImageButton) view.findViewById(R.id.ib_back);
		ib_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
                finish();
			}
		});
		llt_110.setOnClickListener(this);
		llt_120.setOnClickListener(this);
		llt_person.setOnClickListener(this);
		llt_family.setOnClickListener(this);
		llt_iligal.setOnClickListener(this);
		llt_jinji.setOnClickListener(this);
		llt_more.setOnClickListener(this);
		llt_vip.setOnClickListener(this);
		// Returning false leaves scrolling and clicks to the ScrollView and its rows.
		scr_ml.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				arg1.getAction();
				return false;
			}
		});
		web_explain = (WebView)findViewById(R.id.web_service_explain);
		
		web_explain.loadUrl("file:///android_asset/vipDetailInfo.html");
		setSettings();
		setWebViewClient();
		setWebChromeClient();
		addJavascriptInterface();
	}
	
	private void setSettings() {

		final WebSettings localWebSettings = web_explain.getSettings();

		// JavaScript is required for the page to reach the "vipDetailInfo" bridge added below.
		localWebSettings.setJavaScriptEnabled(true);

		localWebSettings.setBuiltInZoomControls(true);

		localWebSettings.setDisplayZoomControls(true);
		localWebSettings.setSupportZoom(true);

	}

	private void setWebViewClient() {

		web_explain.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isAssetUrl(url)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}

				// Always true, so the WebView never follows a link itself; asset links are
				// reloaded explicitly above.
				return true;
			}
		});
	}

	/**
	 * Accepts only file-scheme URLs whose path starts with /android_asset/ and contains no "..",
	 * and a null URL counts as not an asset.
	 */
	private static boolean isAssetUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String path = uri.getPath();
		return "file".equalsIgnoreCase(uri.getScheme())
				&& path != null && path.startsWith("/android_asset/")
				&& !path.contains("..");
	}

	private void setWebChromeClient() {

		web_explain.setWebChromeClient(new WebChromeClient() {

		});
	}   
	
	
	private void addJavascriptInterface() {

		// "vipDetailInfo" is the global name that page scripts use to reach MyObject.
		web_explain.addJavascriptInterface(new MyObject(), "vipDetailInfo");

	}

	class MyObject {
		/**
		 * Page scripts call this as vipDetailInfo.call(number); the argument is placed after
		 * "tel:", and ACTION_CALL dials without a confirmation step.
		 */
		@JavascriptInterface
		public void call(String name) {
			
			Intent intent=new Intent(Intent.ACTION_CALL);
	        intent.setData(Uri.parse("tel:"+name));
	       startActivity(intent);
		   
		}

	}
	@Override
	public void onClick(View arg0) {
		// Each row id maps to its own WebView_* activity, and any other id is ignored.
		switch (arg0.getId()) {
		case R.id.llt_110:
			Intent intent_webview=new Intent(ctx, WebView_110.class);
			startActivity(intent_webview);
			break;
		case R.id.llt_120:
			Intent intent_webview120=new Intent(ctx, WebView_120.class);
			startActivity(intent_webview120);
			break;
		case R.id.llt_person:
			Intent intent_webview_ren=new Intent(ctx, WebView_ren.class);
			startActivity(intent_webview_ren);
			break;
		case R.id.llt_family:
			Intent intent_webview_family=new Intent(ctx, WebView_family.class);
			startActivity(intent_webview_family);
			break;
		case R.id.llt_iligal:
			Intent intent_webview_legal=new Intent(ctx, WebView_legal.class);
			startActivity(intent_webview_legal);
			break;
		case R.id.llt_jinji:
			Intent intent_webview_jinji=new Intent(ctx, WebView_jinji.class);
			startActivity(intent_webview_jinji);
			break;
		case R.id.llt_vip:
			Intent intent_webview_vip=new Intent(ctx, WebView_vip.class);
			startActivity(intent_webview_vip);
			break;
		case R.id.llt_more:
			Intent intent_webview_more=new Intent(ctx, WebView_more.class);
			startActivity(intent_webview_more);
			break;

		default:
			break;
		}
	}

}
