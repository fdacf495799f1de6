/*
 * Bridges viewer code to NativeConfig for reading and writing per-streamer settings, and turns
 * base CBP messages into StreamerInfoUpdateCallback notifications. init() first initializes
 * NativeConfig and only then registers this object with CbpSys, and destroy() undoes both. The
 * getters hand NativeConfig's objects straight back, and most setters report success as the native
 * call returning 0. onRecvMsg passes messages to handleBaseMsg, which reads an engine id and a tag
 * and picks the StreamerInfoType to report, so a listener can re-read the matching part through
 * the getters.
 */
package com.taltavik.rvs.viewer;

import com.taltavik.cbp.CbpMessage;
import com.taltavik.cbp.CbpSys;
import com.taltavik.cbp.CbpSysCb;
import com.taltavik.rvs.internal.RvsLog;
import com.taltavik.rvs.jni.NativeConfig;
import com.taltavik.rvs.viewer.bean.CloudInfo;
import com.taltavik.rvs.viewer.bean.RvsAlarmRecordInfo;
import com.taltavik.rvs.viewer.bean.RvsBodyFaceDetectInfo;
import com.taltavik.rvs.viewer.bean.RvsSensorInfo;
import com.taltavik.rvs.viewer.bean.RvsStreamerAlarmCloudRecordInfo;
import com.taltavik.rvs.viewer.bean.RvsStreamerTimeLapseRecordInfo;
import com.taltavik.rvs.viewer.bean.RvsTimeRecordInfo;
import com.taltavik.rvs.viewer.bean.StreamerInfo;
import com.taltavik.rvs.viewer.callback.StreamerInfoUpdateCallback;
import com.taltavik.rvs.viewer.constant.PushMode;
import com.taltavik.rvs.viewer.constant.StreamerInfoType;

public final class StreamerInfoMgr implements CbpSysCb {
  private static final String TAG = "StreamerInfoMgr";
  public static final int NO_RECORD_MODE = 0;
  public static final int SDCARD_RECORD_MODE = 1;
  public static final int STORAGE_RECORD_MODE = 2;

  public static final int MANUAL_RUN_MODE = 0;
  public static final int AUTO_RUN_MODE = 1;
  public static final int BACKGROUND_RUN_MODE = 2;
  public static final int SUSPEND_RUN_MODE = 4;

  public static final int SUPPORT_ECHOCANCEL = 1;
  public static final int NOT_SUPPORT_ECHOCANCEL = 0;

  public static final int SUPPORT_SETTIMEZONE = 1;
  public static final int NOT_SUPPORT_SETTIMEZONE = 0;

  public static final int FLAG_NO_SET = 0;
  public static final int FLAG_SET_OPEN = 1;
  public static final int FLAG_SET_CLOSE = 2;

  public static final int ONE_STREAM_CONCURRENTLY = 0;
  public static final int MULTI_STREAM_CONCURRENTLY = 1;

  private NativeConfig nativeConfig;
  private StreamerInfoUpdateCallback callback;

  /**
   * Guards init() so that a second call after success neither re-initializes NativeConfig nor
   * registers twice; destroy() clears it so init() can run again.
   */
  private boolean isInit = false;

  /**
   * Package-private, so instances are made within this package; the NativeConfig singleton is
   * fetched here but not initialized until init().
   */
  StreamerInfoMgr() {
    nativeConfig = NativeConfig.getInstance();
  }

  boolean init() {
    if (isInit)
      return true;

    // A nonzero native result leaves isInit false and skips registration, so a later init() call
    // retries from the start.
    if (nativeConfig.init() != 0) {
      return false;
    }
    // Registration waits for a successful native init, so onRecvMsg is not wired up when
    // NativeConfig failed to start.
    CbpSys.registerCallBack(0, this);
    isInit = true;

    return true;
  }

  void destroy() {
    // Runs whether or not init() succeeded; unregistering first stops message delivery before the
    // native side is torn down.
    CbpSys.unregisterCallBack(0, this);
    nativeConfig.destroy();
    isInit = false;
  }

  public StreamerInfo getStreamerInfo(long streamerId) {
	StreamerInfo streamerInfo = nativeConfig.getStreamerInfo(streamerId);
	// NativeConfig may return null; the log then prints the literal text null, and null is passed
	// on to the caller.
	String info = (streamerInfo!=null) ? streamerInfo.toString() : "null"; 
	RvsLog.i(StreamerInfoMgr.class, "getStreamerInfo", "info = " + info);
    return streamerInfo;
  }

  /**
   * Get time schedule information including enable or not and schedule setting.
   *
   * @param streamerId
   * @return
   */
  public RvsTimeRecordInfo getStreamerTimeRecordInfo(long streamerId, int camIndex) {
    return nativeConfig.getStreamerRecordSchedule(streamerId, camIndex);
  }

