/*
 * Holds a camera's alarm schedule as two ScheduleSetting slots and converts between those slots
 * and one merged setting. getScheduleSetting folds the two slots into the merged setting and sets
 * isCrossDay when they look like one window split at midnight; setScheduleSetting splits a merged
 * setting back into the slots, putting the after-midnight part in the second slot when isCrossDay
 * is set. Times are seconds from midnight and week flags use seven bits. Calling
 * setScheduleSettings, then getScheduleSetting, then setScheduleSetting keeps the cross-day
 * decision consistent.
 */
package com.taltavik.rvs.viewer.bean;

public class RvsAlarmRecordInfo {
  private int camIndex;
  private ScheduleSetting scheduleSetting;
  /**
   * Stored as given, so setScheduleSetting writes into the caller's array elements.
   */
  private ScheduleSetting[] scheduleSettings;
  private boolean isCrossDay;

  public int getCamIndex() {
    return camIndex;
  }

  public void setCamIndex(int camIndex) {
    this.camIndex = camIndex;
  }

  public ScheduleSetting[] getScheduleSettings() {
    return scheduleSettings;
  }

  public void setScheduleSettings(ScheduleSetting[] scheduleSetting) {
    this.scheduleSettings = scheduleSetting;
  }

  public ScheduleSetting getScheduleSetting() {

    if (scheduleSetting == null) {
      scheduleSetting = new ScheduleSetting();
    }

    boolean enable;
    int start;
    int end;
    int value;
    int week;
    ScheduleSetting timeSchedule;

    ScheduleSetting[] futureList = scheduleSettings;

    // With no slots yet, two default slots are created and the cached merged setting comes back
    // without merging; an array whose length is not 2 is also left unmerged.
    if (futureList == null) {
      futureList = new ScheduleSetting[2];
      scheduleSettings = futureList;
      for (int index = 0; index < futureList.length; index++) {
        setting(futureList, index);
      }

    }
    else if (futureList.length == 2) {

      ScheduleSetting setting1 = futureList[0];
      ScheduleSetting setting2 = futureList[1];

      boolean enable1 = setting1.isEnable();
      boolean enable2 = setting2.isEnable();

      int value1 = setting1.getIntervalValue();
      int value2 = setting2.getIntervalValue();

      int start1 = setting1.getStartSecond();
      int start2 = setting2.getStartSecond();

      int end1 = setting1.getEndSecond();
      int end2 = setting2.getEndSecond();

      int week1 = setting1.getWeekFlag();
      int week2 = setting2.getWeekFlag();

      // Both slots enabled: the smaller interval and the first slot's start and week are used, and
      // the end depends on whether the slots meet at midnight.
      if (enable1 && enable2) {
        enable = true;

        if (value1 < value2) {
          value = value1;
        }
        else {
          value = value2;
        }

        week = week1;
        start = start1;

        if (start2 > end1) {
          end = end1; // normal
        }
        else if (start2 <= end1) {
          // 86399 is 23:59:59 and 86340 is 23:59. Example: slots 79200-86340 and 0-21600 give
          // start2 0 and end2 21600 below 79200, so isCrossDay becomes true and the merged window
          // is 79200-21600, 22:00 to 06:00. This method only sets isCrossDay and never clears it.
          if ((end1 == (23 * 60 * 60 + 59 * 60 + 59)) || end1 == (23 * 60 * 60 + 59 * 60)) {
            if (start2 == 0 && end2 < start1) {
              isCrossDay = true;
            }
          }
          if (end2 == 0) {
            end = end1;
          }
          else {
            end = end2;
          }

        }
        else {
          end = end1;
        }
      }
      else if (!enable1 && enable2) {
        enable = true;
        start = start2;

        // An end of 0 in a lone enabled second slot is read as 23:59, 86340 seconds.
        if (end2 == 0) {
          end = 23 * 60 * 60 + 59 * 60;

        }
        else {
          end = end2;
        }
        value = value2;
        week = week2;
      }
      else if (enable1 && !enable2) {
        enable = true;
        start = start1;
        end = end1;

        value = value1;
        week = week1;
      }
      else {
        // Neither slot enabled: the first slot's values are kept but reported as disabled.
        enable = false;
        start = start1;
        end = end1;

        value = value1;
        week = week1;
      }

      // Writes into the cached object, which may be the one last passed to setScheduleSetting, so
      // that caller's object changes too.
      timeSchedule = scheduleSetting;
      timeSchedule.setEnable(enable);
      timeSchedule.setStartSecond(start);
      timeSchedule.setEndSecond(end);
      timeSchedule.setIntervalValue(value);
      timeSchedule.setWeekFlag(week);
    }
    return scheduleSetting;
  }

