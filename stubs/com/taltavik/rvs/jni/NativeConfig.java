/*
 * Stand-in for the viewer SDK's native streamer configuration (libsdk30): each camera's settings
 * are kept on its CameraRegistry entry; a change is written there and announced on the cbp bus as a
 * base notification (source 0: tag 1 for general info, tag 6 with a sub tag for schedules).
 */
package com.taltavik.rvs.jni;

import com.taltavik.cbp.CbpMessage;
import com.taltavik.rvs.viewer.bean.CloudInfo;
import com.taltavik.rvs.viewer.bean.EmailDataDesc;
import com.taltavik.rvs.viewer.bean.RvsAlarmRecordInfo;
import com.taltavik.rvs.viewer.bean.RvsBodyFaceDetectInfo;
import com.taltavik.rvs.viewer.bean.RvsSensorInfo;
import com.taltavik.rvs.viewer.bean.RvsStreamerAlarmCloudRecordInfo;
import com.taltavik.rvs.viewer.bean.RvsStreamerTimeLapseRecordInfo;
import com.taltavik.rvs.viewer.bean.RvsTimeRecordInfo;
import com.taltavik.rvs.viewer.bean.StreamerInfo;
import com.taltavik.rvs.viewer.codec.VideoType;

import java.util.ArrayList;
import java.util.List;

public class NativeConfig {

    private static NativeConfig instance;

    public static synchronized NativeConfig getInstance() {
        if (instance == null) {
            instance = new NativeConfig();
        }
        return instance;
    }

    public int init() {
        return 0;
    }

    public void destroy() {
    }

    private static void changed(long cid, int tag, int subTag) {
        CameraRegistry.post(new CbpMessage(0, 0).putXXLSIZE(0, cid).putUI(1, tag).putUI(2, subTag));
    }

