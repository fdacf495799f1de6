package com.calritia.chinaonekey.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.calritia.chinaonekey.tools.FileUtil;
import com.calritia.chinaonekey.tools.MyLog;

import org.litepal.LitePal;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：初始化 LitePal 与 xUtils，并记录需要一起关闭的界面
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /** 当前查看报警的手机号（报警列表写入，详情与列表读取） */
    public static String userPhone = "";

    private final List<Activity> activityList = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
        x.Ext.init(this);
        copyDistrictDb();
    }

    /**
     * 省市区数据库随安装包放在 assets 里，首次启动时复制到 DatabaseContext 打开它的位置
     */
    private void copyDistrictDb() {
        File db = new File(FileUtil.DATABASE_FOLDER, FileUtil.DISTRICT_DB_NAME);
        if (db.exists()) {
            return;
        }
        db.getParentFile().mkdirs();
        try (InputStream in = getAssets().open(FileUtil.DISTRICT_DB_NAME); OutputStream out = new FileOutputStream(db)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            db.delete();
            MyLog.exception("copyDistrictDb", e);
        }
    }

    /**
     * 记录界面，exit() 时一起关闭
     */
    public void addActivity(Activity activity) {
        for (int i = activityList.size() - 1; i >= 0; i--) {
            if (activityList.get(i).isFinishing()) {
                activityList.remove(i);
            }
        }
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 关闭所有记录的界面
     */
    public void exit() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }

    /**
     * xUtils 数据库配置（公交安全的录像时间表）
     */
    public DbManager.DaoConfig getDaoConfig() {
        return new DbManager.DaoConfig()
                .setDbName("chinaonekey_xutils.db")
                .setDbVersion(1)
                .setAllowTransaction(true);
    }
}
