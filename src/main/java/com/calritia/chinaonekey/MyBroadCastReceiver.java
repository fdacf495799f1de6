/*
 * Listens for two broadcast actions, one sent after a photo and one after a video, and for each
 * reads the file path plus one extra flag, logs the path and shows a short toast. Any other action
 * is ignored.
 */
package com.calritia.chinaonekey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class MyBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The constant is compared first, so an intent with a null action passes both checks
		// without throwing.
		if("com.android.rmt.ACTION_RECEIVER_PIC".equals(intent.getAction())){
			String fileAbsPath = intent.getStringExtra("fileAbsPath");//文件路径
			Log.i("接收paizhao路径", intent.getStringExtra("fileAbsPath") + "===========lujing");
			String isShake = intent.getStringExtra("isShake");//是否有震动数据
			Toast.makeText(context, "接收拍照广播",Toast.LENGTH_SHORT).show();
		}
		if("com.android.rmt.ACTION_RECEIVER_VIDEO".equals(intent.getAction())){
			String fileAbsPath = intent.getStringExtra("fileAbsPath");//文件路径
			Log.i("接收shipin路径", intent.getStringExtra("fileAbsPath") + "===========lujing");
			String status = intent.getStringExtra("status");
			Toast.makeText(context, "接收录像广播",Toast.LENGTH_SHORT).show();
		}
	}
}
