/*
 * Shows two kinds of rows in one pull-to-refresh list: pending follow requests from
 * queryaddlikeman first, then followed people from querylikeman. Each query refills its own list,
 * and PAdapter.setList then copies both lists into one combined list. Position arithmetic in the
 * click and swipe handlers depends on requests coming first. Accepting a request, deleting a
 * person, pulling down, or an EventBus JPush event re-runs the matching queries. Every request
 * goes through CommonTask_old with a hand-built JSON string and shares the one LoadingDialog.
 */
package com.calritia.chinaonekey;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calritia.chinaonekey.bean.FrAddPerson;
import com.calritia.chinaonekey.bean.FrPerson;
import com.calritia.chinaonekey.bean.JPushBean;
import com.calritia.chinaonekey.bean.NetAddPersonBean;
import com.calritia.chinaonekey.bean.NetBaseBean;
import com.calritia.chinaonekey.bean.NetPersonBean;
import com.calritia.chinaonekey.dialog.CustomDialogNoAndYes;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.view.XListView;
import com.calritia.chinaonekey.swipemenulistview.SwipeMenu;
import com.calritia.chinaonekey.swipemenulistview.SwipeMenuCreator;
import com.calritia.chinaonekey.swipemenulistview.SwipeMenuItem;
import com.calritia.chinaonekey.swipemenulistview.SwipeMenuListView;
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

