/*
 * Edits up to three care contacts, each a name and a way, and registers them with the server. The
 * six TextViews start from the "CareSet" preferences; tapping a row opens InputWayActivity with
 * the current text, and onActivityResult copies the returned value back into that view. The
 * confirm button validates the slots and calls addcare, which posts the contacts to port 8181 of
 * Init.getIP. Only a reply with "or" equal to "1" writes the six values back to preferences and
 * closes the screen.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.utils.Init;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class CareSetActivity extends Activity implements View.OnClickListener {
	private RelativeLayout rl_name1;
	private RelativeLayout rl_way1;
	private RelativeLayout rl_name2;
	private RelativeLayout rl_way2;
	private RelativeLayout rl_name3;
	private RelativeLayout rl_way3;
	private TextView tv_name1;
	private TextView tv_way1;
	private TextView tv_name2;
	private TextView tv_way2;
	private TextView tv_name3;
	private TextView tv_way3;
	private Button sure;
	/**
	 * Preference file "CareSet" holding keys ctsn1 to ctsn3 for names and cts1 to cts3 for ways;
	 * read in init and written only after a successful addcare.
	 */
	private SharedPreferences sharedPreferences;
	private Context ctx;
	private RelativeLayout ll_fanhui;
	/**
	 * Request codes for InputWayActivity, one per editable field; onActivityResult maps each back
	 * to its view and extra key.
	 */
	public static final int CODE_RESULT_NAME1 = 161;
	public static final int CODE_RESULT_WAY1 = 162;
	public static final int CODE_RESULT_NAME2 = 163;
	public static final int CODE_RESULT_WAY2 = 164;
	public static final int CODE_RESULT_NAME3 = 165;
	public static final int CODE_RESULT_WAY3 = 166;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Preferences are opened before init, which reads them to fill the views.
		sharedPreferences = getSharedPreferences("CareSet", MODE_PRIVATE);
		setContentView(R.layout.activity_care_set);
		ctx = this;
		init();
	}

	public void init() {
		sure = (Button) findViewById(R.id.sure);
		ll_fanhui = (RelativeLayout) findViewById(R.id.ll_fanhui);
		rl_name1 = (RelativeLayout) findViewById(R.id.rl_name1);
		rl_way1 = (RelativeLayout) findViewById(R.id.rl_way1);
		rl_name2 = (RelativeLayout) findViewById(R.id.rl_name2);
		rl_way2 = (RelativeLayout) findViewById(R.id.rl_way2);
		rl_name3 = (RelativeLayout) findViewById(R.id.rl_name3);
		rl_way3 = (RelativeLayout) findViewById(R.id.rl_way3);
		tv_name1 = (TextView) findViewById(R.id.tv_name1);
		tv_way1 = (TextView) findViewById(R.id.tv_way1);
		tv_name2 = (TextView) findViewById(R.id.tv_name2);
		tv_way2 = (TextView) findViewById(R.id.tv_way2);
		tv_name3 = (TextView) findViewById(R.id.tv_name3);
		tv_way3 = (TextView) findViewById(R.id.tv_way3);

		// Missing keys default to empty text, which the confirm check treats as an unfilled field.
		tv_name1.setText(sharedPreferences.getString("ctsn1", ""));
		tv_way1.setText(sharedPreferences.getString("cts1", ""));
		tv_name2.setText(sharedPreferences.getString("ctsn2", ""));
		tv_way2.setText(sharedPreferences.getString("cts2", ""));
		tv_name3.setText(sharedPreferences.getString("ctsn3", ""));
		tv_way3.setText(sharedPreferences.getString("cts3", ""));

		rl_name1.setOnClickListener(this);
		rl_way1.setOnClickListener(this);
		rl_name2.setOnClickListener(this);
		rl_way2.setOnClickListener(this);
		rl_name3.setOnClickListener(this);
		rl_way3.setOnClickListener(this);
		ll_fanhui.setOnClickListener(this);
		sure.setOnClickListener(this);

	}

	@Override
	public void onClick(View arg0) {
		Intent intent;
		switch (arg0.getId()) {
		case R.id.ll_fanhui:
			// Leaving through the back row discards unsaved edits, since preferences are only
			// written on server success.
			finish();
			break;
		case R.id.rl_name1:
			// The extra key and "type" both name the field, here "name1"; onActivityResult reads
			// the reply back under that same key.
			intent = new Intent(CareSetActivity.this, InputWayActivity.class);
			intent.putExtra("name1", tv_name1.getText().toString());
			intent.putExtra("type", "name1");
			startActivityForResult(intent, CODE_RESULT_NAME1);
			break;

		case R.id.rl_way1:
			intent = new Intent(CareSetActivity.this, InputWayActivity.class);
			intent.putExtra("way1", tv_way1.getText().toString());
			intent.putExtra("type", "way1");
			startActivityForResult(intent, CODE_RESULT_WAY1);
			break;
		case R.id.rl_name2:
			intent = new Intent(CareSetActivity.this, InputWayActivity.class);
			intent.putExtra("name2", tv_name2.getText().toString());
			intent.putExtra("type", "name2");
			startActivityForResult(intent, CODE_RESULT_NAME2);
			break;

		case R.id.rl_way2:
			intent = new Intent(CareSetActivity.this, InputWayActivity.class);
			intent.putExtra("way2", tv_way2.getText().toString());
			intent.putExtra("type", "way2");
			startActivityForResult(intent, CODE_RESULT_WAY2);
			break;
		case R.id.rl_name3:
			intent = new Intent(CareSetActivity.this, InputWayActivity.class);
			intent.putExtra("name3", tv_name3.getText().toString());
			intent.putExtra("type", "name3");
			startActivityForResult(intent, CODE_RESULT_NAME3);
			break;

		case R.id.rl_way3:
			intent = new Intent(CareSetActivity.this, InputWayActivity.class);
			intent.putExtra("way3", tv_way3.getText().toString());
			intent.putExtra("type", "way3");
			startActivityForResult(intent, CODE_RESULT_WAY3);
			break;

		case R.id.sure:
			
			// Accepts exactly the seven cases in which each slot is either complete, with name and
			// way both non-empty, or completely empty, and at least one slot is complete. For
			// example, name1 and way1 filled with slots 2 and 3 empty passes the first branch,
			// while name1 filled but way1 empty matches no branch and shows the toast; all six
			// empty is rejected too.
			if(!tv_name1.getText().toString().equals("") && !tv_way1.getText().toString().equals("")
					&& tv_name2.getText().toString().equals("") && tv_way2.getText().toString().equals("")
					&& tv_name3.getText().toString().equals("") && tv_way3.getText().toString().equals("")){
				
				addcare();
			}else if(!tv_name1.getText().toString().equals("") && !tv_way1.getText().toString().equals("")
					&& !tv_name2.getText().toString().equals("") && !tv_way2.getText().toString().equals("")
					&& tv_name3.getText().toString().equals("") && tv_way3.getText().toString().equals("")){
				
				addcare();
			}else if(!tv_name1.getText().toString().equals("") && !tv_way1.getText().toString().equals("")
					&& !tv_name2.getText().toString().equals("") && !tv_way2.getText().toString().equals("")
					&& !tv_name3.getText().toString().equals("") && !tv_way3.getText().toString().equals("")){
				
				addcare();
			}else if(!tv_name2.getText().toString().equals("") && !tv_way2.getText().toString().equals("")
					&& tv_name1.getText().toString().equals("") && tv_way1.getText().toString().equals("")
					&& tv_name3.getText().toString().equals("") && tv_way3.getText().toString().equals("")){
				
				addcare();
			}else if(!tv_name3.getText().toString().equals("") && !tv_way3.getText().toString().equals("")
					&& tv_name2.getText().toString().equals("") && tv_way2.getText().toString().equals("")
					&& tv_name1.getText().toString().equals("") && tv_way1.getText().toString().equals("")){
				
				addcare();
			}else if(!tv_name1.getText().toString().equals("") && !tv_way1.getText().toString().equals("")
					&& !tv_name3.getText().toString().equals("") && !tv_way3.getText().toString().equals("")
					&& tv_name2.getText().toString().equals("") && tv_way2.getText().toString().equals("")){
				
				addcare();
			}else if(!tv_name2.getText().toString().equals("") && !tv_way2.getText().toString().equals("")
					&& !tv_name3.getText().toString().equals("") && !tv_way3.getText().toString().equals("")
					&& tv_name1.getText().toString().equals("") && tv_way1.getText().toString().equals("")){
				
				addcare();
			}else{
				Toast.makeText(this, "资料填写不完整", Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0 is RESULT_CANCELED, so a cancelled input leaves the field unchanged; any other result
		// code is accepted.
		if (resultCode == 0) {
			return;
		}
		switch (requestCode) {
		case CODE_RESULT_NAME1:
			// A null intent leaves the view as it was; a missing extra gives null, which TextView
			// shows as empty text.
			if (data != null) {
				String name = data.getStringExtra("name1");
				tv_name1.setText(name);
			}
			break;
		case CODE_RESULT_NAME2:
			if (data != null) {
				String name2 = data.getStringExtra("name2");
				tv_name2.setText(name2);
			}
			break;
		case CODE_RESULT_NAME3:
			if (data != null) {
				String name3 = data.getStringExtra("name3");
				tv_name3.setText(name3);
			}
			break;
		case CODE_RESULT_WAY1:
			if (data != null) {
				String way = data.getStringExtra("way1");
				tv_way1.setText(way);
			}
			break;
		case CODE_RESULT_WAY2:
			if (data != null) {
				String way2 = data.getStringExtra("way2");
				tv_way2.setText(way2);
			}
			break;
		case CODE_RESULT_WAY3:
			if (data != null) {
				String way3 = data.getStringExtra("way3");
				tv_way3.setText(way3);
			}
			break;

		}
	}

	/**
	 * 
	 * 成功 ：1 添加用户不存在 ：2
	 */
	public void addcare() {
		// 创建client对象
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + Init. getIP(this) + ":8181/addcare";;
		// 添加参数
		JSONObject jsonobj = new JSONObject();
		try {

			// Names have every space removed and are then Base64 encoded with DEFAULT flags, which
			// appends a newline, so "A B" is encoded as "AB"; getBytes() uses the platform default
			// charset. Ways are sent as typed, and empty slots are still included.
			jsonobj.put("ts", Init.getPhoneNumber(this));
			jsonobj.put(
					"ctsn1",
					new String(new String(Base64.encode(tv_name1.getText()
							.toString().replaceAll(" ", "").getBytes(),
							Base64.DEFAULT))));
			jsonobj.put("cts1", tv_way1.getText().toString());

			jsonobj.put(
					"ctsn2",
					new String(new String(Base64.encode(tv_name2.getText()
							.toString().replaceAll(" ", "").getBytes(),
							Base64.DEFAULT))));
			jsonobj.put("cts2", tv_way2.getText().toString());

			jsonobj.put(
					"ctsn3",
					new String(new String(Base64.encode(tv_name3.getText()
							.toString().replaceAll(" ", "").getBytes(),
							Base64.DEFAULT))));
			jsonobj.put("cts3", tv_way3.getText().toString());
			System.out.println(jsonobj + "关爱参数");
		} catch (Exception e) {
			e.printStackTrace();
		}

		ByteArrayEntity entity = null;
		try {
			// The body is the JSON text as UTF-8 bytes with a JSON content type.
			entity = new ByteArrayEntity(jsonobj.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// Http请求开始

		client.post(this, url, entity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println(response + "====添加关爱人");
						try {
							// getString throws if "or" is missing, and that exception is only
							// printed.
							if (response.getString("or").equals("1")) {
                                 Toast.makeText(ctx,"成功",Toast.LENGTH_SHORT).show();
                                 // The text is saved as displayed, spaces included, rather than
                                 // the stripped and encoded form sent to the server, so the next
                                 // visit shows what the user typed.
                                 SharedPreferences.Editor editor = sharedPreferences.edit();
								 editor.putString("ctsn1", tv_name1.getText().toString());
								 editor.putString("cts1", tv_way1.getText().toString());
								 editor.putString("ctsn2", tv_name2.getText().toString());
								 editor.putString("cts2", tv_way2.getText().toString());
								 editor.putString("ctsn3", tv_name3.getText().toString());
								 editor.putString("cts3", tv_way3.getText().toString());
								 // commit writes synchronously before finish, so a CareSetActivity
								 // started right after reads the updated values.
								 editor.commit();
								 finish();
							} else if (response.getString("or").equals("2")) {
								// Any "or" other than "1" or "2" gives no feedback and keeps the
								// screen open.
								Toast.makeText(ctx,"添加用户不存在",Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Log.i("getList", "onFailure");

						// A network or parse failure only shows a toast; fields and preferences
						// stay as they were.
						Toast.makeText(CareSetActivity.this, "网络状况不良，请检查网络！", Toast.LENGTH_SHORT)
								.show();

					}

				});

	}
}
