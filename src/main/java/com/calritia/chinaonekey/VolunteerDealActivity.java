/*
 * Shows the volunteer agreement, bundled as an asset HTML page, in a WebView with JavaScript and
 * zoom enabled. The agree button opens VolunteerActivity, and the back button closes this screen.
 * Links inside the assets load in the same WebView, and any other link is handed to the system.
 * Page scripts can call a Java object registered as "xuming", whose call method starts a phone
 * call.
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
import android.widget.Button;
import android.widget.ImageButton;

public class VolunteerDealActivity extends Activity {
	private Button btnZhixieAgree;
	private ImageButton ibZhixieBack;
	private WebView wvZhixieWangye;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_volunteer_deal);

		ibZhixieBack = (ImageButton) findViewById(R.id.ib_zhixie_back);
		wvZhixieWangye = (WebView) findViewById(R.id.wv_zhixie_wangye);
		btnZhixieAgree = (Button) findViewById(R.id.btn_zhixie_agree);

		wvZhixieWangye.loadUrl("file:///android_asset/VolProtocol.html");
		setSettings();
		setWebViewClient();
		setWebChromeClient();
		addJavascriptInterface();

		setListeners();
	}

	/**
	 * 注册监听
	 */
	private void setListeners() {
		ibZhixieBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// This screen is not finished here, so pressing back in VolunteerActivity returns to the
		// agreement.
		btnZhixieAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VolunteerDealActivity.this,VolunteerActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * 开启js支持
	 */
	private void setSettings() {
		WebSettings settings = wvZhixieWangye.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(true);
		settings.setSupportZoom(true);
	}

	/**
	 * 设置支持跳转页面
	 */
	private void setWebViewClient() {
		wvZhixieWangye.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				// Asset pages load in the same WebView, and any other URL goes to an ACTION_VIEW
				// intent. If no app can handle it, the exception is swallowed and nothing happens.
				// Returning true for both means the WebView never loads a non-asset URL itself.
				if (url.startsWith("file:///android_asset/")) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
					}
				}
				// 返回true表示已处理该跳转
				return true;
			}
		});
	}

	private void setWebChromeClient() {
		wvZhixieWangye.setWebChromeClient(new WebChromeClient() {
		});
	}

	private void addJavascriptInterface() {
		// 参数一 ， 自定义java类， 参数二 在js中需要导入的js类名
		wvZhixieWangye.addJavascriptInterface(new MyObject(), "xuming");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	// 这是一个自定义类，一个js方法对应于这个类的一个方法
	class MyObject {
		@JavascriptInterface
		// js调用打电话方法
		public void call(String num) {
			// ACTION_CALL dials at once without showing the dialer. Without the CALL_PHONE
			// permission, startActivity throws a SecurityException.
			Intent intent = new Intent("android.intent.action.CALL");
			intent.setData(Uri.parse("tel:" + num));
			startActivity(intent);
		}
	}
}
