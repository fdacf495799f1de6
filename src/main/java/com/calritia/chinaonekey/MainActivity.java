/*
 * Hosts the app's four-tab main screen and starts its background work. onCreate registers for
 * EventBus events and network callbacks, then holds startWork back until the stored policy flag
 * equals "111111". Only then does it start AMap location, the volunteer and new-contact queries,
 * and the upload and watch services. Each location fix is written through Init and posted to the
 * server, and those stored values later feed the login and alarm requests. The tab listener
 * rewires the shared title-bar buttons for each tab, using the static tab_en and the badge tag
 * that SelectAddPerson sets, while push events arriving on the main thread trigger contact
 * refreshes, alarm lookups, key-info pruning or a recording screen.
 */
package com.calritia.chinaonekey;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.application.MyApplication;
import com.calritia.chinaonekey.bean.Gps;
import com.calritia.chinaonekey.bean.JPushBean;
import com.calritia.chinaonekey.bean.KeyInfo;
import com.calritia.chinaonekey.bean.LoginJsonBean;
import com.calritia.chinaonekey.bean.NetAddPersonBean;
import com.calritia.chinaonekey.bean.NetBaseBean;
import com.calritia.chinaonekey.bean.RegisteAndLogin;
import com.calritia.chinaonekey.dialog.CustomDialogNoAndYes;
import com.calritia.chinaonekey.dialog.InputDialog;
import com.calritia.chinaonekey.dialog.PolicyDialog;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.fragment.MapFragment;
import com.calritia.chinaonekey.fragment.MoreFragment;
import com.calritia.chinaonekey.fragment.MyFragment;
import com.calritia.chinaonekey.fragment.SosFragment;
import com.calritia.chinaonekey.basic.LoginActivity;
import com.calritia.chinaonekey.service.UploadService;
import com.calritia.chinaonekey.service.WorkService;
import com.calritia.chinaonekey.utils.CommonTask_old;
import com.calritia.chinaonekey.utils.FastJsonUtil;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.LatLngChangeUtil;
import com.calritia.chinaonekey.utils.NetUtils;
import com.calritia.chinaonekey.utils.NetworkChangeReceiver;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.calritia.chinaonekey.view.BadgeView;
import com.calritia.chinaonekey.view.FragmentTabHostKeepUI;
import com.calritia.chinaonekey.view.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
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
 * Gets network-state callbacks through NetworkChangeReceiver. The listener is added at the end of
 * onCreate and removed in onDestroy, so callbacks only arrive between those two calls.
 */
public class MainActivity extends BaseActivity implements NetworkChangeReceiver.ConnectionChangeListener{
	public static String from;
	/**
	 * Fragment 框架
	 * */
	public static FragmentTabHostKeepUI mTabHost;
	private LayoutInflater layoutInflater;
	/**
	 * fragmentArray, mImageViewArray and mTextviewArray are parallel: index i in each describes
	 * one tab. The text entries also serve as tab tags, and onTabChanged matches them by name, so
	 * they must stay unique and in the same order as the fragments.
	 */
	private Class fragmentArray[] = { SosFragment.class, MapFragment.class,
			MoreFragment.class, MyFragment.class };
	private int mImageViewArray[] = { R.drawable.tab_order_btn,
			R.drawable.tab_home_btn, R.drawable.tab_more_service_btn,
			R.drawable.tab_mine_btn };
	private String mTextviewArray[] = { "一键报警", "地图", "更多", "我的" };
	/**
	 * Static tab index resolved from the tab name in onTabChanged. tab_en is also read by the
	 * location listener and by SelectAddPerson to decide whether a view change belongs to the
	 * visible tab.
	 */
	public static int tab_selected;
	public static int tab_en;
	/**
	 * Time in milliseconds of the last Back press that showed the exit toast. It starts at 0, so
	 * the first press always shows the toast instead of finishing.
	 */
	private long exitTime = 0;
	private Context ctx;//上下文
	/**
	 * Placeholder text on the left title button until the first successful fix replaces it. It is
	 * reapplied whenever tab 0 is selected.
	 */
	private String currentCityName = "正在定位";
	/**
	 * Last text entered in the history-password dialog.
	 */
	private String pd = null;
	private LoadingDialog ld;
	private String TAG = "MainActivity";
	/** 1:志愿者组织  其它:非志愿者组织  */
	private String volunteerFlag ="";

