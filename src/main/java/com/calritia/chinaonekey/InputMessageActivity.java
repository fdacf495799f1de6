/*
 * Single-field text editor used for three values, chosen by the "type" extra: "address", "way" or
 * "beizhu". The field is filled from the extra with the same name. Save returns the text under
 * that name with result codes 161, 162 and 163, in that order. Both the title setup and the save
 * handler depend on a non-null "type" extra.
 */
package com.calritia.chinaonekey;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.calritia.chinaonekey.view.EdittextWithClearButton;

public class InputMessageActivity extends BaseActivity{
	private String TAG="InputMessageActivity";
	private EdittextWithClearButton edit_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inputmessage);
		initView();
	}
	private void initView(){
		getbtn_right().setText("保存");
		getbtn_right().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				if(getIntent().getStringExtra("type").equals("address")){
					intent.putExtra("address", edit_content.getText().toString());
					setResult(161, intent);
				}else if(getIntent().getStringExtra("type").equals("way")){
					intent.putExtra("way", edit_content.getText().toString());
					setResult(162, intent);
				}else if(getIntent().getStringExtra("type").equals("beizhu")){
					intent.putExtra("beizhu", edit_content.getText().toString());
					setResult(163, intent);
				}
				// Runs for every type; an unknown type finishes without calling setResult, so the
				// caller gets the default canceled result and no data.
				finish();
			}
		});
		// Looked up after the listener is attached; this is safe because the listener reads the
		// field only when tapped, and the prefill below needs it at once.
		edit_content=(EdittextWithClearButton) findViewById(R.id.edit_content);
		if(getIntent().getStringExtra("type").equals("address")){
			setTitle("详细地址");
			edit_content.setText(getIntent().getStringExtra("address"));
		}else if(getIntent().getStringExtra("type").equals("way")){
			setTitle("联系方式");
			edit_content.setText(getIntent().getStringExtra("way"));
		}else if(getIntent().getStringExtra("type").equals("beizhu")){
			setTitle("备注");
			edit_content.setText(getIntent().getStringExtra("beizhu"));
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
