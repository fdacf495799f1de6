/*
 * Mutable holder of one streamer's settings and device facts, as returned by
 * StreamerInfoMgr.getStreamerInfo: versions, names, notification switches, run, record and
 * cloud-record modes, camera and microphone counts, per-camera info, SMS options, and alarm and
 * auto-delete values. Each field has a plain getter and setter except the WLAN mode, which is
 * stored as an int and converted to WLanSettingMode on each read. Nothing here checks values or
 * keeps camCount in line with the length of cameraInfo.
 */
package com.taltavik.rvs.viewer.bean;

import com.taltavik.rvs.viewer.constant.WLanSettingMode;

/**
 * No toString override, so StreamerInfoMgr.getStreamerInfo logs Object's default
 * class-name-and-hash form.
 */
public class StreamerInfo {
  private int streamerType;
  private String osVersion;
  private String sdkVersion;
  private String appVersion;
  private String appId;
  private String deviceName;
  private String infoServerUrl;

  private int language;

  private boolean enablePush;
  private boolean enableEmail;
  /**
   * The field keeps this spelling, and its accessors isEnaleNotice and setEnaleNotice follow it.
   */
  private boolean enaleNotice;
  private String emailAddr;

  /**
   * Raw ints: StreamerInfoMgr declares constants with matching names, such as SDCARD_RECORD_MODE =
   * 1 and SUPPORT_ECHOCANCEL = 1, but nothing here checks stored values against them.
   */
  private int runMode;
  private int recordMode;
  private int timeZoneMode;
  private int echoCancelFlag;
  private int camCount;
  private int micCount;
  private int cloudRecordFlag;
  /**
   * The array is stored and returned by reference, so changes to its elements are seen by every
   * holder of it.
   */
  private RvsCameraInfo[] cameraInfo;
  private int supportWLanMode;
  /**
   * Raw push mode int; StreamerInfoMgr.setStreamerPushMode accepts either an int or a PushMode.
   */
  private int pushMode;
  private boolean enableSMS;
  private int SMSCondition;
  private int SMSInterval;
  private int alarmSetFlag;
  private int autoDelDay;


  public String getAppId() {
    return appId;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public int getStreamerType() {
    return streamerType;
  }

  public String getOsVersion() {
    return osVersion;
  }

  public String getSdkVersion() {
    return sdkVersion;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public int getLanguage() {
    return language;
  }

  public boolean isEnablePush() {
    return enablePush;
  }

  public boolean isEnableEmail() {
    return enableEmail;
  }

  public boolean isEnaleNotice() {
    return enaleNotice;
  }

  public int getRunMode() {
    return runMode;
  }

  public int getRecordMode() {
    return recordMode;
  }

  public int getTimeZoneMode() {
    return timeZoneMode;
  }

  public int getEchoCancelFlag() {
    return echoCancelFlag;
  }

  public String getEmailAddr() {
    return emailAddr;
  }

  public int getCamCount() {
    return camCount;
  }

  public int getMicCount() {
    return micCount;
  }

  public String getDeviceName() {
    return deviceName;
  }

  public String getInfoServerUrl() {
    return infoServerUrl;
  }

  public RvsCameraInfo[] getCameraInfo() {
    return cameraInfo;
  }

  public int getAlarmSetFlag() {
    return alarmSetFlag;
  }

  public void setAlarmSetFlag(int alarmSetFlag) {
    this.alarmSetFlag = alarmSetFlag;
  }

  public int getAutoDelDay() {
    return autoDelDay;
  }

  public void setAutoDelDay(int autoDelDay) {
    this.autoDelDay = autoDelDay;
  }

  public void setStreamerType(int streamerType) {
    this.streamerType = streamerType;
  }

  public void setOsVersion(String osVersion) {
    this.osVersion = osVersion;
  }

  public void setSdkVersion(String sdkVersion) {
    this.sdkVersion = sdkVersion;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public void setInfoServerUrl(String infoServerUrl) {
    this.infoServerUrl = infoServerUrl;
  }

  public void setLanguage(int language) {
    this.language = language;
  }

  public void setEnablePush(boolean enablePush) {
    this.enablePush = enablePush;
  }

  public void setEnableEmail(boolean enableEmail) {
    this.enableEmail = enableEmail;
  }

  public void setEmailAddr(String emailAddr) {
    this.emailAddr = emailAddr;
  }

  public void setEnaleNotice(boolean enaleNotice) {
    this.enaleNotice = enaleNotice;
  }

  public void setRunMode(int runMode) {
    this.runMode = runMode;
  }

  public void setRecordMode(int recordMode) {
    this.recordMode = recordMode;
  }

  public void setTimeZoneMode(int timeZoneMode) {
    this.timeZoneMode = timeZoneMode;
  }

  public void setEchoCancelFlag(int echoCancelFlag) {
    this.echoCancelFlag = echoCancelFlag;
  }

  public void setCamCount(int camCount) {
    this.camCount = camCount;
  }

  public void setMicCount(int micCount) {
    this.micCount = micCount;
  }

  public void setCameraInfo(RvsCameraInfo[] cameraInfo) {
    this.cameraInfo = cameraInfo;
  }

  public int getCloudRecordFlag() {
    return cloudRecordFlag;
  }

  public void setCloudRecordFlag(int cloudRecordFlag) {
    this.cloudRecordFlag = cloudRecordFlag;
  }

  /**
   * The stored int goes through WLanSettingMode.valueOfInt on every call, so values unknown to
   * that enum are handled there.
   */
  public WLanSettingMode getSupportWLanMode() {
    return WLanSettingMode.valueOfInt(supportWLanMode);
  }

  public void setSupportWLanMode(int supportWLanMode) {
    this.supportWLanMode = supportWLanMode;
  }

  public int getPushMode() {
    return pushMode;
  }

  public void setPushMode(int pushMode) {
    this.pushMode = pushMode;
  }

  public boolean isEnableSMS() {
    return enableSMS;
  }

  public void setEnableSMS(boolean enableSMS) {
    this.enableSMS = enableSMS;
  }

  public int getSMSCondition() {
    return SMSCondition;
  }

  public void setSMSCondition(int SMSCondition) {
    this.SMSCondition = SMSCondition;
  }

  public int getSMSInterval() {
    return SMSInterval;
  }

  public void setSMSInterval(int SMSInterval) {
    this.SMSInterval = SMSInterval;
  }

}