  public void setScheduleSetting(ScheduleSetting scheduleSetting) {
    // Without exactly two slots, only the merged setting is cached and no slot changes.
    if (this.scheduleSettings == null || (this.scheduleSettings.length != 2)) {
      //do nothing: call setScheduleSettings() before.
    }
    else {
      ScheduleSetting setting = this.scheduleSettings[0];
      ScheduleSetting setting1 = this.scheduleSettings[1];

      if (isCrossDay) {
        setting.setEnable(scheduleSetting.isEnable());
        setting.setStartSecond(scheduleSetting.getStartSecond());
        setting.setEndSecond(23 * 60 * 60 + 59 * 60);
        setting.setIntervalValue(scheduleSetting.getIntervalValue());

        setting1.setEnable(scheduleSetting.isEnable());
        setting1.setStartSecond(0);
        setting1.setEndSecond(scheduleSetting.getEndSecond());
        setting1.setIntervalValue(scheduleSetting.getIntervalValue());

        int week = scheduleSetting.getWeekFlag();

        if (week != 0x7F && week != 0) {
          setting.setWeekFlag(week);
          // Rotates the seven week bits left by one, wrapping bit 6 to bit 0: 0b0000001 becomes
          // 0b0000010 and 0b1000000 becomes 0b0000001.
          setting1.setWeekFlag(((week << 1) | (week >>> 6)) & 0x7F);
        }
        else {
          setting.setWeekFlag(week);
          setting1.setWeekFlag(week);
        }
      }
      else {
        setting.setEnable(scheduleSetting.isEnable());
        setting.setStartSecond(scheduleSetting.getStartSecond());
        setting.setEndSecond(scheduleSetting.getEndSecond());
        setting.setIntervalValue(scheduleSetting.getIntervalValue());
        setting.setWeekFlag(scheduleSetting.getWeekFlag());

        // Without a cross-day split, the second slot is reset to disabled, 0 to 0, interval 3,
        // week 0.
        setting1.setEnable(false);
        setting1.setStartSecond(0);
        setting1.setEndSecond(0);
        setting1.setIntervalValue(3);
        setting1.setWeekFlag(0);
      }

      scheduleSettings[0] = setting;
      scheduleSettings[1] = setting1;
    }
    // The argument itself is cached, so later getScheduleSetting calls overwrite its fields.
    this.scheduleSetting = scheduleSetting;
  }

  public boolean isCrossDay() {
    return isCrossDay;
  }

  public void setCrossDay(boolean isCrossDay) {
    this.isCrossDay = isCrossDay;
  }

  /**
   * Default slot: disabled, 0 to 86340 seconds (23:59), interval 3, all seven week bits (127).
   */
  private void setting(ScheduleSetting[] scheduleSettings, int index) {
    ScheduleSetting setting = new ScheduleSetting();
    setting.setEnable(false);
    setting.setStartSecond((0));
    setting.setEndSecond((23 * 60 + 59) * 60);
    setting.setIntervalValue(3);
    setting.setWeekFlag(127);
    scheduleSettings[index] = setting;
  }
}
