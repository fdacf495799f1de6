/* Stand-in for LitePal 1.x's DataSupport: each model class gets its own SQLite table (lower-cased class name) with an id column and one column per plain field. */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.exceptions.DataSupportException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DataSupport {

    /**
     * 行 id，0 表示尚未保存
     */
    long baseObjId;

    private static SQLiteDatabase readyDb;
    private static final Set<String> readyTables = new HashSet<>();

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /**
     * 未保存的对象插入新行，已保存的对象整行更新；出错抛 DataSupportException
     */
    public void saveThrows() {
        try {
            SQLiteDatabase db = db(getClass());
            ContentValues values = values(false);
            if (isSaved() && values.size() > 0
                    && db.update(table(getClass()), values, "id = " + baseObjId, null) > 0) {
                return;
            }
            if (isSaved()) {
                values.put("id", baseObjId);
            }
            long id = values.size() > 0 ? db.insertOrThrow(table(getClass()), null, values)
                    : db.insertOrThrow(table(getClass()), "id", null);
            assignId(this, id);
        } catch (DataSupportException e) {
            throw e;
        } catch (Exception e) {
            throw new DataSupportException(e.getMessage(), e);
        }
    }

    /**
     * 按 id 更新；和 LitePal 一样，取默认值（null、0、false）的字段不会写入
     */
    public int update(long id) {
        try {
            ContentValues values = values(true);
            if (values.size() == 0) {
                return 0;
            }
            return db(getClass()).update(table(getClass()), values, "id = " + id, null);
        } catch (Exception e) {
            throw new DataSupportException(e.getMessage(), e);
        }
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new ClusterQuery(new String[0]).find(modelClass);
    }

    /**
     * conditions 为 LitePal 写法：("name = ? and age > ?", name, age)
     */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        try {
            return db(modelClass).delete(table(modelClass), whereClause(conditions), whereArgs(conditions));
        } catch (Exception e) {
            throw new DataSupportException(e.getMessage(), e);
        }
    }

    /**
     * where(...) 之后的查询
     */
    public static class ClusterQuery {
        private final String[] conditions;

        ClusterQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            List<T> list = new ArrayList<>();
            Cursor cursor = null;
            try {
                List<Field> fields = fields(modelClass);
                cursor = db(modelClass).query(table(modelClass), null, whereClause(conditions),
                        whereArgs(conditions), null, null, "id");
                Constructor<T> constructor = modelClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                while (cursor.moveToNext()) {
                    T model = constructor.newInstance();
                    for (Field f : fields) {
                        int i = cursor.getColumnIndex(column(f));
                        if (i >= 0 && !cursor.isNull(i)) {
                            f.set(model, read(cursor, i, f.getType()));
                        }
                    }
                    assignId((DataSupport) model, cursor.getLong(cursor.getColumnIndex("id")));
                    list.add(model);
                }
            } catch (Exception e) {
                throw new DataSupportException(e.getMessage(), e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }
    }

    // ---------------- 内部实现 ----------------

    private static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String table(Class<?> c) {
        return c.getSimpleName().toLowerCase(Locale.US);
    }

    private static String column(Field f) {
        return f.getName().toLowerCase(Locale.US);
    }

    /**
     * 支持的字段类型对应的列类型，不支持时返回 null
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return null;
    }

    /**
     * 需要存储的字段（不含 id 字段、静态字段和 transient 字段）
     */
    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || sqlType(f.getType()) == null || "id".equals(column(f))) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static Field idField(Class<?> c) {
        for (; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if ("id".equals(column(f)) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    private static void assignId(DataSupport model, long id) throws IllegalAccessException {
        model.baseObjId = id;
        Field f = idField(model.getClass());
        if (f != null) {
            Class<?> t = f.getType();
            if (t == int.class || t == Integer.class) {
                f.set(model, (int) id);
            } else if (t == long.class || t == Long.class) {
                f.set(model, id);
            } else if (t == String.class) {
                f.set(model, String.valueOf(id));
            }
        }
    }

    /**
     * 打开数据库，并按需建表、补齐缺少的列
     */
    private static synchronized SQLiteDatabase db(Class<?> c) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != readyDb) {
            readyDb = db;
            readyTables.clear();
        }
        String table = table(c);
        if (readyTables.add(table)) {
            List<Field> fields = fields(c);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table
                    + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields) {
                sql.append(", \"").append(column(f)).append("\" ").append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(")").toString());
            Set<String> columns = new HashSet<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(1).toLowerCase(Locale.US));
            }
            cursor.close();
            for (Field f : fields) {
                if (!columns.contains(column(f))) {
                    db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + column(f) + "\" "
                            + sqlType(f.getType()));
                }
            }
        }
        return db;
    }

    private ContentValues values(boolean skipDefaults) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : fields(getClass())) {
            Object v = f.get(this);
            if (skipDefaults && (v == null || Boolean.FALSE.equals(v)
                    || (v instanceof Number && ((Number) v).doubleValue() == 0))) {
                continue;
            }
            String key = "\"" + column(f) + "\"";
            if (v == null) {
                values.putNull(key);
            } else if (v instanceof String) {
                values.put(key, (String) v);
            } else if (v instanceof Boolean) {
                values.put(key, (Boolean) v ? 1 : 0);
            } else if (v instanceof Double || v instanceof Float) {
                values.put(key, ((Number) v).doubleValue());
            } else {
                values.put(key, ((Number) v).longValue());
            }
        }
        return values;
    }

    private static Object read(Cursor cursor, int i, Class<?> t) {
        if (t == String.class) {
            return cursor.getString(i);
        } else if (t == int.class || t == Integer.class) {
            return cursor.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return cursor.getLong(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(i) != 0;
        } else if (t == float.class || t == Float.class) {
            return cursor.getFloat(i);
        }
        return cursor.getDouble(i);
    }
}
