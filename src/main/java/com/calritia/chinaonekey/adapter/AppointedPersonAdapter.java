/*
 * Shows AppointedPerson entries as rows of two text fields, filled from getTrn and getTs, and
 * recycles row views through a holder stored in the view tag.
 */
package com.calritia.chinaonekey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.entity.AppointedPerson;

import java.util.List;

public class AppointedPersonAdapter extends BaseAdapter {
    private Context context;

    /**
     * Holds the caller's list without a copy. getCount and getItem read it directly, so a null
     * list fails on the first count.
     */
    private List<AppointedPerson> appointedPersons;

    private LayoutInflater inflater;

    public AppointedPersonAdapter(Context context, List<AppointedPerson> appointedPersons) {
        this.context = context;
        this.appointedPersons = appointedPersons;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return appointedPersons.size();
    }

    @Override
    public AppointedPerson getItem(int position) {
        return appointedPersons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child lookups run only for a freshly inflated row; a recycled row already has its
        // holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_appointed_person, null);
            ViewHolder holder = new ViewHolder();
            holder.tvAppointedPersonName = (TextView) convertView.findViewById(R.id.tv_appointed_person_name);
            holder.tvAppointedPersonPhone = (TextView) convertView.findViewById(R.id.tv_appointed_person_phone);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        AppointedPerson appointedPerson = getItem(position);
        // The two fields take the entry's trn and ts values as text, unchanged.
        holder.tvAppointedPersonName.setText(appointedPerson.getTrn());
        holder.tvAppointedPersonPhone.setText(appointedPerson.getTs());

        return convertView;
    }

    class ViewHolder{
        TextView tvAppointedPersonName;
        TextView tvAppointedPersonPhone;
    }
}
