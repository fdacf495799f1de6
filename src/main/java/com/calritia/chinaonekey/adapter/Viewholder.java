/*
 * Package-private holder that groups one circular head image, one picture and four text views for
 * a car row.
 */
package com.calritia.chinaonekey.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.calritia.chinaonekey.view.CircleImageView;

class Viewholder {

	CircleImageView car_head;
	ImageView car_picture;
	TextView car_name;
	TextView car_phone;
	TextView car_adress;
	TextView car_time;

}
