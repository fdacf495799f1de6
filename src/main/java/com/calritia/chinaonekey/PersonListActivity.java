/*
 * Shows a contacts screen as one pull-to-refresh list: pending add requests come first, followed
 * by existing contacts. Each part is fetched from the server by its own POST, keyed by the phone
 * number from Init. initView creates both backing lists and the adapter, then starts
 * SelectAddPerson and getPersonRecord. Each success callback refills its list and passes both
 * lists to PersonAdapter.setList, which rebuilds the combined list. List positions are mapped back
 * to mPersonList by subtracting the number of request rows. EventBus push events re-query one of
 * the two lists, and the right title button checks service status before the add screen opens.
 */
package com.calritia.chinaonekey;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.bean.FrAddPerson;
import com.calritia.chinaonekey.bean.FrPerson;
import com.calritia.chinaonekey.bean.JPushBean;
import com.calritia.chinaonekey.bean.NetAddPersonBean;
import com.calritia.chinaonekey.bean.NetBaseBean;
import com.calritia.chinaonekey.bean.NetPersonBean;
import com.calritia.chinaonekey.dialog.CustomDialogNoAndYes;
import com.calritia.chinaonekey.dialog.CustomDialogYesOrNo;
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

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the XListView listener so that the list header's pull-to-refresh calls onRefresh;
 * onLoadMore uses the same loader.
 */
public class PersonListActivity extends BaseActivity implements XListView.IXListViewListener{

	private String TAG = "PersonListActivity";

	private PersonAdapter mAdapter;

	private List<FrPerson> mPersonList;
	/**
	 * Pending add requests, which are always shown above mPersonList. Every position offset in
	 * this class depends on this list's current size.
	 */
	private List<FrAddPerson> mAddPersonList;

	private XListView mListView;
	private LoadingDialog ld;

