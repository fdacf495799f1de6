/*
 * Edits three default alarm addresses kept through Init. On start, init loads any stored values
 * into the three fields. On save, all three are written back with their spaces removed, a toast is
 * shown and the screen closes.
 */
package com.calritia.chinaonekey;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.calritia.chinaonekey.view.EdittextWithClearButton;

/**
 * 地址页面
 */

public class AddressActivity extends BaseActivity implements View.OnClickListener {
    private EdittextWithClearButton text_address1, text_address2, text_address3;
    private Button button_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        setTitle("报警默认地址设置");
        hidebtn_right();
        getbtn_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        init();
    }

    public void init() {
        text_address1 = (EdittextWithClearButton) findViewById(R.id.text_address1);
        text_address2 = (EdittextWithClearButton) findViewById(R.id.text_address2);
        text_address3 = (EdittextWithClearButton) findViewById(R.id.text_address3);
        button_save = (Button) findViewById(R.id.button_save);
        button_save.setOnClickListener(this);
        // The null check keeps setText away from null. The != "" test compares references rather
        // than contents, but an empty stored value leaves the field blank either way.
        if (Init.getAddress1(this) != null && Init.getAddress1(this)!="") {
            text_address1.setText(Init.getAddress1(this));
        }
        if (Init.getAddress2(this) != null && Init.getAddress2(this)!="") {
            text_address2.setText(Init.getAddress2(this));
        }
        if (Init.getAddress3(this) != null && Init.getAddress3(this)!="") {
            text_address3.setText(Init.getAddress3(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_save:
                // replaceAll removes every space, including those inside the text, so "12 Main St"
                // is saved as "12MainSt". All three fields are written on each save, so clearing a
                // field overwrites its stored value with an empty string.
                Init.setAddress1(text_address1.getText().toString().replaceAll(" ", ""), this);
                Init.setAddress2(text_address2.getText().toString().replaceAll(" ", ""), this);
                Init.setAddress3(text_address3.getText().toString().replaceAll(" ", ""), this);
                ToastUtils.showShort(this,"");
                finish();
                break;
        }
    }
}