  /**
   * Get alarm schedule information including enable or not and schedule setting.
   *
   * @param streamerId
   * @return
   */
  public RvsAlarmRecordInfo getStreamerAlarmRecordInfo(long streamerId, int camIndex) {
    return nativeConfig.getStreamerMotionSchedule(streamerId, camIndex);
  }

  /**
   * Get all sensors info for this streamer device
   *
   * @param streamerId
   * @return an array of sensor info
   */
  public RvsSensorInfo[] getStreamerSensorsInfo(long streamerId) {
    return nativeConfig.getStreamerSensors(streamerId);
  }

  public boolean setStreamerTimeReocrdInfo(long streamerId, RvsTimeRecordInfo rvsTimeRecordInfo) {
    // A null record info returns false without calling the native side; the camera index is read
    // from the info object rather than passed separately.
    if (rvsTimeRecordInfo == null) {
      return false;
    }
    return nativeConfig.setStreamerTimeReocrdInfo(streamerId, rvsTimeRecordInfo.getCamIndex(),
                                                  rvsTimeRecordInfo) == 0;
  }

  public boolean setStreamerAlarmRecordInfo(long streamerId,
                                            RvsAlarmRecordInfo rvsAlarmRecordInfo) {
    if (rvsAlarmRecordInfo == null) {
      RvsLog.e(StreamerInfoMgr.class, "setStreamerAlarmRecordInfo()", "rvsAlarmRecordInfo == null");
      return false;
    }
    return nativeConfig.setStreamerAlarmRecordInfo(streamerId, rvsAlarmRecordInfo
        .getCamIndex(), rvsAlarmRecordInfo) == 0;
  }

  /**
   * Set sensor info, identified by sensor type and sensor index.
   *
   * @param streamerId
   * @param rvsSensorInfo
   * @return
   */
  public boolean setStreamerSensorInfo(long streamerId, RvsSensorInfo rvsSensorInfo) {
    if (rvsSensorInfo == null) {
      return false;
    }
    // getSensorType() must not be null because its intValue() is called here; sensor type and
    // sensor index together pick which sensor is written.
    return nativeConfig.setStreamerSensorSchedule(streamerId, rvsSensorInfo.getSensorType()
                                                                           .intValue(),
                                                  rvsSensorInfo.getSensorIndex(),
                                                  rvsSensorInfo) == 0;
  }

  public boolean setStreamerName(long streamerId, String name) {
    return nativeConfig.setStreamerName(streamerId, name) == 0;
  }

  public boolean setStreamerCameName(long streamerId, int camIndex, String camName) {
    return nativeConfig.setStreamerCameName(streamerId, camIndex, camName) == 0;
  }

  public boolean setStreamerEmailInfo(long streamerId, boolean enable, String email) {
    return nativeConfig.setStreamerEmailInfo(streamerId, enable, email) == 0;
  }

  public boolean setStreamerPushEnable(long streamerId, boolean enable) {
    return nativeConfig.setStreamerPushEnable(streamerId, enable) == 0;
  }

  public boolean setStreamerPushMode(long streamerId, int intervalType) {
    return nativeConfig.setStreamerPushMode(streamerId, intervalType) == 0;
  }
  
  /**
   * Unlike the int overload, this returns NativeConfig's raw result code instead of a boolean, and
   * pushMode must be non-null.
   */
  public int setStreamerPushMode(long streamerId, PushMode pushMode) {
	  return nativeConfig.setStreamerPushMode(streamerId, pushMode.intValue());
  }

  public boolean setStreamerNoticeEnable(long streamerId, boolean enable) {
    return nativeConfig.setStreamerNoticeEnable(streamerId, enable) == 0;
  }

  /**
   * A new callback applies from the next message on; null makes handleBaseMsg drop every message
   * after logging its id.
   */
  public void setStreamerInfoUpdateCallback(StreamerInfoUpdateCallback streamerInfoUpdateCallback) {
    callback = streamerInfoUpdateCallback;
  }

  public boolean setStreamerCloudRecordFlag(long streamerId, int recordFlag) {
    return nativeConfig.setStreamerCloudRecordFlag(streamerId, recordFlag) == 0;
  }

  public boolean setStreamerTimeLapseVideoCloudRecordFlag(long streamerId, int recordFlag) {
    return nativeConfig.setStreamerTimeLapseVideoCloudRecordFlag(streamerId, recordFlag) == 0;
  }

  public boolean setStreamerTimeLapseVideoRecordMode(long streamerId, int recordMode, int streamId) {
    return nativeConfig.setStreamerTimeLapseVideoRecordMode(streamerId, recordMode, streamId) == 0;
  }

