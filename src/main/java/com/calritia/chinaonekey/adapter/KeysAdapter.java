/*
 * Lists KeyInfo entries as single-text rows that show each key's name, recycling row views through
 * a holder in the tag. A null list counts as empty. The context passed in may be null, because
 * getView falls back to the parent's context.
 */
package com.calritia.chinaonekey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.bean.KeyInfo;

import java.util.List;

public class KeysAdapter extends BaseAdapter {
    private Context context;

    private List<KeyInfo> keyInfoList;

    public KeysAdapter(Context context, List<KeyInfo> keyInfoList) {
        this.context = context;
        this.keyInfoList = keyInfoList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list view calls neither getView nor getItem on it.
        return keyInfoList == null ? 0 : keyInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return keyInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Takes the context from the parent on first use when none was passed in.
        if(context == null)
            context = viewGroup.getContext();
        if(view == null) {
            // New rows get their inflater from the parent's context each time, not from the stored
            // context.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lv_btn_keys_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.btnKey = (TextView) view.findViewById(R.id.btn_key);

            view.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder)view.getTag();
        // Reads the list directly, because getItem returns a plain Object.
        KeyInfo keyInfo = keyInfoList.get(i);
        viewHolder.btnKey.setText(keyInfo.getKeyName());
        return view;
    }

    class ViewHolder {
        TextView btnKey;
    }
}
