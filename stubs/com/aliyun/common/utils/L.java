/* Stand-in for the aliyun SDK's L logger: writes to android.util.Log. */
package com.aliyun.common.utils;

import android.util.Log;

public class L {

    private static final String TAG = "AliYun";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
