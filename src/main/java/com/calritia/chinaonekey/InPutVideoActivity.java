/*
 * Edits one alarm phone number. The caller must pass a "type" extra; only "number1" sets the title
 * and fills the field from the "number1" extra. Saving with that type returns the text under the
 * same key with result code 161 and closes. Any other type leaves the save button without effect.
 * A missing "type" extra makes the equals calls throw NullPointerException.
 */
package com.calritia.chinaonekey;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.calritia.chinaonekey.view.EdittextWithClearButton;

public class InPutVideoActivity  extends BaseActivity{
	private String TAG="InPutVideoActivity";
	private EdittextWithClearButton ewcb_content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inputvideo);
		// The field is bound before initView, which writes the current number into it.
		ewcb_content = (EdittextWithClearButton)findViewById(R.id.ewcb_content);
		initView();
	}
	private void initView(){
		getbtn_right().setText("保存");
		getbtn_right().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent();
				if(getIntent().getStringExtra("type").equals("number1")){
					intent.putExtra("number1", ewcb_content.getText().toString());
					// The caller uses result code 161 to tell that this number came back.
					setResult(161, intent);
					finish();
				}
			}
		});
		if(getIntent().getStringExtra("type").equals("number1")){
			setTitle("报警号码设置");
			ewcb_content.setText(getIntent().getStringExtra("number1"));
		}
		
	}
	
	

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns true without inflating anything, so the options menu stays empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
