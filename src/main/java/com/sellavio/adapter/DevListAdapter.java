/*
 * Adapts a list of SDK device records to ListView rows, one row per device. getView inflates a row
 * once, keeps its child views in a Holder stored as the row's tag, and on every call refills the
 * row with a default picture, the device ID and an offline marker.
 */
package com.sellavio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anxinsdk.sdkData.SdkInternetDevice;
import com.calritia.chinaonekey.R;

import java.util.List;

public class DevListAdapter extends BaseAdapter{
	
	protected static final String TAG = "DevListAdapter";

	private Context mContext;
	
	private List<SdkInternetDevice> lists;
	
	/**
	 * The list is kept by reference, so later changes to it show up once the ListView is told to
	 * refresh.
	 */
	public DevListAdapter(Context mContext,List<SdkInternetDevice> lists){
		this.mContext=mContext;
		this.lists=lists;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return lists != null ? lists.size() : 0 ;
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		SdkInternetDevice devinfo=lists.get(position);
		Holder holder;
		// A null convertView means no recycled row is available; otherwise the Holder in the tag
		// spares repeated findViewById lookups.
		if(convertView==null){
			convertView=View.inflate(mContext, R.layout.fragment_devlist2, null);
			holder=new Holder();
			holder.img=(ImageView)convertView.findViewById(R.id.img);
			holder.img_online=(ImageView)convertView.findViewById(R.id.img_online);
			holder.TV_cameraName=(TextView)convertView.findViewById(R.id.TV_cameraName);
			holder.Text_dev_id=(TextView)convertView.findViewById(R.id.Text_dev_id);
			holder.TV_cameraNameinfo=(RelativeLayout)convertView.findViewById(R.id.TV_cameraNameinfo);
			
			convertView.setTag(holder);
			
		}else{
			holder=(Holder)convertView.getTag();
		}
		
		devinfo.getLocation().equals("");
		holder.img.setBackgroundResource(R.drawable.pic_default);

		holder.Text_dev_id.setText(devinfo.getDevID());
		// The else branch must clear the marker, because a recycled row may still carry the
		// offline icon of its previous device; resource 0 removes the background.
		if(!devinfo.isOnline()){
			holder.img_online.setBackgroundResource(R.drawable.icon_outline);//设置离线图标
		}else{
			holder.img_online.setBackgroundResource(0);
		}
			
		
		return convertView;
	}
	
	class Holder{
		public TextView Text_dev_id;
		public	ImageView img;//设备的图标
		public TextView TV_cameraName;
		public ImageView img_online;//是否在线的图标
		public   RelativeLayout TV_cameraNameinfo;

	}

}
