/* Stand-in for the anxin camera SDK's broadcaster (its SDKInterface layer, not served): sends the SDK's reports as app broadcasts once a context is set. */
package com.sellavio.SDKInterface;

import android.content.Context;
import android.content.Intent;

public final class SDKSendBroadcast {

    private static SDKSendBroadcast instance;
    private static Context context;

    private SDKSendBroadcast() {
    }

    public static synchronized SDKSendBroadcast getInstance() {
        if (instance == null) {
            instance = new SDKSendBroadcast();
        }
        return instance;
    }

    public static synchronized void setContext(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    /** 没有设置 context 时不发送 */
    public static synchronized void send(String action, String key, String value) {
        if (context != null) {
            context.sendBroadcast(new Intent(action).putExtra(key, value));
        }
    }
}
