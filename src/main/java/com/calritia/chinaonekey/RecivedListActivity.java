/*
 * Loads the current user's report records once when the screen is created and shows them in a
 * list. SelectReply builds the endpoint from the stored IP and port and sends the phone-number
 * parameters through CommonTask. It parses the reply into a JsonBean: a result of 1 binds the
 * report list to a ReciveListAdapter, and a result of 0 shows a server-error toast. The loading
 * dialog shown before the request is dismissed in both the success and the failure callback.
 */
package com.calritia.chinaonekey;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calritia.chinaonekey.adapter.ReciveListAdapter;
import com.calritia.chinaonekey.bean.JsonBean;
import com.calritia.chinaonekey.bean.RecivedData;
import com.calritia.chinaonekey.net.CommonTask;
import com.calritia.chinaonekey.utils.FastJsonUtil;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.NetParam;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.calritia.chinaonekey.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class RecivedListActivity extends BaseActivity{
	private String TAG = "PersonListActivity";
	private List<RecivedData> mlist;
	private ReciveListAdapter mAdapter;
	private ListView lv_recive;
	private LoadingDialog ld;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recived_list);
		
		setTitle("警情查询");
		hidebtn_right();
		
		lv_recive = (ListView) findViewById(R.id.listView1);
		// The right button is hidden, but if it is shown its click opens AddPersonActivity and
		// closes this screen.
		getbtn_right().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RecivedListActivity.this,AddPersonActivity.class));
				RecivedListActivity.this.finish();
			}
		});
		mlist = new ArrayList<RecivedData>();
		ld = LoadingDialog.getInstance(RecivedListActivity.this);
		
		lv_recive.setDivider(getResources().getDrawable(R.color.transparent));
		// Item clicks are accepted but do nothing.
		lv_recive.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		SelectReply();
		
	}

	/**
	 * 查询回复的纪录
	 *
	 */
	private void SelectReply(){
		ld.show("加载中...");
		// The address is rebuilt from stored settings on each call, so a changed IP or port
		// applies on the next load.
		String service = "http://"+Init.getIP(this)+":"+Init.getPort(this)+"/"+"QueryReport";
		Log.e(TAG, service);
		String str = NetParam.getSelectPerson(Init.getPhoneNumber(this));
		CommonTask task = new CommonTask();
		task.setTaskHandler(new CommonTask.CommonTaskHandler() {
			
			@Override
			public void taskSuccessful(String result) {
				Log.e(TAG, result);
				JsonBean jsonBean = FastJsonUtil.stringToObject(result, JsonBean.class);
				// The result string is parsed as an integer; values other than 0 and 1 change
				// nothing on screen.
				int sa = Integer.valueOf(jsonBean.getResult());
				if(sa==0){
					ToastUtils.showLong(getApplicationContext(), "服务端发生异常");
				}
				else if(sa==1){
					mlist = jsonBean.getReport();
					mAdapter = new ReciveListAdapter(mlist,RecivedListActivity.this);
					lv_recive.setAdapter(mAdapter);

				}
				// Runs after either branch, so the dialog closes whatever the result value is.
				ld.dismiss();
			}
			
			@Override
			public void taskFailed() {
				ToastUtils.showShort(getApplicationContext(), "访问失败，请检查网络连接");
				ld.dismiss();
			}
		});
		task.execute(service,str);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the options menu stays empty.
		return true;
	}

}
