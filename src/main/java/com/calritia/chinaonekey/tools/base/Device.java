/*
 * Gives the app a per-install identifier: a random UUID stored in the "deviceFile" preferences
 * under the key "device" and cached in a static field. getId creates and stores the UUID on first
 * use and afterwards returns the cached copy; resetDevice replaces both the stored and the cached
 * value with a new UUID.
 */
package com.calritia.chinaonekey.tools.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.calritia.chinaonekey.application.MyApplication;

import java.util.UUID;

public class Device {

    /**
     * In-memory copy of the id; it stays null until getId or resetDevice runs, after which getId
     * skips the preferences read.
     */
    private static String deviceId = null;

    /**
     * 获取当前设备的唯一标识，如果第一获取，则生成并持久化到本地,并返回，如果不是第一次获取，则直接返回
     *
     * @return
     */
    public static String getId() {
        if (deviceId == null) {
            //生成存储此UUID的文件
            SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("deviceFile", Context.MODE_PRIVATE);
            deviceId = preferences.getString("device", null);
            //空或null值
            if (deviceId == null || "".equals(deviceId)) {
                //生成UUID
                SharedPreferences.Editor edit = preferences.edit();
                deviceId = UUID.randomUUID().toString();
                //写入这个文件
                edit.putString("device", deviceId);
                // commit writes synchronously, so the id is on disk before it is returned.
                edit.commit();
            }
        }
        return deviceId;
    }


    public static String resetDevice() {

        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("deviceFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // The cached field is updated as well, so later getId calls return this new value without
        // reading preferences.
        deviceId = UUID.randomUUID().toString();
        edit.putString("device", deviceId);
        edit.commit();
        return deviceId;

    }
}
