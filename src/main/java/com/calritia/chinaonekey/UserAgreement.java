/*
 * Shows the user-agreement layout under a fixed title and keeps a reference to its agreement
 * TextView.
 */
package com.calritia.chinaonekey;

import android.os.Bundle;
import android.widget.TextView;

public class UserAgreement extends BaseActivity {
	private TextView web_agreement;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_useragreement);	
		this.setTitle("公安110用户协议");
		web_agreement = (TextView) this.findViewById(R.id.web_agreement);
	}
}
