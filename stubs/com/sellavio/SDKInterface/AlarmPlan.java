/* Stand-in for the anxin camera SDK's alarm plan (its SDKInterface layer, not served): one arming window with its week-day mask. */
package com.sellavio.SDKInterface;

import com.anxinnet.lib360net.Util.UtilYF;

public class AlarmPlan {

    private int alarmState;
    private String startAlarmTime;
    private String endAlarmTime;
    private int recycle;

    public void setAlarmState(int alarmState) {
        this.alarmState = alarmState;
    }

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
        UtilYF.Log(UtilYF.KeyProcess, "AlarmPlan", "state " + alarmState + " " + startAlarmTime + "-" + endAlarmTime
                + " recycle " + recycle);
    }
}
