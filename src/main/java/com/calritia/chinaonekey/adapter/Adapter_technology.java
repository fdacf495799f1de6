/*
 * Lists PersonBean members, and each row shows the range, duty, name, company, phone and url text.
 * Tapping the phone starts a direct call through call(). Tapping the url hides the url row if the
 * url is blank, or otherwise opens WebView2Activity with it. A null data list yields zero rows.
 */
package com.calritia.chinaonekey.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.webview.WebView2Activity;
import com.calritia.chinaonekey.bean.PersonBean;

import java.util.List;

/**
 * 成员管理根据地区名称 得到列表
 */
public class Adapter_technology extends BaseAdapter{
	private Context context;
	private List<PersonBean> data;
	/**
	 * Holds the holder of the most recently bound row; each getView overwrites it, so listeners
	 * must not read this field later.
	 */
	private ViewHolder viewHolder;

	public Adapter_technology(Context context, List<PersonBean> data) {
		this.context = context;
		this.data = data;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows and getItem and getView are
		// not reached.
		if (data == null) {
			return 0;
		}
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		viewHolder = new ViewHolder();
		if(null == convertView){
			// Inflates from the parent's context rather than the stored one.
			convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_technology, null);
			TextView tv_duty = (TextView) convertView.findViewById(R.id.tv_duty);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			TextView tv_company = (TextView) convertView.findViewById(R.id.tv_company);
			TextView tv_introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
			TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			TextView tv_range = (TextView) convertView.findViewById(R.id.tv_range);
			LinearLayout llt_company = (LinearLayout) convertView.findViewById(R.id.llt_company);
			TextView tv_url = (TextView) convertView.findViewById(R.id.tv_url);
			LinearLayout llt_url = (LinearLayout) convertView.findViewById(R.id.llt_url);
			viewHolder = new ViewHolder();
			viewHolder.tv_duty = tv_duty;
			viewHolder.tv_name = tv_name;
			viewHolder.tv_company = tv_company;
			viewHolder.tv_phone = tv_phone;
			viewHolder.tv_introduce = tv_introduce;
			viewHolder.tv_url = tv_url;
			viewHolder.llt_company = llt_company;
			viewHolder.llt_url = llt_url;
			viewHolder.tv_range = tv_range;

			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each text comes from the item at this position and overwrites whatever a recycled row
		// showed before.
		viewHolder.tv_range.setText(data.get(position).getRange());
		viewHolder.tv_duty.setText(data.get(position).getDuty());
		viewHolder.tv_name.setText(data.get(position).getName());
		viewHolder.tv_company.setText(data.get(position).getCompany());
		viewHolder.tv_phone.setText(data.get(position).getPhone());
		viewHolder.tv_url.setText(data.get(position).getUrl());
		viewHolder.tv_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the phone from data when the click happens, so it reflects the list at
				// that moment, not at bind time.
				call(data.get(position).getPhone());
			}
		});
		// Copies the field into a final local so the url listener keeps this row's holder; the
		// next getView replaces the field itself.
		final ViewHolder holder = viewHolder;
		viewHolder.tv_url.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null, empty or whitespace-only url such as "  " hides the url row. Its
				// visibility changes only when the text is tapped, not when the row is bound.
				if ( data.get(position).getUrl() == null || "".equals(data.get(position).getUrl().trim())){
					holder.llt_url.setVisibility(View.GONE);
				}else{
					holder.llt_url.setVisibility(View.VISIBLE);
					Intent intent = new Intent();
					 intent.putExtra("url",data.get(position).getUrl());
					intent.setClass(context,WebView2Activity.class);
				    context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * android.intent.action.CALL dials at once rather than opening the dialer; Android requires
	 * the CALL_PHONE permission for it and throws SecurityException without it.
	 */
	public void call(String number){
		context.startActivity(new Intent(
				"android.intent.action.CALL", Uri.parse("tel:" + number)));
	}

	/**
	 * Cached child views for one inflated row.
	 */
	class ViewHolder{
		TextView tv_duty;
		TextView tv_name;
		TextView tv_company;
		TextView tv_introduce;
		TextView tv_url;
		TextView tv_phone;
		TextView tv_range;
		LinearLayout llt_company;
		LinearLayout llt_url;
	}
}
