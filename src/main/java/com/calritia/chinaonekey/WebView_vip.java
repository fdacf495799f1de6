/*
 * Shows the asset page goumiaanjian.html in its own webview_vip layout and lets the page's script
 * dial numbers. onCreate loads the page, turns on JavaScript and zoom, and installs a client that
 * keeps asset links in place while other links go to the system. It then registers MyObject as
 * vipanjian.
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
 * 会员卡购买
 * 
 * 
 */
public class WebView_vip extends BaseActivity
{
	private WebView web_vip;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_vip);
		setTitle("会员卡购买按键");
		web_vip = (WebView) findViewById(R.id.web_vip);
		web_vip.loadUrl("file:///android_asset/goumiaanjian.html");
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
		WebSettings setting = web_vip.getSettings();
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
		web_vip.setWebViewClient(new WebViewClient()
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
				// Returning true keeps the WebView from navigating by itself. Asset pages load
				// through the loadUrl above, and other links open in another app or, if none is
				// found, are dropped after printing the exception.
				return true;
			}
		});
	}
	/**
	 * 设置webchromeClient
	 */
	private void setWebChromeClient()
	{
		web_vip.setWebChromeClient(new WebChromeClient() {});
	}

	/**
	 * 给webview添加javascriptInterface接口
	 */
	private void addJavascriptInterface()
	{
		// Script reaches MyObject as vipanjian; renaming either side breaks the call.
		web_vip.addJavascriptInterface(new MyObject(), "vipanjian");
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
			// ACTION_CALL places the call without the dialer and requires CALL_PHONE. The script's
			// number follows "tel:", so "110" gives tel:110.
			Intent phone = new Intent(Intent.ACTION_CALL);
			phone.setData(Uri.parse("tel:" + phoneNum));
			startActivity(phone);
		}

	}

}
