/*
 * Shows the signed-in user's volunteer application history. onCreate prepares a loading dialog
 * that cannot be cancelled, and init sets up the list and calls SelectVolunteer. SelectVolunteer
 * posts the stored phone number to the query endpoint and parses the reply with Gson into
 * QueryVolBean. Its "fr" records are shown through VolunteerListAdapter, or a "没有记录" toast appears
 * when there are none.
 */
package com.calritia.chinaonekey;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.calritia.chinaonekey.adapter.VolunteerListAdapter;
import com.calritia.chinaonekey.bean.QueryVolBean;
import com.calritia.chinaonekey.bean.Volunteer;
import com.calritia.chinaonekey.utils.CommonTask_old;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.calritia.chinaonekey.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class VolunteerListActivity extends BaseActivity {

	private String TAG = "VolunteerListActivity";
	private ListView lv_volunteer;
	private List<Volunteer> fr;
	private VolunteerListAdapter mAdapter;
	private LoadingDialog ld;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_list);
		ld = LoadingDialog.getInstance(this);
		// Because the dialog cannot be cancelled, it stays up until one of the task callbacks
		// dismisses it.
		ld.setCancelable(false);
		setTitle("申请历史");
		hidebtn_right();
		init();
	}

	/** 控件初始化 */
	public void init() {

		lv_volunteer = (ListView) findViewById(R.id.listView1);
		fr = new ArrayList<Volunteer>();
		lv_volunteer.setDivider(getResources().getDrawable(R.color.transparent));
		lv_volunteer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		SelectVolunteer();
	}

	/** 申请志愿者查询 */
	private void SelectVolunteer() {
		ld.show("加载中...");
		String url = "http://" + Init.getIP(this) + ":" + Init.getPort(this)
				+ "/queryvolunteers";
		String mobile = Init.getPhoneNumber(this);
		// The body has a single key, so for a stored number N it is {"ts":"N"}.
		String postData = "{\"ts\":" + "\"" + mobile + "\"}";
		CommonTask_old task = new CommonTask_old();
		task.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
			@Override
			public void taskSuccessful(String result) {
				Gson gson = new Gson();
				QueryVolBean queryVolBean = gson.fromJson(result,
						QueryVolBean.class);

				// A null bean or a null "fr" both become an empty list, so the count below is
				// never taken on null.
				fr = queryVolBean != null ? queryVolBean.getFr() : null;
				if (fr == null) {
					fr = new ArrayList<Volunteer>();
				}

				int count = fr.size();
				// With no records, only the toast appears and no adapter is set, so the list stays
				// empty.
				if (count == 0) {
					ToastUtils.showLong(getApplicationContext(), "没有记录");
				} else if (count > 0) {
					mAdapter = new VolunteerListAdapter(fr,
							VolunteerListActivity.this);
					lv_volunteer.setAdapter(mAdapter);
				}
				ld.dismiss();
			}

			@Override
			public void taskFailed() {
				ToastUtils.showShort(getApplicationContext(), "访问失败，请检查网络连接");
				ld.dismiss();
			}
		});
		task.execute(url, postData);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so the options menu has no items.
		return true;
	}
}