    private static Object read(long cid, String key) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        if (camera == null) {
            return null;
        }
        synchronized (camera) {
            return camera.config.get(key);
        }
    }

    /** 写入设备配置并通知；设备不存在返回 -1 */
    private static int write(long cid, String key, Object value, int tag, int subTag) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        if (camera == null) {
            return -1;
        }
        synchronized (camera) {
            if (key != null) {
                camera.config.put(key, value);
            }
        }
        changed(cid, tag, subTag);
        return 0;
    }

    public StreamerInfo getStreamerInfo(long cid) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        return camera == null ? null : camera.info;
    }

    public int refreshStreamerInfo(long cid) {
        return write(cid, null, null, 1, 0);
    }

    public int forceRefreshStreamerInfo(long cid) {
        return refreshStreamerInfo(cid);
    }

    public int setStreamerName(long cid, String name) {
        StreamerInfo info = getStreamerInfo(cid);
        if (info != null) {
            info.setDeviceName(name);
        }
        return write(cid, null, null, 1, 0);
    }

    public int setStreamerCameName(long cid, int camIndex, String camName) {
        return write(cid, "camName" + camIndex, camName, 1, 0);
    }

    public int setStreamerEmailInfo(long cid, boolean enable, String email) {
        StreamerInfo info = getStreamerInfo(cid);
        if (info != null) {
            info.setEnableEmail(enable);
            info.setEmailAddr(email);
        }
        return write(cid, null, null, 1, 0);
    }

    public int setStreamerPushEnable(long cid, boolean enable) {
        StreamerInfo info = getStreamerInfo(cid);
        if (info != null) {
            info.setEnablePush(enable);
        }
        return write(cid, null, null, 1, 0);
    }

    public int setStreamerPushMode(long cid, int mode) {
        StreamerInfo info = getStreamerInfo(cid);
        if (info != null) {
            info.setPushMode(mode);
        }
        return write(cid, null, null, 1, 0);
    }

    public int setStreamerNoticeEnable(long cid, boolean enable) {
        StreamerInfo info = getStreamerInfo(cid);
        if (info != null) {
            info.setEnaleNotice(enable);
        }
        return write(cid, null, null, 1, 0);
    }

    public int setStreamerCloudRecordFlag(long cid, int flag) {
        StreamerInfo info = getStreamerInfo(cid);
        if (info != null) {
            info.setCloudRecordFlag(flag);
        }
        return write(cid, null, null, 7, 0);
    }

    public int setSMSInfo(long cid, int flag, int interval, int condition) {
        StreamerInfo info = getStreamerInfo(cid);
        if (info != null) {
            info.setEnableSMS(flag != 0);
            info.setSMSInterval(interval);
            info.setSMSCondition(condition);
        }
        return write(cid, null, null, 1, 0);
    }

    public RvsTimeRecordInfo getStreamerRecordSchedule(long cid, int camIndex) {
        Object v = read(cid, "timeRecord" + camIndex);
        return v != null ? (RvsTimeRecordInfo) v : new RvsTimeRecordInfo(camIndex);
    }

    public int setStreamerTimeReocrdInfo(long cid, int camIndex, RvsTimeRecordInfo info) {
        return write(cid, "timeRecord" + camIndex, info, 6, 4);
    }

    public RvsAlarmRecordInfo getStreamerMotionSchedule(long cid, int camIndex) {
        Object v = read(cid, "alarmRecord" + camIndex);
        if (v != null) {
            return (RvsAlarmRecordInfo) v;
        }
        RvsAlarmRecordInfo info = new RvsAlarmRecordInfo();
        info.setCamIndex(camIndex);
        return info;
    }

    public int setStreamerAlarmRecordInfo(long cid, int camIndex, RvsAlarmRecordInfo info) {
        return write(cid, "alarmRecord" + camIndex, info, 6, 33);
    }

    /** 传感器按类型与序号存放，同一位置再次设置即覆盖 */
    @SuppressWarnings("unchecked")
    public RvsSensorInfo[] getStreamerSensors(long cid) {
        Object v = read(cid, "sensors");
        if (v == null) {
            return new RvsSensorInfo[0];
        }
        List<RvsSensorInfo> list = (List<RvsSensorInfo>) v;
        synchronized (list) {
            return list.toArray(new RvsSensorInfo[list.size()]);
        }
    }

    @SuppressWarnings("unchecked")
    public int setStreamerSensorSchedule(long cid, int sensorType, int sensorIndex, RvsSensorInfo info) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        if (camera == null) {
            return -1;
        }
        List<RvsSensorInfo> list;
        synchronized (camera) {
            list = (List<RvsSensorInfo>) camera.config.get("sensors");
            if (list == null) {
                list = new ArrayList<RvsSensorInfo>();
                camera.config.put("sensors", list);
            }
        }
        synchronized (list) {
            for (int i = list.size() - 1; i >= 0; i--) {
                RvsSensorInfo old = list.get(i);
                if (old.getSensorType().intValue() == sensorType && old.getSensorIndex() == sensorIndex) {
                    list.remove(i);
                }
            }
            list.add(info);
        }
        changed(cid, 6, 7);
        return 0;
    }

    public RvsBodyFaceDetectInfo getBodyFaceDetectInfo(long cid, int camIndex) {
        Object v = read(cid, "faceDetect" + camIndex);
        return v != null ? (RvsBodyFaceDetectInfo) v : new RvsBodyFaceDetectInfo(camIndex);
    }

    public int setBodyFaceDetectInfo(long cid, int camIndex, RvsBodyFaceDetectInfo info) {
        return write(cid, "faceDetect" + camIndex, info, 1, 0);
    }

    public RvsStreamerAlarmCloudRecordInfo getStreamerAlarmCloudRecordInfo(long cid) {
        StreamerInfo info = getStreamerInfo(cid);
        return info == null ? null : new RvsStreamerAlarmCloudRecordInfo(info.getCloudRecordFlag());
    }

    public CloudInfo getStreamerAlarmReocrdCloudInfo(long cid) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        return camera == null ? null : new CloudInfo(camera.cloudDays);
    }

    public RvsStreamerTimeLapseRecordInfo getStreamerTimeLapseRecordInfo(long cid) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        if (camera == null) {
            return null;
        }
        Object flag = read(cid, "timeLapseCloud");
        Object mode = read(cid, "timeLapseMode");
        Object stream = read(cid, "timeLapseStream");
        return new RvsStreamerTimeLapseRecordInfo(flag == null ? 0 : (Integer) flag, mode == null ? 0 : (Integer) mode,
                stream == null ? 0 : (Integer) stream);
    }

    public int setStreamerTimeLapseVideoCloudRecordFlag(long cid, int flag) {
        return write(cid, "timeLapseCloud", flag, 6, 20);
    }

    public int setStreamerTimeLapseVideoRecordMode(long cid, int mode, int streamId) {
        if (write(cid, "timeLapseStream", streamId, 6, 20) != 0) {
            return -1;
        }
        return write(cid, "timeLapseMode", mode, 6, 20);
    }

    public int getEmailInfo(long cid, EmailDataDesc desc) {
        Object v = read(cid, "email");
        if (v == null || desc == null) {
            return -1;
        }
        EmailDataDesc saved = (EmailDataDesc) v;
        desc.set(saved.isSslCheck(), saved.getHost(), saved.getDomain(), saved.getUsername(), saved.getPassword(),
                saved.getPort());
        return 0;
    }

    public int setEmailInfo(long cid, boolean sslCheck, String host, String domain, String username, String password,
            int port) {
        EmailDataDesc desc = new EmailDataDesc();
        desc.set(sslCheck, host, domain, username, password, port);
        return write(cid, "email", desc, 1, 0);
    }

    /** 编码方式，替身摄像头都是 H264 */
    public int getStreamerCamEncMod(long cid, int channel) {
        return CameraRegistry.get(cid) == null ? -1 : VideoType.H264.intValue();
    }

    /** 替身不在本地缓存录像，缓存始终为空 */
    public long getLocalCache(long cid, int storeType) {
        return 0;
    }

    public long delLocalCache(long cid, String startTime, String endTime, int storeType) {
        return 0;
    }
}
