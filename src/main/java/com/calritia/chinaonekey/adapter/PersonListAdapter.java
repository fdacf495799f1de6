/*
 * Shows Person entries as rows of name and contact number, inflating a new row view on every
 * getView call and ignoring convertView. Before display, each name is re-read as ISO-8859-1 bytes
 * and decoded as GBK. addItem and clear change the caller's list in place, so the list view shows
 * the change only after the adapter is notified.
 */
package com.calritia.chinaonekey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.bean.Person;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class PersonListAdapter extends BaseAdapter {
    /**
     * Only getTAG and setTAG read or write this value.
     */
    private String TAG = "";
    private LayoutInflater mInflater;
    private Context cctext;
    List<Person> list;

    @Override
    public int getCount() {
        return list.size();
    }

    public PersonListAdapter(List<Person> grouplist, Context context) {
        list = grouplist;
        mInflater = LayoutInflater.from(context);
        this.cctext = context;

    }

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String tAG) {
        TAG = tAG;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    public long getItemId(int position) {
        return position;
    }
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new view, so the holder set as the tag is never read back here.
        View view = mInflater.inflate(R.layout.item_list_person, null);
        // A null entry yields the bare layout, with no text set and no holder.
        if(list.get(position)!=null){
            Person person = list.get(position);
            mHolder holder = new mHolder();

            holder.tv_name = (TextView) view.findViewById(R.id.textView1);
            holder.tv_phone= (TextView) view.findViewById(R.id.textView2);
            try {
                // Each char of the name becomes one ISO-8859-1 byte, and those bytes are decoded
                // as GBK. Text that arrived as GBK bytes decoded one byte per char therefore comes
                // out as Chinese characters. The name must be non-null.
                holder.tv_name.setText(new String(person.getRealName().getBytes("iso-8859-1"), "GBK"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            holder.tv_phone.setText(person.getContactpersonSim());
            view.setTag(holder);
        }
        return view;
    }
    /**
     * Appends to the list passed to the constructor, so the caller's list grows as well.
     */
    public void addItem(Person v){
        list.add(v);
    }
    public void clear(){
        list.clear();
    }

}
