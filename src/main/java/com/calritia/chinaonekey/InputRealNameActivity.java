/*
 * Single-field text editor for five personal or company details, chosen by the "type" extra: name,
 * id, companyname, yingyezhizhao and yushe. The field is filled from the extra with the same name.
 * Save returns the edited text under that name with result codes 163 to 167, in that order. A
 * missing "type" extra makes the first equals call throw NullPointerException.
 */
package com.calritia.chinaonekey;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.calritia.chinaonekey.view.EdittextWithClearButton;

public class InputRealNameActivity extends BaseActivity{
	public static boolean isName=false;
	private String TAG="InputRealNameActivity";
	private EdittextWithClearButton edt_content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inputrealname);
		initView();
	}
	private void initView(){
		getbtn_right().setText("保存");
		getbtn_right().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// Each type maps to its own result code, so the caller can tell which field came
				// back, for example "id" returns code 164.
				if(getIntent().getStringExtra("type").equals("name")){
					intent.putExtra("name", edt_content.getText().toString());
					setResult(163, intent);
				}else if (getIntent().getStringExtra("type").equals("id")) {
					intent.putExtra("id", edt_content.getText().toString());
					setResult(164, intent);
				}else if (getIntent().getStringExtra("type").equals("companyname")) {
					intent.putExtra("companyname", edt_content.getText().toString());
					setResult(165, intent);
				}else if (getIntent().getStringExtra("type").equals("yingyezhizhao")) {
					intent.putExtra("yingyezhizhao", edt_content.getText().toString());
					setResult(166, intent);
				}else if (getIntent().getStringExtra("type").equals("yushe")) {
					intent.putExtra("yushe", edt_content.getText().toString());
					setResult(167, intent);
				}
				// Runs for every type; with an unknown type the activity closes without a result,
				// so the caller gets the default canceled result.
				finish();
			}
		});
		// Bound here rather than in onCreate; the click listener only reads it later, but the
		// prefill below needs it right away.
		edt_content=(EdittextWithClearButton) findViewById(R.id.edt_content);
		if(getIntent().getStringExtra("type").equals("name")){
			setTitle("姓名");
			edt_content.setText(getIntent().getStringExtra("name"));
		}else if (getIntent().getStringExtra("type").equals("id")) {
			setTitle("身份证号");
			edt_content.setText(getIntent().getStringExtra("id"));
		}else if (getIntent().getStringExtra("type").equals("companyname")) {
			setTitle("公司名称");
			edt_content.setText(getIntent().getStringExtra("companyname"));
		}else if (getIntent().getStringExtra("type").equals("yingyezhizhao")) {
			setTitle("营业执照，备案号");
			edt_content.setText(getIntent().getStringExtra("yingyezhizhao"));
		}else if (getIntent().getStringExtra("type").equals("yushe")) {
			setTitle("预设位置");
			edt_content.setText(getIntent().getStringExtra("yushe"));
		}
		
	}
	
	

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
