/*
 * Shows the asset page renanjian.html and lets its script place calls. onCreate loads the page,
 * enables JavaScript and zoom, sets a client that keeps asset links inside the view and passes
 * other links to the system, and registers MyObject as renanjian.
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
 * 人安全按键
 * 
 *
 */

public class WebView_ren extends BaseActivity
{
	private WebView web_ren;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_110);
		
		setTitle("人安全按键");
		web_ren = (WebView) findViewById(R.id.web_110);
		web_ren.loadUrl("file:///android_asset/renanjian.html");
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
		WebSettings setting = web_ren.getSettings();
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
		web_ren.setWebViewClient(new WebViewClient()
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
				// true marks the URL as handled, so the WebView never loads it on its own. Asset
				// pages reload here, and other links go to an outside app or, with none present,
				// are ignored after the exception is printed.
				return true;
			}
		});
	}
	/**
	 * 设置webchromeClient
	 */
	private void setWebChromeClient()
	{
		web_ren.setWebChromeClient(new WebChromeClient() {});
	}

	/**
	 * 给webview添加javascriptInterface接口
	 */
	private void addJavascriptInterface()
	{
		// Page script reaches this object as renanjian; the name must match the asset's script.
		web_ren.addJavascriptInterface(new MyObject(), "renanjian");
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


		@JavascriptInterface
		public void call(String phoneNum)
		{
			// Called by page script on a WebView background thread. ACTION_CALL dials at once and
			// needs CALL_PHONE; "110" becomes tel:110.
			Intent phone = new Intent(Intent.ACTION_CALL);
			phone.setData(Uri.parse("tel:" + phoneNum));
			startActivity(phone);
		}

	}

}
