package com.calritia.chinaonekey.adapter;

import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.bean.Volunteer;

import java.util.List;

/**
 * 志愿者申请历史：每行显示姓名、联系电话、志愿者类型（登记时 Base64 编码，这里解码）和服务月数。
 */
public class VolunteerListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Volunteer> list;

    public VolunteerListAdapter(List<Volunteer> list, Context context) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Volunteer getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_volunteer_list, null);
            ViewHolder holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_months = (TextView) convertView.findViewById(R.id.tv_months);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        Volunteer volunteer = getItem(position);
        holder.tv_name.setText(decode(volunteer.getTnn()));
        holder.tv_phone.setText(volunteer.getTel());
        holder.tv_type.setText(decode(volunteer.getVte()));
        holder.tv_months.setText(volunteer.getMs());
        return convertView;
    }

    /** 登记时姓名、类型按 Base64 上传 */
    private String decode(String base64) {
        return base64 == null ? "" : new String(Base64.decode(base64, Base64.DEFAULT));
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_phone;
        TextView tv_type;
        TextView tv_months;
    }
}
