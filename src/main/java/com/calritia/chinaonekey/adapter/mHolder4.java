package com.calritia.chinaonekey.adapter;

import android.widget.TextView;

/**
 * Holds one report row's views: alarm type, time, handling state, handler and result.
 */
class mHolder4 {

	TextView tv_alarmTpye;
	TextView tv_time;
	TextView tv_dealReport;
	TextView tv_dealPerson;
	TextView tv_dealResult;

}
