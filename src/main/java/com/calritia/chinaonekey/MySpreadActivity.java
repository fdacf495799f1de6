/*
 * Shows the user's promotion page in a WebView, passing the promotion code and phone number from
 * Init as the promotionCode and tel query parameters. The progress bar stays visible while the
 * page loads and is hidden when loading finishes or reports an error.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.calritia.chinaonekey.utils.Init;

public class MySpreadActivity extends Activity{
	private WebView wvMySpreadYemian;
	private ProgressBar pbMySpreadBuff;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
		setContentView(R.layout.activity_my_spread);
		wvMySpreadYemian = (WebView) findViewById(R.id.wv_my_spread_yemian);
		pbMySpreadBuff = (ProgressBar) findViewById(R.id.pb_my_spread_buff);
		pbMySpreadBuff.setVisibility(View.VISIBLE);
		wvMySpreadYemian.loadUrl("http://www.service.example/AlarmWeb/mypro" + "?promotionCode=" + Init.getPromotionCode(MySpreadActivity.this) + "&tel=" + Init.getPhoneNumber(this));
		// Setting a WebViewClient keeps links opened from this page inside the WebView; both
		// callbacks hide the progress bar, so it goes away once loading ends, whether or not it
		// succeeded.
		wvMySpreadYemian.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				pbMySpreadBuff.setVisibility(View.GONE);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				pbMySpreadBuff.setVisibility(View.GONE);
			}
			
		});
	}
	
}
