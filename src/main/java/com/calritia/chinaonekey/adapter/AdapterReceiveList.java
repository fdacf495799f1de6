/*
 * Binds server-issued orders (ReceiveBean) into list rows. getView reuses row views through a
 * Viewholder kept as the view tag, loads the head and preview images with Glide and fills the text
 * fields. Each row's accept button stores its position as its view id, and a tap reads that id
 * back and calls answerlockstatus with status "1". answerlockstatus posts the account, order id
 * and status as JSON. Only when the reply's "or" field equals "1" does it open UserDetailActivity
 * with the order's details; a failed request shows a network toast.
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.UserDetailActivity;
import com.calritia.chinaonekey.bean.Image_flbean;
import com.calritia.chinaonekey.bean.ReceiveBean;
import com.calritia.chinaonekey.utils.Init;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

//后台下发订单
public class AdapterReceiveList extends BaseAdapter{
	private  Context ctx;
	private LayoutInflater inflater;
	private List<ReceiveBean> list_bean;
	private  Viewholder holder;
	private String furl;
	private String tfurl;
	private String fileType;
	private String personName;
	private String phoneNumber;
	private String address;
	private String headImageUrl;
	private List<Image_flbean> image;
	private String longitude;
	private String latitude;
	public static String dp;
	/**
	 * Keeps a reference to the caller's list, so getCount and getItem read it directly and it must
	 * not be null; the inflater is made once from the same context.
	 */
	public AdapterReceiveList(Context ctx, List<ReceiveBean> list_bean) {
		super();
		this.ctx = ctx;
		this.list_bean = list_bean;
		inflater = LayoutInflater.from(ctx);
	}
	@Override
	public int getCount() {
		return list_bean.size();
	}

	@Override
	public ReceiveBean getItem(int position) {
		return list_bean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = new Viewholder();
		// A newly inflated row builds its Viewholder once and stores it as the view's tag; a
		// recycled row reuses that tag, so findViewById runs only on inflation.
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.adapter_mine_receive, null);
			ImageView image_head = (ImageView) convertView.findViewById(R.id.ml_image_head);
			TextView person_name = (TextView) convertView.findViewById(R.id.ml_tv_person_name);
			TextView time = (TextView) convertView.findViewById(R.id.ml_tv_time);
			TextView suo_type = (TextView) convertView.findViewById(R.id.suo_type);
			TextView call_type = (TextView) convertView.findViewById(R.id.call_type);
			TextView prepare_time = (TextView) convertView.findViewById(R.id.prepare_time);
			ImageView start_picture =(ImageView) convertView.findViewById(R.id.ml_start_picture);
			ImageView mine_position =(ImageView) convertView.findViewById(R.id.ml_mine_position);
			TextView tv_adress = (TextView) convertView.findViewById(R.id.ml_tv_adress);
			TextView tv_distance = (TextView) convertView.findViewById(R.id.ml_tv_distance);
			TextView user_xingxi = (TextView) convertView.findViewById(R.id.ml_tv_user_xingxi);
			ImageView imageview_click_receive = (ImageView) convertView.findViewById(R.id.ml_imageview_click_receive);

			holder = new Viewholder();
			holder.image_head=image_head;
			holder.person_name=person_name;
			holder.time=time;
			holder.start_picture=start_picture;
			holder.tv_adress=tv_adress;
			holder.tv_distance=tv_distance;
			holder.user_xingxi=user_xingxi;
			holder.suo_type= suo_type;
			holder.call_type=call_type;
			holder.prepare_time=prepare_time;
			holder.imageview_click_receive=imageview_click_receive;
			convertView.setTag(holder);
		}else{
			 holder = (Viewholder) convertView.getTag();
		}
		final ReceiveBean bean = getItem(position);
		// 加载服务端的头像Uri地址
		Glide.with(ctx).load(bean.getImage_head())
				.error(R.drawable.default_head)  // 图片加载失败时显示的本地图片资源
				.fallback(R.drawable.default_head) // uri为空时，设置的默认占位图片
				.into(holder.image_head);

		holder.person_name.setText(bean.getPerson_name());
		holder.time.setText(bean.getTime());
		// Clears the picture first because the row may be recycled; otherwise a row whose file
		// list has no entry of type "1" or "2" would keep the previous order's image.
		Glide.with(ctx).load((String) null).into(holder.start_picture);
		// Entries with ft "1" load the thumbnail url (tfurl), entries with ft "2" load the full
		// url (furl), and other types are skipped. Each match starts a new load into the same view
		// and replaces the earlier one, so with types [1, 2] the second entry's furl is what
		// shows.
		for(int i = 0; i<bean.getFl().size(); i++){
			if(bean.getFl().get(i).getFt().equals("1")){
                //加载从服务端获取的缩略图url,将ImageView标签中默认的图片替换掉
				Glide.with(ctx).load(bean.getFl().get(i).getTfurl())
						.into(holder.start_picture);
			}else if(bean.getFl().get(i).getFt().equals("2")){
				//加载从服务端获取的原图url,将ImageView标签中默认的图片替换掉
				Glide.with(ctx).load(bean.getFl().get(i).getFurl())
						.into(holder.start_picture);
			}
		}
		holder.tv_distance.setText(bean.getDistance());
		holder.user_xingxi.setText(bean.getUser_xingxi());
		holder.tv_adress.setText(bean.getAddress());
		holder.suo_type.setText(bean.getDct());
		holder.call_type.setText(bean.getCte());
		holder.prepare_time.setText(bean.getDcdt());

		// 用位置作为id，点击时据此取出对应订单
		holder.imageview_click_receive.setId(position);
		// The listener looks the order up from the clicked view's id rather than from the captured
		// bean. Because setId runs on every bind, a recycled button carries the position it was
		// last bound to; id 3 gives list_bean.get(3).
		holder.imageview_click_receive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();//获取订单
				final ReceiveBean bean = list_bean.get(id);
				answerlockstatus("1",bean);
			}
		});

		return convertView;
	}
	//点击确认接收后当锁定成功时跳转到出发去接用户
	public  void answerlockstatus(String os,final ReceiveBean bean) {
		// Sends the lock request for one order with the body {"ts": this device's account from
		// Init, "cid": order id, "os": requested status}. A failure while building the JSON is
		// only printed, and the request still goes out with whatever fields were set.
		AsyncHttpClient client = new AsyncHttpClient();
		JSONObject obj=new JSONObject();
		try {
			obj.put("ts", Init.getPhoneNumber(ctx));//用户账号
			obj.put("cid", bean.getCid());//订单ID
			obj.put("os", os);//订单锁定状态
		} catch (Exception e) {
			e.printStackTrace();
		}
		ByteArrayEntity entity = null;
		try {
			// The JSON text is sent as UTF-8 bytes with an application/json content type.
			entity = new ByteArrayEntity(obj.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader("Content-Type", "application/json"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The handler runs after the request completes; bean is final so the reply can still reach
		// the order that was tapped.
		client.post(ctx, "http://server.example:8181/answerlockstatus", entity, "application/json", new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject object) {
				super.onSuccess(statusCode, headers, object);
				System.out.println(object+"========obbject锁状态");
				try {
					// getString throws if "or" is missing, which is caught below and leaves the
					// screen unchanged; any value other than "1" also does nothing.
					String result = object.getString("or");
					if(result.equals("1")){
						Intent intent = new Intent(ctx, UserDetailActivity.class);
						intent.putExtra("cdt", bean.getTime());
						intent.putExtra("tun", bean.getPerson_name());
						intent.putExtra("ts", bean.getTs());
						intent.putExtra("dp", bean.getUser_xingxi());
						intent.putExtra("ad", bean.getAddress());
						intent.putExtra("hiu", bean.getImage_head());
						intent.putExtra("glt", bean.getGlt());
						intent.putExtra("gln", bean.getGln());
						intent.putExtra("cid", bean.getCid());
						// Each pass writes the same "furl" and "ft" keys, so the activity receives
						// the values of the last file in the list; with an empty list neither
						// extra is set.
						for (int i = 0; i < bean.getFl().size(); i++){
							intent.putExtra("furl",bean.getFl().get(i).getFurl());
							System.out.println(bean.getFl().get(i).getFurl()+"视频播放地址666666");
							intent.putExtra("ft",bean.getFl().get(i).getFt());
						}
						ctx.startActivity(intent);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Called on network errors or a non-success reply; the user sees only a toast and no
			// retry is made.
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Log.i("getList", "onFailure");
				Toast.makeText(ctx,"网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Caches one row's child views so that binding does not repeat findViewById.
	 */
	class Viewholder {
		public ImageView imageview_click_receive;
		public ImageView image_head;
		public TextView person_name;
		public TextView time;
		public TextView suo_type;
		public TextView call_type;
		public TextView prepare_time;
		public ImageView start_picture;
		public TextView tv_adress;
		public TextView tv_distance;
		public TextView user_xingxi;	
	}

}
