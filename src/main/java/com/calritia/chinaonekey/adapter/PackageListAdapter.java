/*
 * Shows the names of PackageInfo entries, one list_item row each. A tap on a row is reported to
 * the OnRecyclerViewItemClickListener through onItemClick. The list given to the constructor is
 * kept and read on every bind and count, so it alone decides what the RecyclerView shows.
 */
package com.calritia.chinaonekey.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.bean.PackageInfo;
import com.calritia.chinaonekey.tools.base.DisplayUtil;

import java.util.List;

public class PackageListAdapter extends RecyclerView.Adapter<PackageListAdapter.ListViewHolder> {

    private Context mContext;

    private List<PackageInfo> packageBeanList;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    int itemWidth = 0;
    private int packagePosition = -1;

    public PackageListAdapter(Context context, List<PackageInfo> list) {
        this.mContext = context;
        this.packageBeanList = list;
        // The screen width less the pixel value for 20 dp, computed once here.
        itemWidth = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 20);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item, viewGroup, false);
        ListViewHolder listViewHolder = new ListViewHolder(view);
        return listViewHolder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position, List<Object> payloads) {
        // No payload means a full rebind. A payload only looks the entry up.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            PackageInfo packages = packageBeanList.get(position);

        }
    }

    @Override
    public void onBindViewHolder(final ListViewHolder videoViewHolder, final int position) {
        final PackageInfo packages = packageBeanList.get(position);
        // The handler captures the holder and position from this bind, and reads the listener
        // field on each tap.
        videoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(videoViewHolder.itemView, position);
            }
        });

        videoViewHolder.packageName.setText(packages.getName());
        // Recycled rows reuse their views, so visibility is set on every bind. Every bound row
        // shows its name whatever state an earlier use left the view in.
        videoViewHolder.packageName.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        return packageBeanList.size();
    }


    /**
     * Keeps the one TextView this row layout needs, looked up once per inflated row.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {
        public TextView packageName = null;

        public ListViewHolder(View itemView) {
            super(itemView);
            packageName = (TextView) itemView.findViewById(R.id.packageName);
        }
    }

}
