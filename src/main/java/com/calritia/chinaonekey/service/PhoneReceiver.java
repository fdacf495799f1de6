/*
 * Reacts to call broadcasts. For an outgoing call whose dialed number exactly matches one of five
 * listed strings, it opens MainActivity in a new task. For any other broadcast it swaps the
 * previous call-state listener for a new one on the telephony service. The listener is kept in a
 * static field so that a later broadcast can detach the one an earlier receiver instance attached.
 */
package com.calritia.chinaonekey.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.calritia.chinaonekey.MainActivity;

public class PhoneReceiver extends BroadcastReceiver {

    /**
     * Static because each broadcast gets a new receiver instance. Without it, an earlier listener
     * could never be detached and listeners would build up.
     */
    private static CustomPhoneStateListener sPhoneListener;

    @Override
    public void onReceive(final Context context, Intent intent) {

        String action = intent.getAction();
        String stateStr = getResultData();
        /*
         * 如果是拨打电话
         */
        if (intent.getAction().equals(
                Intent.ACTION_NEW_OUTGOING_CALL)) {

            String phoneNumber = intent
                    .getStringExtra(Intent.EXTRA_PHONE_NUMBER);

            if (phoneNumber.equals("110")) {
                skip(context);
            } else if (phoneNumber.equals("120")) {
                skip(context);
            } else if (phoneNumber.equals("119")) {
                skip(context);
            } else if (phoneNumber.equals("122")) {
                skip(context);
            } else if (phoneNumber.equals("12345")) {
                skip(context);
            }

        } else {

            // 如果是来电，监听通话状态
            CustomPhoneStateListener customPhoneListener = new CustomPhoneStateListener(context);
            TelephonyManager telephony = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                if (sPhoneListener != null) {
                    // The old listener is detached before the new one is stored and attached, so
                    // at most one listener from this receiver is active at a time.
                    telephony.listen(sPhoneListener, PhoneStateListener.LISTEN_NONE);
                }
                sPhoneListener = customPhoneListener;
                telephony.listen(customPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            }

            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            String phone_state = intent
                    .getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context has no activity task to start
     * the activity in.
     */
    public void skip(Context context) {
        Intent mintent = new Intent(context, MainActivity.class);
        mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mintent);
    }

}
