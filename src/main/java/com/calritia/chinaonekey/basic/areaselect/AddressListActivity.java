/*
 * Shows the user's saved contact addresses, fetched from "/user/addresses" on every onResume so
 * that changes made in AddressEditActivity appear on return. The header's right button opens
 * AddressEditActivity in add mode while fewer than three addresses are held. If the activity was
 * started with a data URI, tapping a row returns that address to the caller and closes the screen.
 * Deletion is handled row by row in AddressListAdapter, which shares this activity's list.
 */
package com.calritia.chinaonekey.basic.areaselect;

import android.app.Activity;
import android.content.Intent;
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

public class AddressListActivity extends Activity implements View.OnClickListener {

	private LinearLayout backL, rightL;
	private TextView headTitle;
	private ListView listView;
	private AddressListAdapter listAdapter;
	private AddressListActivity act;

	/**
	 * Request code for the add screen. The list is refreshed on return by onResume, not from a
	 * result.
	 */
	private int REQUEST_CODE = 2;

	private ImageView addAddress;
	/**
	 * Replaced by the server's list on each successful load and handed to the adapter, which
	 * removes deleted entries from this same list; its size enforces the limit of three.
	 */
	private List<Address> addressList = new ArrayList<>();

	/**
	 * Set when the launching intent carries a data URI; it turns row taps into pick-and-return.
	 */
	private boolean isH5 = false;


    private CustomProgressDialog pd;

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_address_list);
		this.act = this;

		this.listView = (ListView) findViewById(R.id.listView);

		View header = findViewById(R.id.header);
		this.backL = (LinearLayout) header.findViewById(R.id.backL);
		this.backL.setOnClickListener(this.act);
		this.headTitle = (TextView) header.findViewById(R.id.headTitle);
		this.headTitle.setText("联系地址");

		this.rightL = (LinearLayout) header.findViewById(R.id.rightL);
		this.rightL.setOnClickListener(this);
		this.addAddress = (ImageView) header.findViewById(R.id.rightBtn);
		this.addAddress.setBackgroundResource(R.drawable.add);


		Bundle bundle = new Bundle();
		Intent intent = getIntent();
		if(intent.getData() != null){
            isH5 = true;
		    MyLog.e("isH5", isH5+"");

        }

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
                // Without isH5 a tap does nothing. The position indexes addressList, the same list
                // the adapter shows.
                if(isH5){
                    Address address = addressList.get(position);
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("event", "address.selected");
                    bundle.putSerializable("address", address);
                    resultIntent.putExtras(bundle);
                    // The caller gets the tapped Address under "address", with "event" set to
                    // "address.selected".
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }
        });
	}

	/**
	 * Fetches the list with a GET behind a new progress dialog, and both callbacks dismiss it.
	 * Errcode 0 builds a new adapter over the returned list, errcode 43 shows the empty-state text
	 * as the list's empty view, and any other code leaves the previous rows on screen.
	 */
	private void initDatas() {

        // 1. 显示等待
        pd = new CustomProgressDialog(act, R.style.dialog);
        pd.show();
		String url = HttpUtils.erp_url+"/user/addresses";

		RequestParam param = new RequestParam();
       OkHttpManager.getInstance(0, false).get(url, param, new OKRequestCallback() {

           @Override
            public void onSuccess(String response) {
               MyLog.e(response);
                AddressBean addressBean = new Gson().fromJson(response, new AddressBean().getClass());
                 if (addressBean.getErrcode() == 0) {
                    addressList = addressBean.getData();
                        // A fresh adapter is made for each load so that the rows and the delete
                        // clicks act on the newly returned list.
                        listAdapter = new AddressListAdapter(act, addressList);
                        listView.setAdapter(listAdapter);
                }  else if (addressBean.getErrcode() == 43) {
                        TextView emptyText1 = (TextView) findViewById(R.id.emptyText);
                        emptyText1.setVisibility(View.VISIBLE);
                        emptyText1.setText("暂无，建议添加常住地址；工作地址；其他地址");
                        listView.setEmptyView(emptyText1);
                        pd.dismiss();
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(int code, Exception ex) {
                pd.dismiss();
                MyLog.e("requestFailure","requestFailure");
            }
        });

	}

	@Override
	public void onClick(View v) {
		if (v.equals(this.rightL)) {
			// Counted on the locally held list, so the count reflects the last load and any
			// deletes made since.
			if(this.addressList.size() >= 3){
                 ToastUtil.centerLongToast(this.act, "最多添加3条联系地址！");
            }else{
                Intent intent = new Intent();
                intent.setClass(this.act, AddressEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "add");
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE);
            }
		}
		if (this.backL.equals(v)) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first display and on every return to this screen, e.g. after AddressEditActivity
		// finishes, so an added or edited address shows up.
		initDatas();
	}

}
