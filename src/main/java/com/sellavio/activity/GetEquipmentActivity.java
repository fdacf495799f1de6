/*
 * Shows a device list screen. On create it fetches a device list as XML over HTTP, parses the
 * first device, sets up the video SDK with that device, and then attaches the list fragment. A
 * broadcast receiver, registered only while the screen is resumed, handles seven response actions
 * by querying device info again for the device ID carried in each broadcast. Pressing back twice
 * within two seconds logs out of the SDK and closes the screen. Test helpers run timed sequences
 * of SDK calls on background threads.
 */
package com.sellavio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.anxinnet.lib360net.Util.UtilYF;
import com.anxinsdk.sdkData.SdkInternetDevice;
import com.anxinsdk.sdkData.SdkManager;
import com.anxinsdk.sdkinterface.LibAnxinVideo;
import com.sellavio.SDKInterface.SDKGlobalArea;
import com.sellavio.SDKInterface.SDKSendBroadcast;
import com.sellavio.SDKTest.DeviceTest;
import com.sellavio.common.BroadcastType;
import com.sellavio.fragment.DevListFatherFragment;
import com.sellavio.util.ToastUtil;
import com.calritia.chinaonekey.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Both callbacks of the fragment listener interface, onFinish and onArticleSelected, are left
 * empty, so the fragment's events cause no action here.
 */
