/*
 * Gathers the app's storage calls. The static methods go through LitePal's DataSupport: contacts
 * are looked up by uid and get a pinyin key from their nickname before each save or update, the
 * logged-in User is kept as a single row, and Setting rows are saved and read back. The static
 * methods catch and log their own exceptions, so callers get a fresh default object or false
 * instead of an error. The one instance method runs raw SQL against a separately named database,
 * opened through SqlOpenHelper and DatabaseContext.
 */
package com.calritia.chinaonekey.tools.base;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calritia.chinaonekey.bean.Setting;
import com.calritia.chinaonekey.bean.User;
import com.calritia.chinaonekey.tools.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.litepal.exceptions.DataSupportException;

public class DbUtil {

    /**
     * 操作数据库的帮助类
     */
    private SqlOpenHelper openHelper;

    private static String tag = "DbUtil";

    /**
     * 构造函数
     *
     * @param context
     */
    public DbUtil(Context context, String dbName) {
        openHelper = new SqlOpenHelper(context, dbName);
    }

    /**
     * Returns the first row whose uid matches. With no match, or on an error, it returns a new
     * unsaved ContactsBean rather than null, so callers should check its fields instead of
     * checking for null.
     */
    public static ContactsBean getContactsBean(String uid) {
        ContactsBean contactsBean = new ContactsBean();
        try {
            List<ContactsBean> contactsBeanList = new ArrayList<>();
            contactsBeanList = DataSupport.
                    where("uid = ?", uid).
                    find(ContactsBean.class);
            if (contactsBeanList != null && contactsBeanList.size() > 0) {
                contactsBean = contactsBeanList.get(0);
            }
        } catch (DataSupportException e) {
            MyLog.exception("getCheckData-DataSupportException", e);
        } catch (Exception e) {
            MyLog.exception("getCheckData-Exception", e);
        }
        return contactsBean;
    }


    public static void updateContactsBean(ContactsBean contactsBean) {
        try {
            // The pinyin is recomputed on every update so the sort key follows nickname changes;
            // see PinYinUtils for how the key is formed.
            contactsBean.setPinyin(PinYinUtils.getPinYin(contactsBean.getNickname()));//按昵称生成拼音
            // update(id) targets the stored row with this bean's id, so the bean is expected to
            // have been read from the database, for example through getContactsBean.
            contactsBean.update(contactsBean.getId());
        } catch (DataSupportException e) {
            MyLog.exception("getCheckData-DataSupportException", e);
        } catch (Exception e) {
            MyLog.exception("getCheckData-Exception", e);
        }
    }

    public static void saveContactsBean(ContactsBean contactsBean) {
        try {
            contactsBean.setPinyin(PinYinUtils.getPinYin(contactsBean.getNickname()));//按昵称生成拼音
            // saveThrows raises on failure, and the catches below turn that into a log entry; the
            // pinyin set above is stored with the row.
            contactsBean.saveThrows();
        } catch (DataSupportException e) {
            MyLog.exception("getCheckData-DataSupportException", e);
        } catch (Exception e) {
            MyLog.exception("getCheckData-Exception", e);
        }
    }

    /**
     * 用户登录信息
     *
     * @param user
     */
    public static User saveOrUpdateUser(User user) {
        try {
            // Deleting all User rows first keeps at most one row, which getUser and hasUser read
            // as the logged-in user.
            DataSupport.deleteAll(User.class);
            user.saveThrows();
            MyLog.e("saveOrUpdateUser~~~~", user.toString());
        } catch (DataSupportException e) {
            MyLog.exception("saveOrUpdateUser-DataSupportException", e);
        } catch (Exception e) {
            MyLog.exception("saveOrUpdateUser-Exception", e);
        }
        return user;
    }

