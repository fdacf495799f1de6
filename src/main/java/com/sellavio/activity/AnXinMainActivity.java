/*
 * Hosts the device-list screen and starts the video SDK behind it. On creation it adds or re-shows
 * one DevListFatherFragment, then starts the SDK, sets the picture directory, and hands the SDK a
 * one-entry device list. A receiver listens for SDK reply broadcasts only between onPostResume and
 * onPause. For each reply it pulls a device ID out of the extra and asks DeviceTest for that
 * device's info. Test and Test6_28 run timed DeviceTest call sequences on background threads.
 */
package com.sellavio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;

import com.anxinnet.lib360net.Util.UtilYF;
import com.anxinsdk.sdkData.SdkInternetDevice;
import com.anxinsdk.sdkData.SdkManager;
import com.anxinsdk.sdkinterface.LibAnxinVideo;
import com.sellavio.SDKInterface.SDKGlobalArea;
import com.sellavio.SDKInterface.SDKSendBroadcast;
import com.sellavio.SDKTest.DeviceTest;
import com.sellavio.common.BroadcastType;
import com.sellavio.fragment.DevListFatherFragment;
import com.calritia.chinaonekey.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the fragment's OnHeadlineSelectedListener, but both callbacks are empty, so
 * fragment events have no effect here.
 */
