package com.taltavik.rvs.viewer;

import com.taltavik.rvs.internal.ChargeInfo;
import com.taltavik.rvs.internal.RvsInternal;

/**
 * 套餐相关的API
 */
public final class Combo {
    private static final String TAG = "Combo";
    private RvsInternal rvsInternal;

    /**
     * Each Combo uses the shared RvsInternal instance obtained at construction.
     */
    Combo() {
        rvsInternal = RvsInternal.getRvsInternalInstance();
    }

    /**
     * 获取指定Cid的设备所有套餐
     *
     * @param cid 设备的Cid
     * @return 套餐信息
     */
    public ChargeInfo[] getComboInfo(long cid) {
        return rvsInternal.getChargeInfo(cid);
    }

    /**
     * 获取指定Cid的设备云存储天数
     *
     * @param cid 设备的Cid
     * @param storageDays 天数结果
     */
    public void getCloudStorageDays(long cid, int[] storageDays) {
        // storageDays is an output parameter: the result is written into the caller's array, not
        // returned.
        rvsInternal.getCloudStorageDays(cid, storageDays);
    }

    /**
     * 刷新指定Cid的设备的套餐信息
     *
     * @param cid 设备的Cid
     */
    public void refreshComboInfo(long cid) {
        rvsInternal.refreshChargePacketInfo(cid);
    }
}
