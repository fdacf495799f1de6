/* Stand-in for the anxin camera SDK's basic device information (its SDKInterface layer, not served): name, arming and mirror state of a camera. */
package com.sellavio.SDKInterface;

import com.anxinnet.lib360net.Util.UtilYF;

public class DeviceBasicInfo {

    private final String devID;
    private final String name;
    private final boolean alarmEnable;
    private final int mirror;

    public DeviceBasicInfo(String devID, String name, boolean alarmEnable, int mirror) {
        this.devID = devID;
        this.name = name;
        this.alarmEnable = alarmEnable;
        this.mirror = mirror;
    }

    public boolean getAlarmEnable() {
        return alarmEnable;
    }

    public void print(String tag) {
        UtilYF.Log(UtilYF.KeyProcess, tag, devID + " " + name + " alarm " + alarmEnable + " mirror " + mirror);
    }
}
