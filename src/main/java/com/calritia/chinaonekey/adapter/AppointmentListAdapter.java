/*
 * Shows a list of WeChatAdvert records in a RecyclerView, one appointment_list_item row per entry.
 * The constructor keeps the given list itself, and getItemCount and onBindViewHolder read it on
 * each call, so the rows follow that list once the adapter is notified of changes. Each bind fills
 * the name, state and time texts. It also routes two kinds of tap to the
 * OnRecyclerViewItemClickListener: a tap on the mobile field goes to onMobileClick, and a tap
 * elsewhere on the row goes to onItemClick.
 */
package com.calritia.chinaonekey.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.bean.WeChatAdvert;
import com.calritia.chinaonekey.tools.base.DisplayUtil;

import java.util.List;

public class AppointmentListAdapter extends RecyclerView.Adapter<AppointmentListAdapter.ListViewHolder> {

    private Context mContext;

    private List<WeChatAdvert> customerList;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    int itemWidth = 0;
    private int packagePosition = -1;

    public AppointmentListAdapter(Context context, List<WeChatAdvert> list) {
        this.mContext = context;
        this.customerList = list;
        // The screen width less the pixel value DisplayUtil gives for 20 dp. If those come to 1080
        // and 60, itemWidth is 1020.
        itemWidth = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 20);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.appointment_list_item, viewGroup, false);
        ListViewHolder listViewHolder = new ListViewHolder(view);
        return listViewHolder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list asks for a full rebind, so it goes through the two-argument
        // overload. With a payload, the item is looked up but no view is changed.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            WeChatAdvert customer = customerList.get(position);

        }
    }

    @Override
    public void onBindViewHolder(final ListViewHolder videoViewHolder, final int position) {
        final WeChatAdvert customer = customerList.get(position);

        // The handlers read mOnItemClickListener when the tap happens, not when the row is bound,
        // so a listener set after binding still gets the taps.
        videoViewHolder.mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured when this row was bound, together with the mobile
                // view rather than the whole row.
                mOnItemClickListener.onMobileClick(videoViewHolder.mobile, position);
            }
        });
        videoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(videoViewHolder.itemView, position);

            }
        });

        videoViewHolder.name.setText(customer.getAdvertName());
        // Joining with an empty string turns the state and time values into text whatever their
        // type, and a null shows as the word null.
        videoViewHolder.mobile.setText(""+customer.getAdvertState());
        videoViewHolder.time.setText(""+customer.getAdvertTime());
    }

    @Override
    public int getItemCount() {
        return customerList.size();
    }


    /**
     * Looks up the six TextViews once per inflated row so each rebind reuses them. This adapter
     * fills name, mobile and time.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {
        public TextView name = null;
        public TextView mobile = null;
        public TextView time = null;
        public TextView gender = null;
        public TextView position = null;
        public TextView content = null;

        public ListViewHolder(View itemView) {
            super(itemView);
            gender = (TextView) itemView.findViewById(R.id.gender);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            mobile = (TextView) itemView.findViewById(R.id.mobile);
            position = (TextView) itemView.findViewById(R.id.position);
            content = (TextView) itemView.findViewById(R.id.content);
        }
    }

}
