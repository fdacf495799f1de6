/*
 * Shows the asset page ruheanjian.html in the shared webview_110 layout and lets its script dial
 * numbers. onCreate loads the page, turns on JavaScript and zoom, and installs a client that keeps
 * asset links inside the view while other links go to the system. It then registers MyObject as
 * 110anjian so the page can call call.
 */
package com.calritia.chinaonekey;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 紧急联系人按键
 * 
 * 
 */
public class WebView_jinji extends BaseActivity
{
	private WebView web_jinji;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_110);
		setTitle("添加联系人按键");
		web_jinji = (WebView) findViewById(R.id.web_110);
		web_jinji.loadUrl("file:///android_asset/ruheanjian.html");
		setSettings();
		setWebViewClient();
		setWebChromeClient();
		addJavascriptInterface();

	}

	/**
	 * setting 相关信息的配置
	 */
	private void setSettings()
	{
		WebSettings setting = web_jinji.getSettings();
		// 设置webview支持javascript
		setting.setJavaScriptEnabled(true);
		//设置放大缩小
		setting.setBuiltInZoomControls(true);
		setting.setDisplayZoomControls(true);
		setting.setSupportZoom(true);
	}
	/**
	 * 设置websiteClient
	 */
	private void setWebViewClient()
	{
		web_jinji.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// 本地页面在本webview中显示，其他链接交给系统打开
				if (url.startsWith("file:///android_asset/"))
				{
					view.loadUrl(url);
				}
				else
				{
					try
					{
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
					catch (ActivityNotFoundException e)
					{
						e.printStackTrace();
					}
				}
				// Returning true stops the WebView from handling the URL itself. Asset pages load
				// only via the loadUrl above, and other links leave the app or, with no handler,
				// are ignored after printing the exception.
				return true;
			}
		});
	}
	/**
	 * 设置webchromeClient
	 */
	private void setWebChromeClient()
	{
		web_jinji.setWebChromeClient(new WebChromeClient() {});
	}

	/**
	 * 给webview添加javascriptInterface接口
	 */
	private void addJavascriptInterface()
	{
		// Because this name begins with a digit, script has to reach the object as
		// window["110anjian"] rather than with dot notation.
		web_jinji.addJavascriptInterface(new MyObject(), "110anjian");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	class MyObject
	{

		// 供页面中的js调用，拨打传入的号码
		@JavascriptInterface
		public void call(String phoneNum)
		{
			// The call is placed directly, without the dialer, and requires CALL_PHONE. For
			// example, a page passing "120" produces tel:120.
			Intent phone = new Intent(Intent.ACTION_CALL);
			phone.setData(Uri.parse("tel:" + phoneNum));
			startActivity(phone);
		}

	}

}
