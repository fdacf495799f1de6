/*
 * Lists the account strings passed in the launching intent's "cidList" extra through CidAdapter,
 * and when launched with flag "VipBuyServiceActivity" opens PersonSafeActivity as it is destroyed.
 * It registers with the default EventBus in onCreate and unregisters in onDestroy, so those two
 * calls must stay paired.
 */
package com.calritia.chinaonekey;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.calritia.chinaonekey.adapter.CidAdapter;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CidListActivity extends BaseActivity {
	private List<String> cidList = new ArrayList<>();
	private String flag = "";
	private LoadingDialog ld;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cid_list);
		setTitle("采集端账号");
		Intent intent = getIntent();
		if (intent != null) {
			// The extra is cast unchecked to a list of strings; "flag" decides the follow-up
			// screen in onDestroy.
			cidList = (List<String>) intent.getSerializableExtra("cidList");
			flag = intent.getStringExtra("flag");
		}
		Log.e("===视频账号列表==", cidList.size() + "");
		CidAdapter adapter = new CidAdapter(CidListActivity.this,
				R.layout.cid_list_item, cidList);
		ListView cidLV = (ListView) findViewById(R.id.cid_list_view);

		cidLV.setAdapter(adapter);
		ld = LoadingDialog.getInstance(CidListActivity.this);

		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// With the constant on the left of equals, a null flag simply skips the follow-up screen.
		if ("VipBuyServiceActivity".equals(flag)) {
			startActivity(new Intent(CidListActivity.this, PersonSafeActivity.class));
		}
		EventBus.getDefault().unregister(this);
	}

	// Empty subscriber; EventBus needs at least one @Subscribe method to register this activity
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusClass eventBusClass) {
	}
}
