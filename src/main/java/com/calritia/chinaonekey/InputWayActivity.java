/*
 * Edits the name or phone number of one of three contacts, chosen by the "type" extra: name1 to
 * name3 and way1 to way3. The field is filled from the extra with the same key. Names are returned
 * as typed. Phone numbers must be exactly 11 characters and pass isMobileNO, or a toast explains
 * the error and the screen stays open. Result codes run from 161 for name1 to 166 for way3.
 */
package com.calritia.chinaonekey;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.calritia.chinaonekey.view.EdittextWithClearButton;

import java.util.regex.Pattern;

public class InputWayActivity extends BaseActivity{
	private String TAG="InputWayActivity";
	private EdittextWithClearButton eb_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inputway);
		eb_content = (EdittextWithClearButton) findViewById(R.id.eb_content);
		if(getIntent().getStringExtra("type").equals("way1")||getIntent().getStringExtra("type").equals("way2")||getIntent().getStringExtra("type").equals("way3")){
			// For phone types the keyboard is limited to digits and a decimal point, with no sign,
			// by DigitsKeyListener(false, true).
			eb_content.setKeyListener(new DigitsKeyListener(false, true));
		}
		initView();
	}
	private void initView(){
		getbtn_right().setText("保存");
		getbtn_right().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent();
				if(getIntent().getStringExtra("type").equals("name1")){
					intent.putExtra("name1", eb_content.getText().toString());
					setResult(161, intent);
					finish();
				}else if(getIntent().getStringExtra("type").equals("way1")){
					eb_content.setInputType(InputType.TYPE_CLASS_PHONE);
					// The length check comes first, so a 10-digit entry gets the "wrong number of
					// digits" toast rather than the format toast.
					if(eb_content.getText().toString().length()==11){
						if(isMobileNO((eb_content.getText().toString()))){
							intent.putExtra("way1", eb_content.getText().toString());
							// Only a number that passes both checks closes the screen; on a failed
							// check the activity stays open for correction.
							setResult(162, intent);
							finish();
						}else{
							Toast.makeText(InputWayActivity.this, "手机格式不正确", Toast.LENGTH_SHORT).show();
						}

					}else{
						Toast.makeText(InputWayActivity.this, "手机号位数不正确", Toast.LENGTH_SHORT).show();
					}
				}else if (getIntent().getStringExtra("type").equals("name2")) {
					intent.putExtra("name2", eb_content.getText().toString());
					setResult(163, intent);
					finish();
				}else if (getIntent().getStringExtra("type").equals("way2")) {
					eb_content.setInputType(InputType.TYPE_CLASS_PHONE);
					if(eb_content.getText().toString().length()==11){
						if(isMobileNO(eb_content.getText().toString())){
							intent.putExtra("way2", eb_content.getText().toString());
							setResult(164, intent);
							finish();
						}else{
							Toast.makeText(InputWayActivity.this, "手机格式不正确", Toast.LENGTH_SHORT).show();
						}

					}else{
						Toast.makeText(InputWayActivity.this, "手机号位数不正确", Toast.LENGTH_SHORT).show();
					}
				}else if (getIntent().getStringExtra("type").equals("name3")) {
					intent.putExtra("name3", eb_content.getText().toString());
					setResult(165, intent);
					finish();
				}else if (getIntent().getStringExtra("type").equals("way3")) {
					// way3 uses the same length and format checks as way1 and way2, and returns
					// code 166.
					if(eb_content.getText().toString().length()==11){
						if(isMobileNO((eb_content.getText().toString()))){
							intent.putExtra("way3", eb_content.getText().toString());
							setResult(166, intent);
							finish();
						}else{
							Toast.makeText(InputWayActivity.this, "手机格式不正确", Toast.LENGTH_SHORT).show();
						}

					}else{
						Toast.makeText(InputWayActivity.this, "手机号位数不正确", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
		// Chooses the title and the prefilled value for the type; the save handler above reads the
		// same "type" extra again when tapped.
		if(getIntent().getStringExtra("type").equals("name1")){
			setTitle("姓名");
			eb_content.setText(getIntent().getStringExtra("name1"));
		}else if(getIntent().getStringExtra("type").equals("way1")){
			setTitle("联系方式");
			eb_content.setText(getIntent().getStringExtra("way1"));
		}else if (getIntent().getStringExtra("type").equals("name2")) {
			setTitle("姓名");
			eb_content.setText(getIntent().getStringExtra("name2"));
		}else if (getIntent().getStringExtra("type").equals("way2")) {
			setTitle("联系方式");
			eb_content.setText(getIntent().getStringExtra("way2"));
		}else if (getIntent().getStringExtra("type").equals("name3")) {
			setTitle("姓名");
			eb_content.setText(getIntent().getStringExtra("name3"));
		}else if (getIntent().getStringExtra("type").equals("way3")) {
			setTitle("联系方式");
			eb_content.setText(getIntent().getStringExtra("way3"));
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
	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		// The pattern needs 11 digits: a three-digit prefix followed by eight digits. Allowed
		// prefixes are 13 plus any digit, 15 plus any digit but 4, 145, 147, 170, 177, and 18 plus
		// a digit. For example, 13912345678 matches, while 14612345678 and 15412345678 do not.
		String telRegex = "^((13[0-9])|(15[^4,\\D])|(14[57])|(17[0])|(17[7])|(18[0,0-9]))\\d{8}$";
		// matches() tests the whole string, so extra leading or trailing characters cause a
		// mismatch.
		return Pattern.compile(telRegex).matcher(mobiles).matches();
	}

}
