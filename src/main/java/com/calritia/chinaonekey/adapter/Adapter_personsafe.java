/*
 * Builds list rows from CarListBean entries, each showing an avatar, contact name, phone, time,
 * address and a thumbnail. The avatar falls back to default_head when its url is null or the load
 * fails. Rows are reused through a Viewholder stored as the view tag. Tapping the thumbnail opens
 * WatchDetailActivity with the entry's phone, name, avatar, video url, thumbnail url, time,
 * address and coordinates.
 */
package com.calritia.chinaonekey.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.WatchDetailActivity;
import com.calritia.chinaonekey.bean.CarListBean;
import com.calritia.chinaonekey.view.CircleImageView;

import java.util.List;

public class Adapter_personsafe extends BaseAdapter {
    private Context ctx;
    private LayoutInflater inflater;
    private List<CarListBean> personlist_bean;

    /**
     * Keeps a reference to the caller's list; getCount and getItem read it directly, so it is
     * expected to be non-null.
     */
    public Adapter_personsafe(Context ctx, List<CarListBean> list_bean) {
        super();
        this.ctx = ctx;
        this.personlist_bean = list_bean;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return personlist_bean.size();
    }

    @Override
    public CarListBean getItem(int position) {
        return personlist_bean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up only when a row is inflated; a recycled convertView already carries
        // its Viewholder as its tag.
        if ( convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_personsafe, null);

            Viewholder viewholder = new Viewholder();

            viewholder.person_head=(CircleImageView)convertView.findViewById(R.id.person_head);
            viewholder.person_name = (TextView) convertView.findViewById(R.id.person_name);
            viewholder.person_phone = (TextView)convertView.findViewById(R.id.person_phone);
            viewholder.person_time = (TextView) convertView.findViewById(R.id.person_time);
            viewholder.person_adress = (TextView) convertView.findViewById(R.id.person_adress);
            viewholder.person_picture = (ImageView) convertView.findViewById(R.id.person_picture);

            convertView.setTag(viewholder);
        }
        Viewholder viewholder = (Viewholder) convertView.getTag();
        final CarListBean cbean = getItem(position);
        // Logs the whole bean at error level on every bind, so scrolling writes one log line per
        // row shown.
        Log.e("adapter列表参数。。。。。。。", cbean+"==============");
        // 加载服务端的头像Uri地址
        Glide.with(ctx).load(cbean.getTuhui())
                .error(R.drawable.default_head)  // 图片加载失败时显示的本地图片资源
                .fallback(R.drawable.default_head) // uri为空时，设置的默认占位图片
                .into(viewholder.person_head);

        viewholder.person_name.setText(cbean.getTnn());
        viewholder.person_phone.setText(cbean.getTs());

        // 加载服务端的缩略图地址
        Glide.with(ctx).load(cbean.getTfurl()).into(viewholder.person_picture);
        viewholder.person_time.setText(cbean.getAdt());
        viewholder.person_adress.setText(cbean.getAd());
        /**
         * 点击跳转到详情
         */
        viewholder.person_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ctx, WatchDetailActivity.class);
                intent.putExtra("ts", cbean.getTs());//手机号
                intent.putExtra("tnn", cbean.getTnn());//头像名称
                intent.putExtra("tuhui", cbean.getTuhui());//头像照片路径
                intent.putExtra("furl", cbean.getFurl());//视频地址
                intent.putExtra("tfurl", cbean.getTfurl());//实景缩略图
                intent.putExtra("adt", cbean.getAdt());//时间
                intent.putExtra("ad", cbean.getAd());//地址
                intent.putExtra("gln", cbean.getGln());//经度
                intent.putExtra("glt", cbean.getGlt());//纬度


                ctx.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Child views cached for one inflated row; getView sets them and binds each one.
     */
    class Viewholder {
        /**
         * 头像
         */
        CircleImageView person_head;
        /**
         * 联系人
         */
        TextView person_name;
        /**
         * 联系方式
         */
        TextView person_phone;
        /**
         * 地址
         */
        TextView person_adress;
        /**
         * 时间
         */
        TextView person_time;
        /**
         * 图片
         */
        ImageView person_picture;
    }
}
