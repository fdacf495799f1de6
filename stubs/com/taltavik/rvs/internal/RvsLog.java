/* Stand-in for the viewer SDK's internal logger (shipped inside the SDK): writes to android.util.Log while enabled. */
package com.taltavik.rvs.internal;

import android.util.Log;

public final class RvsLog {

    private static final String TAG = "RVS";
    private static boolean enabled = true;

    private RvsLog() {
    }

    public static void enableLog(boolean enable) {
        enabled = enable;
    }

    private static String text(Class<?> cls, String where, String msg) {
        return cls.getSimpleName() + (where == null ? "" : "." + where) + (msg == null ? "" : ": " + msg);
    }

    public static void d(Class<?> cls, String msg) {
        d(cls, null, msg);
    }

    public static void d(Class<?> cls, String where, String msg) {
        if (enabled) {
            Log.d(TAG, text(cls, where, msg));
        }
    }

    public static void i(Class<?> cls, String msg) {
        i(cls, null, msg);
    }

    public static void i(Class<?> cls, String where, String msg) {
        if (enabled) {
            Log.i(TAG, text(cls, where, msg));
        }
    }

    public static void w(Class<?> cls, String msg) {
        w(cls, null, msg);
    }

    public static void w(Class<?> cls, String where, String msg) {
        if (enabled) {
            Log.w(TAG, text(cls, where, msg));
        }
    }

    public static void e(Class<?> cls, String msg) {
        e(cls, null, msg);
    }

    public static void e(Class<?> cls, String where, String msg) {
        if (enabled) {
            Log.e(TAG, text(cls, where, msg));
        }
    }
}
