/*
 * Renders one report_list_item row per StoreReport as a money summary. Each row shows the day, two
 * lines that each pair two sums, three single-sum lines and a final total. Every amount is joined
 * after a fixed label and a yuan sign, so the number appears exactly as its string form. Rows get
 * no click handling from this adapter.
 */
package com.calritia.chinaonekey.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.bean.StoreReport;
import com.calritia.chinaonekey.tools.base.DisplayUtil;

import java.util.List;

public class ReportListAdapter extends RecyclerView.Adapter<ReportListAdapter.ListViewHolder> {

    private Context mContext;

    private List<StoreReport> customerList;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    int itemWidth = 0;
    private int packagePosition = -1;

    public ReportListAdapter(Context context, List<StoreReport> list) {
        this.mContext = context;
        this.customerList = list;
        // The screen width less the pixel value for 20 dp.
        itemWidth = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 20);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.report_list_item, viewGroup, false);
        ListViewHolder listViewHolder = new ListViewHolder(view);
        return listViewHolder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list sends the row to a full rebind through the two-argument overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            StoreReport customer = customerList.get(packagePosition);

        }
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {
        final StoreReport customer = customerList.get(position);


        holder.day.setText(customer.getDay());
        // Two sums share one line, separated by four spaces. With sums of 100 and 30, the line
        // reads as the first label and ￥100, four spaces, then the second label and ￥30.
        holder.cardText.setText("充值：￥" + customer.getSumVipMoney() + "    消费：￥" + customer.getSumVipConsume());
        // Uses the same two-part layout as the line above, for the deposit paid and the deposit
        // spent.
        holder.moneyText.setText("缴纳：￥" + customer.getSumDeposit() + "    消费：￥" + customer.getSumDepositConsume());
        holder.WoText.setText("握权金缴纳：￥" + customer.getSumWoMoney());
        holder.orderText.setText("订单实收：￥" + customer.getSumOrderTotal());
        holder.couponsText.setText("优惠金额：￥" + customer.getSumCoupons());
        // The total becomes text by joining it with an empty string, with no label or currency
        // sign.
        holder.totalText.setText("" + customer.getSumTotalTopThree());
    }

    @Override
    public int getItemCount() {
        return customerList.size();
    }


    /**
     * Caches the seven TextViews of a report_list_item row, and each bind fills all of them.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {
        public TextView day = null;
        public TextView cardText = null;
        public TextView WoText = null;
        public TextView moneyText = null;
        public TextView orderText = null;
        public TextView couponsText = null;
        public TextView totalText = null;

        public ListViewHolder(View itemView) {
            super(itemView);
            moneyText = (TextView) itemView.findViewById(R.id.moneyText);
            day = (TextView) itemView.findViewById(R.id.day);
            WoText = (TextView) itemView.findViewById(R.id.WoText);
            cardText = (TextView) itemView.findViewById(R.id.cardText);
            orderText = (TextView) itemView.findViewById(R.id.orderText);
            couponsText = (TextView) itemView.findViewById(R.id.couponsText);
            totalText = (TextView) itemView.findViewById(R.id.totalText);
        }
    }

}
