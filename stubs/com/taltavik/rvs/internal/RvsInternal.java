/*
 * Stand-in for the viewer SDK's internal cloud-plan access (native in the real SDK): plans come from
 * the stand-in camera registry, where a camera carries the number of cloud storage days it has.
 */
package com.taltavik.rvs.internal;

import com.taltavik.rvs.jni.CameraRegistry;
import com.taltavik.rvs.viewer.constant.RvsError;

public final class RvsInternal {

    public interface AvsCidCallback {
        void onGetAvsCid(long requestId, long cid, RvsError error);
    }

    private static RvsInternal instance;

    private RvsInternal() {
    }

    public static synchronized RvsInternal getRvsInternalInstance() {
        if (instance == null) {
            instance = new RvsInternal();
        }
        return instance;
    }

    /** 本应用不向云端索取设备 CID，没有这样的回调 */
    public AvsCidCallback getAvsCidCallback() {
        return null;
    }

    /** 没有云套餐的设备返回空数组 */
    public ChargeInfo[] getChargeInfo(long cid) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        if (camera == null || camera.cloudDays <= 0) {
            return new ChargeInfo[0];
        }
        return new ChargeInfo[] {new ChargeInfo()};
    }

    public void getCloudStorageDays(long cid, int[] storageDays) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        if (storageDays != null && storageDays.length > 0) {
            storageDays[0] = camera == null ? 0 : camera.cloudDays;
        }
    }

    /** 套餐信息随注册表即时可见，无需刷新 */
    public void refreshChargePacketInfo(long cid) {
    }
}