  public RvsStreamerAlarmCloudRecordInfo getStreamerAlarmCloudRecordInfo(long streamerId) {
    return nativeConfig.getStreamerAlarmCloudRecordInfo(streamerId);
  }

  public RvsStreamerTimeLapseRecordInfo getStreamerTimeLapseRecordInfo(long streamerId) {
    return nativeConfig.getStreamerTimeLapseRecordInfo(streamerId);
  }

  /**
   * 刷新streamerInfo数据
   *
   * @param engineId
   * @return
   */
  public boolean refreshStreamerInfo(long engineId) {
    // Takes an engine id rather than a streamer id; true only when the native call returns 0.
    return nativeConfig.refreshStreamerInfo(engineId) == 0;
  }

  /**
   * 强制刷新本地streamerInfo数据
   *
   * @param engineId
   * @return
   */
  public boolean forceRefreshStreamerInfo(long engineId) {
    return nativeConfig.forceRefreshStreamerInfo(engineId) == 0;
  }

  @Override
  public int onRecvMsg(CbpMessage cbpMessage) {
    // Only messages whose source pid is 0 are handled, all others are ignored, and 0 is returned
    // in every case.
    if (cbpMessage.getSrcPid() == 0) {
      handleBaseMsg(cbpMessage);
    }
    return 0;
  }

  private void handleBaseMsg(CbpMessage cbpMessage) {
    int msgID = cbpMessage.getMsgID();
    RvsLog.i(StreamerInfoMgr.class, "handleBaseMsg()", "get msg = " + msgID);

    // The message id is logged before this check, so messages are still traced when no callback is
    // set.
    if (callback == null) {
      return;
    }

    // Field 0 holds the engine id, with -1 if absent, and field 1 the tag, with 0 if absent, so a
    // message without a tag is reported as STREAMERINFO.
    long engineID = cbpMessage.getXXLSIZE(0, -1);
    int tag = cbpMessage.getUI(1, 0);
    RvsLog.i(StreamerInfoMgr.class, "handleBaseMsg()", "get tag = " + tag);

    // Tags 0 to 3 all report STREAMERINFO, 6 needs a sub tag, 7 reports ALARMCLOUDRECORD, and any
    // other tag only logs a warning. Example: tag 6 with sub tag 33 reports ALARMRECORDINFO.
    switch (tag) {
      case 0:
      case 1:
      case 2:
      case 3: {
        callback.onStreamerInfoUpdate(engineID, StreamerInfoType.STREAMERINFO);
        break;
      }
      case 6: {
        // the sub tag tells which part of the streamer info changed
        int tagSub0 = cbpMessage.getUI(2, 0);
        // Sub tags other than 4, 33, 7 and 20 end here with neither a callback nor a log line.
        if (4 == tagSub0) {
          callback.onStreamerInfoUpdate(engineID, StreamerInfoType.TIMERECORDINFO);
        }
        else if (33 == tagSub0) {
          callback.onStreamerInfoUpdate(engineID, StreamerInfoType.ALARMRECORDINFO);
        }
        else if (7 == tagSub0) {
          callback.onStreamerInfoUpdate(engineID, StreamerInfoType.SENSORSINFO);
        }
        else if(20 == tagSub0){
          callback.onStreamerInfoUpdate(engineID, StreamerInfoType.SHORT_VIDEO);
        }
        break;
      }
      case 7: {
        callback.onStreamerInfoUpdate(engineID, StreamerInfoType.ALARMCLOUDRECORD);
        break;
      }
      default: {
        int cbpMsgId = cbpMessage.getMsgID();
        RvsLog.w(StreamerInfoMgr.class, "handleBaseMsg()", "no case msg type: " + cbpMsgId);
      }
    }
  }

  public CloudInfo getStreamerAlarmReocrdCloudInfo(long streamerId) {
    return nativeConfig.getStreamerAlarmReocrdCloudInfo(streamerId);
  }

  public RvsBodyFaceDetectInfo getBodyFaceDetectInfo(long streamerId, int camIndex) {
    return nativeConfig.getBodyFaceDetectInfo(streamerId, camIndex);
  }

  public boolean setBodyFaceDetectInfo(long streamerId, RvsBodyFaceDetectInfo detectInfo) {
    // The camera index is taken from detectInfo, so detectInfo must be non-null; success means a
    // native result of 0.
    return nativeConfig.setBodyFaceDetectInfo(streamerId, detectInfo.getCamIndex(), detectInfo) == 0;
  }

  public boolean setSMSInfo(long streamerId, int flag, int interval, int condition) {
    // Flag, interval and condition go to the native side unchecked; StreamerInfo carries SMS
    // fields with matching names.
    return nativeConfig.setSMSInfo(streamerId, flag, interval, condition) == 0;
  }


}
