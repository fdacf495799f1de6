/*
 * Collects a one-to-five star score and a written review for a service and posts them as JSON to
 * the evaluation endpoint on port 8181. onCreate resets the shared score, wires the views and
 * reads the "ots" and "cid" extras. Each star tap stores its score, and the submit button builds
 * the request from the current score, the two extras and the review text, which is Base64-encoded
 * first. A reply whose "or" field is "1" opens the order list, and a network failure shows a
 * toast.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * 服务评价
 *
 */
public class ServicePinjiaActivity extends Activity implements View.OnClickListener {
	/**
	 * Holds the "ots" extra and is sent under the key "tots".
	 */
	private String tots;
	private String cid;
	private Button btn_fabiao_pinliun;
	private ImageView image_star_1, image_star_2, image_star_3, image_star_4, image_star_5;
	private EditText edit_service;
	/**
	 * Static, so every instance of this screen shares one score. onCreate resets it to 0, so
	 * submitting before any star is tapped sends a score of 0.
	 */
	public static int i;
	private Context ctx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_service_pinjia);
		ctx = this;
		i = 0;
		init();

		// Read after init(), so these stay null until this point. With the org.json library,
		// putting a null value removes the key, so a missing extra is left out of the body.
		Intent intent = getIntent();
		tots = intent.getStringExtra("ots");
		cid = intent.getStringExtra("cid");
	}

	public void init() {
		image_star_1 = (ImageView) findViewById(R.id.image_star_1);
		image_star_2 = (ImageView) findViewById(R.id.image_star_2);
		image_star_3 = (ImageView) findViewById(R.id.image_star_3);
		image_star_4 = (ImageView) findViewById(R.id.image_star_4);
		image_star_5 = (ImageView) findViewById(R.id.image_star_5);
		edit_service = (EditText) findViewById(R.id.edit_service);

		btn_fabiao_pinliun = (Button) findViewById(R.id.btn_fabiao_pinliun);

		image_star_1.setOnClickListener(this);
		image_star_2.setOnClickListener(this);
		image_star_3.setOnClickListener(this);
		image_star_4.setOnClickListener(this);
		image_star_5.setOnClickListener(this);
		btn_fabiao_pinliun.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Only the tapped star changes image. Tapping star 3 sets the score to 3 and turns only
		// that star yellow.
		case R.id.image_star_1:
			i = 1;
			image_star_1.setImageResource(R.drawable.star_yellow);
			break;
		case R.id.image_star_2:
			i = 2;
			image_star_2.setImageResource(R.drawable.star_yellow);
			break;
		case R.id.image_star_3:
			i = 3;
			image_star_3.setImageResource(R.drawable.star_yellow);
			break;
		case R.id.image_star_4:
			i = 4;
			image_star_4.setImageResource(R.drawable.star_yellow);
			break;
		case R.id.image_star_5:
			i = 5;
			image_star_5.setImageResource(R.drawable.star_yellow);
			break;
		case R.id.btn_fabiao_pinliun:
			pinjiaservice();
			break;
		}
	}

	public void pinjiaservice() {
		AsyncHttpClient client = new AsyncHttpClient();
		JSONObject jsonObject = new JSONObject();
		try {
			// The phone number stored by Init identifies the reviewer under "ts".
			jsonObject.put("ts", Init.getPhoneNumber(ServicePinjiaActivity.this));
			jsonObject.put("tots", tots);
			jsonObject.put("sc", i);
			jsonObject.put("cid", cid);
			String content = edit_service.getText().toString();
			String ceshi = new String(content.getBytes());
			// Base64.DEFAULT wraps long output and ends it with a newline. For example, the text
			// "ok" becomes "b2s=" followed by a newline.
			String ceshi1 = new String(Base64.encode(ceshi.getBytes(), Base64.DEFAULT));
			jsonObject.put("ct", ceshi1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
		
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		client.post(ServicePinjiaActivity.this, "http://service.example:8181/giveevaluation", entity, "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// getString throws when "or" is missing. The exception is caught, so
							// the screen simply stays open.
							if (response.getString("or").equals("1")) {
								// This local Intent named i hides the static score field inside
								// this callback.
								Intent i=new Intent(ctx, MyOrderActivity.class);
								startActivity(i);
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
						Log.i("getAlarmList", "onFailure");
						Toast.makeText(ServicePinjiaActivity.this, "网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
