/*
 * Stand-in for the viewer SDK's native smart sub-device layer (libsdk30): sub-devices (sensors,
 * plugs...) are kept on the camera in CameraRegistry; each request is answered on the cbp bus
 * (source 26: 170 list, 171 control, 172/173 remove, 174 add).
 */
package com.taltavik.rvs.jni;

import com.taltavik.cbp.CbpMessage;
import com.taltavik.rvs.viewer.bean.SmtDeviceInfo;

public class NativeSmtDevice {

    private static NativeSmtDevice instance;

    public static synchronized NativeSmtDevice getInstance() {
        if (instance == null) {
            instance = new NativeSmtDevice();
        }
        return instance;
    }

    public int init() {
        return 0;
    }

    public void destroy() {
    }

    private static long answer(int msgId, boolean ok, CbpMessage extra) {
        long requestId = CameraRegistry.nextHandle();
        CbpMessage msg = extra != null ? extra : new CbpMessage(26, msgId);
        CameraRegistry.post(msg.putXXLSIZE(0, requestId).putUI(1, ok ? 0 : -1));
        return requestId;
    }

    public long getSmtDeviceList(long cid) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        if (camera == null) {
            return answer(170, false, new CbpMessage(26, 170).putUI(901, 0));
        }
        SmtDeviceInfo[] list;
        synchronized (camera) {
            list = new SmtDeviceInfo[camera.smartDevices.size()];
            for (int i = 0; i < list.length; i++) {
                list[i] = new SmtDeviceInfo(camera.smartDevices.get(i));
            }
        }
        return answer(170, true, new CbpMessage(26, 170).putUI(901, list.length).putHandle(900, CameraRegistry.park(list)));
    }

    public SmtDeviceInfo[] getSmtDevListByAddress(long address, int count) {
        Object list = CameraRegistry.take(address);
        return list instanceof SmtDeviceInfo[] ? (SmtDeviceInfo[]) list : new SmtDeviceInfo[0];
    }

    public long addSmtDevice(long cid, int type, byte[] userPassword) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        if (camera != null) {
            synchronized (camera) {
                camera.smartDevices.add(type);
            }
        }
        return answer(174, camera != null, null);
    }

    public long removeSmtDevice(long cid, int type, byte[] userPassword) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        boolean removed = false;
        if (camera != null) {
            synchronized (camera) {
                removed = camera.smartDevices.remove(Integer.valueOf(type));
            }
        }
        return answer(172, removed, null);
    }

    public long removeAllSmtDevice(long cid) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        if (camera != null) {
            synchronized (camera) {
                camera.smartDevices.clear();
            }
        }
        return answer(173, camera != null, null);
    }

    public long ctrlSmtDevice(long cid, int openCtrl, int closeCtrl, byte[] data) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        if (camera != null) {
            camera.receive("smt:" + openCtrl + "/" + closeCtrl);
        }
        return answer(171, camera != null, null);
    }
}
