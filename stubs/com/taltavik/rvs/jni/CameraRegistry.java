/*
 * Stand-in for the camera cloud and the cameras behind it (the real viewer SDK reaches them through
 * its native libraries). A host or test registers the cameras that exist; the stand-in native
 * classes look them up here, keep their settings on them, hand out handles, and post the state
 * messages the SDK's Java side listens for on the cbp bus.
 */
package com.taltavik.rvs.jni;

import com.taltavik.cbp.CbpMessage;
import com.taltavik.cbp.CbpSys;
import com.taltavik.rvs.viewer.bean.CloudFileInfo;
import com.taltavik.rvs.viewer.bean.RecordFileInfo;
import com.taltavik.rvs.viewer.bean.RvsCameraInfo;
import com.taltavik.rvs.viewer.bean.StreamerInfo;
import com.taltavik.rvs.viewer.constant.StreamerType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

public final class CameraRegistry {

    /** 一台登记在云端的摄像头 */
    public static final class Camera {
        public final long cid;
        public final String user;
        public final String password;
        /** 离线的设备连不上，也拉不到流 */
        public volatile boolean online = true;
        /** 画面尺寸，流描述与解码帧都用它 */
        public int videoWidth = 640;
        public int videoHeight = 480;
        /** 云存储天数，0 表示没有云套餐 */
        public int cloudDays;
        /** 设备上报的位置，未上报时为 null */
        public double[] location;
        /** 局域网内可搜到的无线名称，null 表示不在局域网 */
        public String ssid;
        /** 绑定该设备的云账号，null 表示未绑定 */
        public volatile String owner;
        public final StreamerInfo info = new StreamerInfo();
        /** 对讲时写到这台设备的音频字节数 */
        public volatile long talkBytes;
        /** 设备存储卡上的文件：路径到字节数，文件夹为 -1 */
        public final Map<String, Long> sdCard = new ConcurrentHashMap<String, Long>();
        /** 设备上的录像，按时间先后 */
        public final List<RecordFileInfo> records = new java.util.concurrent.CopyOnWriteArrayList<RecordFileInfo>();
        /** 云端存下的这台设备的录像：录像到它的字节，按开始时间先后 */
        public final Map<CloudFileInfo, byte[]> cloud = new ConcurrentSkipListMap<CloudFileInfo, byte[]>(Comparator.comparing(CloudFileInfo::getStartTime));
        /** 发到这台设备的命令与自定义数据，按到达顺序 */
        public final List<String> received = new ArrayList<String>();
        final Map<String, Object> config = new HashMap<String, Object>();
        final List<Integer> smartDevices = new ArrayList<Integer>();

        Camera(long cid, String user, String password) {
            this.cid = cid;
            this.user = user;
            this.password = password;
            info.setStreamerType(StreamerType.IPC.intValue());
            info.setDeviceName(String.valueOf(cid));
            info.setSdkVersion("4.3.1");
            info.setCamCount(1);
            info.setCameraInfo(new RvsCameraInfo[] {new RvsCameraInfo(0, 2)});
        }

        public synchronized void receive(String what) {
            received.add(what);
        }
    }

    private static final Map<Long, Camera> cameras = new ConcurrentHashMap<Long, Camera>();
    private static final Map<Long, Object> parked = new ConcurrentHashMap<Long, Object>();
    private static final AtomicLong handles = new AtomicLong(1000);

    private CameraRegistry() {
    }

    public static Camera register(long cid, String user, String password) {
        Camera camera = new Camera(cid, user, password);
        cameras.put(cid, camera);
        return camera;
    }

    public static Camera get(long cid) {
        return cameras.get(cid);
    }

    public static void remove(long cid) {
        cameras.remove(cid);
    }

    public static void clear() {
        cameras.clear();
        parked.clear();
    }

    public static Iterable<Camera> all() {
        return cameras.values();
    }

    /** 句柄和请求号共用一个递增序列，永不为 0 */
    public static long nextHandle() {
        return handles.incrementAndGet();
    }

    /** 像原生层那样把结果放在一个“地址”上，由 xxxByAddress 取回一次 */
    static long park(Object value) {
        long address = nextHandle();
        parked.put(address, value);
        return address;
    }

    /** 设备上名为 name 的录像，没有时为 null */
    static RecordFileInfo record(Camera camera, String name) {
        for (RecordFileInfo r : camera.records) {
            if (r.getRecordFileName().equals(name)) {
                return r;
            }
        }
        return null;
    }

    static Object take(long address) {
        return address == 0 ? null : parked.remove(address);
    }

    static void post(CbpMessage msg) {
        CbpSys.post(msg);
    }
}
