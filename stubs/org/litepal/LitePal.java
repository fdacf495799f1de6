/* Stand-in for LitePal's entry point: keeps the application context and opens the SQLite database named in assets/litepal.xml. */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.exceptions.DataSupportException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LitePal {

    private static Context context;
    private static SQLiteDatabase database;

    /**
     * 在 Application.onCreate 中调用一次
     */
    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        database = null;
    }

    /**
     * 打开（必要时创建）数据库；表由 DataSupport 按需建立
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            if (context == null) {
                throw new DataSupportException("LitePal.initialize(Context) has not been called");
            }
            database = new SQLiteOpenHelper(context, dbName(), null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        }
        return database;
    }

    /**
     * 读取 litepal.xml 中的 dbname，缺省为 litepal.db
     */
    private static String dbName() {
        String name = "litepal";
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            Matcher m = Pattern.compile("<dbname\\s+value=\"([^\"]+)\"").matcher(scanner.hasNext() ? scanner.next() : "");
            if (m.find()) {
                name = m.group(1);
            }
        } catch (IOException e) {
            // 没有 litepal.xml 时用缺省名
        }
        return name.endsWith(".db") ? name : name + ".db";
    }
}
