/*
 * Edits or adds one emergency contact and sends it to the server. onCreate reads the "type" extra:
 * "edit" fills the form from a passed Address and chooses PUT to that contact's URL, and anything
 * else chooses POST. Tapping the region field asks for storage permissions and then opens
 * AreaSelectActivity for result 100. onActivityResult writes the picked names into the field and
 * into provName, cityName and districtName. submitData checks the name and phone, sends the form
 * and, on errcode 0, reloads the shared contact data and closes.
 */
package com.calritia.chinaonekey.basic.areaselect;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.basic.LoginActivity;
import com.calritia.chinaonekey.basic.areaselect.bean.Address;
import com.calritia.chinaonekey.bean.BaseBean;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.StringUtils;
import com.calritia.chinaonekey.tools.base.CustomProgressDialog;
import com.calritia.chinaonekey.tools.okhttp.HttpUtils;
import com.calritia.chinaonekey.tools.okhttp.OKRequestCallback;
import com.calritia.chinaonekey.tools.okhttp.OkHttpManager;
import com.calritia.chinaonekey.tools.okhttp.RequestParam;
import com.calritia.chinaonekey.tools.permissionUtil.PermissionUtil;
import com.calritia.chinaonekey.tools.permissionUtil.callback.PermissionResultCallBack;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

/**
 * 编辑紧急联系人
 */
public class ContactsEditActivity extends Activity implements View.OnClickListener {
	private ContactsEditActivity act;
	private LinearLayout backL;
	private TextView headTitle;
    private EditText name,phone,address;
    private Button submit;
    private TextView city;
    private Address addressBean;

	private int isDefault = 0;
	/**
	 * Picked province, city and district names sent with the form. Edit mode fills them from the
	 * Address and the area picker replaces them; in add mode they stay empty until a pick is made.
	 */
	private String provName = "";
	private String cityName = "";
	private String districtName = "";
	private String type = "";
	private String editUrl = "";
	/**
	 * httpMethod is "PUT" or "POST" and decides both the URL in submitData and the verb passed to
	 * OkHttpManager. toast is the verb word shown before "成功".
	 */
	private String httpMethod = "";
	private String toast = "";
	private boolean radioSelect=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resizes the window for the keyboard so the form and submit button stay reachable, and
		// keeps the keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_contacts_edit);

		act = ContactsEditActivity.this;

		View header = findViewById(R.id.header);
		backL = (LinearLayout) header.findViewById(R.id.backL);
		backL.setOnClickListener(act);
		headTitle = (TextView) header.findViewById(R.id.title);

