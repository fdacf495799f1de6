/*
 * Fills product_list_item rows from Product records: customer name, phone, product name, a
 * production-progress label, update time and order number. The progress label is picked from the
 * numeric product node, and each of the values 0 to 4 maps to its own fixed text. The constructor
 * keeps the given list, and binds and the count read it directly. Rows get no click handling from
 * this adapter.
 */
package com.calritia.chinaonekey.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.bean.Product;
import com.calritia.chinaonekey.tools.base.DisplayUtil;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ListViewHolder> {

    private Context mContext;

    private List<Product> customerList;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    int itemWidth = 0;
    private int packagePosition = -1;

    public ProductListAdapter(Context context, List<Product> list) {
        this.mContext = context;
        this.customerList = list;
        // The screen width less the pixel value DisplayUtil gives for 20 dp.
        itemWidth = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 20);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_list_item, viewGroup, false);
        ListViewHolder listViewHolder = new ListViewHolder(view);
        return listViewHolder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position, List<Object> payloads) {
        // Only an empty payload list redraws the row, through the two-argument overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Product customer = customerList.get(position);

        }
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {
        final Product customer = customerList.get(position);


        holder.day.setText(customer.getCustomerName());
        holder.mobile.setText(customer.getPhone());
        // The product name follows a fixed Chinese label prefix.
        holder.orderText.setText("产品名称：" + customer.getProductName());
        // Checks the node against 1, 2, 3, 4 and then 0. A node of 3, for example, falls through
        // the first two tests and sets the third stage label. A value outside 0 to 4 matches no
        // branch and leaves shishouText with the text it already had.
        if (customer.getProductNode() == 1) {
            holder.shishouText.setText("制作进度：发片");
        } else if (customer.getProductNode() == 2) {
            holder.shishouText.setText("制作进度：到店");
        } else if (customer.getProductNode() == 3) {
            holder.shishouText.setText("制作进度：返修");
        } else if (customer.getProductNode() == 4) {
            holder.shishouText.setText("制作进度：取件");
        } else if (customer.getProductNode() == 0) {
            holder.shishouText.setText("制作进度：选片");
        }

        // The update time is appended to a fixed label, so a null shows as null.
        holder.couponsText.setText("到店时间：" + customer.getUpdateTime());
        // The order number becomes text by joining it with an empty string.
        holder.totalText.setText("" + customer.getOrderNo());
    }

    @Override
    public int getItemCount() {
        return customerList.size();
    }


    /**
     * Finds the six TextViews of a product_list_item row once, and every bind fills all six.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {
        public TextView day = null;
        public TextView mobile = null;
        public TextView shishouText = null;
        public TextView orderText = null;
        public TextView couponsText = null;
        public TextView totalText = null;

        public ListViewHolder(View itemView) {
            super(itemView);
            day = (TextView) itemView.findViewById(R.id.day);
            mobile = (TextView) itemView.findViewById(R.id.mobile);
            shishouText = (TextView) itemView.findViewById(R.id.shishouText);
            orderText = (TextView) itemView.findViewById(R.id.orderText);
            couponsText = (TextView) itemView.findViewById(R.id.couponsText);
            totalText = (TextView) itemView.findViewById(R.id.totalText);
        }
    }

}
