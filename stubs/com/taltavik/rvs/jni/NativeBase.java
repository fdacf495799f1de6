/* Stand-in for the viewer SDK's native base system (libsdk30): start-up, version, log switches and the device symbol the cloud hands out. */
package com.taltavik.rvs.jni;

import android.content.Context;
import android.util.Log;

public class NativeBase {

    private boolean ready;
    private boolean debug;
    private boolean logClosed;

    public int sysInit(Context context) {
        ready = true;
        return 0;
    }

    public void sysDestroy() {
        ready = false;
    }

    public String getSDKVersion() {
        return "4.3.1";
    }

    /** 设备标识由本机 CID 导出，登录成功后才有 */
    public String getSymbol() {
        long cid = NativeDeviceInfo.getInstance().getCid();
        return ready && cid != 0 ? "SYM" + Long.toHexString(cid) : "";
    }

    public void enableDebug(boolean enable) {
        debug = enable;
    }

    public void closeLog() {
        logClosed = true;
    }

    public void writeLog(String info) {
        if (debug && !logClosed) {
            Log.d("RvsNative", info);
        }
    }
}
