/*
 * Shows CarListBean entries as rows with an avatar, name, phone, time, address and a thumbnail,
 * with both images loaded through Glide. Rows are reused through a Viewholder kept in the view
 * tag. Tapping a row's thumbnail opens CarDetailActivity and passes that entry's phone, name,
 * avatar, image urls and coordinates as extras.
 */
package com.calritia.chinaonekey.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calritia.chinaonekey.CarDetailActivity;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.bean.CarListBean;
import com.calritia.chinaonekey.view.CircleImageView;

import java.util.List;

public class Adapter_car extends BaseAdapter {
    private Context ctx;
    private LayoutInflater inflater;
    private List<CarListBean> carlist_bean;

    /**
     * Keeps a reference to the caller's list; getCount and getItem read it directly, so it is
     * expected to be non-null.
     */
    public Adapter_car(Context ctx, List<CarListBean> list_bean) {
        super();
        this.ctx = ctx;
        this.carlist_bean = list_bean;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return carlist_bean.size();
    }

    @Override
    public CarListBean getItem(int position) {
        return carlist_bean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row gets a new Viewholder; both paths then read the holder back
        // from the tag below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_car, null);

            Viewholder viewholder = new Viewholder();

            viewholder.car_head = (CircleImageView) convertView.findViewById(R.id.car_head);
            viewholder.car_name = (TextView) convertView.findViewById(R.id.car_name);
            viewholder.car_phone = (TextView) convertView.findViewById(R.id.car_phone);
            viewholder.car_time = (TextView) convertView.findViewById(R.id.car_time);
            viewholder.car_adress = (TextView) convertView.findViewById(R.id.car_adress);
            viewholder.car_picture = (ImageView) convertView.findViewById(R.id.car_picture);

            convertView.setTag(viewholder);
        }
        Viewholder viewholder = (Viewholder) convertView.getTag();
        final CarListBean cbean = getItem(position);
        // 加载服务端的头像Uri地址
        Glide.with(ctx).load(cbean.getTuhui()).into(viewholder.car_head);
        viewholder.car_name.setText(cbean.getTnn());
        viewholder.car_phone.setText(cbean.getTs());
        // 加载服务端的缩略图地址
        Glide.with(ctx).load(cbean.getTfurl()).into(viewholder.car_picture);
        viewholder.car_time.setText(cbean.getAdt());
        viewholder.car_adress.setText(cbean.getAd());

        /**
         * 点击跳转到详情
         */
        viewholder.car_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ctx, CarDetailActivity.class);
                intent.putExtra("ts", cbean.getTs());//手机号
                intent.putExtra("tnn", cbean.getTnn());//头像名称
                intent.putExtra("tuhui", cbean.getTuhui());//头像照片路径
                intent.putExtra("furl", cbean.getFurl());//实景图片地址
                intent.putExtra("tfurl", cbean.getTfurl());//缩略图片地址
                intent.putExtra("gln", cbean.getGln());//经度
                intent.putExtra("glt", cbean.getGlt());//纬度

                ctx.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the six child views, found once per inflated row.
     */
    class Viewholder {
        ImageView car_picture;
        TextView car_phone;
        TextView car_adress;
        TextView car_name;
        TextView car_time;
        CircleImageView car_head;
    }
}
