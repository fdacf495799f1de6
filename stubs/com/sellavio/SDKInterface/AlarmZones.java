/* Stand-in for the anxin camera SDK's smart device (alarm zone) record (its SDKInterface layer, not served): one sensor paired to a camera. */
package com.sellavio.SDKInterface;

import com.anxinnet.lib360net.Util.UtilYF;

public class AlarmZones {

    private final String smartID;
    private String name;
    private boolean enable = true;
    private int delay;

    public AlarmZones(String smartID, String name, int delay) {
        this.smartID = smartID;
        this.name = name;
        this.delay = delay;
    }

    public String getSmartID() {
        return smartID;
    }

    public void update(String name, boolean enable, int delay) {
        this.name = name;
        this.enable = enable;
        this.delay = delay;
    }

    public void print() {
        UtilYF.Log(UtilYF.KeyProcess, "AlarmZones", smartID + " " + name + " enable " + enable + " delay " + delay);
    }
}