    /**
     * 用户登录信息
     *
     * @param user
     */
    public static User updateUser(User user) {
        try {
            // Only the row with this user's id changes; the table is not cleared as it is in
            // saveOrUpdateUser.
            user.update(user.getId());
            MyLog.e("updateUser~~~~", user.toString());
        } catch (DataSupportException e) {
            MyLog.exception("saveOrUpdateUser-DataSupportException", e);
        } catch (Exception e) {
            MyLog.exception("saveOrUpdateUser-Exception", e);
        }
        return user;
    }

    /**
     * 获取用户登录信息
     *
     * @return
     */
    public static User getUser() {
        User user = new User();
        try {
            List<User> Users = new ArrayList<>();
            Users = DataSupport.findAll(User.class);
            if (Users != null && Users.size() > 0) {
                // Since saveOrUpdateUser keeps a single row, the first row is the current user;
                // with no rows, the empty User below is returned.
                return Users.get(0);
            }
        } catch (DataSupportException e) {
            MyLog.exception("getUser-DataSupportException", e);
        } catch (Exception e) {
            MyLog.exception("getUser-Exception", e);
        }
        return user;
    }

    public static boolean hasUser() {
        try {
            List<User> Users = new ArrayList<>();
            Users = DataSupport.findAll(User.class);
            // Returns true once at least one User row exists; query errors are logged and count as
            // no user.
            if (Users != null && Users.size() > 0) {
                return true;
            }
        } catch (DataSupportException e) {
            MyLog.exception("getStepsBean-DataSupportException", e);
        } catch (Exception e) {
            MyLog.exception("getStepsBean-Exception", e);
        }
        return false;
    }

    public static void deleteUser() {
        try {
            // Used by ToOthers.toLoginActivity to drop the stored login.
            DataSupport.deleteAll(User.class);
            MyLog.e("deleteUser~~~~");
        } catch (DataSupportException e) {
            MyLog.exception("deleteUser-DataSupportException", e);
        } catch (Exception e) {
            MyLog.exception("deleteUser-Exception", e);
        }
    }


    public static Setting saveOrUpdateSetting(Setting setting) {
        try {
            MyLog.e("~~~~~~~~~~~~~~~saveOrUpdateSetting~~~~~db~~~~~~~~", setting.toString());
            // Saves a new row without clearing earlier Setting rows; getSetting returns the first
            // row found.
            setting.saveThrows();
        } catch (DataSupportException e) {
            MyLog.exception("saveOrUpdateSetting-DataSupportException", e);
        } catch (Exception e) {
            MyLog.exception("saveOrUpdateSetting-Exception", e);
        }
        return setting;
    }

    /**
     * 获取设置信息
     *
     * @return
     */
    public static Setting getSetting() {
        // Starts as a default Setting, so callers get an object even when no row exists or the
        // query fails.
        Setting setting = new Setting();
        try {
            List<Setting> settings = new ArrayList<>();
            settings = DataSupport.findAll(Setting.class);
            if (settings != null && settings.size() > 0) {
                setting = settings.get(0);
            }
        } catch (DataSupportException e) {
            MyLog.exception("getSetting-DataSupportException", e);
        } catch (Exception e) {
            MyLog.exception("getSetting-Exception", e);
        }
        MyLog.e("~~~~~~~~~~~~~~~getSetting~~~~~db~~~~~~~~", setting.toString());
        return setting;
    }


    /**
     * Runs a raw query and turns each row into a map keyed by the upper-cased column name, with
     * every value read as a string. For example, a column "userName" holding 5 gives the key
     * "USERNAME" and the value "5".
     */
    public List getListBySqlToUpperCase(String sql) {
        List list = new ArrayList();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // Each call opens the database and closes it in the finally block, so no connection
            // outlives the call.
            db = openHelper.getWritableDatabase();
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                Map map = new HashMap();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    map.put(cursor.getColumnName(i).toUpperCase(), cursor.getString(i));
                }
                list.add(map);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                // 关闭数据库，释放所占用的资源
                db.close();
            }
        }
        return list;
    }

}
