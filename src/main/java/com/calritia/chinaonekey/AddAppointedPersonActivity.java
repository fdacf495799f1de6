/*
 * Collects a person's details on a form and registers them with a server, then hands the saved
 * name and phone back to the calling screen. onCreate binds the views, opens a blocking
 * single-choice dialog that sets simtype (and can prefill the phone field), and then attaches the
 * listeners. On submit, addAppointedPerson checks four required fields and builds a JSON body in
 * which most free-text fields are Base64-encoded. It posts that body asynchronously to port 8181
 * of the host from Init.getIP. The fields name, phone and simtype carry state from the form into
 * that request and into its response callback.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.calritia.chinaonekey.view.EdittextWithClearButton;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAppointedPersonActivity extends Activity {
	private EdittextWithClearButton edt_name, edt_age, edt_nation, edt_phone,edt_id,
			edt_province, edt_city, edt_area, edt_street, edt_address, edt_address2,
			edt_address3, edt_medical, edt_otherphone;
	private ImageButton ibAddAppointedBack;
	/**
	 * Captured at submit time so the success callback returns exactly the values that were sent,
	 * even if the fields change while the request is in flight.
	 */
	private String name,phone;
	private Button btn_submit;
	/**
	 * Defaults to 1 to match item 1, which the dialog preselects; it is sent as the string "ste",
	 * so the value is "0" or "1".
	 */
	private int simtype=1;
	private RadioButton radio_man,radio_woman;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_appointed_person);
		// Views must be bound first, because choice 0 in the dialog writes to edt_phone and
		// setListeners attaches to these fields; in the other order both would hit null fields.
		initViews();
		showLeixingDialog();
		setListeners();
	}

	private void showLeixingDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("");
		String[] items = {"", ""};
		// Choosing item 0 fills the phone field with the device's own number from Init; choosing
		// item 1 only resets simtype and leaves any text already in the field.
		builder.setSingleChoiceItems(items, 1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						simtype=0;
						edt_phone.setText(Init.getPhoneNumber(AddAppointedPersonActivity.this));
						break;
					case 1:
						simtype=1;
						break;
				}
			}
		});
		// The choice takes effect as soon as an item is tapped; this button only closes the
		// dialog.
		builder.setPositiveButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// With cancel turned off, back and outside taps cannot close the dialog, so the user must
		// confirm a choice before using the form.
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	private void setListeners() {
		ibAddAppointedBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Opening the picker on focus gain covers the first tap into the field, and the click
		// listener covers later taps while it already has focus.
		edt_age.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (arg1) {
					showDateDialog();
				}
			}
		});
		edt_age.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDateDialog();
			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				addAppointedPerson();
			}
		});
	}

	//日期选择
	private void showDateDialog() {
		// The picker opens on today's date.
		Calendar calendar = Calendar.getInstance();
		new DatePickerDialog(AddAppointedPersonActivity.this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker arg0, int arg1, int arg2,
										  int arg3) {
						// DatePicker months are zero-based, hence +1: picking 5 March 1990 gives
						// arg1=1990, arg2=2, arg3=5 and the text "1990-3-5", with no zero padding.
						// This date string is what gets sent as "age".
						edt_age.setText(arg1 + "-" + (arg2 + 1) + "-" + arg3);

					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	protected void addAppointedPerson() {
		// The checks run in order and stop at the first empty field, so only one toast shows.
		// isEmpty does not trim, so text of only spaces passes here but is sent empty after
		// trim().
		if (TextUtils.isEmpty(edt_name.getText().toString())){
			ToastUtils.showShort(this, "姓名不能为空");
			return;
		}
		if (TextUtils.isEmpty(edt_age.getText().toString())){
			ToastUtils.showShort(this, "年龄不能为空");
			return;
		}
		if (TextUtils.isEmpty(edt_phone.getText().toString())){
			ToastUtils.showShort(this, "手机号不能为空");
			return;
		}
		if (TextUtils.isEmpty(edt_id.getText().toString())){
			ToastUtils.showShort(this, "身份证号不能为空");
			return;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + Init.getIP(this) + ":8181/addcontactperson";
		JSONObject jsonobject = new JSONObject();
		try {
			// tsid is the device's own number from Init, while ts is the number typed into the
			// form.
			jsonobject.put("tsid", Init.getPhoneNumber(this));
			jsonobject.put("ts", edt_phone.getText().toString().trim());
			phone=edt_phone.getText().toString().trim();
			// Base64.DEFAULT wraps long output and ends it with a newline, so each encoded value
			// carries a trailing line break. getBytes() uses the platform default charset.
			jsonobject.put("trn", new String(Base64.encode(edt_name.getText().toString().trim().getBytes(), Base64.DEFAULT)));
			name=edt_name.getText().toString().trim();
			jsonobject.put("inr", edt_id.getText().toString().trim());
			if (radio_man.isChecked()) {
				jsonobject.put("sex", new String(Base64.encode("".getBytes(), Base64.DEFAULT)));
			} else {
				jsonobject.put("sex", new String(Base64.encode("".getBytes(), Base64.DEFAULT)));
			}
			jsonobject.put("age", edt_age.getText().toString().trim());
			jsonobject.put("nn", new String(Base64.encode(edt_nation.getText().toString().trim().getBytes(), Base64.DEFAULT)));
			jsonobject.put("prc", new String(Base64.encode(edt_province.getText().toString().trim().getBytes(), Base64.DEFAULT)));
			jsonobject.put("cy", new String(Base64.encode(edt_city.getText().toString().trim().getBytes(), Base64.DEFAULT)));
			jsonobject.put("ar", new String(Base64.encode(edt_area.getText().toString().trim().getBytes(), Base64.DEFAULT)));
			jsonobject.put("st", new String(Base64.encode(edt_street.getText().toString().trim().getBytes(), Base64.DEFAULT)));
			// add1 and add2 are read from the second and third address fields.
			jsonobject.put("add1", new String(Base64.encode(edt_address2.getText().toString().trim().getBytes(), Base64.DEFAULT)));
			jsonobject.put("add2", new String(Base64.encode(edt_address3.getText().toString().trim().getBytes(), Base64.DEFAULT)));
			// The other phone, the ID number, the age and the phone are sent as plain text, not
			// Base64.
			jsonobject.put("fm", edt_otherphone.getText().toString().trim());
			jsonobject.put("ml", new String(Base64.encode(edt_medical.getText().toString().trim().getBytes(), Base64.DEFAULT)));
			jsonobject.put("ste", simtype+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		ByteArrayEntity entity = null;
		try {
			// Java requires every platform to support UTF-8, so the catch below does not run in
			// practice and entity is always set.
			entity = new ByteArrayEntity(jsonobject.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader("Content-Type",
					"application/json"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// The post returns at once; the handler below runs when the reply arrives, and the
		// activity stays open until then.
		client.post(AddAppointedPersonActivity.this, url, entity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode,
										  org.apache.http.Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("addAppointedJson", response.toString());
						try {
							ToastUtils.showShort(AddAppointedPersonActivity.this, response.getString(""));
							// The screen closes only when this reply field equals "1": it returns
							// result code 2001 with appointedName and appointedPhone for the
							// caller's onActivityResult. Any other value only shows the toast, and
							// a missing key throws JSONException, which is logged.
							if (response.getString("").equals("1")) {
								Intent intent=new Intent();
								Bundle bundle=new Bundle();
								bundle.putString("appointedName", name);
								bundle.putString("appointedPhone", phone);
								intent.putExtras(bundle);
								setResult(2001, intent);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						// A network error or a reply that is not JSON shows a toast and leaves the
						// form filled in so the user can retry.
						super.onFailure(statusCode, headers, throwable, errorResponse);
						Toast.makeText(AddAppointedPersonActivity.this,"",Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Each cast assumes the layout declares that id with this widget type; a mismatch throws
	 * ClassCastException during onCreate.
	 */
	private void initViews() {
		ibAddAppointedBack = (ImageButton) findViewById(R.id.ib_add_appointed_back);
		radio_man= (RadioButton) findViewById(R.id.radio_man);
		radio_woman= (RadioButton) findViewById(R.id.radio_woman);
		edt_name = (EdittextWithClearButton) findViewById(R.id.edt_name);
		edt_age = (EdittextWithClearButton) findViewById(R.id.edt_age);
		edt_nation = (EdittextWithClearButton) findViewById(R.id.edt_nation);
		edt_phone = (EdittextWithClearButton) findViewById(R.id.edt_phone);
		edt_id = (EdittextWithClearButton) findViewById(R.id.edt_id);
		edt_province = (EdittextWithClearButton) findViewById(R.id.edt_province);
		edt_city = (EdittextWithClearButton) findViewById(R.id.edt_city);
		edt_area = (EdittextWithClearButton) findViewById(R.id.edt_area);
		edt_street = (EdittextWithClearButton) findViewById(R.id.edt_street);
		edt_address = (EdittextWithClearButton) findViewById(R.id.edt_address);
		edt_address2 = (EdittextWithClearButton) findViewById(R.id.edt_address2);
		edt_address3 = (EdittextWithClearButton) findViewById(R.id.edt_address3);
		edt_medical = (EdittextWithClearButton) findViewById(R.id.edt_medical);
		edt_otherphone = (EdittextWithClearButton) findViewById(R.id.edt_otherphone);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}
}
