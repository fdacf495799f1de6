/*
 * Share menu screen: the back panel closes it, and each of the three images opens its own screen
 * (history care, share settings, attention); no result is read from those screens.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 分享界面
 *
 */
public class WalkShareActivity extends Activity implements View.OnClickListener {
	private RelativeLayout share_back;
	private ImageView share_set, share_walk, share_history;
	private Context ctx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.walkshare);
		ctx = this;
		init();
	}

	public void init() {
		share_back = (RelativeLayout) findViewById(R.id.share_back);
		share_set = (ImageView) findViewById(R.id.share_set);
		share_walk = (ImageView) findViewById(R.id.share_walk);
		share_history = (ImageView) findViewById(R.id.share_history);
		share_back.setOnClickListener(this);
		share_set.setOnClickListener(this);
		share_walk.setOnClickListener(this);
		share_history.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other view id falls through to default and does nothing.
		switch (v.getId()) {
		case R.id.share_back:
			finish();
			break;
		case R.id.share_history:
			Intent i = new Intent(ctx, HistoryCareActivity.class);
			startActivity(i);
			break;
		case R.id.share_set:
			Intent r = new Intent(ctx, ShareSetActivity.class);
			startActivity(r);
			break;
		case R.id.share_walk:
			Intent t = new Intent(ctx, AttentionActivity.class);
			startActivity(t);
			break;
		default:
			break;
		}

	}

}