	/**
	 * Created only in initMap, so it stays null unless the policy flag was accepted and startWork
	 * ran.
	 */
	private AMapLocationClient mLocationClient = null;//声明mLocationClient对象    
	public AMapLocationClientOption mLocationOption = null;//声明mLocationOption对象  
	/**
	 * Counts failed location callbacks over the whole life of this activity. It is incremented
	 * before the check, so failures 1 to 9 store and upload the fallback location, and from the
	 * tenth failure on nothing is written.
	 */
	private int uploadLocationNum=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_layout);
		MyApplication.getInstance().addActivity(this);
		ctx = this;
		
		// 注册EventBus
		EventBus.getDefault().register(this);
		
		// The loginSuccess extra hides the offline banner. Without it the banner stays visible
		// until login() succeeds, and onConnectionChange treats a visible banner as the signal to
		// log in again.
		if (this.getIntent().getBooleanExtra("loginSuccess", false)) {
			gettv_net_state().setVisibility(View.GONE);
		} else {
			gettv_net_state().setVisibility(View.VISIBLE);
		}
		
		// 分享时间设置
		Init.setShareTime("10",this);

		String isReaded =Init.getIsReaded(this);

		// Until the policy has been read, the dialog is shown and startWork runs from its dismiss
		// listener, however it is dismissed. Because startWork checks the flag again itself,
		// dismissing without accepting starts no location or services.
		if(!"111111".equals(isReaded)){
			// 未阅读隐私政策：先弹出，同意后再开启下面的服务
			PolicyDialog policyDialog = new PolicyDialog(this);
			policyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					startWork();
				}
			});
			policyDialog.show();
		}else startWork();
		// Runs straight after the dialog is shown or work is started; it does not wait for the
		// dialog, so the tabs are built either way.
		initView();
		// 加入网络变化广播监听
		NetworkChangeReceiver.addConnectionChangeListener(this);
	}

	/**
	 * Checks the policy flag again because it is also called from the dialog's dismiss listener.
	 * An exception from initMap is caught and printed, so the queries and both services still
	 * start when location setup fails.
	 */
	private void startWork() {
		if("111111".equals(Init.getIsReaded(this))){
			try {
				initMap();
			} catch (Exception e) {
				e.printStackTrace();
			}
			queryIsVolunteer();// 是否是志愿者前端
			// Passing false only updates the badge text and tag; the badge becomes visible later,
			// when tab 1 is selected.
			SelectAddPerson(false);// 添加联系人数据
			
			// 开启上传定位信息服务
			startService(new Intent(this , UploadService.class));
			
			// 开启监督服务
			startService(new Intent(this , WorkService.class));
		}
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so an unregistered flag together with a stored password triggers
		// login each time until a successful login sets the flag to "1".
		super.onResume();
		// 报警服务器已有此号（重新登录后，或注册时提示已经注册）：登录以恢复注册状态
		if (!"1".equals(Init.getIsRegisted(this)) && !"".equals(Init.getPassWord(this))) login();
	}

	/**
	 * 准备录录入的数据
	 * 
	 * @param rt
	 */
	public void record(String rt, String from) {
		// These fields of the static UploadService.mUploadData are written before the network and
		// registration checks, so even an offline tap clears dp and refreshes the promotion
		// fields. rt is only set once both checks pass. Data type "1" opens the video screen and
		// any other value opens the photo screen, passing the caller's from through that screen's
		// static field.
		UploadService.mUploadData.setDp("");
		UploadService.mUploadData.setPce(Init.getPromotionCode(this));
		UploadService.mUploadData.setPct(Init.getPromotionCodeType(this));
		UploadService.mUploadData.setAt("1");
		if (NetUtils.isConnected(getApplicationContext())) {
			if ("1".equals(Init.getIsRegisted(this.ctx))) {
				UploadService.mUploadData.setRt(rt);
				if("1".equals(Init.getDataType(ctx))){
					GatherActivity.from=from;
					startActivity(new Intent(ctx,GatherActivity.class));// 录像
				}else{
					TakePicActivity.from=from;
					startActivity(new Intent(ctx, TakePicActivity.class));//拍照
				}
			}else 
				startActivity(new Intent(ctx,RegisteActivity.class));
		} else {
			ToastUtils.showShort(this.ctx, "网络未连接");
		}
	}


	/**
	 * Clearing the city code means a code exists only after the next location fix stores one.
	 */
	private void initView() {
		// 设置城市为空字符串
		Init.setCityCode("", this);
		// Shared loading dialog made non-cancelable; queryanyalarm dismisses the same instance
		// after a successful lookup.
		ld = LoadingDialog.getInstance(this);
		ld.setCancelable(false);
		setTitle("");
		hidebtn_right();

		getbtn_left().setText(currentCityName);
		getbtn_left().setEnabled(false);

		// volunteerFlag "1" opens the volunteer screen. Any other value, including the initial
		// empty string before queryIsVolunteer answers, opens the application screen. The tab-0
		// branch of onTabChanged installs the same rule again.
		getiv_right().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (volunteerFlag.equals("1")) { // 商户，志愿者
					VolAlarmActivity.frPerson=null;
					startActivity(new Intent(MainActivity.this,VolAlarmActivity.class));//志愿者主界面
				} else {
					Intent intent = new Intent(MainActivity.this,
							VolunteerDealActivity.class);// 志愿者申请受理界面
					startActivity(intent);
				}
				
			}
		});
		// The share icon gets a click listener but is hidden here and in every tab branch, so
		// showShare only runs if some other code makes the icon visible.
		getiv_share().setVisibility(View.GONE);
		getiv_share().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		
		// The badge is anchored to the left title button. Its tag ("show"/"hide") records whether
		// new contacts exist, separately from its visibility, so tab switches can show it on tab 1
		// and hide it elsewhere.
		bv_unread = new BadgeView(this, getbtn_left());
		bv_unread.setTag("hide");
		// Fragment 框架
		layoutInflater = LayoutInflater.from(this);
		mTabHost = (FragmentTabHostKeepUI) findViewById(android.R.id.tabhost);
		// Fragments are placed in realtabcontent. Each tab gets an inflated indicator view and a
		// transparent background, in array order.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		int count = fragmentArray.length;
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
					.setIndicator(getTabItemView(i));
			// 将Tab按钮添加进Tab选项卡中
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
			mTabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.color.transparent);

		}
		mTabHost.createTab(mTextviewArray[1]);
		// Resolves the selected index by matching the tab name. For example, selecting the second
		// name gives i = 1, so tab_en becomes 1 and the contacts and history buttons are shown.
		// Tab 0 shows the city name on a disabled left button plus the volunteer icon. Any other
		// tab hides every title-bar control and the badge.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabName) {

				for (int i = 0; i < mTextviewArray.length; i++) {
					if (tabName.equals(mTextviewArray[i])) {
						tab_en = i;
					}

				}

				// Forces the pending fragment switch to finish synchronously before the title bar
				// is rewired for the new tab.
				getSupportFragmentManager().executePendingTransactions();

				for (int i = 0; i < mTextviewArray.length; i++) {
					if (tabName.equals(mTextviewArray[i])) {
						tab_selected = i;
					}

				}

				updateTab();
				// The title is set to the tab name first; the tab-0 branch then clears it.
				titleView.setVisibility(View.VISIBLE);
				MainActivity.this.setTitle(tabName);

				if (tab_en == 0) {
					MainActivity.this.setTitle("");
					getiv_left().setVisibility(View.VISIBLE);
					
					getbtn_left().setVisibility(View.VISIBLE);
					MainActivity.this.getbtn_left().setText(currentCityName);
					MainActivity.this.getbtn_left().setEnabled(false);
					getbtn_right().setVisibility(View.INVISIBLE);
					getiv_right().setVisibility(View.VISIBLE);
					// The listener is installed again each time tab 0 is selected, replacing the
					// one set in initView with the same volunteerFlag rule.
					getiv_right().setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (volunteerFlag.equals("1")) { // 商户，志愿者
								VolAlarmActivity.frPerson=null;
								startActivity(new Intent(MainActivity.this,VolAlarmActivity.class));//志愿者主界面
								return;
							}
							Intent intent = new Intent(MainActivity.this,
									VolunteerDealActivity.class);// 志愿者申请受理界面
							startActivity(intent);
						}
					});
					getiv_share().setVisibility(View.GONE);
				} else if(tab_en==1){
					getiv_left().setVisibility(View.GONE);
					getiv_right().setVisibility(View.GONE);
					getbtn_left().setVisibility(View.VISIBLE);
					getbtn_left().setText("联系人");
					getbtn_left().setEnabled(true);
					getbtn_left().setOnClickListener(new View.OnClickListener() {								
						@Override
						public void onClick(View v) {
							// Request code 0; onActivityResult refreshes the badge when this
							// screen returns with result code 0.
							startActivityForResult(new Intent(MainActivity.this, PersonListActivity.class),0);
						}
					});
					getbtn_right().setVisibility(View.VISIBLE);
					getbtn_right().setText("历史警情");
					getbtn_right().setOnClickListener(new View.OnClickListener() {							
						@Override
						public void onClick(View v) {
							SOSListActivity.frPerson=null;
							// Clears the static filter on SOSListActivity, then guards the history
							// list behind the password prompt in dialog().
							dialog();
						}
					});				
					getiv_share().setVisibility(View.GONE);
					// The badge is shown only if SelectAddPerson last found new contacts, whatever
					// its current visibility.
					String s = bv_unread.getTag().toString();
					if("show".equals(s))
						bv_unread.show();
				} else{
					getiv_left().setVisibility(View.GONE);
					getiv_right().setVisibility(View.GONE);
					getiv_share().setVisibility(View.GONE);
					getbtn_left().setVisibility(View.INVISIBLE);
					getbtn_right().setVisibility(View.INVISIBLE);
					String s = bv_unread.getTag().toString();
					if("show".equals(s))
						bv_unread.hide();
				}
			}
		});
	}	

	/**
	 * 查询 预报警信息
	 */
	protected void queryAlarmList() {
		// Asks for five entries starting at id 0 near the stored area code and coordinates, with
		// the values concatenated directly into the JSON text. Both task callbacks are empty, so
		// the reply is not used.
		String url = "http://" + Init.getIP(this) + ":" + Init.getPort(this)
				+ "/queryalarmlist_volunteers";
		String json = "{\"id\":\"0\",\"nb\":\"5\",\"ac\":\"" + Init.getAdCode(ctx) + "\""
				+ ",\"gln\":\"" + Init.getGpsLon(ctx) + "\""
				+ ",\"glt\":\"" + Init.getGpsLat(ctx) + "\"" 
				+ "}";
		CommonTask_old mTask = new CommonTask_old();
		mTask.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
			
			@Override
			public void taskSuccessful(String json) {
			}
			
			@Override
			public void taskFailed() {
			}
		});
		mTask.execute(url,json);
	}

	/**
	 * 查询当前用户是否 是志愿者
	 */
	private void queryIsVolunteer() {
		// Sends the stored phone number. The reply's "or" value becomes volunteerFlag. On failure
		// the flag keeps its current value, which is empty until the first successful reply.
		String url = "http://" + Init.getIP(this) + ":" + Init.getPort(this)
				+ "/queryvolunteersishave";
		String json = "{\"ts\":\"" + Init.getPhoneNumber(this) + "\"}";
		CommonTask_old mTask = new CommonTask_old();
		mTask.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
			
			@Override
			public void taskSuccessful(String json) {
				NetBaseBean bean = FastJsonUtil.stringToObject(json,
						NetBaseBean.class);
				volunteerFlag = bean.getOr();
			}
			
			@Override
			public void taskFailed() {
			}
		});
		mTask.execute(url,json);
	}
	

	/**
	 * Compares the entered text with the stored password. A null entry does nothing, a match opens
	 * the history list, and anything else shows a retry toast.
	 */
	public void dialog() {
		InputDialog dlg = new InputDialog(ctx,
				new InputDialog.OnCustomDialogListener() {
					public void back(String str) { // 在这个方法里，得到输入框的数据str
						pd = str;
						if (pd != null) {
							if (pd.equals(Init.getPassWord(ctx))) {

								startActivity(new Intent(MainActivity.this,
										SOSListActivity.class));
							} else {
								Toast.makeText(ctx, "请重新输入", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}
				});
		dlg.show();
	}

	/**
	 * Colours the current tab's label with maincolor2 and every other label white; it runs after
	 * each tab change.
	 */
	private void updateTab() {

		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			View view = mTabHost.getTabWidget().getChildAt(i);
			TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i)
					.findViewById(R.id.textview);
			LinearLayout ll = (LinearLayout) view
					.findViewById(R.id.tab_back_ground);

			if (mTabHost.getCurrentTab() == i) {

				tv.setTextColor(this.getResources().getColorStateList(
						R.color.maincolor2));

			} else {

				tv.setTextColor(this.getResources()
						.getColorStateList(R.color.white));

			}
		}
	}

	/**
	 * Builds one tab indicator from the index-matched icon and label. Only index 0 starts with the
	 * highlight colour, because updateTab has not run before the first tab change.
	 */
	private View getTabItemView(int index) {
		View view = layoutInflater.inflate(R.layout.tab_item_view, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(mImageViewArray[index]);

		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(mTextviewArray[index]);
		LinearLayout ll = (LinearLayout) view
				.findViewById(R.id.tab_back_ground);

		if (index == 0)
			textView.setTextColor(this.getResources().getColorStateList(
					R.color.maincolor2));
		return view;
	}

	/**
	 * Tears down what onCreate and startWork set up: the EventBus registration, both services,
	 * ShareSDK and the network listener. All of this happens before super.onDestroy.
	 */
	@Override
	protected void onDestroy() {
		Log.e("关闭", "退出");
		EventBus.getDefault().unregister(this);
		stopService(new Intent(this , UploadService.class));
		ShareSDK.stopSDK(this);
		NetworkChangeReceiver.removeConnectionChangeListener(this);
		
		// 关闭WorkService服务
		stopService(new Intent(this,WorkService.class));
		
		super.onDestroy();
		// The process ends only when the app is left, not when a rotation recreates this screen.
		if (isFinishing())
			System.exit(0);
	}
	
	/**
	 * 接收来自其他线程和事件的数据
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)  
	public void onEventMainThread(EventBusClass event){  
		
		// Only the "JPush_over" and "SetActivity_exit" tags are handled. An empty payload is
		// ignored, and any exception while parsing or acting on it is swallowed, so a malformed
		// push does nothing.
		if(event.getTAG().equals("JPush_over")){
			
			if(event.getSdata() ==null || "".equals(event.getSdata()))
				return ;
			
			try {
				JPushBean bean = FastJsonUtil.stringToObject(event.getSdata(),
						JPushBean.class);

				// Type "1" refreshes the badge and shows it on tab 1. Type "3" remembers the alarm
				// id and fetches it. Type "20" prunes stored key infos. Type "13" opens the
				// recording screen with aid and tel.
				if ("1".equals(bean.getType())) {// 通讯录好友有新增
					SelectAddPerson(true);
				}else if("3".equals(bean.getType())){// 报警信息消息
					aid = bean.getAid();				 // 查询警情数据
					queryanyalarm(aid);										
				}else if("20".equals(bean.getType())){
					Gson gson=new Gson();
					String pid=bean.getAid();// aid 是设备的PID
					List<KeyInfo> keyinfokist=new ArrayList<KeyInfo>();
					String keyinfos=Init.getKeyInfoList(MainActivity.this);
					// With no stored list, the empty list is serialized and stored, which Gson
					// writes as "[]". A stored list that parses to null or to no entries returns
					// early and is not written back.
					if(keyinfos!=null&&keyinfos!=""){
						keyinfokist=gson.fromJson(keyinfos, new TypeToken<List<KeyInfo>>(){}.getType());
			   	 		if(keyinfokist==null){
			 			 return;
			 		   }
			   	 		int ketinfocount= keyinfokist.size();
			   	 		if(ketinfocount<=0) return;
			   	 		// Removes every entry whose pid equals the pushed aid. The i-- keeps the
			   	 		// index on the element that shifted into the removed slot. Example:
			   	 		// [A(p1), B(p2), C(p1)] with aid p1 removes A, re-checks B at index 0 and
			   	 		// keeps it, then removes C, leaving [B].
			   	 		for(int i=0;i<keyinfokist.size();i++){
			   	 			KeyInfo ki=keyinfokist.get(i);
			   	 			if(pid.equals(ki.getPid())){
			   	 				keyinfokist.remove(i);
			   	 				i--;
			   	 			}
			   	 			
			   	 		}
			   	 		
			   	 	
					}
					Init.setKeyInfoList(gson.toJson(keyinfokist), MainActivity.this);
				}else if("13".equals(bean.getType())) {
					Intent intent=new Intent();
					intent.putExtra("aid", bean.getAid());
					intent.putExtra("tel", bean.getTel());
					intent.setClass(this, LuXiangActivity.class);
					startActivity(intent);	
				}
			} catch (Exception e) {
			}
			
		}else if(event.getTAG().equals("SetActivity_exit")){
			// Opens the login screen and finishes this one, which takes the isFinishing path in
			// onDestroy.
			startActivity(new Intent(this,LoginActivity.class));
			finish();
		}

	}
	
	/**
	 * Alarm id from the last type-"3" push.
	 */
	private String aid;
	 /**
	  * Posts {"id": aid} as UTF-8 JSON to the stored IP on the fixed port 8181 instead of
	  * Init.getPort. When "or" is "1", it opens one WatchDetailActivity per entry in "fr", copying
	  * ten string fields, then dismisses the shared loading dialog. A missing field throws
	  * JSONException, which ends the loop after the earlier entries have already started their
	  * screens. An HTTP failure shows a toast.
	  */
	 public void queryanyalarm(String aid)
	 {
		 AsyncHttpClient client = new AsyncHttpClient();

		 String url = "http://"+Init.getIP(this)+":8181/queryalarm";
		 JSONObject json = new JSONObject();
		 try {
			 json.put("id",""+aid);		
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 ByteArrayEntity entity = null;
		 try {
			 entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
			 entity.setContentType(new BasicHeader("Content-Type", "application/json"));
		 } catch (UnsupportedEncodingException e) {
			 e.printStackTrace();
		 }
		 client.post(this, url, entity, "application/json", new JsonHttpResponseHandler() {

			 @Override
			 public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				 super.onSuccess(statusCode, headers, response);
				 try {
					 if (response.getString("or").equals("1")) 
					 {	
						 JSONArray jar=response.getJSONArray("fr");
						 for(int i=0;i<jar.length();i++){
							 JSONObject jo=jar.getJSONObject(i);
							 Intent intent=new Intent(MainActivity.this,WatchDetailActivity.class);
							 intent.putExtra("tnn", jo.getString("tnn"));
							 intent.putExtra("ts", jo.getString("ts"));
							 intent.putExtra("furl", jo.getString("furl"));
							 intent.putExtra("tuhui",  jo.getString("tuhui"));
							 intent.putExtra("gln", jo.getString("gln"));
							 intent.putExtra("glt", jo.getString("glt"));
							 intent.putExtra("adt", jo.getString("adt"));
							 intent.putExtra("rt", jo.getString("rt"));
							 intent.putExtra("at", jo.getString("at"));
							 intent.putExtra("ad", jo.getString("ad"));
							 startActivity(intent);	
						 }			 
						 LoadingDialog.getInstance(MainActivity.this).dismiss();				
					 }
				 } catch (JSONException e) {
					 e.printStackTrace();
				 }
				 
			 }

			 @Override
			 public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			 JSONObject errorResponse) {
				 super.onFailure(statusCode, headers, throwable, errorResponse);

				 Toast.makeText(MainActivity.this, "网络状况不良，请检查网络！",Toast.LENGTH_SHORT).show();
			 }
		 });
	}



	// 按返回键后再按一次退出程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed to exit() and never reaches the default handler, so this screen only
		// closes through the double-press rule. Home is reported as handled.
		Log.e("keycod", keyCode + "");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		}else if (keyCode == KeyEvent.KEYCODE_HOME) {	
		    return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Example: exitTime 0 and a press at 10000 ms gives a gap over 2000, so the toast shows and
	 * exitTime becomes 10000. A press at 11500 (gap 1500) finishes. A press at 12500 instead (gap
	 * 2500) shows the toast again.
	 */
	public void exit() {
		if (System.currentTimeMillis() - exitTime > 2000) {
			ToastUtils.showShort(this, "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	/**
	 * 查询新增的联系人列表，更新未读数量
	 */

	private void SelectAddPerson(final boolean isShow) {
		// Sends the phone number. When "or" is 1, the badge text becomes the number of entries in
		// fr, and the tag records "show" for more than zero or "hide" for none. Visibility changes
		// only when isShow is true and tab 1 is current. Parsing errors are swallowed, and only a
		// task failure shows a toast.
		String url = "http://" + Init.getIP(this) + ":" + Init.getPort(this)
				+ "/queryaddlikeman";
		String json = "{\"ts\":\"" + Init.getPhoneNumber(this) + "\"}";
		CommonTask_old mTask = new CommonTask_old();
		mTask.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
			
			@Override
			public void taskSuccessful(String json) {
				Log.e("queryaddlikeman json", json);
				NetAddPersonBean bean;
				try {
					bean = FastJsonUtil.stringToObject(json,
							NetAddPersonBean.class);
					Integer or=Integer.valueOf(bean.getOr());		
					if (or == 1) {	
						if(bean.getFr().size()>0)
						{
							bv_unread.setText(""+bean.getFr().size());
							bv_unread.setTag("show");
							if(isShow){
								if(tab_en==1)
									bv_unread.show();					
							}
							
						}else{
							bv_unread.setTag("hide");	
							if(isShow){
								if(tab_en==1)
									bv_unread.hide();					
							}
												
						}
					}
				} catch (Exception e) {
				}
				
			}
			
			@Override
			public void taskFailed() {
				ToastUtils.showShort(getApplicationContext(), "访问失败，请检查网络连接");
			}
		});
		mTask.execute(url,json);
		}
	/**
	 * 显示新消息数量
	 */
	private BadgeView bv_unread;
	/**
	 * Result code 0 is Activity.RESULT_CANCELED, so returning from the contacts screen without a
	 * result also refreshes the badge. The request code is not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==0){
			SelectAddPerson(true);
		}
		
	}
	
	

	/**
	 * The privacy show and agree flags for the location, map and search modules are set before the
	 * client is built. The client constructor can throw, which is why this method declares
	 * Exception and startWork catches it. It uses battery-saving mode, a fix every 2000 ms with
	 * address lookup, and a stop before start so an earlier request does not keep running.
	 */
	private void initMap() throws Exception{
		AMapLocationClient.updatePrivacyShow(this, true, true);
		AMapLocationClient.updatePrivacyAgree(this, true);
		MapsInitializer.updatePrivacyShow(this,true,true);
		MapsInitializer.updatePrivacyAgree(this,true);
		ServiceSettings.updatePrivacyShow(this,true,true);
		ServiceSettings.updatePrivacyAgree(this,true);
		mLocationClient = new AMapLocationClient(getApplicationContext());
		//初始化定位参数  
		mLocationOption = new AMapLocationClientOption();  
		//设置定位模式为低功耗模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);  
		//设置定位间隔,单位毫秒
		mLocationOption.setInterval(2000);
		//需要返回地址信息
		mLocationOption.setNeedAddress(true);
		//给定位客户端对象设置定位参数    
		mLocationClient.setLocationOption(mLocationOption);
		//设置监听
		mLocationClient.setLocationListener(locationListener);
		// 关闭之前的定位请求
		mLocationClient.stopLocation();
		// 开启定位，进行定位
		mLocationClient.startLocation();
	}
	
	/**
	 * A fix with error code 0 updates the city label (only on tab 0), stores the area and city
	 * codes, coordinates, address and city name, and uploads them, so a fix every 2000 ms leads to
	 * an upload each time. Other callbacks fall back to fixed values for the first nine failures.
	 */
	AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
				// 更新当前城市名称
				currentCityName = aMapLocation.getCity();
				if (MainActivity.tab_en == 0) {
					MainActivity.this.getbtn_left().setText(
							currentCityName);
				}
				
				Init.setAdCode(aMapLocation.getAdCode(), MainActivity.this);
				Init.setCityCode(aMapLocation.getCityCode(), getBaseContext());
				Init.setLat("" + aMapLocation.getLatitude(),
						getBaseContext());
				Init.setLon("" + aMapLocation.getLongitude(),
						getBaseContext());

				// 火星坐标记录
				// AMap's fix is already in its own GCJ-02 coordinates, so it is kept as it is.
				Gps gps = new Gps(aMapLocation.getLatitude(), aMapLocation.getLongitude());
				// On success the Gps object is built from the fix itself, so the ln/lt and gln/glt
				// pairs sent by uploadLocationInfo hold the same numbers.
				Init.setGpsLat("" + gps.getWgLat() , getBaseContext());
				Init.setGpsLon("" + gps.getWgLon() , getBaseContext());

				Init.setAddress(aMapLocation.getAddress(), getBaseContext());
				Init.setCityName(aMapLocation.getCity(), getBaseContext());
				
				Log.e("===位置111===", aMapLocation.getCity());
				Log.e("===位置222===", aMapLocation.getAddress());
				uploadLocationInfo(gps.getWgLon(), gps.getWgLat(),aMapLocation.getLongitude(), aMapLocation.getLatitude(),aMapLocation.getAddress());
			} else {
				
				uploadLocationNum++;
				if(uploadLocationNum<10){
					Log.e("===上传位置失败===","Location ERR:" + aMapLocation.getErrorCode());
					// 设置默认坐标
					Init.setAdCode(""+"86", ctx);
					Init.setCityCode(""+"0531", ctx);
					Init.setLat("" + "36.66776", ctx);
					Init.setLon("" + "117.02866", ctx);

					// 火星坐标记录
					Gps gps = LatLngChangeUtil.latgps84_To_Gcj02(Double.valueOf("36.66776"), Double.valueOf("117.02866"));
					Init.setGpsLat("" + gps.getWgLat(), ctx);
					Init.setGpsLon("" + gps.getWgLon(), ctx);

					Init.setAddress("" + "泉城广场", ctx);
					Init.setCityName("" + "济南", ctx);
					uploadLocationInfo(gps.getWgLon(), gps.getWgLat(),Double.valueOf("117.02866"), Double.valueOf("36.66776"),"泉城广场");
				}		
            }
                  
        }
    };
    
    // 上传定位信息
 	private void uploadLocationInfo(double ln,double tn,double gln,double glt,String dp) {
 		// Posts the fix as UTF-8 JSON to the stored IP on the fixed port 8181, adding the stored
 		// area code, city code and share switch. A success with "or" equal to "1" is only logged,
 		// and a failure is only logged.
 		AsyncHttpClient client = new AsyncHttpClient();
 		String url = "http://" + Init.getIP(this) + ":8181/updatelocation";

 		JSONObject json = new JSONObject();
 		try {
 			json.put("ts", Init.getPhoneNumber(this));// 手机号
 			json.put("ln", ln);// 经度
 			json.put("lt", tn);// 纬度
 			json.put("gln",	gln);
 			json.put("glt",	glt);
 			// Base64.DEFAULT wraps its output with line breaks, and the JSON encoding escapes
 			// them. If dp is null, getBytes throws inside this try, so ac, cc and she are left out
 			// while the request is still sent.
 			json.put("dp", new String(Base64.encode(dp.getBytes(), Base64.DEFAULT)));// 具体地址
 			json.put("ac", Init.getAdCode(this));// 区域编码
 			json.put("cc", Init.getCityCode(this));// 城市编码
 			json.put("she", Init.getShareOpen(this));// 共享开关
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 		ByteArrayEntity entity = null;
 		try {
 			entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
 			entity.setContentType(new BasicHeader("Content-Type","application/json"));
 		} catch (UnsupportedEncodingException e) {
 			e.printStackTrace();
 		}
 		client.post(this, url, entity, "application/json",
 				new JsonHttpResponseHandler() {
 					@Override
 					public void onSuccess(int statusCode, Header[] headers,
 							JSONObject response) {
 						super.onSuccess(statusCode, headers, response);
 						try {
 							if (response.getString("or").equals("1")){
 								Log.e("上传位置成功", response.toString()+"====");
 							}
 						} catch (JSONException e) {
 							e.printStackTrace();
 						}
 					}

 					@Override
 					public void onFailure(int statusCode, Header[] headers,
 							Throwable throwable, JSONObject errorResponse) {
 						super.onFailure(statusCode, headers, throwable,
 								errorResponse);
 						Log.e("uploadLocationInfo", "onFailure");
 					}
 				});
 	}
    
    //分享界面
	private void showShare() {
		// Sets up a silent share in dialog mode whose link and title URL carry the stored
		// promotion code. The customize callback swaps in a local image path for the platform
		// matched by that literal name. For the Wechat.NAME and WechatMoments.NAME platforms it
		// sends a webpage share with the same link, and a completed share on the Wechat platform
		// is logged.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setSilent(true);

		oks.setTitle("中国一键 不止安全，更懂托付");
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://share-host.example/AlarmWeb/reg?promotionCode="
				+ Init.getPromotionCode(this));
		// text是分享文本
		oks.setText("中国一键");
		// imageUrl是图片的网络路径
		oks.setImageUrl("http://share-host.example:8282/moren/logo60.png");

		oks.setUrl("http://share-host.example/AlarmWeb/reg?promotionCode="
				+ Init.getPromotionCode(this));
		// site是分享此内容的网站名称
		oks.setSite("sharesdk");
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://sharesdk.cn");

		oks.setDialogMode();
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform,
					cn.sharesdk.framework.Platform.ShareParams paramsToShare) {
				if ("Alipay".equals(platform.getName())) {
					paramsToShare.setImageUrl(null);
					paramsToShare.setImagePath("/sdcard/abc.jpg");
				}

				if (Wechat.NAME.equals(platform.getName())
						|| WechatMoments.NAME.equals(platform.getName())) {
					// 设置分享类型
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);

					// 设置分享link
					paramsToShare
							.setUrl("http://share-host.example/AlarmWeb/reg?promotionCode="
									+ Init.getPromotionCode(MainActivity.this));

					// 设置分享内容
					paramsToShare.setText("中国一键");
					paramsToShare
							.setImageUrl("http://share-host.example:8282/moren/logo60.png");
					paramsToShare.setImagePath("/sdcard/abc.jpg");
					// 设置title
					paramsToShare.setTitle("中国一键 不止安全，更懂托付");

					Platform wechat = ShareSDK.getPlatform(Wechat.NAME);

					wechat.setPlatformActionListener(new PlatformActionListener() {

						@Override
						public void onError(Platform platform, int action,
								Throwable throwable) {

						}

						@Override
						public void onComplete(Platform platform, int action,
								HashMap<String, Object> res) {
							Log.e("微信分享成功", "");
						}

						@Override
						public void onCancel(Platform platform, int action) {
						}
					});
				}
			}
		});

		// 启动分享GUI
		oks.show(this);
		// 关闭SharSDK打印的日志
		ShareSDK.closeDebug();
		// 删除缓存头像
		ShareSDK.deleteCache();

	}

	/**
	 * The offline banner also works as a "login needed" marker: a reconnect logs in only while it
	 * is visible, a disconnect shows it, and a successful login hides it.
	 */
	@Override
	public void onConnectionChange(boolean isNetworkAvailable) {
		// 网络状态改变处理
		if(isNetworkAvailable){
			Toast.makeText(this, "网络已连接", Toast.LENGTH_SHORT).show();
			// 网络重联时，若断网提示仍在显示则重新登录
			if(gettv_net_state().getVisibility() == View.VISIBLE){
				login();
			}
		}else{
			Toast.makeText(this, "网络已断开", Toast.LENGTH_SHORT).show();
			gettv_net_state().setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 登录
	 */
	private void login() {
		// Builds the request from the stored phone number, password, version, both coordinate
		// pairs, the Base64 address and the push registration id. On "or" 1 it stores the profile
		// fields, writes the optional ones only when they are non-null, marks the user registered
		// and hides the banner. Any other value sends the user to the login screen and finishes
		// this one. A task failure only shows a toast, so the banner stays and the next reconnect
		// tries again.
		String url = "http://" + Init.getIP(this) + ":" + Init.getPort(this)
				+ "/login";

		RegisteAndLogin login = new RegisteAndLogin();
		login.setTs(Init.getPhoneNumber(this));
		login.setTup(Init.getPassWord(this));
		login.setAn(Init.getAPPVersion(this));
		login.setLn(Init.getLon(this));
		login.setLt(Init.getLat(this));
		login.setGln(Init.getGpsLon(this));
		login.setGlt(Init.getGpsLat(this));
		login.setDp(new String(Base64.encode(Init.getAddress(this).getBytes(), Base64.DEFAULT)));
		login.setRid(Init.getRegistrationID(this));
		String json = FastJsonUtil.objectToString(login);
		
		CommonTask_old mTask = new CommonTask_old();
		mTask.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
			
			@Override
			public void taskSuccessful(String json) {
				Log.e("登录返回结果", json);
				LoginJsonBean bean = FastJsonUtil.stringToObject(json, LoginJsonBean.class);
				Integer or = Integer.valueOf(bean.getOr());
				if (or == 1) {
					Init.setRealName(bean.getTnn(), MainActivity.this);
					if (bean.getPct() != null)
						Init.setPromotionCodeType(bean.getPct(), MainActivity.this);
					if (bean.getPce() != null)
						Init.setPromotionCode(bean.getPce(), MainActivity.this);
					Init.setIsRegisted("1", MainActivity.this);
					Init.setHeadURL(bean.getTuhiu(), MainActivity.this);
					gettv_net_state().setVisibility(View.GONE);
					if(null!=bean.getRat())
					Init.setRat(bean.getRat(), MainActivity.this);
					if(bean.getPp()!=null){
						Init.setPresetPosition(bean.getPp(),MainActivity.this);
					}
				} else {
					Toast.makeText(MainActivity.this, "帐号或密码错误", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(MainActivity.this,LoginActivity.class);
					startActivity(intent);
					MainActivity.this.finish();
				}
			}
			
			@Override
			public void taskFailed() {
				ToastUtils.showShort(getApplicationContext(), "访问失败，请检查网络连接");
			}
		});
		mTask.execute(url,json);
	}
	

	/**
	 * Bluetooth state changes are ignored here.
	 */
	@Override
	public void onBlueToothConnection(boolean isBlueToothAvailable,BluetoothAdapter mBluetoothAdapter) {
		
	}
	
	
	
	/**
	 * 版本更新
	 */
	private Double vn;// 新版本号
	/**
	 * Posts {"vt": 1} to the fixed port 8181. When "or" is "1", it parses "vn" as a double into
	 * the vn field and signals handle with what = 1, which compares vn with this app's version.
	 * The "url" value is read but not kept.
	 */
	private void getVersionData() {
		AsyncHttpClient client = new AsyncHttpClient();

		String url = "http://"+Init.getIP(this)+":8181/queryversion";

		JSONObject json = new JSONObject();
		try {

			json.put("vt", 1);

		} catch (Exception e) {
			e.printStackTrace();
		}
		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader("Content-Type",
					"application/json"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		client.post(this, url, entity, "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getString("or").equals("1")) {
								vn = Double.parseDouble(response.getString(
										"vn"));
								response.getString("url");
								
								handle.sendEmptyMessage(1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);

						Toast.makeText(MainActivity.this, "网络状况不良，请检查网络！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	/**
	 * Both this and getVersionCode read this package's own PackageInfo through getPackageInfo.
	 */
	public static String getVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}

	public static int getVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}

	/**
	 * Returns null when the lookup throws, since the exception is only printed.
	 */
	private static PackageInfo getPackageInfo(Context context) {

		PackageInfo pi = null;

		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);

			return pi;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pi;
	}
	/**
	 * Only the yes button has an action: it opens the store page through ACTION_VIEW. The other
	 * button does nothing in this listener.
	 */
	public void showNoticeDialog() {
		CustomDialogNoAndYes dlg = new CustomDialogNoAndYes(ctx,
				R.style.mystyle, "版本更新", "检测到新版本，是否升级？", "以后再说", "立即更新",
				new CustomDialogNoAndYes.CustomDialogNoAndYesListener() {

					@Override
					public void OnClick(View view) {
						if (view.getId() == R.id.dialog_yes) {
							Intent openApk = new Intent();
							openApk.setAction(Intent.ACTION_VIEW);
							openApk.setData(Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.calritia.chinaonekey"));
							startActivity(openApk);
						}

					}
				});
		dlg.show();
	}
	
	/**
	 * Created during construction on the main thread, so messages run on the main looper. Example:
	 * vn 2.1 against versionName "2.0" parses to 2.1 > 2.0 and shows the update dialog.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {	
			Double d = Double.parseDouble(getVersionName(ctx));
			if(vn>d)
				 showNoticeDialog();
			}
		}
	};



}