public class AttentionActivity extends BaseActivity implements XListView.IXListViewListener{
	private String TAG = "AttentionActivity";
	private XListView attention_listview;
	private LoadingDialog ld;
	/**
	 * Refilled by SelectAddPerson; always placed before PersonList in the adapter.
	 */
	private List<FrAddPerson> AddPersonList;//关注人申请列表
	private List<FrPerson> PersonList;//关注人列表
	/**
	 * The adapter keeps its own combined copy of both lists, so changes to them reach the screen
	 * only after setList runs.
	 */
	private PAdapter Adapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention);
		setTitle("实时跟踪");
		getbtn_right().setText("添加");
		getbtn_right().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(AttentionActivity.this,AddPersonActivity.class));
			}
		});
		initView();
	}
	
	private void initView(){
		
		// This one dialog is shown and dismissed by every request method below.
		ld = LoadingDialog.getInstance(this);
		
		AddPersonList = new ArrayList<FrAddPerson>();
		PersonList = new ArrayList<FrPerson>();
		
		attention_listview = (XListView) findViewById(R.id.attention_listview);	
		attention_listview.setPullLoadEnable(false);
		attention_listview.setDivider(getResources().getDrawable(R.color.transparent));
		Adapter = new PAdapter(AddPersonList, PersonList);
		attention_listview.setAdapter(Adapter);
		attention_listview.setXListViewListener(this);
		
		createListViewMenu();
		
		attention_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
				// The 1 skips position 0, which comes before the adapter's items, and the request
				// count skips request rows. With 2 requests, a tap at position 3 gives index 0,
				// the first followed person. Taps that land outside PersonList are ignored.
				int index = pos - 1 - AddPersonList.size();
				if (index < 0 || index >= PersonList.size()) return;
				// The chosen person reaches LookMapActivity through its static field, not through
				// the Intent.
				LookMapActivity.fperson = PersonList.get(index);
				startActivity(new Intent(AttentionActivity.this, LookMapActivity.class));
			}
		});
		
		// Registered before the first queries so JPush events can trigger reloads; it is
		// unregistered in onDestroy.
		EventBus.getDefault().register(this);
		
		// The two lists are fetched independently, and each callback rebuilds the adapter data
		// from both lists, so the order of their replies does not matter.
		SelectAddPerson();
		getPersonRecord(false);
	}
	
	private void createListViewMenu(){
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// Only view type 0 (TYPE_PERSON) rows get a delete item; request rows get an empty
				// menu.
				switch (menu.getViewType()) {
				case 0:
					createMenu1(menu);
					break;
				}
			}

			/**
			 * 关注人列表菜单设置
			 * @param menu
			 */
			private void createMenu1(SwipeMenu menu) {
				SwipeMenuItem item1 = new SwipeMenuItem(
						getApplicationContext());
				item1.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// The item is 90 dp wide, converted to pixels for the current screen density.
				item1.setWidth(dp2px(90));
				item1.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(item1);
			}
		};
		attention_listview.setMenuCreator(creator);
		attention_listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					//删除
					final FrPerson p = PersonList.get(position - AddPersonList.size());
					new CustomDialogNoAndYes(AttentionActivity.this, R.style.mystyle, "提示",
							"您确定要删除" + p.getN() + "吗？", "取消", "确认", new CustomDialogNoAndYes.CustomDialogNoAndYesListener() {
						@Override
						public void OnClick(View view) {
							// A delete request is sent only when the confirm button is pressed and
							// the person's lmt is "2"; otherwise nothing is sent.
							if (view.getId() == R.id.dialog_yes && p.getLmt().equals("2"))
								delectRecord(p.getS());
						}
					}).show();
					break;
				}
				return false;
			}
		});
		attention_listview.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});
	}

	@Override
	public void onDestroy() {
		setResult(0, new Intent());
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusClass msg) {
		// Only "JPush_over" events with a non-empty payload are handled. Type "2" reloads followed
		// people without the dialog, and type "1" reloads pending requests. Other types and
		// payloads that fail to parse are ignored by the empty catch.
		if (msg.getTAG().equals("JPush_over")){
			if (msg.getSdata() != null && !"".equals(msg.getSdata())){
				try {
					JPushBean jpb = FastJsonUtil.stringToObject(msg.getSdata(), JPushBean.class);
					if ("2".equals(jpb.getType())){
						getPersonRecord(true);
					} else if ("1".equals(jpb.getType())){
						SelectAddPerson();
					}
				} catch (Exception e){
				
				}
			}
		}
	}
	
	@Override
	public void onRefresh() {
		// isRefresh is true because the pull header already shows progress, so the loading dialog
		// is skipped.
		getPersonRecord(true);
	}

	@Override
	public void onLoadMore() {
		getPersonRecord(false);
	}
	
	/**
	 * Ends both the refresh and load-more states, then stamps the header with the current time as
	 * month, day and 24-hour clock.
	 */
	private void onLoad() {
		attention_listview.stopRefresh();
		attention_listview.stopLoadMore();
		
		SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日  HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String date = formatter.format(curDate);
		
		attention_listview.setRefreshTime(date);
	}
	
	/**
	 * For example, 90 dp on a screen with density 3.0 gives 270 px; the int cast drops any
	 * fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}
	
	/**
	 * 获取关注人列表记录
	 */
	private void getPersonRecord(final boolean isRefresh){
		
		if (!isRefresh)ld.show("加载中...");
		
		String url = "http://" + Init.getIP(this) + ":" + Init.getPort(this) + "/querylikeman";
		// qtp "2" is sent together with the device owner's phone as ts.
		String params = "{\"ts\":\"" + Init.getPhoneNumber(this) + "\",\"qtp\":\"2\"}";
		CommonTask_old task = new CommonTask_old();
		task.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {

			@Override
			public void taskSuccessful(String result) {
				try {
					NetPersonBean bean = FastJsonUtil.stringToObject(result, NetPersonBean.class);
					// A missing or non-numeric "or" throws NumberFormatException into the empty
					// catch, which leaves the list unchanged.
					if (Integer.valueOf(bean.getOr()).intValue() == 1){
						// The list is cleared and then refilled, so it mirrors only the latest
						// response.
						PersonList.clear();
						List<FrPerson> list = bean.getFr();
						for (int i = 0;i < list.size();i ++){
							PersonList.add(list.get(i));
						}
						Adapter.setList(AddPersonList, PersonList);
						Adapter.notifyDataSetChanged();
					}
				} catch (Exception e){
					
				}
				// Runs whether parsing succeeded or not, so the dialog and pull header never stay
				// open after a reply.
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
		task.execute(new String[]{url, params});
	}
	
	private void delectRecord(String tsid){
		ld.show("加载中...");
		String url = "http://" + Init.getIP(this) + ":" + Init.getPort(this) + "/deletelikeman";
		// lms carries the person's s value, the same value each row shows as the phone number.
		String params = "{\"ts\":\"" + Init.getPhoneNumber(this) + "\",\"lms\":\"" + tsid + "\"}";
		CommonTask_old task = new CommonTask_old();
		task.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {

			@Override
			public void taskSuccessful(String result) {
				try {
					// The reply is parsed only to read "or". On success the person list is
					// reloaded silently.
					NetPersonBean bean = FastJsonUtil.stringToObject(result, NetPersonBean.class);
					if (Integer.valueOf(bean.getOr()).intValue() == 1){
						getPersonRecord(true);
					}
				} catch (Exception e){
					
				}
				ld.dismiss();
			}

			@Override
			public void taskFailed() {
				ToastUtils.showShort(getApplicationContext(), "访问失败，请检查网络连接");
				ld.dismiss();
			}
		});
		task.execute(new String[]{url, params});
	}
	
	private void SelectAddPerson(){
		// Unlike getPersonRecord, this always shows the dialog, including when a JPush event
		// triggers it.
		ld.show("加载中...");
		String url = "http://" + Init.getIP(this) + ":" + Init.getPort(this) + "/queryaddlikeman";
		String params = "{\"ts\":\"" + Init.getPhoneNumber(this) + "\"}";
		CommonTask_old task = new CommonTask_old();
		task.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {

			@Override
			public void taskSuccessful(String result) {
				try {
					NetAddPersonBean bean = FastJsonUtil.stringToObject(result, NetAddPersonBean.class);
					if (Integer.valueOf(bean.getOr()).intValue() == 1){
						AddPersonList.clear();
						List<FrAddPerson> list = bean.getFr();
						for (int i = 0;i < list.size();i ++){
							AddPersonList.add(list.get(i));
						}
						Adapter.setList(AddPersonList, PersonList);
						Adapter.notifyDataSetChanged();
					}
				} catch (Exception e){
					
				}
				ld.dismiss();
			}

			@Override
			public void taskFailed() {
				ToastUtils.showShort(getApplicationContext(), "访问失败，请检查网络连接");
				ld.dismiss();
			}
		});
		task.execute(new String[]{url, params});
	}
	
	private void AccpteAddPerson(String id){
		ld.show("加载中...");
		String url = "http://" + Init.getIP(this) + ":" + Init.getPort(this) + "/agreeaddfriends";
		// Only the request id is sent. On success both lists are reloaded so the screen reflects
		// the server's updated request and follow state.
		String params = "{\"id\":\"" + id + "\"}";
		CommonTask_old task = new CommonTask_old();
		task.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {

			@Override
			public void taskSuccessful(String result) {
				try {
					NetBaseBean bean = FastJsonUtil.stringToObject(result, NetBaseBean.class);
					if (Integer.valueOf(bean.getOr()).intValue() == 1){
						SelectAddPerson();
						getPersonRecord(true);
					}
				} catch (Exception e){
					
				}
				ld.dismiss();
			}

			@Override
			public void taskFailed() {
				ToastUtils.showShort(getApplicationContext(), "访问失败，请检查网络连接");
				ld.dismiss();
			}
		});
		task.execute(new String[]{url, params});
	}
	
	
	/**
	 * Flattens requests and then persons into one Object list and picks each row's layout from the
	 * element's class.
	 */
	class PAdapter extends BaseAdapter{
		
		private final static int TYPE_PERSON = 0;
		private final static int TYPE_ADD_PERSON = 1;
		
		private List<Object> data = new ArrayList<Object>();
		
		public PAdapter(List<FrAddPerson> AddPersonList, List<FrPerson> PersonList){
			data.addAll(AddPersonList);
			data.addAll(PersonList);
		}
		
		public void setList(List<FrAddPerson> AddPersonList, List<FrPerson> PersonList){
			data.clear();
			data.addAll(AddPersonList);
			data.addAll(PersonList);
		}
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int pos) {
			return data.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}
		
		@Override
		public int getItemViewType(int position) {
			// Any element that is neither class falls back to the person layout.
			if (data.get(position) instanceof FrPerson) {
				return TYPE_PERSON;
			} else if (data.get(position) instanceof FrAddPerson) {
				return TYPE_ADD_PERSON;
			} else {
				return TYPE_PERSON;
			}
		}

		@Override
		public int getViewTypeCount() {
			// Two row layouts, so the ListView recycles convertViews separately for each type.
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			ViewHolder1 holder1 = null;
			ViewHolder2 holder2 = null;
			
			// Both holders are created, but only the one for this row's type is filled and tagged.
			// The other stays null and is never read below.
			if (convertView == null){
				holder1 = new ViewHolder1();
				holder2 = new ViewHolder2();
				
				switch (type) {
				case TYPE_PERSON://关注人列表的视图
					convertView = View.inflate(getApplicationContext(), R.layout.item_attention_list, null);
					holder1.im_head = (CircleImageView) convertView.findViewById(R.id.im_head_attention);
					holder1.tv_name = (TextView) convertView.findViewById(R.id.tv_name_attention);
					holder1.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone_attention);
					holder1.btn_call = (Button) convertView.findViewById(R.id.btn_call_attention);
					// Each layout uses its own tag key, so each holder is stored under the key
					// that matches its row type.
					convertView.setTag(R.id.tag_first, holder1);
					break;
				case TYPE_ADD_PERSON://关注人申请列表的视图
					convertView = View.inflate(getApplicationContext(), R.layout.item_addperson_list, null);
					holder2.im_head_add = (CircleImageView) convertView.findViewById(R.id.im_head_add);
					holder2.tv_name_add = (TextView) convertView.findViewById(R.id.tv_name_add);
					holder2.tv_phone_add = (TextView) convertView.findViewById(R.id.tv_phone_add);
					holder2.tv_accept_add = (TextView) convertView.findViewById(R.id.tv_accept_add);
					convertView.setTag(R.id.tag_second, holder2);
					break;
				}
			} else {
				// The ListView only passes back a recycled view of the same view type, so the
				// matching tag is present.
				switch (type) {
				case TYPE_PERSON://关注人列表的视图
					holder1 = (ViewHolder1) convertView.getTag(R.id.tag_first);
					break;
				case TYPE_ADD_PERSON://关注人申请列表的视图
					holder2 = (ViewHolder2) convertView.getTag(R.id.tag_second);
					break;
				}
			}
			
			Object obj = data.get(position);//获取对象
			
			switch (type) {
			case TYPE_PERSON://关注人列表的数据
				final FrPerson p = (FrPerson)obj;
				String PersonName = p.getN();
				// A non-empty name is kept. An empty one is replaced with the "not verified"
				// placeholder.
				if (!"".equals(PersonName))
					PersonName = p.getN();
				else
					PersonName = "未实名认证";
				// lmt "2" rows get a prefix; the same value gates deletion in the swipe menu.
				if (p.getLmt().equals("2")){
					holder1.tv_name.setText("关注人:" + PersonName);
				} else {
					holder1.tv_name.setText(PersonName);
				}
				holder1.tv_phone.setText("手机号:" + p.getS());
				
				Glide.with(AttentionActivity.this).load(p.getLmhiu()).into(holder1.im_head);
				// The listener is set on every bind so a recycled button dials this row's number.
				// ACTION_CALL places the call directly and needs the CALL_PHONE permission.
				holder1.btn_call.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + p.getS())));
					}
				});
				break;
			case TYPE_ADD_PERSON://关注人申请列表的数据
				final FrAddPerson ap = (FrAddPerson)obj;
				String AddName = ap.getTnn();
				if (!"".equals(AddName))
					AddName = ap.getTnn();
				else 
					AddName = "未实名认证";
				holder2.tv_name_add.setText(AddName);
				holder2.tv_phone_add.setText("手机号：" + ap.getTs());
				Glide.with(AttentionActivity.this).load(ap.getThiu()).into(holder2.im_head_add);
				// The listener is also reset on every bind, so accepting sends the id of the
				// request shown in this row.
				holder2.tv_accept_add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						AccpteAddPerson(ap.getId());
					}
				});
				break;
			}
			return convertView;
		}
		
		class ViewHolder1{
			CircleImageView im_head;
			TextView tv_name;
			TextView tv_phone;
			Button btn_call;
		}
		
		class ViewHolder2{
			CircleImageView im_head_add;
			TextView tv_name_add;
			TextView tv_phone_add;
			TextView tv_accept_add;
		}
	}
	
}
