/*
 * Lists InfoQuestion entries in order_list_item rows, writing each entry's time, type and user
 * name into the day, orderText and totalText views. A tap anywhere on a row calls onItemClick on
 * the registered OnRecyclerViewItemClickListener, passing the row view and the position the row
 * was bound at. The constructor keeps the given list itself, so the count and the contents follow
 * later changes to that list once the adapter is notified.
 */
package com.calritia.chinaonekey.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.bean.InfoQuestion;
import com.calritia.chinaonekey.tools.base.DisplayUtil;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ListViewHolder> {

    private Context mContext;

    private List<InfoQuestion> customerList;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    int itemWidth = 0;
    private int packagePosition = -1;

    public OrderListAdapter(Context context, List<InfoQuestion> list) {
        this.mContext = context;
        this.customerList = list;
        // The screen width less the pixel value DisplayUtil gives for 20 dp. If those are 720 and
        // 40, the result is 680.
        itemWidth = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 20);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_list_item, viewGroup, false);
        ListViewHolder listViewHolder = new ListViewHolder(view);
        return listViewHolder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind through the two-argument overload. A payload
        // only fetches the item.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            InfoQuestion customer = customerList.get(position);

        }
    }

    @Override
    public void onBindViewHolder(final ListViewHolder videoViewHolder, final int position) {
        final InfoQuestion customer = customerList.get(position);

        // The whole row is the click target. The listener field is read when the tap happens, so
        // replacing it takes effect without a rebind.
        videoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(videoViewHolder.itemView, position);

            }
        });

        videoViewHolder.day.setText(customer.getTime());
        // Concatenating with an empty string turns type and user name into text, and a null value
        // appears as null.
        videoViewHolder.orderText.setText(""+customer.getType());
        videoViewHolder.totalText.setText(""+customer.getUserName());
    }

    @Override
    public int getItemCount() {
        return customerList.size();
    }


    /**
     * Holds the six TextViews of an order_list_item row, found once at creation. Binds fill day,
     * orderText and totalText.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {
        public TextView day = null;
        public TextView shishouText = null;
        public TextView erxiaoText = null;
        public TextView orderText = null;
        public TextView couponsText = null;
        public TextView totalText = null;

        public ListViewHolder(View itemView) {
            super(itemView);
            day = (TextView) itemView.findViewById(R.id.day);
            erxiaoText = (TextView) itemView.findViewById(R.id.erxiaoText);
            shishouText = (TextView) itemView.findViewById(R.id.shishouText);
            orderText = (TextView) itemView.findViewById(R.id.orderText);
            couponsText = (TextView) itemView.findViewById(R.id.couponsText);
            totalText = (TextView) itemView.findViewById(R.id.totalText);
        }
    }

}
