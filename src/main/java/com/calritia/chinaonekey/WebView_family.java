/*
 * Shows the asset page jiaanjian.html in a WebView and lets that page's script place phone calls.
 * onCreate loads the page, enables JavaScript and zoom, and installs a client that keeps asset
 * links in the view and sends other links to the system. It then registers MyObject under the name
 * jiaanjian so the page can invoke its call method.
 */
package com.calritia.chinaonekey;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 家安全一键打电话页面
 * 
 */
public class WebView_family extends BaseActivity
{
	private WebView web_family;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_110);
		setTitle("家安全按键");
		web_family = (WebView) findViewById(R.id.web_110);
		web_family.setVisibility(View.VISIBLE);
		web_family.loadUrl("file:///android_asset/jiaanjian.html");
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
		WebSettings setting = web_family.getSettings();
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
		web_family.setWebViewClient(new WebViewClient()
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
				// Returning true means the WebView never navigates on its own. Asset URLs load
				// only through the explicit loadUrl above. When no app can open another link, the
				// exception is only printed and the page stays as it was.
				return true;
			}
		});
	}
	/**
	 * 设置webchromeClient
	 */
	private void setWebChromeClient()
	{
		web_family.setWebChromeClient(new WebChromeClient() {});
	}

	/**
	 * 给webview添加javascriptInterface接口
	 */
	private void addJavascriptInterface()
	{
		// Script on the page reaches MyObject as the global object jiaanjian, so renaming it here
		// breaks the page's calls.
		web_family.addJavascriptInterface(new MyObject(), "jiaanjian");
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
			// ACTION_CALL starts the call at once instead of opening the dialer and needs the
			// CALL_PHONE permission. The page's number goes after "tel:", so "110" becomes
			// tel:110.
			Intent phone = new Intent(Intent.ACTION_CALL);
			phone.setData(Uri.parse("tel:" + phoneNum));
			startActivity(phone);
		}

	}

}
