/*
 * Shows the privacy policy layout under a fixed title and keeps a reference to its text view.
 */
package com.calritia.chinaonekey;

import android.os.Bundle;
import android.widget.TextView;

/***
 * 隐私政策页面
 */
public class PrivacyPolicy extends BaseActivity{
	private TextView web_agreement;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_privacy_policy);
		setTitle("公安110隐私政策");
		web_agreement = (TextView) findViewById(R.id.web_privacy_policy);
	}
}
