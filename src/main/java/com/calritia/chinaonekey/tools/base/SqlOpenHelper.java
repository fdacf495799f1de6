/*
 * Opens SQLite databases through Android's SQLiteOpenHelper at version 1 without creating or
 * upgrading any tables, so it serves queries against tables that already exist or are made
 * elsewhere. The named constructor wraps the context in DatabaseContext so the file is placed in
 * FileUtil's database folder.
 */
package com.calritia.chinaonekey.tools.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 在SqlLiteOpenHelper子类中通过重写onCreate(SQLiteDatabase)方法可以完成表的创建.
 * 同时，应该完成对Dao资源的初始化工作,使用getReadableDatabase()或者getWritableDatabase()方法都可以获取一个用于操作数据库的SqlLiteDatabase对象实例。程序首次运行的时候，这两个方法会在modeName.db数据库文件不存在的情况下自动创建modeName.db文件，这也正是onCreate()方法会被执行的情况。此外，getReadableDatabase()在磁盘已满的情况下可以自动降级为将数据库以只读方式打开，而getWritableDatabase()则会直接报错。
 */
public class SqlOpenHelper extends SQLiteOpenHelper {

    public final static int version = 1;//数据库版本
    /**
     * Never assigned in this class, so the one-argument constructor passes null, which
     * SQLiteOpenHelper treats as an in-memory database.
     */
    private static String name = null;//数据库名字


    /**
     * 构造函数
     *
     * @param context
     */
    public SqlOpenHelper(Context context) {
        super(context, name, null, version);
    }

    /**
     * 分表构造函数
     *
     * @param name 数据库名字
     */
    public SqlOpenHelper(Context context, String name) {
        // The parameter shadows the static field, so only the given name reaches the superclass.
        super(new DatabaseContext(context), name, null, version);
    }


    /**
     * 创建数据库
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }


    /**
     * 更新数据库
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


}
