/*
 * Holds the views of one order-list row, such as name, phone, times, position, status and type
 * labels, as package-private fields so a list adapter can reuse them.
 */
package com.calritia.chinaonekey;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    TextView my_order_tv_person_name;//姓名
    TextView my_order_tv_phone;//电话
    TextView my_order_time;//时间
    TextView my_order_tv_position;//位置
    ImageView my_order_iv_arrow;//箭头
    //开门信息状态
    TextView tv_open_lock_status;
    TextView lock_order_type;
    TextView call_order_type;
    TextView my_order_finish;//完成
    TextView prepare_order_time;//预计完成时间
}