	/**权限**/
	private String ct;
	/**
	 * ctl is the value that ct from queryterminalviplist must match. ct stays null and st stays
	 * empty until a response fills them in.
	 */
	private String ctl = "1";
	private String st = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_person);
		// Result code 0 is Activity.RESULT_CANCELED, so the caller gets a cancel result whichever
		// way the screen closes.
		setResult(0, new Intent());
		setTitle("联系人");
		getbtn_right().setText("添加");

		// Paired with unregister in onDestroy; onEventMainThread only receives events while the
		// activity is registered.
		EventBus.getDefault().register(this);

		getbtn_right().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				queryterminalviplist();
			}
		});

		initView();
	}

	/**提示
	 */
	private void sure() {
		// The dialog has one confirm button, which opens the service purchase screen.
		CustomDialogYesOrNo builder = new CustomDialogYesOrNo(this, R.style.mystyle, "提示", "您未开通此功能,请去开通相关服务", "确定", new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {

			@Override
			public void OnClick(View view) {
				startActivity(new Intent(PersonListActivity.this, UserPayDetailActivity.class));
			}
		});
		builder.show();
		builder.setCanceledOnTouchOutside(true);
	}

	public void queryterminalviplist(){
		AsyncHttpClient client = new AsyncHttpClient();
		// This is the only request that uses the fixed port 8181; every other request takes the
		// port from Init.getPort.
		String url = "http://"+ Init.getIP(PersonListActivity.this)+":8181"+"/queryterminalviplist";
		//创建JSONObject类对象jsonObject
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ts", Init.getPhoneNumber(PersonListActivity.this));
			Log.e("ts", Init.getPhoneNumber(PersonListActivity.this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		//创建ByteArrayEntity对象（设置请求参数）
		ByteArrayEntity entity = null;
		try {
			// The request body is the JSON object {"ts": phone number} encoded as UTF-8 and sent
			// as application/json.
			entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader("Content-Type", "application/json"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		//创建JsonHttpResponseHandler类匿名内部类
		JsonHttpResponseHandler  myJsonHttpResponseHandler = new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				try {
					// The code acts only when "or" is the string "1". A missing key makes
					// getString throw JSONException, which is caught below, so nothing happens.
					if(response.getString("or").equals("1")) {
						JSONArray jsonArray = response.getJSONArray("fr");
						// Each element overwrites ct and st, so only the last entry of "fr"
						// decides the outcome. An empty array leaves the earlier values in place.
						for(int i = 0;i<jsonArray.length();i++){
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							ct = jsonObject.getString("ct");
							st = jsonObject.getString("st");
						}

						// Worked cases: last entry {ct:"1", st:"0"} shows the purchase prompt,
						// while {ct:"1", st:"1"} opens AddPersonActivity. Any other ct, or any
						// other st, does nothing.
						if(ctl.equals(ct)){
							if("0".equals(st)){

								sure();
							}else if("1".equals(st)){
								startActivity(new Intent(PersonListActivity.this, AddPersonActivity.class));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failed network request only shows a toast; ct and st keep their earlier
				// values.
				Toast.makeText(PersonListActivity.this, "网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
			}
		};
		//发送Post请求
		client.post(this, url, entity, "application/json", myJsonHttpResponseHandler);

	}

	private void initView() {
		// The lists must exist before the adapter is built, because the adapter constructor copies
		// their contents right away.
		ld = LoadingDialog.getInstance(this);
		mAddPersonList = new ArrayList<FrAddPerson>();
		mPersonList = new ArrayList<FrPerson>();

		mListView = (XListView) findViewById(R.id.listView);
		// The load-more footer is disabled; the list only refreshes by pulling down.
		mListView.setPullLoadEnable(false);
		mListView.setDivider(getResources().getDrawable(R.color.transparent));
		mAdapter = new PersonAdapter(mAddPersonList, mPersonList);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		createListViewMenu();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// skip the header and the pending add-requests shown before the contacts
				int index = position - 1 - mAddPersonList.size();
				// Example: with 2 pending requests, position 3 gives index 0, the first contact.
				// Header and request rows give a negative index and are ignored.
				if (index < 0 || index >= mPersonList.size()) {
					return;
				}
				// The chosen contact is handed to SOSListActivity through its static field, which
				// must be set before startActivity.
				SOSListActivity.frPerson = mPersonList.get(index);
				startActivity(new Intent(PersonListActivity.this, SOSListActivity.class));
			}

		});

		// Both loads run at once and each refills only its own list. getPersonRecord(false) also
		// shows the loading dialog.
		SelectAddPerson();
		getPersonRecord(false);
	}

	private void createListViewMenu() {

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// Only menus whose view type is 0, the value of TYPE_PERSON, get the delete item;
				// request rows have no swipe action.
				if (menu.getViewType() == 0){
					createMenu1(menu);
				}
			}

			private void createMenu1(SwipeMenu menu) {
				SwipeMenuItem item5 = new SwipeMenuItem(getApplicationContext());
				item5.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// The button is 90dp wide, converted to pixels for the current screen.
				item5.setWidth(dp2px(90));
				item5.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(item5);
			}
		};

		mListView.setMenuCreator(creator);
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

				if (index == 0) {
					// Converts the row position to a contact index by subtracting the request
					// rows. Example: with 2 requests, position 2 maps to contact 0.
					final FrPerson p = mPersonList.get(position - mAddPersonList.size());
					CustomDialogNoAndYes builder2 = new CustomDialogNoAndYes(PersonListActivity.this, R.style.mystyle, "提示", "您确定要删除" + p.getN() + "吗？", "取消", "确认", new CustomDialogNoAndYes.CustomDialogNoAndYesListener() {
						@Override
						public void OnClick(View view) {
							if (view.getId() == R.id.dialog_yes) {
								// Types "1" and "2" are both deleted by the contact's phone number
								// (getS). Any other type closes the dialog without a request.
								if (p.getLmt().equals("1")) {
									Log.e("Lmt", "1");
									delectRecord(p.getS());

								} else if (p.getLmt().equals("2")) {
									Log.e("Lmt", "2");
									delectRecord(p.getS());
								}

							}
						}
					});
					builder2.show();

				}

				return false;
			}
		});

		mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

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
		// Unregistering matches the register call in onCreate and stops push events once the
		// activity is gone.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusClass event) {
		// Only "JPush_over" events with a non-empty payload are handled. Type "2" reloads contacts
		// without the loading dialog, and type "1" reloads pending requests. Parse errors are
		// ignored silently.
		if (event.getTAG().equals("JPush_over")) {
			if (event.getSdata() != null && !"".equals(event.getSdata())) {
				try {
					JPushBean jPushBean = FastJsonUtil.stringToObject(event.getSdata(), JPushBean.class);
					if ("2".equals(jPushBean.getType())) {
						getPersonRecord(true);
					} else if ("1".equals(jPushBean.getType())) {
						SelectAddPerson();
					}
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		// Passes true so that no loading dialog appears on top of the list's own refresh header.
		getPersonRecord(true);
	}

	@Override
	public void onLoadMore() {
		getPersonRecord(false);
	}

	/**
	 * Stops both list indicators and stamps the header with the current time, for example "03月05日
	 * 14:07:09". It is called after each contact load, whether the load succeeded or failed.
	 */
	private void onLoad(){
		mListView.stopRefresh();
		mListView.stopLoadMore();
		SimpleDateFormat format=new SimpleDateFormat("MM月dd日  HH:mm:ss");
		String time=format.format(new Date(System.currentTimeMillis()));
		mListView.setRefreshTime(time);
	}

	/**
	 * Converts dp to whole pixels using the screen density; for example, 90dp at density 2.0 gives
	 * 180. The cast drops any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	/**
	 * Reads the arguments as key/value pairs. ("id","7") gives {"id":"7"}, a lone trailing key is
	 * skipped, and a null value becomes the string "null" through String.valueOf. If put throws,
	 * the pairs added so far are returned.
	 */
	private static String jsonBody(String... keyValues) {
		JSONObject object = new JSONObject();
		try {
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				object.put(keyValues[i], String.valueOf(keyValues[i + 1]));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	/**
	 * 查询联系人
	 * @param isRefresh 是否刷新
	 */
	private void getPersonRecord(final boolean isRefresh) {
		// A refresh skips the loading dialog, but dismiss is still called in both callbacks below.
		if (!isRefresh)
			ld.show("加载中...");
		String hisUrl = "http://" + Init.getIP(this) + ":" + Init.getPort(this) + "/querylikeman";

		String taskstr = jsonBody("ts", Init.getPhoneNumber(this), "qtp", "2");
		CommonTask_old task = new CommonTask_old();
		task.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
			@Override
			public void taskSuccessful(String json) {
				Log.e( "查询好友列表json",json);

				try {
					NetPersonBean netPersonBean = FastJsonUtil.stringToObject(json, NetPersonBean.class);
					// If "or" is missing or not numeric, Integer.valueOf throws. The empty catch
					// swallows this, the old list stays in place, and the dialog is still
					// dismissed.
					if (Integer.valueOf(netPersonBean.getOr()) == 1) {
						// The list is cleared and refilled in place, then setList rebuilds the
						// adapter's combined list so that the request rows stay first.
						mPersonList.clear();
						List<FrPerson> list = netPersonBean.getFr();
						for (int i = 0; i < list.size(); i++)
							mPersonList.add(list.get(i));

						mAdapter.setList(mAddPersonList, mPersonList);
						mAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
				}
				// These lines run after either outcome of parsing, so the dialog and the refresh
				// indicators are always closed after a reply.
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
		task.execute(hisUrl, taskstr);
	}


	/**
	 * 删除好友
	 * @param number 好友手机号
	 */
	private void delectRecord(String number) {
		ld.show("加载中...");
		String hisUrl = "http://" + Init.getIP(this) + ":" + Init.getPort(this) + "/deletelikeman";

		// "lms" holds the phone number of the contact to delete, and "ts" holds the user's own
		// number.
		String taskstr = jsonBody("ts", Init.getPhoneNumber(this), "lms", number);
		CommonTask_old task = new CommonTask_old();
		task.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
			@Override
			public void taskSuccessful(String json) {
				Log.e( " 删除好友json",json);
				try {
					NetPersonBean netPersonBean = FastJsonUtil.stringToObject(json, NetPersonBean.class);
					// On success the method returns without dismissing the dialog.
					// getPersonRecord(true) does not show it again, and its callbacks dismiss it
					// once the reloaded list arrives.
					if (Integer.valueOf(netPersonBean.getOr()) == 1) {
						getPersonRecord(true);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				ld.dismiss();
			}

			@Override
			public void taskFailed() {
				ToastUtils.showShort(getApplicationContext(), "访问失败，请检查网络连接");
				ld.dismiss();
			}

		});
		task.execute(hisUrl, taskstr);
	}

	/**
	 * 查询添加联系人
	 */
	private void SelectAddPerson() {
		// Always shows the loading dialog, even when triggered by a push event. Unlike
		// getPersonRecord, it never calls onLoad.
		ld.show("加载中...");
		String hisUrl = "http://" + Init.getIP(this) + ":" + Init.getPort(this) + "/queryaddlikeman";

		String taskstr = jsonBody("ts", Init.getPhoneNumber(this));
		CommonTask_old task = new CommonTask_old();
		task.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
			@Override
			public void taskSuccessful(String json) {
				Log.e( " 查询添加好友json",json);

				try {
					NetAddPersonBean netAddPersonBean = FastJsonUtil.stringToObject(json, NetAddPersonBean.class);
					if (Integer.valueOf(netAddPersonBean.getOr()) == 1) {
						mAddPersonList.clear();
						List<FrAddPerson> list = netAddPersonBean.getFr();
						for (int i = 0; i < list.size(); i++)
							mAddPersonList.add(list.get(i));

						mAdapter.setList(mAddPersonList, mPersonList);
						mAdapter.notifyDataSetChanged();
					}
				}  catch (Exception e) {
				}
				ld.dismiss();
			}

			@Override
			public void taskFailed() {
				ToastUtils.showShort(getApplicationContext(), "访问失败，请检查网络连接");
				ld.dismiss();
			}

		});
		task.execute(hisUrl, taskstr);
	}

	/**
	 * 同意添加好友
	 * @param id 好友请求id
	 */
	private void AccpteAddPerson(String id) {
		ld.show("加载中...");
		String hisUrl = "http://" + Init.getIP(this) + ":" + Init.getPort(this) + "/agreeaddfriends";

		// The request is identified only by its id; the user's phone number is not sent.
		String taskstr = jsonBody("id", id);
		CommonTask_old task = new CommonTask_old();
		task.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
			@Override
			public void taskSuccessful(String json) {
				Log.e( "同意好友json",json);

				try {
					NetBaseBean baseBean = FastJsonUtil.stringToObject(json, NetBaseBean.class);
					if (Integer.valueOf(baseBean.getOr()) == 1) {

						// Accepting a request changes both lists, so both are reloaded. The early
						// return leaves dialog dismissal to those reload callbacks.
						SelectAddPerson();
						getPersonRecord(true);
						return;
					}
				}  catch (Exception e) {
				}
				ld.dismiss();
			}

			@Override
			public void taskFailed() {
				ToastUtils.showShort(getApplicationContext(), "访问失败，请检查网络连接");
				ld.dismiss();
			}

		});
		task.execute(hisUrl, taskstr);

	}

	class PersonAdapter extends BaseAdapter {
		/**
		 * Holds its own combined copy of the data, with requests first and then contacts. Changes
		 * to the activity's lists appear only after setList.
		 */
		private List<Object> data = new ArrayList<Object>();
		private static final int TYPE_PERSON = 0x0;
		private static final int TYPE_ADD_PERSON = 0x1;

		public PersonAdapter(List<FrAddPerson> addData, List<FrPerson> oldData) {
			data.addAll(addData);
			data.addAll(oldData);
		}

		public void setList(List<FrAddPerson> addData, List<FrPerson> oldData) {
			data.clear();
			data.addAll(addData);
			data.addAll(oldData);
		}

		@Override
		public int getViewTypeCount() {
			// Two row layouts, matching TYPE_PERSON and TYPE_ADD_PERSON, so a recycled view is
			// only reused for a row of the same type.
			return 2;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// The type is chosen by the item's class. Any other object falls back to BaseAdapter's
			// default of 0.
			if (data.get(position) instanceof FrPerson) {
				return TYPE_PERSON;
			} else if (data.get(position) instanceof FrAddPerson) {
				return TYPE_ADD_PERSON;
			}
			return super.getItemViewType(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			ViewHolder1 holder1 = null;
			ViewHolder2 holder2 = null;

			// Each layout stores its holder under its own tag id. Because recycled views keep
			// their type, the lookup below always reads the tag that was set for that type.
			if (convertView == null) {
				holder1 = new ViewHolder1();
				holder2 = new ViewHolder2();
				switch (type) {
					case TYPE_PERSON:
						convertView = View.inflate(getApplicationContext(), R.layout.item_person_list, null);

						holder1.im_head = (CircleImageView) convertView.findViewById(R.id.im_head);
						holder1.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
						holder1.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
						holder1.btn_call = (Button) convertView.findViewById(R.id.btn_call);

						convertView.setTag(R.id.tag_first, holder1);
						break;

					case TYPE_ADD_PERSON:
						convertView = View.inflate(getApplicationContext(), R.layout.item_addperson_list, null);

						holder2.im_head_add = (CircleImageView) convertView.findViewById(R.id.im_head_add);
						holder2.tv_name_add = (TextView) convertView.findViewById(R.id.tv_name_add);
						holder2.tv_phone_add = (TextView) convertView.findViewById(R.id.tv_phone_add);
						holder2.tv_accept_add = (TextView) convertView.findViewById(R.id.tv_accept_add);

						convertView.setTag(R.id.tag_second, holder2);
						break;

					default:
						break;
				}
			} else {
				switch (type) {
					case TYPE_PERSON:
						holder1 = (ViewHolder1) convertView.getTag(R.id.tag_first);
						break;

					case TYPE_ADD_PERSON:
						holder2 = (ViewHolder2) convertView.getTag(R.id.tag_second);
						break;
					default:
						break;
				}
			}

			Object obj = data.get(position);
			switch (type) {
				case TYPE_PERSON:
					final FrPerson p = (FrPerson) obj;
					String n = p.getN();
					// An empty name shows a placeholder text instead of a blank row.
					if ("".equals(n)) {
						n = "未实名认证";
					}

					if (p.getLmt().equals("1")){
						holder1.tv_name.setText("紧急联系人:"+n);
					}else if (p.getLmt().equals("2")){
						holder1.tv_name.setText("关注人:"+n);
					}

					holder1.tv_phone.setText("手机号:"+p.getS());

					// Glide shows the default head image when the URL is null or when loading
					// fails.
					Glide.with(PersonListActivity.this).load(p.getLmhiu()).error(R.drawable.default_head).fallback(R.drawable.default_head).into(holder1.im_head);

					holder1.btn_call.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// ACTION_CALL places the call at once rather than opening the dialer,
							// which requires the CALL_PHONE permission.
							startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + p.getS())));
						}
					});
					break;

				case TYPE_ADD_PERSON:
					final FrAddPerson person = (FrAddPerson) obj;
					String tnn = person.getTnn();
					if ("".equals(tnn)) {
						tnn = "未实名认证";
					}
					holder2.tv_name_add.setText(tnn);

					holder2.tv_phone_add.setText("手机号："+person.getTs());

					Glide.with(PersonListActivity.this).load(person.getThiu()).error(R.drawable.default_head).fallback(R.drawable.default_head).into(holder2.im_head_add);

					// The listener is set again on every bind, so a recycled row always accepts
					// the request it is currently showing.
					holder2.tv_accept_add.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							AccpteAddPerson(person.getId());

						}
					});
					break;
				default:
					break;
			}

			return convertView;
		}

		class ViewHolder1 {
			CircleImageView im_head;
			TextView tv_name;
			TextView tv_phone;
			Button btn_call;
		}

		class ViewHolder2 {
			CircleImageView im_head_add;
			TextView tv_name_add, tv_phone_add;
			TextView tv_accept_add;
		}

	}

}
