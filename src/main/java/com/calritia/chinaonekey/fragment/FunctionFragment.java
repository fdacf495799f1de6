/*
 * Shows a settings screen of five on/off rows (sensor, share, Bluetooth and two alarm rows), each
 * drawn as a TextView whose right-hand drawable is the on or off image. onCreateView reads each
 * stored flag from Init and passes it to the matching update method, which redraws the row and
 * writes the flag back. Each row's click handler flips its boolean field and calls the same update
 * method. The Bluetooth row is different: its first state comes from the adapter rather than from
 * storage, and its update method turns the adapter on or off instead of saving anything.
 */
package com.calritia.chinaonekey.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hzblzx.miaodou.sdk.MiaodouKeyAgent;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.utils.Init;

public class FunctionFragment extends Fragment implements View.OnClickListener{
	private View view;
	/**
	 * Current switch states. Each click handler inverts one of these and passes it to its update
	 * method, so the fields and the drawn icons stay in step.
	 */
	private boolean blueTooth;
	private boolean openShare;
	private boolean gNeedSensor,openalarm,openalarm1;
	/**
	 * The share state as "1" or "0", set by updateShareSwitchStatus just before it is stored.
	 */
	private String she;
	/**
	 * May be null on a device without Bluetooth; updateBlueToothSwitchStatus checks this before
	 * calling it.
	 */
	private BluetoothAdapter mBluetoothAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Kept in a field because every update method finds its row through view.findViewById, so
		// none of them may run before this assignment.
		view=inflater.inflate(R.layout.fragment_function, container, false);
		
		final TextView tv_voice=(TextView)view.findViewById(R.id.setting_sharkenable);
		final TextView tv_share=(TextView)view.findViewById(R.id.tv_share);
		final TextView tv_bluetooth=(TextView)view.findViewById(R.id.tv_bluetooth);
		final TextView text_110=(TextView)view.findViewById(R.id.text_110);
		final TextView text_120=(TextView)view.findViewById(R.id.text_120);
	         mBluetoothAdapter = getDefaultAdapter(getActivity());
	        // True only when an adapter exists and is already enabled.
	        blueTooth=mBluetoothAdapter!=null && mBluetoothAdapter.isEnabled();
	        // Only the exact string "true" turns a flag on; any other stored text, including an
	        // empty one, reads as off.
	        if(Init.getOpenShare(getActivity()).equals("true")){
	        	openShare=true;
	        	}else
	        openShare=false;
	        if(Init.getNeedSensor(getActivity()).equals("true")){
	        	gNeedSensor=true;
	        }else
	        	gNeedSensor=false;
	        if(Init.getOpenAlarm(getActivity()).equals("true")){
	        	openalarm=true;
	        }else{
	        	openalarm=false;
	        }
	        if(Init.getOpenAlarm1(getActivity()).equals("true")){
	        	openalarm1=true;
	        }else{
	        	openalarm1=false;
	        }
	        
	        // Each call draws the icon for the loaded state and writes that same value back. For
	        // Bluetooth it also calls enable() or disable() to match, so an adapter that is
	        // already enabled gets enable() again.
	        updateAlarm1SwitchStatus(openalarm1);
	        updateAlarmSwitchStatus(openalarm);
	        updateSensorSwitchStatus(gNeedSensor);
	        updateShareSwitchStatus((openShare));
	        updateBlueToothSwitchStatus(blueTooth);
				tv_voice.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gNeedSensor=!gNeedSensor;
						updateSensorSwitchStatus(gNeedSensor);
					    // Only the sensor switch also hands its new value to the key agent at
					    // once; the other rows are only stored.
					    MiaodouKeyAgent.setNeedSensor(gNeedSensor);
					    
					}
				});
				
				tv_share.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openShare=!openShare;
						updateShareSwitchStatus(openShare);
					}
				});
				tv_bluetooth.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Flips the wanted state without asking the adapter. The boolean returned
						// by enable() or disable() is not read, so the icon follows this field
						// alone.
						blueTooth=!blueTooth;
						
						updateBlueToothSwitchStatus(blueTooth);
						
					}
				});
				
				text_110.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openalarm=!openalarm;
						updateAlarmSwitchStatus(openalarm);
					}
				});
				text_120.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openalarm1=!openalarm1;
						updateAlarm1SwitchStatus(openalarm1);
					}
				});
		return view;
	}
	
	
	    //获取蓝牙适配器  
	    public  BluetoothAdapter getDefaultAdapter(Context context) { 
	        // API 17 and below use the static adapter. API 18 and above take it from the
	        // BluetoothManager system service of the given context.
	        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) { 
	            return BluetoothAdapter.getDefaultAdapter(); 
	        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) { 
	            final BluetoothManager bluetoothManager = 
	                    (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE); 
	            return bluetoothManager.getAdapter(); 
	        } 

	        return null; 

	    } 
	    
	    
private void updateBlueToothSwitchStatus(boolean status){
	TextView tgv_measure=(TextView)view.findViewById(R.id.tv_bluetooth);
	
		if(status){
			setDrawableRight(tgv_measure,R.drawable.on);
			if(mBluetoothAdapter!=null) mBluetoothAdapter.enable();
		}else{
			setDrawableRight(tgv_measure,R.drawable.off);
			if(mBluetoothAdapter!=null) mBluetoothAdapter.disable();
		}
	}

private void updateShareSwitchStatus(boolean status){
	TextView tgv_measure=(TextView)view.findViewById(R.id.tv_share);
		if(status){
			setDrawableRight(tgv_measure,R.drawable.on);
			// she records the share state as "1" for on and "0" for off.
			she="1";
		}else{
			setDrawableRight(tgv_measure,R.drawable.off);
			she="0";
		}
		// The share state is saved in two forms: "1"/"0" through setShareOpen, and "true"/"false"
		// through setOpenShare, which is the form onCreateView reads back.
		Init.setShareOpen(she, getActivity());
		Init.setOpenShare(""+status, getActivity());
		
	}
public void updateAlarmSwitchStatus(boolean status){
	TextView text_110=(TextView)view.findViewById(R.id.text_110);
		if(status){
			setDrawableRight(text_110,R.drawable.on);

		}else{
			setDrawableRight(text_110,R.drawable.off);
		}
		// ""+status stores "true" or "false", matching the equals("true") check in onCreateView.
		Init.setOpenAlarm(""+status, getActivity());
		
	}
public void updateAlarm1SwitchStatus(boolean status){
	TextView text_120=(TextView)view.findViewById(R.id.text_120);
		if(status){
			setDrawableRight(text_120,R.drawable.on);

		}else{
			setDrawableRight(text_120,R.drawable.off);
		}
		Init.setOpenAlarm1(""+status, getActivity());
		
	}
	private void updateSensorSwitchStatus(boolean status){
	TextView tgv_measure=(TextView)view.findViewById(R.id.setting_sharkenable);
	
		if(status){
			setDrawableRight(tgv_measure,R.drawable.on);
			
		}else{
			setDrawableRight(tgv_measure,R.drawable.off);
			
		}
		// The sensor row's state is persisted here; the key agent call happens only in the click
		// handler.
		Init.setNeedSensor(""+status, getActivity());
	}
private void setDrawableRight(TextView tv,int iResid){
    // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to its
    // own minimum size. The left, top and bottom slots are cleared.
    Drawable drawable = getResources().getDrawable(iResid);
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    tv.setCompoundDrawables(null, null, drawable, null);
}
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
}
