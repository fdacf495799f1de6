/*
 * Shows the asset page vipDetailInfo.html and lets its script dial numbers. onCreate loads the
 * page, enables JavaScript and zoom, installs a client that keeps asset links in the view while
 * other links go to the system, and registers MyObject under the name vipDetailInfo.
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
 * 服务说明
 * 
 */
public class Webview_Service_explain extends BaseActivity
{
	private WebView web_explain;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_110);
		setTitle("服务说明");
		web_explain = (WebView) findViewById(R.id.web_110);
		web_explain.loadUrl("file:///android_asset/vipDetailInfo.html");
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
		WebSettings setting = web_explain.getSettings();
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
		web_explain.setWebViewClient(new WebViewClient()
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
				// true means the WebView leaves the URL to this method. Asset links are reloaded
				// explicitly, and others go to an outside app; without one, the exception is
				// printed and the page stays put.
				return true;
			}
		});
	}
	/**
	 * 设置webchromeClient
	 */
	private void setWebChromeClient()
	{
		web_explain.setWebChromeClient(new WebChromeClient() {});
	}

	/**
	 * 给webview添加javascriptInterface接口
	 */
	private void addJavascriptInterface()
	{
		// The page's script addresses this object as vipDetailInfo, so the name must match the
		// asset.
		web_explain.addJavascriptInterface(new MyObject(), "vipDetailInfo");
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
			// Runs on a WebView background thread when script calls it. It dials immediately,
			// needs CALL_PHONE, and turns "110" into tel:110.
			Intent phone = new Intent(Intent.ACTION_CALL);
			phone.setData(Uri.parse("tel:" + phoneNum));
			startActivity(phone);
		}

	}

}
