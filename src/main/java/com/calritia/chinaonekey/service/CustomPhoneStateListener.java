package com.calritia.chinaonekey.service;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 来电通话状态监听（由 PhoneReceiver 注册）
 */
public class CustomPhoneStateListener extends PhoneStateListener {

    private static final String TAG = "CustomPhoneStateListener";

    public CustomPhoneStateListener(Context context) {
        super();
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                Log.d(TAG, "挂断/空闲");
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                Log.d(TAG, "来电响铃: " + incomingNumber);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Log.d(TAG, "通话中: " + incomingNumber);
                break;
            default:
                break;
        }
    }
}
