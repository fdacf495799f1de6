package com.calritia.chinaonekey.adapter;

import android.widget.TextView;

/**
 * Holds one contact row's views: name and phone.
 */
class mHolder {

	TextView tv_name;
	TextView tv_phone;

}
