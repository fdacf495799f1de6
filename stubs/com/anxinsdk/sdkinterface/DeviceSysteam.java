/*
 * Stand-in for the anxin camera SDK's device management (com.anxinsdk, native libraries, not
 * served): each camera of the list the app handed over keeps its name, arming state, mirror,
 * plans and paired sensors here; a change is answered with the SDK's broadcast, its payload
 * fields joined by '%' with the device ID second. Accounts registered here can own devices.
 */
package com.anxinsdk.sdkinterface;

import com.anxinsdk.sdkData.SdkInternetDevice;
import com.sellavio.SDKInterface.AlarmPlan;
import com.sellavio.SDKInterface.AlarmZones;
import com.sellavio.SDKInterface.ChannelInfo;
import com.sellavio.SDKInterface.DevRunState;
import com.sellavio.SDKInterface.DeviceBasicInfo;
import com.sellavio.SDKInterface.RecordPlan;
import com.sellavio.SDKInterface.SDKBroadcastType;
import com.sellavio.SDKInterface.SDKSendBroadcast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DeviceSysteam {

    public static final int ACTION_DISARM = 4;
    public static final int ACTION_ARM = 8;

    private static final class Device {
        final SdkInternetDevice info = new SdkInternetDevice();
        String name;
        boolean alarmEnable;
        int mirror;
        List<RecordPlan> recordPlans = new ArrayList<RecordPlan>();
        List<AlarmPlan> alarmPlans = new ArrayList<AlarmPlan>();
        final Map<String, AlarmZones> zones = new LinkedHashMap<String, AlarmZones>();
        final List<String> commands = new ArrayList<String>();
    }

    private static DeviceSysteam instance;

    private final Map<String, Device> devices = new LinkedHashMap<String, Device>();
    private final Map<String, String> users = new HashMap<String, String>();
    private final Map<String, List<String>> userDevices = new HashMap<String, List<String>>();

    private DeviceSysteam() {
    }

    public static synchronized DeviceSysteam getDeviceSysteam() {
        if (instance == null) {
            instance = new DeviceSysteam();
        }
        return instance;
    }

    synchronized void setDevices(List<SdkInternetDevice> list) {
        Map<String, Device> old = new HashMap<String, Device>(devices);
        devices.clear();
        if (list == null) {
            return;
        }
        for (SdkInternetDevice d : list) {
            Device device = old.containsKey(d.getDevID()) ? old.get(d.getDevID()) : new Device();
            device.info.setSdkInternetDevice(d);
            if (device.name == null) {
                device.name = d.getLocation();
            }
            devices.put(d.getDevID(), device);
        }
    }

    synchronized SdkInternetDevice find(String devID) {
        Device device = devices.get(devID);
        return device == null ? null : device.info;
    }

    synchronized void record(String devID, String command) {
        Device device = devices.get(devID);
        if (device != null) {
            device.commands.add(command);
        }
    }

    private static String join(Object... fields) {
        StringBuilder sb = new StringBuilder();
        for (Object f : fields) {
            if (sb.length() > 0) {
                sb.append('%');
            }
            sb.append(f);
        }
        return sb.toString();
    }

    // ---- 设防 / 撤防 ----

    /** action 8 设防，4 撤防；结果以 “结果%设备%动作%调用号” 广播 */
    public synchronized int PhoneVirtualityRemote(String server, String password, String devID, int action,
            int callID) {
        Device device = devices.get(devID);
        int result = device == null || (action != ACTION_ARM && action != ACTION_DISARM) ? -1 : 0;
        if (result == 0) {
            device.alarmEnable = action == ACTION_ARM;
        }
        SDKSendBroadcast.send(SDKBroadcastType.B_PhoneVirtualityRemote_RESP, SDKBroadcastType.I_PhoneVirtualityRemote,
                join(result, devID, action, callID));
        return result;
    }

    // ---- 查询 ----

    public synchronized int GetDeviceMirror(String devID) {
        Device device = devices.get(devID);
        return device == null ? -1 : device.mirror;
    }

    public synchronized List<RecordPlan> GetDeviceRecordPlan(String devID) {
        Device device = devices.get(devID);
        return device == null ? null : new ArrayList<RecordPlan>(device.recordPlans);
    }

    public synchronized List<AlarmPlan> GetDeviceAlarmPlan(String devID) {
        Device device = devices.get(devID);
        return device == null ? null : new ArrayList<AlarmPlan>(device.alarmPlans);
    }

    public synchronized List<AlarmZones> GetSmartDeviceInfo(String devID) {
        Device device = devices.get(devID);
        return device == null ? null : new ArrayList<AlarmZones>(device.zones.values());
    }

    public synchronized DeviceBasicInfo GetDeviceBasicInfo(String server, String user, String devID) {
        Device device = devices.get(devID);
        return device == null ? null : new DeviceBasicInfo(devID, device.name, device.alarmEnable, device.mirror);
    }

    /** 通道数取设备记录的 nch，至少一个 */
    public synchronized List<ChannelInfo> QueryDevChannelInfo(String devID) {
        Device device = devices.get(devID);
        List<ChannelInfo> list = new ArrayList<ChannelInfo>();
        if (device != null) {
            int count = Math.max(1, device.info.getNch());
            for (int i = 0; i < count; i++) {
                list.add(new ChannelInfo(i, device.name));
            }
        }
        return list;
    }

    public synchronized DevRunState getDevRunState(String devID) {
        Device device = devices.get(devID);
        return device == null ? null : new DevRunState(device.info.isOnline(), device.alarmEnable);
    }

    // ---- 设置（结果以广播回报） ----

    public synchronized int setDeviceImagMirror(String user, String password, String devID, int mirror, int callID) {
        Device device = devices.get(devID);
        int result = device == null ? -1 : 0;
        if (device != null) {
            device.mirror = mirror;
        }
        SDKSendBroadcast.send(SDKBroadcastType.B_MirrorControl_RESP, SDKBroadcastType.I_MirrorControl,
                join(result, devID, mirror));
        return result;
    }

    public synchronized int Add(String user, String password, String devID, String smartID, String name, int delay) {
        Device device = devices.get(devID);
        int result = device == null || device.zones.containsKey(smartID) ? -1 : 0;
        if (result == 0) {
            device.zones.put(smartID, new AlarmZones(smartID, name, delay));
        }
        SDKSendBroadcast.send(SDKBroadcastType.B_AddSmartDevice_RESP, SDKBroadcastType.I_AddSmartDevice,
                join(result, devID, smartID));
        return result;
    }

    public synchronized int Delete(String user, String password, String devID, String smartID) {
        Device device = devices.get(devID);
        int result = device != null && device.zones.remove(smartID) != null ? 0 : -1;
        SDKSendBroadcast.send(SDKBroadcastType.B_DelSmartDevice_RESP, SDKBroadcastType.I_DelSmartDevice,
                join(result, devID, smartID));
        return result;
    }

    public synchronized int Update(String user, String password, String devID, String smartID, String name,
            boolean enable, int delay) {
        Device device = devices.get(devID);
        AlarmZones zone = device == null ? null : device.zones.get(smartID);
        if (zone != null) {
            zone.update(name, enable, delay);
        }
        int result = zone == null ? -1 : 0;
        SDKSendBroadcast.send(SDKBroadcastType.B_UpdateSmartDevice_RESP, SDKBroadcastType.I_UpdateSmartDevice,
                join(result, devID, smartID));
        return result;
    }

    public synchronized int setDeviceName(String user, String password, String devID, String name) {
        Device device = devices.get(devID);
        if (device != null) {
            device.name = name;
        }
        int result = device == null ? -1 : 0;
        SDKSendBroadcast.send(SDKBroadcastType.B_SetDeviceName_RESP, SDKBroadcastType.I_SetDeviceName,
                join(result, devID));
        return result;
    }

    /** 整体替换计划，并以配置更新广播通知 */
    public synchronized int SetDeviceAlarmPlan(String user, String password, String devID, List<AlarmPlan> plans) {
        Device device = devices.get(devID);
        if (device == null) {
            return -1;
        }
        device.alarmPlans = new ArrayList<AlarmPlan>(plans);
        SDKSendBroadcast.send(SDKBroadcastType.B_CFGUpdate_RESP, SDKBroadcastType.I_CFGUpdate, devID);
        return 0;
    }

    public synchronized int SetDeviceRecordPlan(String user, String password, String devID, List<RecordPlan> plans) {
        Device device = devices.get(devID);
        if (device == null) {
            return -1;
        }
        device.recordPlans = new ArrayList<RecordPlan>(plans);
        SDKSendBroadcast.send(SDKBroadcastType.B_CFGUpdate_RESP, SDKBroadcastType.I_CFGUpdate, devID);
        return 0;
    }

    public synchronized int SetAnxinX03Wifi(String user, String password, String devID, String wifi,
            String wifiPassword) {
        Device device = devices.get(devID);
        if (device == null) {
            return -1;
        }
        device.commands.add("wifi:" + wifi);
        return 0;
    }

    /** 记下重启命令；替身设备重启后立即可用 */
    public synchronized int RebootDevice(String user, String password, String devID) {
        Device device = devices.get(devID);
        if (device == null) {
            return -1;
        }
        device.commands.add("reboot");
        return 0;
    }

    // ---- 声波配网 ----

    /** 声波配网：设备听到无线名称和密码后连上网络，即在线 */
    public static void StartVoiceSetWifi(String devID, String ssid, String password) {
        DeviceSysteam ds = getDeviceSysteam();
        synchronized (ds) {
            Device device = ds.devices.get(devID);
            if (device != null && ssid != null) {
                device.info.setOnline(true);
                device.commands.add("wifi:" + ssid);
            }
        }
    }

    /** 声波只在开始时发出一次，停止时无事可做 */
    public static void StopVoiceSetWifi() {
    }

    // ---- 账号 ----

    public synchronized int RegisterUser(String password, String phoneID, String description) {
        if (users.containsKey(phoneID)) {
            return -1;
        }
        users.put(phoneID, password);
        userDevices.put(phoneID, new ArrayList<String>());
        return 0;
    }

    private boolean checkUser(String user, String password) {
        return users.containsKey(user) && users.get(user).equals(password);
    }

    public synchronized int GetUserSvrInfo(String user, String password, String phoneID) {
        return checkUser(user, password) ? 0 : -1;
    }

    public synchronized int AddDevToUser(String server, int port, String user, String password, String devID,
            String phoneID) {
        if (!checkUser(user, password) || !devices.containsKey(devID)) {
            return -1;
        }
        List<String> list = userDevices.get(user);
        if (!list.contains(devID)) {
            list.add(devID);
        }
        return 0;
    }

    public synchronized int DelDevFromUser(String server, int port, String user, String password, String devID,
            String phoneID) {
        if (!checkUser(user, password)) {
            return -1;
        }
        return userDevices.get(user).remove(devID) ? 0 : -1;
    }
}
