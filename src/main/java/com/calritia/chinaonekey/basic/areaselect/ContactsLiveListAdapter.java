/*
 * Binds Address rows into a list where each row has two buttons: one starts an outgoing video call
 * through VideoCallActivity, and the other fetches the contact's latest position and opens
 * MapActivity with it. getView attaches fresh listeners on every bind, each capturing that row's
 * Address, so a recycled view always acts on the address it now shows. The context sits in a
 * static field because the static startVideoCall also needs it, so every instance and that method
 * share whichever context was passed to the most recent constructor.
 */
package com.calritia.chinaonekey.basic.areaselect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.VideoCallActivity;
import com.calritia.chinaonekey.basic.areaselect.bean.Address;
import com.calritia.chinaonekey.bean.VipPosition;
import com.calritia.chinaonekey.bean.VipPositionBean;
import com.calritia.chinaonekey.erp.MapActivity;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.ToastUtil;
import com.calritia.chinaonekey.tools.base.CustomProgressDialog;
import com.calritia.chinaonekey.tools.okhttp.HttpUtils;
import com.calritia.chinaonekey.tools.okhttp.OKRequestCallback;
import com.calritia.chinaonekey.tools.okhttp.OkHttpManager;
import com.calritia.chinaonekey.tools.okhttp.RequestParam;

import java.util.List;

public class ContactsLiveListAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    /**
     * Static, so constructing a second adapter replaces the context used by all instances and by
     * startVideoCall.
     */
    private static Context mContext;
    private String mobile;
    private int delPos;
    /**
     * The caller's list is kept by reference, so getCount and getView reflect whatever that list
     * holds when they are asked.
     */
    private List<Address> list = null;
    private CustomProgressDialog pd;

    public ContactsLiveListAdapter(Context context, List<Address> list) {
        mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final Address address = list.get(position);

        // A null item with a recycled view returns that view unchanged; a null item with no view
        // still inflates a row and returns it with its layout's default text, so the list never
        // receives a null view.
        if (address != null || convertView == null) {
            ViewHolder holder = null;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.activity_live_list_row,
                        null);

                holder.name = (TextView) convertView.findViewById(R.id.name);

                holder.phone = (TextView) convertView.findViewById(R.id.phone);

                holder.address = (TextView) convertView.findViewById(R.id.address);

                holder.delete = (Button) convertView.findViewById(R.id.delete);

                holder.gomap = (Button) convertView.findViewById(R.id.gomap);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (address == null) {
                return convertView;
            }
            // The livetime value is shown after the name, so a contact named X with livetime 12
            // renders as X（12分钟）.
            holder.name.setText(address.getName() + "（" + Math.round(address.getLivetime()) + "分钟）");
            holder.phone.setText(address.getPhone());
            // The four address parts are joined with no separator, and a null part appears as the
            // text null.
            holder.address.setText(address.getProvince() + address.getCity() + address.getDistrict() + address.getAddress());

            // Despite the field name, this button starts a video call to the row's phone number
            // rather than removing anything.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delPos = position;
                    mobile = address.getPhone();
                    startVideoCall(mobile, address.getLivetime(),address.getUserId());

                }
            });
            holder.gomap.setOnClickListener(new View.OnClickListener() { // 去地图
                @Override
                public void onClick(View v) {
                    delPos = position;
                    mobile = address.getPhone();
                    getPosition(mobile,address.getName());

                }
            });
        }

        return convertView;
    }

    public class ViewHolder {
        private TextView   name, phone, address;
        private Button delete,gomap;
    }

    /**
     * Only launches the call while the Hyphenate EMClient reports a connection; otherwise it shows
     * a toast and stops. The callee username is the phone number prefixed with ChinaOneClick, so
     * 123 becomes ChinaOneClick123, and isComingCall false marks the call as outgoing.
     */
    public static void startVideoCall(String numberStr, int livetime, String userId) {
        if (!EMClient.getInstance().isConnected()) {
            MyLog.e("~~~~~~~没连上环信~~~~~~~~~~~");
            ToastUtil.centerToast(mContext, "连接失败，请稍后再试");
        } else {
            mContext.startActivity(new Intent(mContext, VideoCallActivity.class).putExtra("username", "ChinaOneClick" + numberStr)
                    .putExtra("isComingCall", false).putExtra("livetime",livetime).putExtra("userId",userId).putExtra("mobile",numberStr));
        }
    }

    /**
     * Requests position data for one mobile number and, when errcode is 0 and data holds at least
     * one entry, opens the map with the first entry; every other success response shows the same
     * no-location toast, and a failed request is only logged.
     */
    private void getPosition(final String mobile, final String pname){
        String kMethod = "/userpgs/getPosition";
        String kUrl = HttpUtils.erp_url + kMethod;

        RequestParam param = new RequestParam();
        param.add("mobile" , mobile);

        OkHttpManager okHttpManager = OkHttpManager.getInstance(0,false);
        okHttpManager.get(kUrl, param, new OKRequestCallback() {
            @Override
            public void onSuccess(String result) {
                MyLog.e(result);
                Gson gson = new Gson();
                VipPositionBean vipPositionBean = gson.fromJson(result, new VipPositionBean().getClass());

                if(vipPositionBean.getErrcode() == 0){
                    if (vipPositionBean.getData() != null){
                        if(vipPositionBean.getData().size()>0){
                            VipPosition address = vipPositionBean.getData().get(0);
                            // Concatenating with an empty string turns each coordinate and the
                            // date into its String form, which tomap passes on as text extras.
                            tomap(""+address.getGps1(), ""+address.getGps2(), ""+address.getSystemDate(),pname);
                        } else {
                            ToastUtil.centerToast(mContext, "没有位置信息！");
                        }
                    } else {
                        ToastUtil.centerToast(mContext, "没有位置信息！");
                    }
                } else{
                    ToastUtil.centerToast(mContext, "没有位置信息！");
                }

            }

            @Override
            public void onFailure(int errorNo, Exception e) {
                if (pd != null) {
                    pd.dismiss();
                }
                MyLog.e("getPosition", e.getMessage());

            }
        });

    }

    /**
     * Packs the four values as String extras named gps1, gps2, time and pname and starts
     * MapActivity from the shared static context.
     */
    private void tomap(String gps1, String gps2, String time,String pname){
        Intent intent = new Intent();
        Bundle map = new Bundle();
        map.putString("gps1",gps1);
        map.putString("gps2",gps2);
        map.putString("time",time);
        map.putString("pname",pname);
        intent.putExtras(map);
        intent.setClass(mContext, MapActivity.class);
        mContext.startActivity(intent);
    }
}
