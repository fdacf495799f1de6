/*
 * Shows the property payment layout with a fixed title, then calls the base class's hidebtn_right.
 */
package com.calritia.chinaonekey;

import android.os.Bundle;

/**
 * 物业缴费的界面
 */
public class PropertyPaymentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_payment);
        setTitle("缴纳物业费");
        hidebtn_right();
    }
}
