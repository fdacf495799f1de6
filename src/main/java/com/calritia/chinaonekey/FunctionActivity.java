/*
 * A settings screen with six on/off rows: shake sensor, share, help, Bluetooth and two alarms.
 * onCreate reads each saved flag from Init, where only the string "true" counts as on. It reads
 * Bluetooth state from the adapter, then calls each update method once so every icon matches. Each
 * row's click listener flips its flag and calls the same update method, which swaps the row's
 * right-hand on/off icon through setDrawableRight. Most update methods write the new value back
 * through Init so it persists between visits. The Bluetooth update instead turns the adapter
 * itself on or off.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hzblzx.miaodou.sdk.MiaodouKeyAgent;
import com.calritia.chinaonekey.utils.Init;

public class FunctionActivity extends Activity {
	
			/**
			 * Mirrors openShare as "1" or "0" for Init.setShareOpen.
			 */
			private String she = null;
			private BluetoothAdapter mBluetoothAdapter;
			private boolean gNeedSensor;
			private boolean openShare;
			private boolean openHelp;
			private boolean blueTooth;
			private boolean openalarm;
			private boolean openalarm1;

			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				setContentView(R.layout.fragment_function);
			
				final TextView stv = (TextView) findViewById(R.id.setting_sharkenable);
				final TextView shareText = (TextView) findViewById(R.id.tv_share);
				final TextView setText = (TextView) findViewById(R.id.tv_bluetooth);

				final TextView helpText = (TextView) findViewById(R.id.tv_help);
				final TextView alarmText = (TextView) findViewById(R.id.text_110);
				final TextView alarmText1 = (TextView) findViewById(R.id.text_120);
				
				View view = findViewById(R.id.toolbar);
				TextView tv = (TextView) view.findViewById(R.id.title);
				tv.setText("功能");
				
				ImageButton back = (ImageButton) view.findViewById(R.id.ib_back);
				back.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
				// 获取本地蓝牙适配器  
		        mBluetoothAdapter = getDefaultAdapter(this); 
		        // Without Bluetooth hardware the adapter is null and the switch shows off.
		        blueTooth = mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();  
				// Only the exact stored string "true" turns a flag on; "false" or any other text
				// leaves it off.
				if(Init.getOpenShare(this).equals("true")){
					openShare = true;
				}else{
					openShare = false;
				}
				
				if(Init.getNeedSensor(this).equals("true")){
					gNeedSensor = true;
				}else{
					gNeedSensor = false;
				}
				
				if(Init.getOpenHelp(this).equals("true")){
					openHelp = true;
				}else{
					openHelp = false;
				}
				if (Init.getOpenAlarm(this).equals("true")) {
					openalarm = true;
				} else {
					openalarm = false;
				}
				if (Init.getOpenAlarm1(this).equals("true")) {
					openalarm1 = true;
				} else {
					openalarm1 = false;
				}
				
				// Running the updates here also writes each flag back to Init, and for Bluetooth
				// calls enable or disable to match the state just read.
				updateAlarm1SwitchStatus(openalarm1);
				updateAlarmSwitchStatus(openalarm);
				updateHelpSwitchStatus(openHelp);
				updateSensorSwitchStatus(gNeedSensor);
				updateShareSwitchStatus(openShare);
				updateBlueToothSwitchStatus(blueTooth);


				stv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Besides saving, the sensor toggle passes the new value straight to
						// MiaodouKeyAgent.setNeedSensor; the other rows only change their icon and
						// Init.
						gNeedSensor = !gNeedSensor;
						updateSensorSwitchStatus(gNeedSensor);
						MiaodouKeyAgent.setNeedSensor(gNeedSensor);
					}
				});
				
				shareText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openShare = !openShare;
						updateShareSwitchStatus(openShare);
					}
				});
				
				helpText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openHelp = !openHelp;
						updateHelpSwitchStatus(openHelp);
					}
				});
				setText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The flag is flipped locally and the adapter is asked to follow; the flag
						// is not re-read from the adapter afterward.
						blueTooth = !blueTooth;
						updateBlueToothSwitchStatus(blueTooth);
				}
			});
				
				
				alarmText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openalarm = !openalarm;
						updateAlarmSwitchStatus(openalarm);
					}
				});

				alarmText1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openalarm1 = !openalarm1;
						updateAlarm1SwitchStatus(openalarm1);
					}
				});
	

			}
						
			/***
			 * API level 17 及以下使用 BluetoothAdapter.getDefaultAdapter()，
			 * API level 18 及以上通过 BluetoothManager 获取适配器。 */ 
			public BluetoothAdapter getDefaultAdapter(Context context) {
		        BluetoothAdapter bluetoothAdapter = null;
		        // The two branches cover every SDK level: 17 and below use the static
		        // getDefaultAdapter, 18 and above ask BluetoothManager. The result is null on
		        // devices without Bluetooth.
		        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
		            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
		            BluetoothManager bluetoothManager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
		            bluetoothAdapter = bluetoothManager.getAdapter();
		        }
		        return  bluetoothAdapter;
		    }
			
			private void updateBlueToothSwitchStatus(boolean enable){
				final TextView setText = (TextView) findViewById(R.id.tv_bluetooth);
				
				if(enable){
					setDrawableRight(setText, R.drawable.on);
					// The null check leaves devices without an adapter with an icon change only.
					if (mBluetoothAdapter != null) mBluetoothAdapter.enable();
					
				}else{
					setDrawableRight(setText, R.drawable.off);
					if (mBluetoothAdapter != null) mBluetoothAdapter.disable();
				}
				
			}
			private void updateShareSwitchStatus(boolean open){
				final TextView tv = (TextView) findViewById(R.id.tv_share);
				if(open){
					setDrawableRight(tv, R.drawable.on);
					she = "1";
				}else{
					setDrawableRight(tv, R.drawable.off);
					she = "0";
				}
				// Share state is saved under two keys; for example, open = true stores "1" through
				// setShareOpen and "true" through setOpenShare.
				Init.setShareOpen(she, this);
				Init.setOpenShare(open+"", this);
			}
			
			private void updateSensorSwitchStatus(boolean enable){
				final TextView stv = (TextView) findViewById(R.id.setting_sharkenable);
				
				if(enable){
					setDrawableRight(stv, R.drawable.on);
				}else{
					setDrawableRight(stv, R.drawable.off);
				}
				// enable+"" yields "true" or "false", the same strings onCreate tests with equals.
				Init.setNeedSensor(enable+"", this);
			}
			
			private void updateHelpSwitchStatus(boolean open){
				final TextView helpText = (TextView) findViewById(R.id.tv_help);
				if(open){
					setDrawableRight(helpText, R.drawable.on);
				}else{
					setDrawableRight(helpText, R.drawable.off);
				}
				Init.setOpenHelp(open+"", this);
			}
			
			public void updateAlarmSwitchStatus(boolean enable) {
				final TextView alarmText = (TextView) findViewById(R.id.text_110);
				if (enable) {
					setDrawableRight(alarmText, R.drawable.on);
				} else {
					setDrawableRight(alarmText, R.drawable.off);
				}
				Init.setOpenAlarm(enable + "", this);
				// Reads the value back right after writing it, so the log shows what Init actually
				// stored.
				Log.e("getOpenAlarm====", Init.getOpenAlarm(this));
			}

			public void updateAlarm1SwitchStatus(boolean enable) {
				final TextView alarmText = (TextView) findViewById(R.id.text_120);
				if (enable) {
					setDrawableRight(alarmText, R.drawable.on);
				} else {
					setDrawableRight(alarmText, R.drawable.off);
				}

				Init.setOpenAlarm1(enable + "", this);
				Log.e("getOpenAlarm1====", Init.getOpenAlarm1(this));

			}
			
			private void setDrawableRight(TextView tv, int iResid) {

				// setCompoundDrawables draws with the drawable's own bounds, so setBounds gives it
				// its minimum size first; without that the icon would have no size.
				Drawable nav_up = getResources().getDrawable(iResid);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				// Puts the icon on the right and clears the left, top and bottom slots.
				tv.setCompoundDrawables(null, null, nav_up, null);
			}

			
			@Override
			public void onDestroy() {
				super.onDestroy();
			}
		
}
