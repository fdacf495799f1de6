/*
 * Binds a list of Customer records to custom_list_item rows, showing each customer's name, mobile
 * and department name. A tap on the mobile field reaches the OnRecyclerViewItemClickListener as
 * onItemClick, carrying the row's itemView rather than the tapped field. Both onBindViewHolder
 * overloads end in the two-argument one, so a payload update redraws the row exactly as a full
 * bind does.
 */
package com.calritia.chinaonekey.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.bean.Customer;
import com.calritia.chinaonekey.tools.base.DisplayUtil;

import java.util.List;

public class CustomListAdapter extends RecyclerView.Adapter<CustomListAdapter.ListViewHolder> {

    private Context mContext;

    private List<Customer> customerList;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    int itemWidth = 0;
    private int packagePosition = -1;

    public CustomListAdapter(Context context, List<Customer> list) {
        this.mContext = context;
        this.customerList = list;
        // The screen width less the pixel value for 20 dp from DisplayUtil.
        itemWidth = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 20);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_list_item, viewGroup, false);
        ListViewHolder listViewHolder = new ListViewHolder(view);
        return listViewHolder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position, List<Object> payloads) {
        // Both branches end in the same full rebind. The else branch also fetches the Customer
        // first.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Customer customer = customerList.get(position);
            onBindViewHolder(holder, position);

        }
    }

    @Override
    public void onBindViewHolder(final ListViewHolder videoViewHolder, final int position) {
        final Customer customer = customerList.get(position);

        // Only the mobile field gets a handler from this adapter, and the listener field is read
        // at tap time.
        videoViewHolder.mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(videoViewHolder.itemView, position);
            }
        });

        videoViewHolder.name.setText(customer.getName());
        videoViewHolder.mobile.setText(customer.getMobile());
        // The department name goes into the view held as money. The leading empty string turns a
        // null into the text null.
        videoViewHolder.money.setText(""+customer.getDeptName());
    }

    @Override
    public int getItemCount() {
        return customerList.size();
    }


    /**
     * Caches the five TextViews of a custom_list_item row. This adapter fills name, mobile and
     * money.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {
        public TextView name = null;
        public TextView mobile = null;
        public TextView money = null;
        public TextView packageName = null;
        public TextView money2 = null;

        public ListViewHolder(View itemView) {
            super(itemView);
            packageName = (TextView) itemView.findViewById(R.id.packageName);
            name = (TextView) itemView.findViewById(R.id.name);
            money = (TextView) itemView.findViewById(R.id.money);
            mobile = (TextView) itemView.findViewById(R.id.mobile);
            money2 = (TextView) itemView.findViewById(R.id.money2);
        }
    }

}