		name = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phone);
		city = (TextView) findViewById(R.id.city);
		city.setOnClickListener(act);
		address = (EditText) findViewById(R.id.address);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);

		Bundle bundle = getIntent().getExtras();
		// getExtras() is read without a check, so callers must always put a "type" extra.
		type = bundle.getString("type");
		if("edit".equals(type)){
			if(bundle.getSerializable("address")!=null){
				addressBean = (Address)bundle.getSerializable("address");
				name.setText(addressBean.getName());
				phone.setText(addressBean.getPhone());
				// The region field shows province, city and district joined by single spaces, the
				// same format onActivityResult writes.
				city.setText(addressBean.getProvince()+" "+addressBean.getCity()+" "+addressBean.getDistrict());
				address.setText(addressBean.getAddress());

				provName = addressBean.getProvince();
				cityName = addressBean.getCity();
				districtName = addressBean.getDistrict();

			}
			headTitle.setText("编辑紧急联系人");
			editUrl = "/user/contacts/"+addressBean.getId();
			httpMethod = "PUT";
			toast = "修改";
		}else{
			headTitle.setText("新增紧急联系人");
			editUrl = "/user/address";
			httpMethod = "POST";
			toast = "添加";
		}

	}

	@Override
	public void onClick(View v) {
		if(v.equals(backL)){
			ContactsEditActivity.this.finish();
		}

		if(v.equals(submit)){
			submitData();
		}
		if(v.equals(city)){
			// The picker opens only after both storage permissions are granted. A denial shows a
			// dialog and leaves this screen open.
			PermissionUtil.getInstance().request(act, needPermissions, new PermissionResultCallBack() {
				@Override
				public void onPermissionGranted() {
					Intent intent = new Intent(act,AreaSelectActivity.class);
					// Request code 100 is matched in onActivityResult.
					startActivityForResult(intent, 100);
				}

				@Override
				public void onRationalShow(String... permission) {
				}

				@Override
				public void onPermissionGranted(String... permission) {
				}

				@Override
				public void onPermissionDenied(String... permission) {
					PermissionUtil.showMissingPermissionDialogNoFinish(act,"此功能需要存储权限。");
				}
			});
		}
	}

    /**
     * 提交
     */
	private void submitData(){
		String url = HttpUtils.erp_url+"/addContacts";
        String nameStr = name.getText().toString();
        String phoneStr = phone.getText().toString();
		String cStr = city.getText().toString();
        String addressStr = address.getText().toString();

        // Only name and phone are required; region and street address may be sent empty.
        if(TextUtils.isEmpty(nameStr)){
            Toast.makeText(act,"请填写紧急联系人姓名",Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(phoneStr)){
            Toast.makeText(act,"请填写紧急联系人手机号码",Toast.LENGTH_SHORT).show();
            return;
        }

		// Disabling submit and showing the progress dialog stop a second tap from sending a
		// duplicate request while this one is pending. Both callbacks undo this.
		submit.setEnabled(false);
		pd = new CustomProgressDialog(act,R.style.dialog);
		pd.show();

		RequestParam param = new RequestParam();
		param.add("name",nameStr);
		param.add("phone",phoneStr);
        param.add("province",provName);
        param.add("city",cityName);
        param.add("district",districtName);
        param.add("address",addressStr);

		// The add mode posts to /addContacts; the edit mode sends PUT to its record's own address.
		if(httpMethod.equals("PUT")){
			url = HttpUtils.erp_url + editUrl;
		}
		if(httpMethod.equals("POST") || httpMethod.equals("PUT")){
			// The verb is passed lower-cased, as "post" or "put".
			OkHttpManager.getInstance().request(httpMethod.toLowerCase(), url, param, new OKRequestCallback() {
				@Override
				public void onSuccess(String s) {
					MyLog.e("==",""+s);
					Gson gson = new Gson();
					BaseBean address = gson.fromJson(s, new BaseBean().getClass());
					// errcode 0 means saved, and LoginActivity.getContacts() reloads the shared
					// contact list before this screen closes. Other codes show the server's errmsg
					// and keep the form open for another try.
					if(address.getErrcode()==0) {
						LoginActivity.getContacts(); //更新联系人数据
						Toast.makeText(ContactsEditActivity.this, toast + "成功", Toast.LENGTH_SHORT).show();
						ContactsEditActivity.this.finish();
						submit.setEnabled(true);
					}else{
						Toast.makeText(ContactsEditActivity.this, address.getErrmsg(), Toast.LENGTH_SHORT).show();
					}
					pd.dismiss();
					submit.setEnabled(true);
				}

				@Override
				public void onFailure(int errCode, Exception e) {
					pd.dismiss();
					submit.setEnabled(true);
					MyLog.e("requestFailure", "requestFailure");
					Toast.makeText(ContactsEditActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private CustomProgressDialog pd;

	/**
	 * Storage permissions requested before the area picker opens.
	 */
	protected  String[] needPermissions = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The keys read here are the ones AreaSelectActivity fills: provName always, and cityName
		// and districtName only when those levels were reached.
		if (requestCode == 100 && resultCode ==  RESULT_OK) {
			if(data!=null){
				Map m = null;
				try {
					m = (Map) data.getSerializableExtra("addressInfo");
					MyLog.e("map",""+m);

					String cityStr = StringUtils.nullStrToEmpty(m.get("provName"))+" "+StringUtils.nullStrToEmpty(m.get("cityName"))+" "+StringUtils.nullStrToEmpty(m.get("districtName"));
					city.setText(cityStr);
					provName = StringUtils.nullStrToEmpty(m.get("provName"));
					cityName = StringUtils.nullStrToEmpty(m.get("cityName"));
					districtName = StringUtils.nullStrToEmpty(m.get("districtName"));
				} catch (Exception e) {
					e.printStackTrace();
					StringWriter errors = new StringWriter();
					e.printStackTrace(new PrintWriter(errors, true));
					MyLog.e("onActivityResult-error===========", errors.toString());
				}
			}
		}
	}
}