public class GetEquipmentActivity extends FragmentActivity implements DevListFatherFragment.OnHeadlineSelectedListener{
	protected static final String TAG = "GetEquipmentActivity";
	public static final String TestDevID="";
	public static final String TestSmartID="";
	public static final String TestAddDevice="";
	private ImageView get_fanhui;
	/**
	 * This starting value is replaced in the static block below, before any instance exists.
	 */
	public static   String TestTakeDir="/PicTest/";
	/**
	 * Time of the last back press that showed the exit toast. Starting at 0 means the first press
	 * is always more than two seconds later and only shows the toast.
	 */
	private long firstTime=0;
	/**
	 * Shared by every instance because it is static. InitSysteam clears it and seeds it with a
	 * single test entry.
	 */
	public  static List<SdkInternetDevice> devlist;
	private   Context mContext;
	/**
	 * 接收广播B_CFGUpdate_RESP 执行 成功/失败 的返回
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each branch reads its own extra and splits it on "%". Field 1 is the device ID only
			// when the field count matches what that action sends. For example, "a%b%c" on a
			// three-field action gives devID "b". On any other count the query still runs, with
			// devID left empty.
			if (intent.getAction().equals(BroadcastType.B_CFGUpdate_RESP)) {
				String devID = intent.getStringExtra( BroadcastType.I_CFGUpdate);
				DeviceTest.GetDeviceInfo(SDKGlobalArea.LoginUser, SDKGlobalArea.LoginPassword, devID);
			}
			else if (intent.getAction().equals(BroadcastType.B_PhoneVirtualityRemote_RESP)){
				
				String content = intent.getStringExtra(BroadcastType.I_PhoneVirtualityRemote);
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()+"B_PhoneVirtualityRemote_RESP devID   "+content);
				String[] tmp = content.split("%");
				String devID = "";
				// This action needs exactly four fields, while most other actions here need three.
				if(tmp!=null && tmp.length==4){
					devID = tmp[1];
				}
				
				DeviceTest.GetDeviceInfo(SDKGlobalArea.LoginUser, SDKGlobalArea.LoginPassword, devID);
			}
			else if (intent.getAction().equals(BroadcastType.B_MirrorControl_RESP)) {
				String content = intent.getStringExtra(BroadcastType.I_MirrorControl);
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()+"B_MirrorControl_RESP content   "+content);
				String[] tmp = content.split("%");
				String devID = "";
				if(tmp!=null && tmp.length==3){
					devID = tmp[1];
				}
				DeviceTest.GetDeviceInfo(SDKGlobalArea.LoginUser, SDKGlobalArea.LoginPassword, devID);
			}
			else if (intent.getAction().equals(BroadcastType.B_AddSmartDevice_RESP)) {
				String content = intent.getStringExtra(BroadcastType.I_AddSmartDevice);
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()+"B_AddSmartDevice_RESP content   "+content);
				String[] tmp = content.split("%");
				String devID = "";
				if(tmp!=null && tmp.length==3){
					devID = tmp[1];
				}
				DeviceTest.GetDeviceInfo(SDKGlobalArea.LoginUser, SDKGlobalArea.LoginPassword, devID);
			}
			else if (intent.getAction().equals(BroadcastType.B_DelSmartDevice_RESP)) {
				String content = intent.getStringExtra(BroadcastType.I_DelSmartDevice);
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()+"B_DelSmartDevice_RESP content   "+content);
				String[] tmp = content.split("%");
				String devID = "";
				if(tmp!=null && tmp.length==3){
					devID = tmp[1];
				}
				DeviceTest.GetDeviceInfo(SDKGlobalArea.LoginUser, SDKGlobalArea.LoginPassword, devID);
			}
			else if (intent.getAction().equals(BroadcastType.B_UpdateSmartDevice_RESP)) {
				String content = intent.getStringExtra(BroadcastType.I_UpdateSmartDevice);
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()+"B_UpdateSmartDevice_RESP content   "+content);
				String[] tmp = content.split("%");
				String devID = "";
				if(tmp!=null && tmp.length==3){
					devID = tmp[1];
				}
				DeviceTest.GetDeviceInfo(SDKGlobalArea.LoginUser, SDKGlobalArea.LoginPassword, devID);
			}
			else if (intent.getAction().equals(BroadcastType.B_SetDeviceName_RESP)) {
				String content = intent.getStringExtra(BroadcastType.I_SetDeviceName);
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()+"B_SetDeviceName_RESP content   "+content);
				String[] tmp = content.split("%");
				String devID = "";
				// Set-name responses carry only two fields, so field 1 is also the last one.
				if(tmp!=null && tmp.length==2){
					devID = tmp[1];
				}
				DeviceTest.GetDeviceInfo(SDKGlobalArea.LoginUser, SDKGlobalArea.LoginPassword, devID);
			}
		}
	};
	static
	{
		// Runs once when the class loads, so every instance shares the same picture directory. It
		// uses external storage only when it is mounted, otherwise the data directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
		{
			TestTakeDir = Environment.getExternalStorageDirectory() + "/PicTest/";
	    } else {
	    	TestTakeDir = Environment.getDataDirectory().getAbsolutePath()+"/PicTest/";
	    }
		devlist = new ArrayList<SdkInternetDevice>();
		
	}
	private Fragment newsFatherFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getequip);
		// Kept so that listeners and helpers running inside anonymous classes can reach the
		// activity as a Context.
		mContext = GetEquipmentActivity.this;
		get_fanhui = (ImageView) findViewById(R.id.get_fanhui);
		get_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// The fragment is not added here. init runs only after request gets a successful XML
		// reply.
		request();
	}


	private void init() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Looks the fragment up by tag so it is reused after a re-creation instead of being added
		// a second time.
		newsFatherFragment = getSupportFragmentManager().findFragmentByTag("newsFatherFragment");
		if (newsFatherFragment == null) {
			newsFatherFragment = new DevListFatherFragment();
			ft.add(R.id.get_content, newsFatherFragment,"newsFatherFragment");
		} else {
			ft.show(newsFatherFragment);
		}
		// Needed because init is reached from a network callback that may arrive after the state
		// was saved, when commit() would throw.
		ft.commitAllowingStateLoss();
	}
	
	
	/**
	 * Steps must run in this order: the SDK core first, then the server area with login
	 * credentials, then the image directory. Each failure is logged and stops the later steps.
	 */
	private void InitSysteam()
	{
		if(LibAnxinVideo.InitSystemSDK(mContext)==-1)
		{
			UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()+"  LibAnxinVideo.InitSystemSDK error ");
		}
		else
		{
			LibAnxinVideo.initSysteamArea("vh.videohost.example", SDKGlobalArea.LoginUser, SDKGlobalArea.LoginPassword);
			UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag+GetEquipmentActivity.class.getSimpleName(), UtilYF.getLineInfo()+" TestTakeDir "+TestTakeDir);
			// A nonzero return means the directory could not be created, so the broadcast context
			// and device list are left unset.
			if(LibAnxinVideo.InitImagStorageDir(TestTakeDir)!=0)
			{
				UtilYF.Log(UtilYF.SeriousError, SdkManager.sdkTag+GetEquipmentActivity.class.getSimpleName(), UtilYF.getLineInfo()+" 创建文件夹失败。。。。。。。TestTakeDir "+TestTakeDir);
			}
			else
			{
				SDKSendBroadcast.getInstance();
				SDKSendBroadcast.setContext(mContext);
				
				
				// Replaces any earlier contents with one test device, so calling this again does
				// not add more entries.
				if(devlist != null)
				{
					devlist.clear();
				}
				SdkInternetDevice DeviceInfo = new SdkInternetDevice();
				DeviceInfo.setDevID(TestDevID);
				DeviceInfo.setLocation("");
				DeviceInfo.setMsgSvrIp("");
				DeviceInfo.setStreamFwdIP("");
				devlist.add(DeviceInfo);
				
				LibAnxinVideo.setInternetDeviceList(devlist);
			}
		}
		
		
	}
	
	
	private void Logout()
	{
		LibAnxinVideo.LogoutSystem();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			long secondTime = System.currentTimeMillis();
			// Example: a press at 10000 ms shows the toast and stores 10000. A press at 11500 (gap
			// 1500) exits, while a press at 12500 (gap 2500) shows the toast again.
			if (secondTime - firstTime > 2000)
			{
				ToastUtil.toast(mContext, getResources()
						.getString(R.string.Again_according_exit_program),
						Toast.LENGTH_SHORT);
				firstTime = secondTime;
				// Returning true consumes this first press, so the activity stays open.
				bret = true;
			} else
			{
				// The short sleep after logout comes before finish. It blocks the UI thread for
				// 100 ms.
				Logout();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				finish();
				bret = super.onKeyUp(keyCode, event);
			}
			break;
		default:
			bret = super.onKeyUp(keyCode, event);
		}
		return (bret);
	}
	
	@Override
	public void onFinish(int type) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onPause may already have unregistered the receiver. A second unregister throws
		// IllegalArgumentException, which is swallowed here.
		if (receiver != null) {
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public void onArticleSelected(Fragment webListFragment) {
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Pairs with the registration in onPostResume, so broadcasts are only handled while
			// the screen is in the foreground.
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}
	@Override
	protected void onPostResume() {
		super.onPostResume();
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastType.B_CFGUpdate_RESP);
		intentFilter.addAction(BroadcastType.B_PhoneVirtualityRemote_RESP);
		intentFilter.addAction(BroadcastType.B_MirrorControl_RESP);
		intentFilter.addAction(BroadcastType.B_AddSmartDevice_RESP);
		intentFilter.addAction(BroadcastType.B_DelSmartDevice_RESP);
		intentFilter.addAction(BroadcastType.B_UpdateSmartDevice_RESP);
		intentFilter.addAction(BroadcastType.B_SetDeviceName_RESP);
		// Registered again on every resume. This is only possible because onPause always
		// unregisters first.
		registerReceiver(receiver, intentFilter);
	}
	/***
	 * 开始测试报警和语音对讲
	 */
	public void Test(){
		// The schedule is: wait 3 s, run the alarm test, wait 5 s, run the voice test, wait 15 s,
		// then make ten device-info queries 5 s apart. That is about 73 s in total, all off the UI
		// thread.
		new Thread()
		{
			public void run(){
				try {
					sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag+GetEquipmentActivity.class.getSimpleName(), UtilYF.getLineInfo()+" enbaleAlarm.....  ");
				DeviceTest.alarmTest();
				UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag+GetEquipmentActivity.class.getSimpleName(), UtilYF.getLineInfo()+" enbaleAlarm.....  end ");
				try {
					sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				DeviceTest.TestVoice();
				try {
					sleep(15000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				for (int i = 0; i < 10; ++i)
				{
					DeviceTest.GetDeviceInfo(SDKGlobalArea.LoginUser, SDKGlobalArea.LoginPassword, TestDevID);
					try {
						sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}
		}.start();
		
		
	}
	
	private boolean isPhone(Context context) {
		TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int type = telephony.getPhoneType();
		// Any type other than PHONE_TYPE_NONE, such as GSM or CDMA, counts as a phone.
		if (type == TelephonyManager.PHONE_TYPE_NONE) {
			return false;
		} else {
			return true;
		}
	}
	
	private String getPhoneIMEI(Context context) {
		String imei = "";
		if (isPhone(context)) {
			TelephonyManager telephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephony.getDeviceId();
		} else {
			// Devices without telephony fall back to the secure settings ANDROID_ID, so a string
			// identifier is returned in both branches.
			imei = android.provider.Settings.Secure.getString(
					context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
		}
		return imei;
	}
	/***
	 * 开始测试查询设备，和用户注册
	 */
	public void Test6_28(){
		// Waits 10 s, queries the test device, waits 5 s, then registers a user with this
		// handset's identifier and model name.
		new Thread(){
			public void run(){
				UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag+GetEquipmentActivity.class.getSimpleName(), UtilYF.getLineInfo()+"  VVVVVVVXXXXXXXXXXX---2016 06 28-----------------------");
				try {
					sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				DeviceTest.GetDeviceInfo(SDKGlobalArea.LoginUser, SDKGlobalArea.LoginPassword, TestDevID);
				
				UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag+GetEquipmentActivity.class.getSimpleName(), UtilYF.getLineInfo()+"  测试注册用户 5S");
				try {
					sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				DeviceTest.RegisterUser("0000000000", getPhoneIMEI(getApplicationContext()), Build.MODEL);
				
				
			}
		}.start();	
	}
	/*
	 * 获取的原始xml数据
	 * un用户名
	 * up用户密码
	 */
	public void request(){
		String url ="http://vh.videohost.example/ZawjGetDevices?un=10000000000&up=0000000000";
		RequestParams  params = new RequestParams(url);
		// The request is asynchronous. onSuccess passes the raw XML to handleResult, and onError
		// only logs and shows a toast, leaving the screen without a list.
		x.http().get(params,new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				Log.e("xml格式的数据", result+"============result");
				handleResult(result);
			}
			
			@Override
			public void onFinished() {
				
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e(TAG, "request error", ex);
				Toast.makeText(GetEquipmentActivity.this, "获取设备列表失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}
		});
	}
	/**
	 * 解析返回的xml数据
	 * @param result
	 */
	private void handleResult(String result) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// 禁止 DOCTYPE 与外部实体
			try {
				// setFeature throws ParserConfigurationException when the parser does not know
				// this feature, so the fallback only turns off entity expansion.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				dbf.setExpandEntityReferences(false);
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
		
			// Parses the bytes of the string in the platform's default charset.
			InputStream is=new ByteArrayInputStream(result.getBytes());			
			Document dm = null;
			try {
				dm = db.parse(is);
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A malformed reply has already been logged by the catch blocks above, and this return
			// leaves the screen without a fragment.
			if (dm == null) {
				return;
			}
			NodeList nll = dm.getElementsByTagName("DeviceList");
        	// Only the first DeviceList element is read. A missing element, or an empty recCode,
        	// causes a NullPointerException, which the outer catch does not handle.
        	Element el = (Element) nll.item(0);
        	NodeList isSuccess = el.getElementsByTagName("recCode");
        	String str_isSuccess = isSuccess.item(0).getFirstChild().getNodeValue();
        	// The literal "1" counts as success. Any other code goes to the else branch, which
        	// reads the info element.
        	if("1".equals(str_isSuccess)){
        		NodeList id = el.getElementsByTagName("id");//设备id
        		NodeList device = el.getElementsByTagName("device");//设备名
        		NodeList State = el.getElementsByTagName("State");//状态
        		NodeList StreamServer = el.getElementsByTagName("StreamServer");//流媒体服务器
        		NodeList StreamPort = el.getElementsByTagName("StreamPort");//流端口
        		NodeList SignalServer = el.getElementsByTagName("SignalServer");//信令服务器
        		NodeList SignalPort = el.getElementsByTagName("SignalPort");//信令端口
        		NodeList Location = el.getElementsByTagName("Location");
        		NodeList online = el.getElementsByTagName("online");
        		NodeList fortify = el.getElementsByTagName("fortify");
        		NodeList type = el.getElementsByTagName("type");//设备类型
        		
				// Only item 0 of each tag is read, so when several devices are returned, only the
				// first becomes the device list. Each tag must be present and have text.
				String str_id = id.item(0).getFirstChild().getNodeValue();
				String str_device = device.item(0).getFirstChild().getNodeValue();
				String str_State = State.item(0).getFirstChild().getNodeValue();
				String str_StreamServer = StreamServer.item(0).getFirstChild().getNodeValue();
				String str_StreamPort = StreamPort.item(0).getFirstChild().getNodeValue();
				String str_SignalServer = SignalServer.item(0).getFirstChild().getNodeValue();
				String str_SignalPort = SignalPort.item(0).getFirstChild().getNodeValue();
				String str_Location = Location.item(0).getFirstChild().getNodeValue();
				String str_online = online.item(0).getFirstChild().getNodeValue();
				
				String str_type = type.item(0).getFirstChild().getNodeValue();
				Log.e("解析的数据", str_type + "=======");
				// 把取到的设备交给 SDK 与设备列表
				InitSysteam();
				SdkInternetDevice dev = new SdkInternetDevice();
				dev.setDevID(str_id);
				dev.setLocation(str_Location);
				// The online flag is true only for the text "1". Any other value is false.
				dev.setOnline("1".equals(str_online));
				AnXinMainActivity.devlist.clear();
				AnXinMainActivity.devlist.add(dev);
				LibAnxinVideo.setInternetDeviceList(AnXinMainActivity.devlist);
				// The fragment is attached only after the SDK has the parsed device.
				init();
        	}else{
        		NodeList infor = el.getElementsByTagName("info");
        		String str_infor = infor.item(0).getFirstChild().getNodeValue();
        		// Shows the server's code and info text. Nothing is retried.
        		Toast.makeText(this, "异常编码"+str_isSuccess+"异常信息"+str_infor,Toast.LENGTH_SHORT).show();
        	}
	
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}
}
