/*
 * Reads and writes the locally stored Android release record through LitePal's DataSupport.
 */
package com.calritia.chinaonekey.update;

import com.calritia.chinaonekey.tools.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.exceptions.DataSupportException;

/**
 * 版本信息工具类
 */
public class VersionUpdateUtil {

    /**
     * 从数据库中获取Android的版本信息
     *
     * @return
     */
    public static Android getAndroidVersion() {

        // Returned when the table is empty or the query throws, so callers never get null.
        final Android android = new Android();

        try {
            List<Android> anDroids = new ArrayList<>();
            anDroids = DataSupport.findAll(Android.class);

            if (anDroids != null && anDroids.size() > 0) {
                // Returns only the first row, even if several records have been saved.
                return anDroids.get(0);
            }
        } catch (DataSupportException e) {
            MyLog.exception("getAndroidVersion-DataSupportException", e);
        } catch (Exception e) {
            MyLog.exception("getAndroidVersion-Exception", e);
        }
        return android;
    }

    /**
     * 保存AndroidVersion 信息
     *
     * @param android
     */
    public static void saveAndroidVersion(Android android) {
        // saveThrows throws DataSupportException on failure instead of returning false.
        android.saveThrows();
    }

}
