/*
 * A feedback screen. The back button closes it, and submit sends the trimmed text to the server.
 * The request is a JSON object holding "ts" (from Init.getPhoneNumber) and "ct" (the Base64 of the
 * text). It is posted to port 8181 at /uploadfeedback on the host from Init.getIP. A toast reports
 * the outcome, and the screen closes only on success.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.calritia.chinaonekey.view.EdittextWithClearButton;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

/**
 * 意见反馈页面
 */
public class OpinionFeedbackActivity extends Activity {
	private ImageButton ibOpinionBack;
	private EdittextWithClearButton edtOpinionContent;
	private Button btnOpinionSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_opinion_feedback);
		//返回
		ibOpinionBack=(ImageButton)findViewById(R.id.ib_opinion_back);
		ibOpinionBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//反馈内容
		edtOpinionContent = (EdittextWithClearButton)findViewById(R.id.edt_opinion_content);
		//提交
		btnOpinionSubmit = (Button) findViewById(R.id.btn_opinion_submit);
		btnOpinionSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitUserOpinion();
			}
		});
	}
	/**
	 * 提交用户意见反馈
	 */
	protected void submitUserOpinion() {
		// Blocks an empty or whitespace-only submit. Whitespace is removed before the check.
		if(TextUtils.isEmpty(edtOpinionContent.getText().toString().trim())){
			ToastUtils.showShort(this, "反馈内容不能为空");
			return;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + Init.getIP(OpinionFeedbackActivity.this)
				+ ":8181/uploadfeedback";
		JSONObject opinionObj = new JSONObject();//请求Json
		try {
			opinionObj.put("ts", Init.getPhoneNumber(this));
			// getBytes() uses the platform default charset, and Base64.DEFAULT appends a newline;
			// for example, "hi" becomes "aGk=\n".
			opinionObj.put("ct", new String(Base64.encode(
					edtOpinionContent.getText().toString().trim().getBytes(), Base64.DEFAULT)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("opinionObj", opinionObj.toString());
		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(
					opinionObj.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader("Content-Type",
					"application/json"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The success toast appears and the screen closes only after the server accepts the
		// feedback. On failure the screen stays open so the user can submit again.
		client.post(OpinionFeedbackActivity.this, url, entity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.i("opinion", "onSuccess");
						Log.i("opinionJson", response.toString());
						Toast.makeText(OpinionFeedbackActivity.this, "提交成功", Toast.LENGTH_LONG).show();
						finish();
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// This overload handles an error response that parsed as JSON.
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Log.i("subtimShoudao", "onFailure");
						Toast.makeText(OpinionFeedbackActivity.this, "提交失败", Toast.LENGTH_LONG).show();
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// This overload handles an error response whose body is plain text; it
						// shows the same toast as the JSON case.
						super.onFailure(statusCode, headers, responseString,
								throwable);
						Log.i("subtimShoudao", "onFailure");
						Toast.makeText(OpinionFeedbackActivity.this, "提交失败", Toast.LENGTH_LONG).show();
					}
				});
	}

}
