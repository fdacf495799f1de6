/*
 * Lists the devices held in the main activity's static devlist and starts video playback when one
 * is tapped. init fills chats from devlist, binds chats to a DevListAdapter, and registers
 * listener2. A tap checks the device ID, asks the SDK video library to start playing it, stores
 * the ID in SDKGlobalArea.currentDevid and opens the VideoPlay activity.
 */
package com.sellavio.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.anxinnet.lib360net.Util.UtilYF;
import com.anxinsdk.sdkData.SdkInternetDevice;
import com.anxinsdk.sdkinterface.LibAnxinVideo;
import com.sellavio.SDKInterface.SDKGlobalArea;
import com.sellavio.activity.AnXinMainActivity;
import com.sellavio.activity.VideoPlay;
import com.sellavio.adapter.CustomDialog;
import com.sellavio.adapter.DevListAdapter;
import com.calritia.chinaonekey.R;

import java.util.concurrent.CopyOnWriteArrayList;

public class DevListFragment extends Fragment{

	private static final String TAG = "DevListFragment";
	private View mBaseView;
	private Context mContext;

	private ListView devXListView;
	private CustomDialog chndialog;
	/**
	 * Filled once by init from devlist and shared with the adapter; a copy-on-write list lets
	 * reads go on while it is changed.
	 */
	private CopyOnWriteArrayList<SdkInternetDevice> chats =new CopyOnWriteArrayList<SdkInternetDevice>();
	private DevListAdapter adapter2;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	
	}
	  
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mContext = getActivity();

		mBaseView = inflater.inflate(R.layout.fragment_dev, null);
		findView();
		init();

		return mBaseView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		
	}

	private void findView() {
		devXListView = (ListView) mBaseView.findViewById(R.id.devXListView);

	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		
	}
	private void init() {
		
		// The null check sits in the loop condition, so a null devlist leaves chats empty and the
		// list shows no rows. Entries are added in the same order, so row i matches devlist index
		// i.
		for(int i=0;AnXinMainActivity.devlist!=null&&i<AnXinMainActivity.devlist.size();i++){
			SdkInternetDevice mDevListInfo=new SdkInternetDevice();
			mDevListInfo.setSdkInternetDevice(AnXinMainActivity.devlist.get(i));
			chats.add(mDevListInfo);
		}
		adapter2=new DevListAdapter(mContext, chats);
		devXListView.setAdapter(adapter2);
		devXListView.setOnItemClickListener(listener2);
		
	}
	AdapterView.OnItemClickListener listener2=new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SdkInternetDevice tmp=new SdkInternetDevice();
			// The tapped position indexes devlist directly, which relies on devlist keeping the
			// order it had when init filled chats.
			tmp.setSdkInternetDevice(AnXinMainActivity.devlist.get(position));
			// A device ID that fails the validity check is logged and the tap is ignored, so no
			// playback starts.
			if(!UtilYF.StringValidity(TAG,SDKGlobalArea.getSDKTag()+TAG+UtilYF.getLineInfo() ,tmp.getDevID())){
				UtilYF.Log(UtilYF.KeyProcess, SDKGlobalArea.getSDKTag()+TAG,UtilYF.getLineInfo() + " devID is null or nil");
				return;
			}
			// Playback is requested before VideoPlay is opened, and the device ID is kept in
			// shared global state that other code can read.
			LibAnxinVideo.startPlayVideo(SDKGlobalArea.LoginUser, tmp.getDevID(), 1, 3, 0, true);
  		    SDKGlobalArea.currentDevid =  tmp.getDevID();
  		    Intent intent = new Intent();
  		    UtilYF.Log(UtilYF.KeyProcess, SDKGlobalArea.getSDKTag()+TAG, UtilYF.getLineInfo()+" oncreate ....2222......");
  		    intent = new Intent(mContext, VideoPlay.class);
  		    UtilYF.Log(UtilYF.KeyProcess, SDKGlobalArea.getSDKTag()+TAG, UtilYF.getLineInfo()+" oncreate ...22.......");
  		    startActivity(intent);
		}
	};
	
	 private void connectvideo(int position)
	  {
		  Intent intent = new Intent();
		  intent = new Intent(mContext, VideoPlay.class);
		  startActivity(intent);
	  }
	/**
	 * Closes chndialog if it is open, then opens VideoPlay; any exception inside is caught and
	 * dropped, so the tap then does nothing more.
	 */
	AdapterView.OnItemClickListener CHN_listener=new AdapterView.OnItemClickListener()
    {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			try
			{
				if(chndialog!=null&&chndialog.isShowing())
				{
					chndialog.dismiss();
				}
				
				connectvideo(position);
				
			}
			catch(Exception e)
			{
			}
			
		}    	
    };
    @Override
	public void onDestroy() {
		super.onDestroy();
		
	}

}
