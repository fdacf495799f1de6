/* Stand-in for the anxin camera SDK's record plan (its SDKInterface layer, not served): one recording window with its week-day mask. */
package com.sellavio.SDKInterface;

import com.anxinnet.lib360net.Util.UtilYF;

public class RecordPlan {

    private String startAlarmTime;
    private String endAlarmTime;
    private int recycle;

    public void setStartAlarmTime(String startAlarmTime) {
        this.startAlarmTime = startAlarmTime;
    }

    public void setEndAlarmTime(String endAlarmTime) {
        this.endAlarmTime = endAlarmTime;
    }

    public void setRecycle(int recycle) {
        this.recycle = recycle;
    }

    public void print() {
        UtilYF.Log(UtilYF.KeyProcess, "RecordPlan", startAlarmTime + "-" + endAlarmTime + " recycle " + recycle);
    }
}
