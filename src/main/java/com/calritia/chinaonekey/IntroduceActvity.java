/*
 * Shows a bundled HTML page in a full-screen WebView with JavaScript and zoom enabled, and closes
 * when the image button is tapped. Links to other bundled asset pages load in the same WebView,
 * and any other link is handed to whatever app handles a view intent. Script on the page can call
 * into Java through an object registered as "xuming", whose call method dials the number it is
 * given.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

public class IntroduceActvity extends Activity {

	private ImageButton ib_introduce;
	private WebView wv_about_wangye;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because requesting a window feature after the
		// content is set throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 滤去标题栏
		setContentView(R.layout.activity_introduce);
		ib_introduce = (ImageButton) findViewById(R.id.ib_introduce);
		wv_about_wangye = (WebView) findViewById(R.id.wv_about_wangye);

		ib_introduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				IntroduceActvity.this.finish();

			}
		});
		wv_about_wangye.loadUrl("file:///android_asset/chanpinJieshao.html");

		// 启动js代码
		setSettings();

		// 添加WebViewClient
		setWebViewClient();

		// 添加WebChromeClient方法
		setWebChromeClient();

		addJavascriptInterface();

	}



	/**
	 * 添加js代码与Java代码的交互
	 */
	private void addJavascriptInterface() {
		// Because of the @JavascriptInterface annotation, page script reaches MyObject.call as
		// xuming.call(...).
		wv_about_wangye.addJavascriptInterface(new MyObject(), "xuming");

	}

	/**
	 * 添加WebChromeClient方法
	 */
	private void setWebChromeClient() {
		wv_about_wangye.setWebChromeClient(new WebChromeClient() {

		});

	}

	/**
	 * 添加WebViewClient
	 */
	private void setWebViewClient() {
		wv_about_wangye.setWebViewClient(new WebViewClient() {
			// 本地链接在当前WebView中加载，其他链接交给默认浏览器
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The method returns true both after loading an asset URL itself and after handing
				// any other URL to an intent, so the WebView never navigates on its own. A link
				// that no app can handle is silently ignored.
				if (url != null && url.startsWith("file:///android_asset/")) {
					view.loadUrl(url);
					return true;
				}
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
				}
				return true;
			}
		});
	}

	/**
	 * 写某些方法需要启动某些属性
	 */
	private void setSettings() {
		WebSettings webSettings = wv_about_wangye.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 设置显示缩放按钮
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(true);
		// 支持缩放
		webSettings.setSupportZoom(true);

	}

	/**
	 * 实现js函数和 Java函数的交互，Java暴露call方法给JS调用
	 */
	class MyObject {

		/**
		 * This runs on a WebView thread when script calls it. The string is appended to "tel:" and
		 * started as an ACTION_CALL intent, which needs the CALL_PHONE permission.
		 */
		@JavascriptInterface
		public void call(String hello) {
			Intent intent = new Intent("android.intent.action.CALL");
			intent.setData(Uri.parse("tel:" + hello));
			startActivity(intent);
		}

	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
