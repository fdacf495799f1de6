/*
 * Lists alarm records for volunteers, ten at a time in pages of five, with pull-to-refresh and
 * load-more. getSosRecord posts the stored area code and GPS position with a paging cursor,
 * lastId, and appends the parsed FrSOS records to mAppList, which AppAdapter reads directly. A
 * refresh resets the cursor and clears the list once a good reply arrives, while load-more keeps
 * the cursor and appends. When the static frPerson has been set, a header shows that person's name
 * and avatar and the name becomes the title. Tapping a row stores the record in a static field of
 * the video or picture detail screen, chosen by getDtp, and opens it.
 */
package com.calritia.chinaonekey;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calritia.chinaonekey.bean.FrPerson;
import com.calritia.chinaonekey.bean.FrSOS;
import com.calritia.chinaonekey.bean.NetSosBean;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.view.XListView;
import com.calritia.chinaonekey.utils.CommonTask_old;
import com.calritia.chinaonekey.utils.FastJsonUtil;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.calritia.chinaonekey.view.CircleImageView;
import com.calritia.chinaonekey.view.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VolAlarmActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private String TAG = "VolAlarmActivity";
	private CircleImageView im_head;
	private TextView tv_name;
	private LinearLayout ln_head;

	private AppAdapter mAdapter;
	private List<FrSOS> mAppList;
	private XListView mListView;
	private LoadingDialog ld;

	/**
	 * Paging cursor sent as "id". "0" asks for the first page, and after each non-empty page it
	 * becomes the id of the last record received.
	 */
	private String lastId = "0";

	/**
	 * Read when the screen starts. When it is null the header stays hidden and the title is
	 * "警情列表".
	 */
	public static FrPerson frPerson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_person);
		initView();
	}

	private void initView() {
		ld = LoadingDialog.getInstance(this);

		mAppList = new ArrayList<FrSOS>();
		mListView = (XListView) findViewById(R.id.listView);
		mListView.setPullLoadEnable(false);
		mListView.setDivider(getResources().getDrawable(R.color.transparent));
		mAdapter = new AppAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions run one ahead of mAppList indices, so position 1 maps to index 0.
				// A "1" from getDtp opens VideoDetailActivity, and any other value, including
				// null, opens PicDetailActivity.
				if ("1".equals(mAppList.get(position - 1).getDtp())) {
					VideoDetailActivity.frSOS = mAppList.get(position - 1);
					startActivity(new Intent(VolAlarmActivity.this,
							VideoDetailActivity.class));
				} else {
					PicDetailActivity.frSOS = mAppList.get(position - 1);
					startActivity(new Intent(VolAlarmActivity.this,
							PicDetailActivity.class));
				}
			}
		});
		ln_head = (LinearLayout) findViewById(R.id.ln_head);
		im_head = (CircleImageView) findViewById(R.id.im_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		String title = "警情列表";
		if (null != frPerson) {
			String name = frPerson.getN();
			// Both a null and an empty name fall back to "未实名认证", which is then also used as the
			// title.
			if (name == null || "".equals(name)) {
				name = "未实名认证";
			}
			tv_name.setText(name);
			Glide.with(this).load(frPerson.getLmhiu())
					.error(R.drawable.default_head)
					.fallback(R.drawable.default_head).into(im_head);
			ln_head.setVisibility(View.VISIBLE);
			title = name;
		}
		setTitle(title);
		hidebtn_right();
		// Registered here and unregistered in onDestroy. The subscriber method below is empty, so
		// events are received but change nothing.
		EventBus.getDefault().register(this);
		// The first load passes false, so the loading dialog is shown and lastId keeps its initial
		// "0".
		getSosRecord(false, frPerson);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onRefresh() {
		getSosRecord(true, frPerson);
	}

	@Override
	public void onLoadMore() {
		getSosRecord(false, frPerson);
	}

	/**
	 * Ends both the refresh and the load-more indicators and stamps the current time on the list.
	 * It is called after success and after failure, so the indicators never stay spinning.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();

		// 设置刷新时间
		String date = "MM月dd日  HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(date);
		String currentdate = sdf.format(new Date(System.currentTimeMillis()));
		mListView.setRefreshTime(currentdate);
	}

	/**
	 * Converts density-independent pixels to pixels for this screen. For example, 10 dp at density
	 * 2.0 gives 20, and any fraction is truncated by the int cast.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	// 获取志愿者警情列表
	private void getSosRecord(final boolean isRefresh, FrPerson fperson) {
		// A refresh resets the cursor and shows no dialog, since the list's own pull indicator
		// shows progress. Load-more keeps the cursor so the next page follows the last record.
		if (!isRefresh) {
			ld.show("加载中...");
		} else {
			lastId = "0";
		}
		String url = "http://" + Init.getIP(this) + ":" + Init.getPort(this)
				+ "/queryalarmlist_volunteers";

		String cityCode = Init.getAdCode(this);
		String gpsLon = Init.getGpsLon(this);
		String gpsLat = Init.getGpsLat(this);
		// Hand-built JSON. "nb" is fixed at "5", the page size that the check below relies on.
		String postData = "{\"id\":" + "\"" + lastId + "\""
				+ ",\"nb\":\"5\",\"ac\":" + "\"" + cityCode + "\""
				+ ",\"gln\":" + "\"" + gpsLon + "\"" + ",\"glt\":" + "\""
				+ gpsLat + "\"" + "}";
		Log.e("===志愿者警报列表接口参数===", postData);

		CommonTask_old task = new CommonTask_old();
		task.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
			@Override
			public void taskSuccessful(String result) {
				Log.e("===志愿者警报列表接口数据===", result);
				try {
					NetSosBean netFj = FastJsonUtil.stringToObject(result,
							NetSosBean.class);

					// Only an "or" of 1 changes the list. A parse failure, or a null "or" or "fr",
					// throws inside the try and is swallowed, but the dialog and indicators are
					// still reset below.
					if (Integer.valueOf(netFj.getOr()) == 1) {
						if (isRefresh) {
							// The list is cleared only after a good reply, so a refresh that fails
							// keeps the old rows on screen.
							mAppList.clear();
						}
						List<FrSOS> list = netFj.getFr();
						for (int i = 0; i < list.size(); i++) {
							mAppList.add(list.get(i));
						}
						if (list.size() > 0) {
							lastId = list.get(list.size() - 1).getId();
						}

						// More than 4 records means a full page of 5 came back, so more may exist.
						// For example, a reply of 3 records turns load-more off, treating that as
						// the end.
						if (list.size() > 4) {
							mListView.setPullLoadEnable(true);
						} else {
							mListView.setPullLoadEnable(false);
						}

						mAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {

				}
				ld.dismiss();
				onLoad();
			}

			@Override
			public void taskFailed() {
				ToastUtils.showShort(getApplicationContext(), "访问失败，请检查网络连接");
				ld.dismiss();
				onLoad();
			}
		});
		task.execute(url, postData);
	}

	/**
	 * Receives EventBusClass posts on the main thread and does nothing with them.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	/** 用于接收消息 */
	public void onEventMainThread(EventBusClass event) {
	}

	class AppAdapter extends BaseAdapter {

		public AppAdapter() {
		}

		@Override
		public int getCount() {
			return mAppList.size();
		}

		@Override
		public FrSOS getItem(int position) {
			return mAppList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;

			// The ViewHolder constructor stores itself as the view's tag, so the getTag below
			// works for new views and recycled ones alike.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_sos_list, null);
				holder = new ViewHolder(convertView);
			}
			holder = (ViewHolder) convertView.getTag();
			FrSOS frSOS = getItem(position);

			String name = frSOS.getTnn();
			// The getter is called again here, and a null or empty name shows "未实名认证".
			if ("".equals(frSOS.getTnn()) || frSOS.getTnn() == null) {
				name = "未实名认证";
			}
			holder.tv_name.setText(name);
			holder.tv_phone.setText(frSOS.getTs());
			holder.tv_time.setText(frSOS.getAdt());
			holder.tv_address.setText(frSOS.getAd());

			// The video thumbnail has no placeholder, while the avatar falls back to default_head
			// on error or a null URL.
			Glide.with(VolAlarmActivity.this).load(frSOS.getTfurl())
					.into(holder.im_video);
			Glide.with(VolAlarmActivity.this).load(frSOS.getTuhui())
					.error(R.drawable.default_head)
					.fallback(R.drawable.default_head).into(holder.im_head);
			return convertView;
		}

		class ViewHolder {
			CircleImageView im_head;
			ImageView im_video;

			TextView tv_name;
			TextView tv_phone;
			TextView tv_time;
			TextView tv_address;

			public ViewHolder(View view) {
				im_head = (CircleImageView) view.findViewById(R.id.im_head);
				im_video = (ImageView) view.findViewById(R.id.im_video);

				tv_name = (TextView) view.findViewById(R.id.tv_name);
				tv_phone = (TextView) view.findViewById(R.id.tv_phone);
				tv_time = (TextView) view.findViewById(R.id.tv_time);
				tv_address = (TextView) view.findViewById(R.id.tv_address);
				view.setTag(this);
			}
		}
	}
}
