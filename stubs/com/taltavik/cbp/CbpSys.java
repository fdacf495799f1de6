/*
 * Stand-in for the cbp message bus of the viewer SDK (the real bus is a native message loop): keeps
 * the callbacks registered per source process id and, while the loop is up, hands each posted
 * message to them on the main looper, one after another in posting order.
 */
package com.taltavik.cbp;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CbpSys {

    private static final Map<Integer, List<CbpSysCb>> callbacks = new HashMap<Integer, List<CbpSysCb>>();
    private static Handler loop;

    private CbpSys() {
    }

    public static synchronized void initMsgLoop() {
        if (loop == null) {
            loop = new Handler(Looper.getMainLooper());
        }
    }

    /** 销毁后未派发的消息都丢弃 */
    public static synchronized void destroyMsgLoop() {
        if (loop != null) {
            loop.removeCallbacksAndMessages(null);
            loop = null;
        }
    }

    public static synchronized void registerCallBack(int srcPid, CbpSysCb cb) {
        List<CbpSysCb> list = callbacks.get(srcPid);
        if (list == null) {
            list = new ArrayList<CbpSysCb>();
            callbacks.put(srcPid, list);
        }
        if (!list.contains(cb)) {
            list.add(cb);
        }
    }

    public static synchronized void unregisterCallBack(int srcPid, CbpSysCb cb) {
        List<CbpSysCb> list = callbacks.get(srcPid);
        if (list != null) {
            list.remove(cb);
        }
    }

    /** 投递一条消息；消息循环未初始化时返回 false，消息被丢弃 */
    public static synchronized boolean post(final CbpMessage msg) {
        if (loop == null) {
            return false;
        }
        return loop.post(new Runnable() {
            @Override
            public void run() {
                dispatch(msg);
            }
        });
    }

    private static void dispatch(CbpMessage msg) {
        List<CbpSysCb> targets;
        synchronized (CbpSys.class) {
            List<CbpSysCb> list = callbacks.get(msg.getSrcPid());
            if (list == null) {
                return;
            }
            targets = new ArrayList<CbpSysCb>(list);
        }
        for (CbpSysCb cb : targets) {
            cb.onRecvMsg(msg);
        }
    }
}
