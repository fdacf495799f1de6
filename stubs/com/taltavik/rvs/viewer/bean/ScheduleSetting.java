/* Stand-in for the viewer's schedule slot (missing from the bundled viewer code): one time window of a recording schedule, in seconds of the day, with its week days and interval, as RvsAlarmRecordInfo uses it. */
package com.taltavik.rvs.viewer.bean;

public class ScheduleSetting {

    private boolean enable;
    private int startSecond;
    private int endSecond;
    private int intervalValue;
    private int weekFlag;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getStartSecond() {
        return startSecond;
    }

    public void setStartSecond(int startSecond) {
        this.startSecond = startSecond;
    }

    public int getEndSecond() {
        return endSecond;
    }

    public void setEndSecond(int endSecond) {
        this.endSecond = endSecond;
    }

    public int getIntervalValue() {
        return intervalValue;
    }

    public void setIntervalValue(int intervalValue) {
        this.intervalValue = intervalValue;
    }

    public int getWeekFlag() {
        return weekFlag;
    }

    public void setWeekFlag(int weekFlag) {
        this.weekFlag = weekFlag;
    }
}
