package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows a donated product's details passed in as intent extras.
 */
public class GoodsInfoActivity extends Activity implements OnClickListener {

	private Context ctx;
	private TextView tvDonator, tvDonateTime, tvExpirationDate, tvProductName;
	private String donator = "", donateTime = "", expirationDate = "",
			productName = "";
	private ImageView material_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_goods_info);
		ctx = this;
		// Views must be looked up before the extras are written into them.
		init();
		Intent intent=getIntent();
		if(intent!=null){
			// Extras missing from the intent come back null and replace the empty-string defaults.
			donator=intent.getStringExtra("donator");
			donateTime=intent.getStringExtra("donateTime");
			expirationDate=intent.getStringExtra("expirationDate");
			productName=intent.getStringExtra("productName");
		}
		tvDonator.setText(donator);
		tvDonateTime.setText(donateTime);
		tvExpirationDate.setText(expirationDate);
		tvProductName.setText(productName);
	}

	public void init() {
		tvDonator=(TextView) findViewById(R.id.tv_donator);
		tvDonateTime=(TextView) findViewById(R.id.tv_donate_time);
		tvExpirationDate=(TextView) findViewById(R.id.tv_expiration_date);
		tvProductName=(TextView) findViewById(R.id.tv_product_name);
		material_back = (ImageView) findViewById(R.id.material_info_back);
		material_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back image closes the screen.
		case R.id.material_info_back:
			finish();
			break;
		}
	}
}
