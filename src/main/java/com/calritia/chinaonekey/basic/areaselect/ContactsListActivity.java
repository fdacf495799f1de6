/*
 * Shows the user's emergency contacts and links to the editor. onResume calls initDatas, which
 * fetches /user/contacts and rebuilds the adapter from the reply. The list therefore reloads each
 * time the screen comes back, including after the editor closes. The add button opens
 * ContactsEditActivity in add mode unless three contacts already exist. When the screen is started
 * with a data URI, tapping a row returns that contact as the result instead.
 */
package com.calritia.chinaonekey.basic.areaselect;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.basic.areaselect.bean.Address;
import com.calritia.chinaonekey.basic.areaselect.bean.AddressBean;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.ToastUtil;
import com.calritia.chinaonekey.tools.base.CustomProgressDialog;
import com.calritia.chinaonekey.tools.okhttp.HttpUtils;
import com.calritia.chinaonekey.tools.okhttp.OKRequestCallback;
import com.calritia.chinaonekey.tools.okhttp.OkHttpManager;
import com.calritia.chinaonekey.tools.okhttp.RequestParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人管理主界面
 */
public class ContactsListActivity extends Activity implements View.OnClickListener {
	private ContactsListActivity act;
	private LinearLayout backL;
	private TextView headTitle;
	private LinearLayout rightL;
	private ImageView addAddress;
	private ListView listView;
	private ContactsListAdapter listAdapter;
	private CustomProgressDialog pd;
	/**
	 * Request code for the editor. No result is read here; onResume's reload picks up the change.
	 */
	private int REQUEST_CODE = 2;
	
	/**
	 * True when the launching intent carries a data URI. Only then do row taps return a selection.
	 */
	private boolean isH5 = false;
	/**
	 * Replaced by the server list on each successful load, and its size drives the three-contact
	 * limit.
	 */
	private List<Address> addressList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list);
		act = ContactsListActivity.this;

		listView = (ListView) findViewById(R.id.listView);
		

		View header = findViewById(R.id.header);
		backL = (LinearLayout) header.findViewById(R.id.backL);
		backL.setOnClickListener(act);
		headTitle = (TextView) header.findViewById(R.id.headTitle);
		headTitle.setText("紧急联系人");

		rightL = (LinearLayout) header.findViewById(R.id.rightL);
		rightL.setOnClickListener(this);
		addAddress = (ImageView) header.findViewById(R.id.rightBtn);
		addAddress.setBackgroundResource(R.drawable.add);
		
		Bundle extras = new Bundle();
		Intent intent = getIntent();
		
		Uri uri = intent.getData();
        if(uri != null) {
        	isH5 = true;
			MyLog.e("isH5",""+isH5);
        }
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        // The result bundle carries the event name "address.selected" and the tapped
		        // Address under "address".
		        if (isH5) {
					Address info = addressList.get(position);
	            	Intent i = new Intent();
	            	Bundle bundle = new Bundle();
		            bundle.putString("event", "address.selected");
		            bundle.putSerializable("address", info);
		            i.putExtras(bundle);
					setResult(Activity.RESULT_OK, i);
		            finish();
		        }
		    }
	    });
		
	}

	private void initDatas() {

		// Dismissing any old dialog first keeps repeated onResume calls from stacking dialogs.
		if (pd != null) {
			pd.dismiss();
		}
		pd = new CustomProgressDialog(act,R.style.dialog);
		pd.show();

		String url = HttpUtils.erp_url+"/user/contacts";
		RequestParam param = new RequestParam();

		OkHttpManager.getInstance(0, false).get(url, param, new OKRequestCallback() {
			@Override
			public void onSuccess(String s) {
				MyLog.e(s);
				Gson gson = new Gson();
				AddressBean address = gson.fromJson(s, new AddressBean().getClass());
				// errcode 0 replaces addressList and sets a new adapter. errcode 43 is treated as
				// no contacts and shows the empty text with the limit note. Other codes only close
				// the dialog.
				if (address.getErrcode() == 0) {
					addressList = address.getData();
					listAdapter = new ContactsListAdapter(act, addressList);
					listView.setAdapter(listAdapter);
				} else if(address.getErrcode() ==43) {
					TextView emptyText = (TextView) findViewById(R.id.emptyText);

					emptyText.setVisibility(View.VISIBLE);
					emptyText.setText("暂无，" + "最多添加3个紧急联系人");
					listView.setEmptyView(emptyText);
					pd.dismiss();
				}
				pd.dismiss();
			}

			@Override
			public void onFailure(int errCode, Exception e) {
				pd.dismiss();
				MyLog.e("requestFailure", "requestFailure");
			}
		});

	}

	/**
	 * 新增联系人、返回
	 */
	@Override
	public void onClick(View v) {
		if(v.equals(rightL)){
			// Example: with 3 contacts loaded, the add button only shows a toast; with 2 it opens
			// the editor.
			if (addressList.size()>=3){
				ToastUtil.centerLongToast(act,"最多添加3个紧急联系人！");
			}else {
				Intent intent = new Intent();
				intent.setClass(act, ContactsEditActivity.class);

				Bundle bundle = new Bundle();
				bundle.putString("type","add");
				intent.putExtras(bundle);
				startActivityForResult(intent,REQUEST_CODE);
			}
		}

		if (backL.equals(v)){
			ContactsListActivity.this.finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initDatas();
	}

}
