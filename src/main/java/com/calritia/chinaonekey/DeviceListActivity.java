/*
 * Lists video streamer IDs, reconnects the one saved streamer, and opens WatchActivity for a
 * tapped streamer only while it is reported online. Two broadcast receivers, registered in
 * onCreate and unregistered in onDestroy, report online and session state; the online receiver
 * writes each report into streamerOnlineMap, which the click handler reads. The options menu opens
 * a dialog that checks the ID, connects, adds the ID to the list and saves it together with the
 * credentials in the "cidadd" preferences, which onCreate reads on the next start. A long press
 * takes an ID out of the shown list.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.taltavik.rvs.viewer.Viewer;
import com.calritia.chinaonekey.utils.MyViewerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceListActivity extends Activity {
	private ListView listView;
	private ArrayAdapter<String> adapter;
	private SharedPreferences cidAddPref; // 储存手动添加的采集端

	/**
	 * Obtained from the static Viewer.getViewer() in onCreate; used to start each streamer
	 * connection.
	 */
	private Viewer mViewer;

	private Map<Long, Boolean> streamerOnlineMap; // 存储采集端在线状态
	/**
	 * Forwarded to WatchActivity as the "hardecode" extra.
	 */
	private boolean hardecode;

	/**
	 * Kept in a field so both dialog buttons can dismiss it; it is replaced each time the add menu
	 * item is chosen.
	 */
	private AlertDialog addDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);

		cidAddPref = getSharedPreferences("cidadd", Context.MODE_PRIVATE);

		mViewer = Viewer.getViewer();
		streamerOnlineMap = new HashMap<Long, Boolean>();

		// Registering before the connectStreamer call below means state broadcasts sent after that
		// call reach the receivers; both must stay paired with the unregister calls in onDestroy.
		registerReceiver(streamerStateRecver, new IntentFilter("com.taltavik.ex.viewer.streamer.online"));
        registerReceiver(sessionStateRecver, new IntentFilter("com.taltavik.ex.viewer.streamer.session"));

		listView = (ListView) findViewById(R.id.devlist);
		List<String> list = new ArrayList<String>();
		// Only one manually added streamer is stored, under "addcid", "adduser" and "addpass";
		// when present it is listed and connected again at once.
		if (cidAddPref.contains("addcid")) {
			String cid = cidAddPref.getString("addcid", "0");
			list.add(cid);
			
			String user = cidAddPref.getString("adduser", "0");
			String pass = cidAddPref.getString("addpass", "0");
			mViewer.connectStreamer(Long.valueOf(cid), user, pass);
		}
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The list holds strings, so the ID is parsed back into a long to match the map's
				// Long keys.
				long cid = Long.valueOf(adapter.getItem(position));
				// A streamer with no report yet counts as offline, for example an empty map or
				// {42=false} gives the toast for 42, while {42=true} opens WatchActivity.
				if (null != streamerOnlineMap.get(cid) && streamerOnlineMap.get(cid)) {
					Intent it = new Intent(DeviceListActivity.this, WatchActivity.class);
					it.putExtra("cid", cid);
					it.putExtra("hardecode", hardecode);
					startActivity(it);
				}
				else {
					Toast.makeText(DeviceListActivity.this, "采集端未在线", Toast.LENGTH_SHORT).show();
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
				String cid = adapter.getItem(position);
				// ArrayAdapter.remove drops the first matching entry only, and the preference keys
				// are not touched here.
				adapter.remove(cid);
				adapter.notifyDataSetChanged();
				return true;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The item ID 0 given here is the one onOptionsItemSelected checks.
		menu.add(0, 0, 0, "添加采集端");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem ml) {
		if (ml.getItemId() == 0) {
			LayoutInflater inflater = LayoutInflater.from(this);
			// A new view is inflated each time, so the fields start empty for every dialog.
			final View addView = inflater.inflate(R.layout.add_cid, null);

			addDlg = new AlertDialog.Builder(this)
					.setView(addView)
					.setPositiveButton("添加", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							EditText etCid = (EditText) addView.findViewById(R.id.dev_cid);
							String cid = etCid.getText().toString();
							EditText etUser = (EditText) addView.findViewById(R.id.dev_user);
							String user = etUser.getText().toString();
							EditText etPass = (EditText) addView.findViewById(R.id.dev_pass);
							String pass = etPass.getText().toString();
							long cidNum;
							try {
								// Empty, non-numeric or out-of-range input, such as "" or "abc",
								// returns here before any connect, list or preference change.
								cidNum = Long.valueOf(cid);
							} catch (NumberFormatException e) {
								Toast.makeText(DeviceListActivity.this, "采集端ID无效", Toast.LENGTH_SHORT).show();
								return;
							}
							mViewer.connectStreamer(cidNum, user, pass);  // 开始连接采集端
							// The list shows the text as typed, so "007" is listed as "007" while
							// 7 is connected; a later tap parses it to 7 again, which keeps the
							// map lookup consistent.
							adapter.add(cid);  // 列表中添加此采集端
							adapter.notifyDataSetChanged();
							// These keys hold a single entry, so each addition overwrites the last
							// and only the newest streamer is restored next time; commit writes at
							// once.
							cidAddPref.edit().putString("addcid", cid).putString("adduser", user).putString("addpass", pass).commit();  // 保存添加的采集端信息
							addDlg.dismiss();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							addDlg.dismiss();
						}
					})
					.create();

			addDlg.show();
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each receiver must be unregistered exactly once, since unregistering one that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(streamerStateRecver);
		unregisterReceiver(sessionStateRecver);
		// Logs out through the MyViewerHelper instance when the screen is destroyed.
		MyViewerHelper.getInstance(this).logout();
	}

	// 监控采集端的在线状态
    private BroadcastReceiver streamerStateRecver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                // A broadcast without "streamerCid" is stored under the key -1.
                long cid = intent.getLongExtra("streamerCid", -1);
                boolean online = intent.getBooleanExtra("online", false);
                // Each report overwrites the last one, so the map holds the newest state per ID.
                streamerOnlineMap.put(cid, online);
				if (online) {
					Toast.makeText(DeviceListActivity.this, cid + " 已在线", Toast.LENGTH_SHORT).show();
				}
				else {
					Toast.makeText(DeviceListActivity.this, cid + " 已离线", Toast.LENGTH_SHORT).show();
				}
            }
        }
    };

    // 监控采集端是否已连通
    private BroadcastReceiver sessionStateRecver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                long cid = intent.getLongExtra("streamerCid", -1);
                // Session state is only shown in a toast, not stored, so the click check at 211
                // depends on online reports alone.
                boolean session = intent.getBooleanExtra("session", false);
				if (session) {
					Toast.makeText(DeviceListActivity.this, cid + " 已连通，可以观看实时视频", Toast.LENGTH_SHORT).show();
				}
				else {
					Toast.makeText(DeviceListActivity.this, cid + " 未连通", Toast.LENGTH_SHORT).show();
				}
            }
        }
    };
}
