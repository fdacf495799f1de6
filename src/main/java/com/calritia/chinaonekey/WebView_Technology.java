/*
 * Shows a member list. onCreate sets the left header button to close the screen, parses the static
 * JSON string held in VipBean into one PersonBean per array element, and gives that list to
 * Adapter_technology for the ListView.
 */
package com.calritia.chinaonekey;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.calritia.chinaonekey.adapter.Adapter_technology;
import com.calritia.chinaonekey.bean.PersonBean;
import com.calritia.chinaonekey.bean.VipBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebView_Technology extends BaseActivity {
	private ListView list;
	private List<PersonBean> data;
	private Adapter_technology adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_technology);
		setTitle("会员名单");
		hidebtn_right();
		getbtn_left().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		list = (ListView) findViewById(R.id.list);
		try {
			// Each element must carry all seven keys. getString throws on a missing key, so
			// parsing stops there and the list keeps only the entries read before it.
			JSONArray array = new JSONArray(VipBean.jsonarry);
			data = new ArrayList<PersonBean>();
			for(int i=0;i<array.length();i++){
				JSONObject jsonObject = array.getJSONObject(i);
				PersonBean bean = new PersonBean();
				bean.setDuty(jsonObject.getString("duty"));
				bean.setName(jsonObject.getString("name"));
				bean.setCompany(jsonObject.getString("company"));
				bean.setPhone(jsonObject.getString("phone"));
				bean.setIntroduce(jsonObject.getString("introduce"));
				bean.setUrl(jsonObject.getString("url"));
				bean.setRange(jsonObject.getString("range"));
				data.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If the JSONArray constructor itself throws, data is never created and the adapter
		// receives null.
		adapter = new Adapter_technology(WebView_Technology.this,data);
		list.setAdapter(adapter);
	}
	
}
