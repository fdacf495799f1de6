/*
 * Shows the water fee screen: sets its layout and title and hides the right title button.
 */
package com.calritia.chinaonekey;

import android.os.Bundle;

/**
 * 缴纳水费
 */
public class WaterFeeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_water_fee);
		setTitle("缴纳水费");
		hidebtn_right();
	}

}
