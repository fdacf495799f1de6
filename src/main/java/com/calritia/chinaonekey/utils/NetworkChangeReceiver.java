package com.calritia.chinaonekey.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络变化广播（android.net.conn.CONNECTIVITY_CHANGE），把连接状态转告已登记的监听者
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private static final List<ConnectionChangeListener> listeners = new ArrayList<ConnectionChangeListener>();

    public interface ConnectionChangeListener {
        void onConnectionChange(boolean isNetworkAvailable);

        void onBlueToothConnection(boolean isBlueToothAvailable, BluetoothAdapter mBluetoothAdapter);
    }

    public static void addConnectionChangeListener(ConnectionChangeListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void removeConnectionChangeListener(ConnectionChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        boolean available = NetUtils.isConnected(context);
        List<ConnectionChangeListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<ConnectionChangeListener>(listeners);
        }
        for (ConnectionChangeListener listener : copy) {
            listener.onConnectionChange(available);
        }
    }
}
