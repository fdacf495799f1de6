/* Stand-in for the Miaodou door-key SDK (the real one talks to door locks over Bluetooth LE):
   the locks in range are the static `nearbyLocks` (lock pids; none unless set). openDoor() scans,
   and when the key's lock is in range it finds the key and opens the door, otherwise it reports
   that no device was found. Events reach the listener on the main looper. */
package com.hzblzx.miaodou.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hzblzx.miaodou.sdk.core.bluetooth.MDActionListener;
import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;

import java.util.ArrayList;
import java.util.List;

public class MiaodouKeyAgent {
    public static final int ACTION_OPEN_DOOR = 1;
    public static final int KEY_TYPE_BLUETOOTH = 11;
    public static final int ERROR_BLUETOOTH_OFF = 1001;
    public static final int ERROR_NO_DEVICE = 1002;

    /** 蓝牙范围内的门锁 pid。 */
    public static final List<String> nearbyLocks = new ArrayList<String>();
    /** 摇一摇开门时用的钥匙。 */
    public static List<MDVirtualKey> keyList = new ArrayList<MDVirtualKey>();

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static MDActionListener listener;
    private static boolean bluetoothRegistered;
    private static boolean needSensor;

    public static void init(Context context) {
    }

    public static void registerBluetooth(Context context) {
        bluetoothRegistered = true;
    }

    public static void enableToast() {
    }

    public static void setMDActionListener(MDActionListener l) {
        listener = l;
    }

    public static void setNeedSensor(boolean need) {
        needSensor = need;
    }

    public static MDVirtualKey makeVirtualKey(Context context, String userId, String keyName,
                                              String community, String keyId) {
        return new MDVirtualKey(userId, keyName, community, keyId);
    }

    public static void openDoor(Context context, String userId, String keyName, String community, String keyId) {
        MDVirtualKey key = null;
        for (MDVirtualKey k : keyList) {
            if (k != null && k.keyId != null && k.keyId.equals(keyId)) {
                key = k;
            }
        }
        if (key == null) {
            key = makeVirtualKey(context, userId, keyName, community, keyId);
        }
        final MDVirtualKey found = key;
        final MDActionListener l = listener;
        if (l == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!bluetoothRegistered) {
                    l.onError(ERROR_BLUETOOTH_OFF, KEY_TYPE_BLUETOOTH);
                    return;
                }
                l.scaningDevices();
                if (found.pid != null && nearbyLocks.contains(found.pid)) {
                    l.findAvaliableKey(found);
                    l.onComplete(ACTION_OPEN_DOOR, found);
                } else {
                    l.onError(ERROR_NO_DEVICE, KEY_TYPE_BLUETOOTH);
                }
            }
        });
    }
}
