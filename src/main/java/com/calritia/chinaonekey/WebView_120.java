/*
 * Shows the 120 page from the app's assets, reusing the 110 screen's layout and WebView id, with
 * JavaScript and zoom enabled. Asset links stay in this WebView, any other link goes to the system
 * as an ACTION_VIEW intent, and page script can reach the MyObject registered as 120anjian to
 * place a call.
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
 * 120按键的一级界面
 */
public class WebView_120 extends BaseActivity {

	private WebView web_120;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_110);
		setTitle("120按键");
		
		web_120 = (WebView) findViewById(R.id.web_110);
		// 加载网页链接
		web_120.loadUrl("file:///android_asset/120anjian.html");
		setSettings();
		setWebViewClient();
		setWebChromeClient();
		addJavascriptInterface();
	}

    private void setSettings() {
        WebSettings set=web_120.getSettings();
        set.setJavaScriptEnabled(true);
        set.setBuiltInZoomControls(true);// 出现放大缩小按钮
        set.setDisplayZoomControls(true); // 设置显示缩放按钮
        set.setSupportZoom(true); // 支持缩放
    }

	private void setWebViewClient() {
		web_120.setWebViewClient( new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String str) {

				Uri uri = Uri.parse(str);
				String path = uri.getPath();
				if ("file".equals(uri.getScheme()) && path != null
						&& path.startsWith("/android_asset/") && !path.contains("..")) {
					view.loadUrl(str);
					// 本地页面在当前WebView中打开链接
					return true;
				}
				// 其他链接交给系统应用打开
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;
			}
		});
	}

	private void setWebChromeClient() {
		web_120.setWebChromeClient(new WebChromeClient() {
		});
	}
	private void addJavascriptInterface() {
		web_120.addJavascriptInterface(new MyObject(), "120anjian");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	class MyObject {
		/**
		 * Called from page script on a WebView background thread; the number is appended to tel:
		 * unchanged and dialled directly.
		 */
		@JavascriptInterface
		public void call(String phoneme){//phoneme 为电话号码
			//拨打电话
			Intent intent = new Intent(Intent.ACTION_CALL);  
            intent.setData(Uri.parse("tel:" + phoneme));  
            startActivity(intent); 
		}
	}
	

}