public class AnXinMainActivity extends FragmentActivity implements
		DevListFatherFragment.OnHeadlineSelectedListener {
	public static final String TestDevID = "AX-403A-2017092100092";
	public static final String TestAddDevice = "AX-403A-2017092100092";
	public static final String TestSmartID = "00000004";
	/**
	 * The static block below always overwrites this relative default with an absolute path before
	 * any instance code reads it.
	 */
	public static String TestTakeDir = "/PicTest/";
	static {
		// Uses external storage when it is mounted, else the data directory. Both branches end
		// with "/PicTest/", so the SDK gets a directory path with a trailing slash.
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			TestTakeDir = Environment.getExternalStorageDirectory()
					+ "/PicTest/";
		} else {
			TestTakeDir = Environment.getDataDirectory().getAbsolutePath()
					+ "/PicTest/";
		}
	}

	protected static final String TAG = "MainActivity";
	/**
	 * Static and shared with the SDK through setInternetDeviceList, so it outlives a single
	 * activity instance; InitSysteam clears it before refilling.
	 */
	public static List<SdkInternetDevice> devlist = new ArrayList<SdkInternetDevice>();

	private long firstTime = 0;
	private Context mContext;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragment is set up before the SDK is started, so the list UI exists even when
		// InitSystemSDK fails.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mContext = AnXinMainActivity.this;

		init(); // 初始化Fragment
		InitSysteam();

	}

	// 初始化fragment
	private void init() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// After a configuration change the fragment manager restores the fragment under its tag.
		// Looking it up first keeps a second copy from being stacked into fl_content.
		newsFatherFragment = getSupportFragmentManager()
				.findFragmentByTag("newsFatherFragment");
		if (newsFatherFragment == null) {
			newsFatherFragment = new DevListFatherFragment();
			ft.add(R.id.fl_content, newsFatherFragment, "newsFatherFragment");
		} else {
			ft.show(newsFatherFragment);
		}
		// Allows the commit even if state has already been saved, at the cost of losing this
		// transaction if the activity is later restored from that state.
		ft.commitAllowingStateLoss();
	}

	private Fragment newsFatherFragment;

	@Override
	public void onArticleSelected(Fragment fragment) {

	}

	@Override
	public void onFinish(int i) {

	}

	private void InitSysteam() {
		// A return of -1 means the SDK did not start, so area, storage and device setup are all
		// skipped and only an error is logged.
		if (LibAnxinVideo.InitSystemSDK(mContext) == -1) {
			UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
					+ "  LibAnxinVideo.InitSystemSDK error ");
		} else {

			LibAnxinVideo.initSysteamArea("vh.videohub.example",
					SDKGlobalArea.LoginUser, SDKGlobalArea.LoginPassword);
			UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag + TAG,
					UtilYF.getLineInfo() + " TestTakeDir " + TestTakeDir);
			// A non-zero result is treated as failure to create the folder. The broadcaster and
			// device list are then left unset, so the receiver gets no SDK replies from this run.
			if (LibAnxinVideo.InitImagStorageDir(TestTakeDir) != 0) {
				UtilYF.Log(UtilYF.SeriousError, SdkManager.sdkTag + TAG,
						UtilYF.getLineInfo()
								+ " 创建文件夹失败。。。。。。。TestTakeDir " + TestTakeDir);
			} else {
				// The singleton is created before setContext so the context is set on a live
				// instance; after this the SDK can send the broadcasts the receiver below handles.
				SDKSendBroadcast.getInstance();
				SDKSendBroadcast.setContext(mContext); // 设置广播信息发出

				// Clearing first keeps a recreated activity from adding the demo device a second
				// time to the shared static list.
				if (devlist != null) {
					devlist.clear();
				}

				// One device record built from the TestDevID constant, with message-server port
				// 17700, stream-forward port 17600, channel 0, type 55, and marked online.
				SdkInternetDevice tempdev = new SdkInternetDevice();

				tempdev.setDevID(TestDevID);
				tempdev.setLocation("演示设备");
				tempdev.setMsgSvrIp("vh.videohub.example");
				tempdev.setMsgSvrPort(17700);
				tempdev.setStreamFwdIP("vh.videohub.example");
				tempdev.setStreamFwdPort(17600);
				tempdev.setNch(0);
				tempdev.setOnline(true);
				tempdev.setType(55);
				devlist.add(tempdev);
				LibAnxinVideo.setInternetDeviceList(devlist); // 设置在线设备
			}

		}
	}

	private void Logout() {
		LibAnxinVideo.LogoutSystem();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Android throws IllegalArgumentException when unregistering a receiver that is not
		// registered. onPause has normally done so already, so the catch swallows that case.
		if (receiver != null) {
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Every handled action follows the same path: read a string extra, log it, take a device ID
	 * from it, then call DeviceTest.GetDeviceInfo with the global login user and password.
	 * CFGUpdate carries the ID directly; the other actions carry a "%"-separated string.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals(
					BroadcastType.B_CFGUpdate_RESP)) { // 网络接收--有连接更新信息
				String devID = intent
						.getStringExtra(BroadcastType.I_CFGUpdate);
				DeviceTest.GetDeviceInfo(SDKGlobalArea.LoginUser,
						SDKGlobalArea.LoginPassword, devID);
			} else if (intent.getAction().equals(
					BroadcastType.B_PhoneVirtualityRemote_RESP)) {
				String content = intent
						.getStringExtra(BroadcastType.I_PhoneVirtualityRemote);
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
						+ "B_PhoneVirtualityRemote_RESP devID   " + content);
				// The ID is only taken when there are exactly four fields. For example,
				// "a%DEV1%b%c" gives ["a","DEV1","b","c"] and devID "DEV1"; any other count leaves
				// devID as "", which is still passed to GetDeviceInfo.
				String[] data = content.split("%");
				String devID = "";
				if (data != null) {
					if (data.length == 4) {
						devID = data[1];
					}
				}
				DeviceTest.GetDeviceInfo(SDKGlobalArea.LoginUser,
						SDKGlobalArea.LoginPassword, devID);
			} else if (intent.getAction().equals(
					BroadcastType.B_MirrorControl_RESP)) {
				String content = intent
						.getStringExtra(BroadcastType.I_MirrorControl);
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
						+ "B_MirrorControl_RESP content   " + content);
				String[] data = content.split("%");
				String devID = "";
				if (data != null) {
					// Exactly three fields are needed here. For example, "x%DEV1%y" yields "DEV1".
					if (data.length == 3) {
						devID = data[1];
					}
				}
				DeviceTest.GetDeviceInfo(SDKGlobalArea.LoginUser,
						SDKGlobalArea.LoginPassword, devID);
			} else if (intent.getAction().equals(
					BroadcastType.B_AddSmartDevice_RESP)) {
				String content = intent
						.getStringExtra(BroadcastType.I_AddSmartDevice);
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
						+ "B_AddSmartDevice_RESP content   " + content);
				String[] data = content.split("%");
				String devID = "";
				if (data != null) {
					if (data.length == 3) {
						devID = data[1];
					}
				}
				DeviceTest.GetDeviceInfo(SDKGlobalArea.LoginUser,
						SDKGlobalArea.LoginPassword, devID);
			} else if (intent.getAction().equals(
					BroadcastType.B_DelSmartDevice_RESP)) {
				String content = intent
						.getStringExtra(BroadcastType.I_DelSmartDevice);
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
						+ "B_DelSmartDevice_RESP content   " + content);
				String[] data = content.split("%");
				String devID = "";
				if (data != null) {
					if (data.length == 3) {
						devID = data[1];
					}
				}
				DeviceTest.GetDeviceInfo(SDKGlobalArea.LoginUser,
						SDKGlobalArea.LoginPassword, devID);
			} else if (intent.getAction().equals(
					BroadcastType.B_UpdateSmartDevice_RESP)) {
				String content = intent
						.getStringExtra(BroadcastType.I_UpdateSmartDevice);
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
						+ "B_UpdateSmartDevice_RESP content   " + content);
				String[] data = content.split("%");
				String devID = "";
				if (data != null) {
					if (data.length == 3) {
						devID = data[1];
					}
				}
				DeviceTest.GetDeviceInfo(SDKGlobalArea.LoginUser,
						SDKGlobalArea.LoginPassword, devID);
			} else if (intent.getAction()
					.equals(BroadcastType.B_SetDeviceName_RESP)) {
				String content = intent
						.getStringExtra(BroadcastType.I_SetDeviceName);
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
						+ "B_SetDeviceName_RESP content   " + content);
				String[] data = content.split("%");
				String devID = "";
				if (data != null) {
					// Only two fields are expected for a name change. For example, "x%DEV1" yields
					// "DEV1"; one field, such as "DEV1" with no "%", leaves devID empty.
					if (data.length == 2) {
						devID = data[1];
					}
				}
				DeviceTest.GetDeviceInfo(SDKGlobalArea.LoginUser,
						SDKGlobalArea.LoginPassword, devID);
			}
		}
	};

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Registered in onPostResume and removed in onPause, so broadcasts arrive only while the
		// activity is in the foreground. Replies sent while it is paused are missed.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastType.B_CFGUpdate_RESP);
		intentFilter.addAction(BroadcastType.B_PhoneVirtualityRemote_RESP);
		intentFilter.addAction(BroadcastType.B_MirrorControl_RESP);
		intentFilter.addAction(BroadcastType.B_AddSmartDevice_RESP);
		intentFilter.addAction(BroadcastType.B_DelSmartDevice_RESP);
		intentFilter.addAction(BroadcastType.B_UpdateSmartDevice_RESP);
		intentFilter.addAction(BroadcastType.B_SetDeviceName_RESP);
		registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Matches the registration in onPostResume. A later onPostResume registers again with a
		// fresh filter.
		unregisterReceiver(receiver);
	}

	/**
	 * One background thread runs a fixed timeline: wait 3 s, alarm test, wait 5 s, voice test,
	 * wait 15 s, then query TestDevID ten times 5 s apart. That is about 3+5+15+10×5 = 73 s plus
	 * call time. An interrupt only cuts short the current sleep, and the sequence continues.
	 */
	public void Test() {
		new Thread() {
			@Override
			public void run() {
				try {
					sleep(3000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag
						+ TAG, UtilYF.getLineInfo()
						+ " enbaleAlarm.....  ");
				DeviceTest.alarmTest();
				UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag
						+ TAG, UtilYF.getLineInfo()
						+ " enbaleAlarm.....  end ");
				try {
					sleep(5000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				DeviceTest.TestVoice();
				try {
					sleep(15000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				for (int i = 0; i < 10; i++) {
					DeviceTest.GetDeviceInfo(SDKGlobalArea.LoginUser,
							SDKGlobalArea.LoginPassword, TestDevID);
					try {
						sleep(5000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}

			}
		}.start();

	}

	/**
	 * @Description: 判断设备类型是否为手机
	 * @param context
	 * @return boolean 返回true时为手机，否则为平板
	 */
	private boolean isPhone(Context context) {
		// Any phone type other than PHONE_TYPE_NONE counts as a phone, whatever the radio type.
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int type = telephonyManager.getPhoneType();
		if (type == TelephonyManager.PHONE_TYPE_NONE) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * @Description: 获取手机或是平板IMEI信息。
	 *               由于这里判断的是设备的类型，所以必须保证Context是全局变量所返回的才是正确的
	 * @param context
	 *            全局变量所返回的(通常调用getApplicationContext()方法就可以)
	 * @return String
	 */
	private String getPhoneIMEI(Context context) {
		String deviceId;
		// Phones report the telephony device ID; devices without a radio fall back to
		// Settings.Secure.ANDROID_ID, so the result is a string from one source or the other.
		if (isPhone(context)) {
			TelephonyManager phone = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = phone.getDeviceId();
		} else {
			deviceId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}

	/**
	 * Waits 10 s, queries TestDevID, waits 5 s, then registers a user. All of this runs off the
	 * main thread, so the blocking sleeps do not stall the UI.
	 */
	public void Test6_28() {
		new Thread() {
			@Override
			public void run() {
				UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag + TAG,
						UtilYF.getLineInfo()
								+ "  VVVVVVVXXXXXXXXXXX---2016 06 28-----------------------");

				try {
					sleep(10000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				DeviceTest.GetDeviceInfo(SDKGlobalArea.LoginUser,
						SDKGlobalArea.LoginPassword, TestDevID);
				UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag + TAG,
						UtilYF.getLineInfo() + "  测试注册用户 5S");
				try {
					sleep(5000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				// 测试注册用户
				DeviceTest.RegisterUser(
						"4000000000",
						getPhoneIMEI(getApplicationContext()),
						Build.MODEL);

			}
		}.start();

	}
}
