/*
 * Fills adapter_vip_list rows with the cn, ct and cdt fields of each VipHistoryBean in the given
 * list, reusing recycled rows through a ViewHolder stored in the view's tag.
 */
package com.calritia.chinaonekey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calritia.chinaonekey.bean.VipHistoryBean;

import java.util.List;

public class AdapterVipHistory extends BaseAdapter {
    private Context ctx;
    private LayoutInflater inflater;
    private List<VipHistoryBean> viphistorylist;

    public AdapterVipHistory(Context ctx, List<VipHistoryBean> viphistorylist) {
        this.ctx = ctx;
        this.viphistorylist = viphistorylist;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return viphistorylist.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns Object, so callers must cast to VipHistoryBean.
        return viphistorylist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null){
            view=inflater.inflate(R.layout.adapter_vip_list,null);
            ViewHolder holder=new ViewHolder();
            holder.tv_vip_cn=(TextView)view.findViewById(R.id.tv_vip_cn);
            holder.tv_vip_ct=(TextView)view.findViewById(R.id.tv_vip_ct);
            holder.tv_vip_cdt=(TextView)view.findViewById(R.id.tv_vip_cdt);

            view.setTag(holder);
        }
        // The holder is always present because it is set when the row is inflated. The list is
        // then read directly by position for each field.
        ViewHolder holder=(ViewHolder)view.getTag();

        holder.tv_vip_cn.setText(viphistorylist.get(i).getCn());
        holder.tv_vip_ct.setText(viphistorylist.get(i).getCt());
        holder.tv_vip_cdt.setText(viphistorylist.get(i).getCdt());

        return view;
    }

    class ViewHolder{
        TextView tv_vip_cn;
        TextView tv_vip_ct;
        TextView tv_vip_cdt;
    }
}
