/*
 * Lists nearby Wi-Fi networks and connects to the one tapped. init binds the buttons and backs an
 * ArrayAdapter with wifiListString. Search turns Wi-Fi on, starts a scan and, after a delay,
 * refills that list with the SSIDs found. Tapping a network reconnects through WifiUtil when it is
 * already configured; otherwise an InputDialog asks for a password and a new configuration is
 * built from the last scan results. The close button turns Wi-Fi off.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calritia.chinaonekey.dialog.InputDialog;
import com.calritia.chinaonekey.utils.WifiUtil;

import java.util.ArrayList;
import java.util.List;

public class WifiActivity extends Activity {
	private ArrayAdapter<String> adapter;
	/**
	 * 接受wifi的扫描结果,然后显示到ListView控件中
	 */
	private List<String> wifiListString = new ArrayList<String>();

	/**
	 * wifi热点列表
	 */
	ListView wifilistview;

	/**
	 * 对wifi进行管理的工具类
	 */
	private WifiUtil wifiUtil;

	/** wifi扫描结采 */
	private List<ScanResult> scanResults;
	/**
	 * wifi热点密码
	 */
	private String wifiPassword = null;

	/**
	 * Activity reference for the Toast inside the nested listener classes, where this is the
	 * listener.
	 */
	Context ctx;
	Button close;
	ImageButton ib_back;
	TextView tv_cid,tv_search;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi);
		ctx = this;
		init();
	}

	public void init() {
		close = (Button) findViewById(R.id.close);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		tv_search = (TextView) findViewById(R.id.tv_search);

		// 得到一个wifi信息列表
		wifilistview = (ListView) findViewById(R.id.wifilistview); 
		adapter = new ArrayAdapter<String>(this,R.layout.wifi_item,wifiListString);
		wifilistview.setAdapter(adapter);
		wifilistview.setOnItemClickListener(onItemClickListener);

		wifiUtil = new WifiUtil(this);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				wifiUtil.closeWifi();
			}
		});
		ib_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				detectWifi();
			}
		});
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		String wifiSSID = null;

		private View selectdItem;
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectdItem = view;
			// Rows hold only the SSID, so the text before the first "---" is normally the whole
			// name, e.g. HomeNet stays HomeNet.
			wifiSSID =  adapter.getItem(position).split("---")[0];
			// The SSID is wrapped in double quotes, the form Android stores for configured
			// networks, e.g. "HomeNet". -1 means no stored configuration matched.
			int capabilitiesSSID = wifiUtil.isConfiguration("\"" + wifiSSID
					+ "\""); // 查看以前是否也配置过这个wifi

			if (capabilitiesSSID != -1) { // 配置过

				wifiUtil.ConnectWifi(capabilitiesSSID);
			} else {

				// wifi配置管理器中未配置,说明是新的没有配置过的WiFi,需输入密码
				InputDialog dialog = new InputDialog(WifiActivity.this,
						new InputDialog.OnCustomDialogListener() {

							@Override
							public void back(String ss) {
								wifiPassword = ss;
								// A null result from the dialog ends the tap with nothing done.
								if (wifiPassword != null) {
									// Uses scanResults from the most recent search. -1 means the
									// configuration could not be added, so a toast is shown
									// instead of connecting.
									int netId = wifiUtil.addWifiConfig(
											scanResults, wifiSSID, wifiPassword);
									if (netId != -1) {
										wifiUtil.getConfiguration();

										wifiUtil.ConnectWifi(netId);

									} else {

										Toast.makeText(ctx, "网络链接错误",
												Toast.LENGTH_SHORT).show();
									}
								}


							}
						});
				dialog.show();
			}

		}
	};

	public void detectWifi() {
		wifiUtil.openWifi();
		wifiUtil.startScanWifi();

		// The results are read 3000 ms after startScanWifi was called, without holding up the
		// screen meanwhile; if Wi-Fi is not on by then, the list stays empty.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The Handler was created on the main thread, so this runnable runs there and may
				// touch the list and adapter directly.
				Log.e("wifi state:",""+wifiUtil.checkWifiState());
				scanResults = wifiUtil.getScanResults(); // 搜索的结果

				wifiUtil.getConfiguration();
				wifiListString.clear();
				if (wifiListString != null) {
					scanResultToString(scanResults, wifiListString);
				}
			}
		}, 3000);
	}

	private void scanResultToString(List<ScanResult> scanResults,
			List<String> data) {

		for (int i = 0; i < scanResults.size(); i++) {
			data.add(scanResults.get(i).SSID);
			// Every scan result adds one row in scan order, so two access points sharing the name
			// HomeNet give two rows.
			adapter.notifyDataSetChanged();
		}
		Log.e("size",""+data.size());
	}

}
