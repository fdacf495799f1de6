/*
 * Renders VipDetailBean records as rows of four text fields: service time, service type, and two
 * account values, each account value after a fixed label prefix. Row views are recycled, and their
 * child views are cached in a holder kept in the view tag, so findViewById runs once per inflated
 * row.
 */
package com.calritia.chinaonekey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.bean.VipDetailBean;

import java.util.List;

public class DetailListAdapter extends BaseAdapter{
    private Context context;

    /**
     * Held as given; getCount calls size on it, so it must be non-null.
     */
    private List<VipDetailBean> data;

    private LayoutInflater inflater;

    public DetailListAdapter(Context context, List<VipDetailBean> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public VipDetailBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh view needs its holder built, because recycled rows already carry one.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_vip_detail, null);
            ViewHolder holder = new ViewHolder();
            holder.serviceTime = (TextView) convertView.findViewById(R.id.serviceTime);
            holder.serviceType = (TextView) convertView.findViewById(R.id.serviceType);
            holder.otherAccount = (TextView) convertView.findViewById(R.id.otherAccount);
            holder.terminalSim = (TextView) convertView.findViewById(R.id.terminalSim);

            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        VipDetailBean bean = getItem(position);
        holder.serviceTime.setText(bean.getServiceTime());
        holder.serviceType.setText(bean.getServiceType());
        // The labels are joined by string concatenation, so a null account shows as the text
        // "null" after its label.
        holder.otherAccount.setText("使用者账号:"+bean.getOtherAccount());
        holder.terminalSim.setText("支付者账号:"+bean.getTerminalSim());

        return convertView;
    }

    /**
     * Holds the four text views of item_vip_detail.
     */
    class ViewHolder{
        TextView serviceTime;
        TextView serviceType;
        TextView otherAccount;
        TextView terminalSim;
    }
}
