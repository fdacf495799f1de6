/*
 * Binds a list of Alarm entries to rows of a list view, and reuses row views through a holder kept
 * in each view's tag, so child lookups happen only when a row is first inflated. Each row shows
 * the alarm's head image and thumbnail, both loaded with Glide, along with its name, time and
 * address. It also shows the report type as an emergency number and the alarm type as a fixed
 * label. The phone field comes from the shared static MyApplication.userPhone, not from the alarm,
 * so every row shows the same number.
 */
package com.calritia.chinaonekey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.application.MyApplication;
import com.calritia.chinaonekey.entity.Alarm;

import java.util.List;

public class AlarmAdapter extends BaseAdapter {
    private Context context;

    /**
     * Holds the caller's list as given, without a copy; getCount and getItem read it directly, so
     * it must be non-null.
     */
    private List<Alarm> alarms;

    private LayoutInflater inflater;

    public AlarmAdapter(Context context, List<Alarm> alarmList) {
        this.context = context;
        this.alarms = alarmList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return alarms.size();
    }

    @Override
    public Alarm getItem(int position) {
        return alarms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds the holder only for a freshly inflated view; a recycled view already carries one
        // in its tag. Inflating with a null parent means the root layout params of item_alarm are
        // not applied.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_alarm, null);
            ViewHolder holder = new ViewHolder();
            holder.ivAlarmPhoto = (ImageView) convertView.findViewById(R.id.iv_alarm_photo);
            holder.tvAlarmName = (TextView) convertView.findViewById(R.id.tv_alarm_name);
            holder.tvAlarmPhone = (TextView) convertView.findViewById(R.id.tv_alarm_phone);
            holder.tvAlarmTypeReport = (TextView) convertView.findViewById(R.id.tv_alarm_type_report);
            holder.tvAlarmTypeAlarm = (TextView) convertView.findViewById(R.id.tv_alarm_type_alarm);
            holder.tvAlarmTime = (TextView) convertView.findViewById(R.id.tv_alarm_time);
            holder.ivAlarmImage = (ImageView) convertView.findViewById(R.id.iv_alarm_image);
            holder.tvAlarmDizhi = (TextView) convertView.findViewById(R.id.tv_alarm_dizhi);
            convertView.setTag(holder);
        }

        // New and recycled rows both reach this point with a holder in the tag, so the binding
        // below is the same for either.
        ViewHolder holder = (ViewHolder)convertView.getTag();
        Alarm alarm = getItem(position);

        // Glide ties each load to its target view, so on a recycled row this request replaces any
        // earlier pending load for that image.
        Glide.with(context).load(alarm.getHeadImage()).into(holder.ivAlarmPhoto);
        holder.tvAlarmName.setText(alarm.getName());
        // Reads the static user phone rather than a value from the alarm.
        holder.tvAlarmPhone.setText(MyApplication.userPhone);
        // The report type must be non-null, since equals is called on it. "1" shows 110 and "2"
        // shows 120; any other value leaves the text unchanged.
        if(alarm.getReportType().equals("1")){
            holder.tvAlarmTypeReport.setText("110");
        }else if(alarm.getReportType().equals("2")){
            holder.tvAlarmTypeReport.setText("120");
        }
        // Alarm types are "0" or a single power of two from "2" to "2048", compared as text. A sum
        // such as "6", or any other value, clears the text.
        if(alarm.getAlarmType().equals("0")){
            holder.tvAlarmTypeAlarm.setText("未选择");
        }else if(alarm.getAlarmType().equals("2")){
            holder.tvAlarmTypeAlarm.setText("可疑");
        }else if(alarm.getAlarmType().equals("4")){
            holder.tvAlarmTypeAlarm.setText("盗抢");
        }else if(alarm.getAlarmType().equals("8")){
            holder.tvAlarmTypeAlarm.setText("伤害");
        }else if(alarm.getAlarmType().equals("16")){
            holder.tvAlarmTypeAlarm.setText("事故");
        }else if(alarm.getAlarmType().equals("32")){
            holder.tvAlarmTypeAlarm.setText("涉恐");
        }else if(alarm.getAlarmType().equals("64")){
            holder.tvAlarmTypeAlarm.setText("防火");
        }else if(alarm.getAlarmType().equals("128")){
            holder.tvAlarmTypeAlarm.setText("儿童走失");
        }else if(alarm.getAlarmType().equals("256")){
            holder.tvAlarmTypeAlarm.setText("其他");
        }else if(alarm.getAlarmType().equals("512")){
            holder.tvAlarmTypeAlarm.setText("120为自己求救");
        }else if(alarm.getAlarmType().equals("1024")){
            holder.tvAlarmTypeAlarm.setText("120为指定人求救");
        }else if(alarm.getAlarmType().equals("2048")){
            holder.tvAlarmTypeAlarm.setText("120为陌生人求救");
        }else{
            holder.tvAlarmTypeAlarm.setText("");
        }

        holder.tvAlarmTime.setText(alarm.getAlarmTime());
        Glide.with(context).load(alarm.getThumbnailUrl()).into(holder.ivAlarmImage);
        holder.tvAlarmDizhi.setText(alarm.getAddress());
        return convertView;
    }

    /**
     * Caches the eight child views of item_alarm so getView skips findViewById on recycled rows.
     */
    class ViewHolder{
        ImageView ivAlarmPhoto;
        TextView tvAlarmName;
        TextView tvAlarmPhone;
        TextView tvAlarmTypeReport;
        TextView tvAlarmTypeAlarm;
        TextView tvAlarmTime;
        ImageView ivAlarmImage;
        TextView tvAlarmDizhi;
    }
}
