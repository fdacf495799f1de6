/* Stand-in for the anxin camera SDK's run state (its SDKInterface layer, not served): whether a camera is online and armed. */
package com.sellavio.SDKInterface;

import com.anxinnet.lib360net.Util.UtilYF;

public class DevRunState {

    private final boolean online;
    private final boolean alarmEnable;

    public DevRunState(boolean online, boolean alarmEnable) {
        this.online = online;
        this.alarmEnable = alarmEnable;
    }

    public void print(String tag) {
        UtilYF.Log(UtilYF.KeyProcess, tag, "online " + online + " alarm " + alarmEnable);
    }
}
