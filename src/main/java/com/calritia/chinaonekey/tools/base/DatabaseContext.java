/*
 * Redirects Android's database file lookup to FileUtil.DATABASE_FOLDER. getDatabasePath builds the
 * path and creates any missing parent folders, and both openOrCreateDatabase overrides open the
 * file at that path directly through SQLiteDatabase. When passed into SQLiteOpenHelper, it makes a
 * named database live in that folder instead of the app's default database directory.
 */
package com.calritia.chinaonekey.tools.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.calritia.chinaonekey.tools.FileUtil;
import com.calritia.chinaonekey.tools.MyLog;

import java.io.File;

/**
 * 定制化的Context，用来改变数据库的存放位置
 * 我们继承原始的ContextWrapper类
 */
public class DatabaseContext extends ContextWrapper {

    private static final String DEBUG_CONTEXT = "DatabaseContext";

    public DatabaseContext(Context base) {
        super(base);
    }

    /**
     * 获得数据库路径，如果所在目录不存在，则创建该目录
     *
     * @param name
     */
    @Override
    public File getDatabasePath(String name) {
        // Only the folder changes; the name is appended as given, so "a.db" becomes
        // DATABASE_FOLDER/a.db.
        String dbDir = FileUtil.DATABASE_FOLDER + File.separator + name;// 数据库文件路径
        MyLog.e("dbfile", dbDir + "");

        File dbFile = new File(dbDir);
        MyLog.e("getDatabasePath", dbFile.exists() + "");
        //判断父目录是否存在，不存在则创建该目录
        if (!dbFile.getParentFile().exists()) {
            dbFile.getParentFile().mkdirs();
        }
        return dbFile;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        // The error handler is dropped here; opening goes through the three-argument version
        // below.
        return openOrCreateDatabase(name, mode, factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // Mode and factory are not passed on: the file is opened from getDatabasePath with a null
        // cursor factory, which gives the default cursor.
        SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
        return result;
    }
}
