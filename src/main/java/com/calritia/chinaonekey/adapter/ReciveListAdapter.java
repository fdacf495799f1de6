/*
 * Displays RecivedData records as rows showing alarm type, time, handling status, handler and
 * result, inflating a new row on each getView call. Numeric alarm type codes map to fixed labels.
 * Time, handler and result strings are re-read as ISO-8859-1 bytes and decoded as GBK. Missing
 * values fall back to fixed placeholder labels. addItem and clear edit the constructor's list in
 * place.
 */
package com.calritia.chinaonekey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.bean.RecivedData;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ReciveListAdapter extends BaseAdapter {
    private String TAG = "";
    private LayoutInflater mInflater;
    private Context cctext;
    /**
     * The caller's list, shared and changed in place by addItem and clear.
     */
    List<RecivedData> list;

    @Override
    public int getCount() {
        return list.size();
    }

    public ReciveListAdapter(List<RecivedData> grouplist, Context context) {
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

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // Because each row is freshly inflated, any field left unset below keeps the layout's
        // default text.
        View view = mInflater.inflate(R.layout.item_list_recive, null);
        // A null entry gets the bare layout and no holder.
        if (list.get(position) != null) {
            RecivedData recivedData = list.get(position);
            mHolder4 holder = new mHolder4();
            holder.tv_alarmTpye = (TextView) view.findViewById(R.id.tv_alarmTpye);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_dealReport = (TextView) view.findViewById(R.id.tv_dealReport);
            holder.tv_dealPerson = (TextView) view.findViewById(R.id.tv_dealPerson);
            holder.tv_dealResult = (TextView) view.findViewById(R.id.tv_dealResult);
            try {
                String alarmType = "警情";
                // A null or empty type keeps the placeholder. Otherwise the text must parse as an
                // integer, since Integer.valueOf is applied to it. Codes here run 1 to 8 in
                // sequence, unlike the power-of-two codes in AlarmAdapter, and any other number
                // keeps the placeholder.
                if(recivedData.getAlarmType() !=null && !"".equals(recivedData.getAlarmType())){
                    switch (Integer.valueOf(recivedData.getAlarmType())){
                        case 1:
                            alarmType = "可疑";
                            break;
                        case 2:
                            alarmType = "盗抢";
                            break;
                        case 3:
                            alarmType = "伤害";
                            break;
                        case 4:
                            alarmType = "事故";
                            break;
                        case 5:
                            alarmType = "涉恐";
                            break;
                        case 6:
                            alarmType = "其他";
                            break;
                        case 7:
                            alarmType = "故障救援";
                            break;
                        case 8:
                            alarmType = "信息反馈";
                            break;
                    }
                }

                holder.tv_alarmTpye.setText(alarmType);

                // The time must be non-null; its chars are taken as ISO-8859-1 bytes and decoded
                // as GBK.
                holder.tv_time.setText((new String(recivedData.getDt().getBytes("iso-8859-1"), "GBK")));

                // Comparing from the literal side allows a null status. Null, or any value other
                // than 0, 1 or 2, leaves the layout's default text.
                if("0".equals(recivedData.getDealReport())){
                    holder.tv_dealReport.setText("未处理");
                }else if("1".equals(recivedData.getDealReport())){
                    holder.tv_dealReport.setText("无效警情 ");
                }else if("2".equals(recivedData.getDealReport())){
                    holder.tv_dealReport.setText("受理");
                }

                String dealPerson = "处理人";
                // A null or empty handler keeps the placeholder; otherwise the value gets the same
                // GBK re-decoding as the time.
                if(recivedData.getDealPerson() != null && !"".equals(recivedData.getDealPerson()))
                    dealPerson = (new String(recivedData.getDealPerson().getBytes("iso-8859-1"), "GBK"));
                holder.tv_dealPerson.setText(dealPerson);

                String dealResult = "处理结果描述";
                if(recivedData.getDealResult() != null && !"".equals(recivedData.getDealResult()))
                    dealResult = (new String(recivedData.getDealResult().getBytes("iso-8859-1"), "GBK"));
                holder.tv_dealResult.setText( dealResult);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            view.setTag(holder);
        }
        return view;
    }

    public void addItem(RecivedData v) {
        list.add(v);
    }

    public void clear() {
        list.clear();
    }

}
