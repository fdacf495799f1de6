/*
 * Shows the asset page gengduoanjian.html in a WebView whose script can dial numbers. onCreate
 * loads the page, switches on JavaScript and zoom, installs a client that keeps asset links in the
 * view and hands other links to the system, and registers MyObject as gengduoanjian.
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
 * 更多服务
 * 
 */
public class WebView_more extends BaseActivity
{
	private WebView web_more;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_110);
		
		setTitle("更多服务按键");
		web_more = (WebView) findViewById(R.id.web_110);
		web_more.loadUrl("file:///android_asset/gengduoanjian.html");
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
		WebSettings setting = web_more.getSettings();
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
		web_more.setWebViewClient(new WebViewClient()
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
				// Since true is returned, the WebView does not follow the link itself. Asset links
				// reload in the view, and other links open elsewhere or are dropped after the
				// printed exception when no app handles them.
				return true;
			}
		});
	}
	/**
	 * 设置webchromeClient
	 */
	private void setWebChromeClient()
	{
		web_more.setWebChromeClient(new WebChromeClient() {});
	}

	/**
	 * 给webview添加javascriptInterface接口
	 */
	private void addJavascriptInterface()
	{
		// The page finds MyObject under the global name gengduoanjian, so this string must match
		// the script in the asset.
		web_more.addJavascriptInterface(new MyObject(), "gengduoanjian");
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
			// Runs on a WebView background thread, not the UI thread. ACTION_CALL places the call
			// directly and needs CALL_PHONE; a number "119" yields tel:119.
			Intent phone = new Intent(Intent.ACTION_CALL);
			phone.setData(Uri.parse("tel:" + phoneNum));
			startActivity(phone);
		}

	}

}
