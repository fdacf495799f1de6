/*
 * Turns a list of OrderlListBean into adapter_order_list rows, reusing recycled rows through a
 * ViewHolder kept in each view's tag. The order's os string picks the status label and its colour.
 * For os "3", and for os "4" with pj "0", the label becomes clickable and starts
 * OrderDetailActivity or ServicePinjiaActivity with fields of that order. The phone column shows
 * the number Init stores for ctx, so every row shows the same number rather than a field of the
 * order.
 */
package com.calritia.chinaonekey;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calritia.chinaonekey.bean.OrderlListBean;
import com.calritia.chinaonekey.utils.Init;

import java.util.List;

public class AdapterOrderList extends BaseAdapter{
    private Context ctx;
    private LayoutInflater inflater;
    private List<OrderlListBean> orderlist;

    /**
     * The caller's list is kept by reference, so any change to it shows up only after
     * notifyDataSetChanged.
     */
    public AdapterOrderList(Context ctx,List<OrderlListBean> orderlist) {
        this.ctx = ctx;
        this.orderlist = orderlist;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return orderlist.size();
    }

    @Override
    public OrderlListBean getItem(int i) {
        return orderlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null) {
            // Inflating with a null parent means the root layout parameters in the row XML are
            // ignored.
            view = inflater.inflate(R.layout.adapter_order_list, null);
            ViewHolder holder = new ViewHolder();
            holder.tv_open_lock_status = (TextView) view.findViewById(R.id.tv_open_lock_status);
            holder.lock_order_type = (TextView) view.findViewById(R.id.lock_order_type);
            holder.call_order_type = (TextView) view.findViewById(R.id.call_order_type);
            holder.prepare_order_time = (TextView) view.findViewById(R.id.prepare_order_time);
            holder.my_order_time = (TextView) view.findViewById(R.id.my_order_time);
            holder.my_order_finish = (TextView) view.findViewById(R.id.my_order_finish);
            holder.my_order_tv_position = (TextView) view.findViewById(R.id.my_order_tv_position);
            holder.my_order_tv_person_name = (TextView) view.findViewById(R.id.my_order_tv_person_name);
            holder.my_order_iv_arrow = (ImageView) view.findViewById(R.id.my_order_iv_arrow);
            holder.my_order_tv_phone = (TextView) view.findViewById(R.id.my_order_tv_phone);
            view.setTag(holder);
        }
        // Fresh and recycled rows both carry a ViewHolder, because one is attached when the row is
        // created.
        ViewHolder holder = (ViewHolder) view.getTag();
        final OrderlListBean orders = getItem(i);
        holder.my_order_time.setText(orders.getCdt());
        // A recycled row can still hold a listener from an earlier order with os "3" or "4".
        // Clearing it stops a tap on a row with another status from opening that old order.
        holder.my_order_finish.setOnClickListener(null);
        // os must not be null, because equals is called on it. An os value outside "0" to "5"
        // leaves the label text and colour that the recycled row already had.
        if(orders.getOs().equals("0")){
            holder.my_order_finish.setTextColor(Color.RED);
            holder.my_order_finish.setText("订单发布");
        }
        else if(orders.getOs().equals("1")){
            holder.my_order_finish.setTextColor(Color.RED);
            holder.my_order_finish.setText("接单");
        }
        else if(orders.getOs().equals("2")){
            holder.my_order_finish.setTextColor(Color.RED);
            holder.my_order_finish.setText("订单执行中(暂无)");
        }
        else if(orders.getOs().equals("3")){
            holder.my_order_finish.setTextColor(Color.BLUE);
            holder.my_order_finish.setText("等待支付中");
            // The click handler captures the final orders for this position, so it opens the order
            // shown when the row was bound.
            holder.my_order_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("at", orders.getAt());
                    intent.putExtra("st", orders.getSt());
                    intent.putExtra("tun", orders.getTun());
                    intent.putExtra("ts", orders.getTs());
                    intent.putExtra("cdt", orders.getCdt());
                    intent.putExtra("cid", orders.getCid());
                    intent.putExtra("dcp", orders.getDcp());
                    intent.setClass(ctx, OrderDetailActivity.class);
                    // No new-task flag is set, so ctx needs to be an Activity context for
                    // startActivity to work.
                    ctx.startActivity(intent);
                }
            });
        }
        else if(orders.getOs().equals("4")){
            // Only pj "0" makes the label clickable. A pj other than "0" or "1" leaves the
            // recycled row's text and colour, and pj must not be null.
            if(orders.getPj().equals("0")){
                holder.my_order_finish.setText("订单完成(未评价)");
                holder.my_order_finish.setTextColor(Color.BLUE);
                holder.my_order_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("ots", orders.getOts());
                        intent.putExtra("cid", orders.getCid());
                        intent.setClass(ctx, ServicePinjiaActivity.class);
                        ctx.startActivity(intent);
                    }
                });
            }else if(orders.getPj().equals("1")){
                holder.my_order_finish.setText("订单完成(已评价)");
                holder.my_order_finish.setTextColor(Color.BLUE);
            }

        }
        else if(orders.getOs().equals("5")){
            holder.my_order_finish.setText("订单取消");
            holder.my_order_finish.setTextColor(Color.RED);
        }
        holder.my_order_tv_position.setText(orders.getDa());
        holder.my_order_tv_person_name.setText(orders.getTun());
        // The phone column is the number Init stores for ctx, not a field of the order.
        holder.my_order_tv_phone.setText(Init.getPhoneNumber(ctx));
        holder.lock_order_type.setText(orders.getDct());
        holder.call_order_type.setText(orders.getCte());
        holder.prepare_order_time.setText(orders.getDcdt());
        return view;
    }

    class ViewHolder{
        TextView my_order_tv_position;
        TextView my_order_tv_person_name;
        ImageView my_order_iv_arrow;
        TextView my_order_tv_phone;
        TextView my_order_finish;
        TextView my_order_time;
        TextView lock_order_type;
        TextView call_order_type;
        TextView prepare_order_time;
        TextView tv_open_lock_status;
    }
}
