package com.calritia.chinaonekey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calritia.chinaonekey.R;

import java.util.List;
import java.util.Map;

/**
 * 车辆安全绑定的手机号列表：每行一个 map，显示其中 "ts"（手机号）。
 */
public class AdapterNumberList extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Map<String, String>> numberlist;

    public AdapterNumberList(Context ctx, List<Map<String, String>> list) {
        this.numberlist = list;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return numberlist.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return numberlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_number_list, null);
            ViewHolder holder = new ViewHolder();
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tv_number.setText(getItem(position).get("ts"));//手机号
        return convertView;
    }

    class ViewHolder {
        TextView tv_number;
    }
}
