/*
 * Shows a back button and two images, each of which calls a fixed hotline. Each handler first
 * tries a direct call, and if the platform throws SecurityException because the call permission is
 * missing, it opens the dialer with the same tel: number for the user to confirm.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

public class RedTenActivity extends Activity {

	ImageButton ib_back;//返回上一级
	ImageView iv_mujuan,iv_juanxian;//拨打捐赠热线

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题栏
		setContentView(R.layout.activity_redten);


		ib_back = (ImageButton)findViewById(R.id.ib_back);
		iv_mujuan = (ImageView)findViewById(R.id.iv_mujuan);
		iv_juanxian = (ImageView)findViewById(R.id.iv_juanxian);
		ib_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		iv_mujuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent phoneIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + "01000000002"));
				// The fallback keeps the tap working without call permission; only
				// SecurityException is caught, so other start failures still propagate.
				try {
					startActivity(phoneIntent);
				} catch (SecurityException e) {
					startActivity(new Intent(Intent.ACTION_DIAL, phoneIntent.getData()));
				}
			}
		});
		
		iv_juanxian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent phoneIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + "01000000003"));
				try {
					startActivity(phoneIntent);
				} catch (SecurityException e) {
					startActivity(new Intent(Intent.ACTION_DIAL, phoneIntent.getData()));
				}
			}
		});
		
	}

}
