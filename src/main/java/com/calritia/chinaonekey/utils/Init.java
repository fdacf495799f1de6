/*
 * Gives the rest of the app one static getter and one static setter per setting. Each pair reads
 * and writes a single string entry through SPUtils under a fixed key literal, and no two pairs use
 * the same key. Every getter passes a default to SPUtils.get and casts the result to String. Every
 * setter hands its string straight to SPUtils.put. Apart from the store, the class keeps only the
 * three public static URL fields, which are plain in-memory values set by their initialisers and
 * changed only by direct assignment.
 */
package com.calritia.chinaonekey.utils;

import android.content.Context;

/**
 * 通过 SharedPreferences 保存和读取应用设置与用户信息
 *
 */
public class Init {
    /** 家庭安防云的地址（两台主机）和图片服务器，运行时可改 */
    public static String VIHI = "https://203.0.113.10", VIHI1 = "https://203.0.113.1", VIHI_IMG = "http://203.0.113.10:8282";
    /**
     * Delegates to SPUtils.clear without naming a key, so it is not scoped to any one setting
     * here. Once stored entries are gone, each getter falls back to its default: getHintPhone
     * gives "110", getCityName gives "定位失败" and getSOSPhoneList gives "[]". The URL fields are not
     * in the store and keep their current values.
     */
    public static void clear(Context context) {
        SPUtils.clear(context);
    }

    // 是否已读
    public static String getIsReaded(Context mContext) {
        // Falls back to the six-character text "000000" when nothing is saved under "IsReaded".
        // The cast to String throws ClassCastException if SPUtils.get returns another type for
        // this key. The same holds for every getter in this class.
        return (String) SPUtils.get(mContext, "IsReaded", "000000");
    }

    /**
     * Overwrites any earlier value. The key literal must stay identical to the one in getIsReaded,
     * or values saved under the old spelling are no longer read; this holds for every setter and
     * getter pair.
     */
    public static void setIsReaded(String str, Context mContext) {
        SPUtils.put(mContext, "IsReaded", str);
    }

    // 是否注册
    public static String getIsRegisted(Context mContext) {
        // Defaults to "0" until setIsRegisted stores something else. The value is free text, so
        // any comparison must use exactly the strings the setter was given.
        return (String) SPUtils.get(mContext, "IsRegisted", "0");
    }

    public static void setIsRegisted(String str, Context mContext) {
        SPUtils.put(mContext, "IsRegisted", str);
    }

    // APP版本号，默认为1
    public static String getAPPVersion(Context mContext) {
        // Defaults to "1" and is stored as text. A caller that needs a number must parse it, and
        // Integer.parseInt throws NumberFormatException if a non-numeric string was saved through
        // setAPPVersion.
        return (String) SPUtils.get(mContext, "APPVersion", "1");
    }

    public static void setAPPVersion(String str, Context mContext) {
        SPUtils.put(mContext, "APPVersion", str);
    }

    // IP地址
    public static String getIP(Context mContext) {
        // IP and Port are kept under separate keys and both default to empty. A caller joining
        // them into one address should check each for empty first.
        return (String) SPUtils.get(mContext, "IP", "");
    }

    public static void setIP(String str, Context mContext) {
        SPUtils.put(mContext, "IP", str);
    }

    // 端口
    public static String getPort(Context mContext) {
        return (String) SPUtils.get(mContext, "Port", "");
    }

    public static void setPort(String str, Context mContext) {
        SPUtils.put(mContext, "Port", str);
    }

    // 手机号码
    public static String getPhoneNumber(Context mContext) {
        return (String) SPUtils.get(mContext, "PhoneNumber", "");
    }

    public static void setPhoneNumber(String str, Context mContext) {
        SPUtils.put(mContext, "PhoneNumber", str);
    }

    /**
     * Reads the key "passWord" with a capital W. Keys are case-sensitive, so this must match the
     * literal in setPassWord exactly.
     */
    public static String getPassWord(Context mContext) {
        return (String) SPUtils.get(mContext, "passWord", "");
    }

    public static void setPassWord(String str, Context mContext) {
        SPUtils.put(mContext, "passWord", str);
    }

    // 真实姓名
    public static String getRealName(Context mContext) {
        return (String) SPUtils.get(mContext, "RealName", "");
    }

    public static void setRealName(String str, Context mContext) {
        SPUtils.put(mContext, "RealName", str);
    }

    // 身份证号
    public static String getPersonID(Context mContext) {
        return (String) SPUtils.get(mContext, "PersonID", "");
    }

    public static void setPersonID(String str, Context mContext) {
        SPUtils.put(mContext, "PersonID", str);
    }

    // 头像
    public static String getHeadURL(Context mContext) {
        return (String) SPUtils.get(mContext, "HeadURL", "");
    }

    public static void setHeadURL(String str, Context mContext) {
        SPUtils.put(mContext, "HeadURL", str);
    }

    // 请求类型
    public static String getPostType(Context mContext) {
        // PostType and RecordTime both default to "3" but are independent keys; writing one never
        // changes the other.
        return (String) SPUtils.get(mContext, "PostType", "3");
    }

    public static void setPostType(String str, Context mContext) {
        SPUtils.put(mContext, "PostType", str);
    }

    // 数据记录时长
    public static String getRecordTime(Context mContext) {
        return (String) SPUtils.get(mContext, "RecordTime", "3");
    }

    public static void setRecordTime(String str, Context mContext) {
        SPUtils.put(mContext, "RecordTime", str);
    }

    // 码流类型
    public static String getDataType(Context mContext) {
        // Defaults to "1" until setDataType stores another value.
        return (String) SPUtils.get(mContext, "DataType", "1");
    }

    public static void setDataType(String str, Context mContext) {
        SPUtils.put(mContext, "DataType", str);
    }

    // 清晰度
    public static String getClarity(Context mContext) {
        // The default is the text of 3145728 (3 * 1024 * 1024), so parsing it as an integer
        // gives that number.
        return (String) SPUtils.get(mContext, "Clarity", String.valueOf(3 * 1024 * 1024));
    }

    public static void setClarity(String str, Context mContext) {
        SPUtils.put(mContext, "Clarity", str);
    }

    // 提示人拨打电话
    public static String getHintPhone(Context mContext) {
        // Returns "110" until setHintPhone stores another number, and again after clear.
        return (String) SPUtils.get(mContext, "HintPhone", "110");
    }

    public static void setHintPhone(String str, Context mContext) {
        SPUtils.put(mContext, "HintPhone", str);
    }

    // 是否为第一次使用120
    public static String getIsFirstUse120(Context mContext) {
        // Returns "1" until setIsFirstUse120 stores a different string, and again after clear.
        return (String) SPUtils.get(mContext, "IsFirstUse120", "1");
    }

    public static void setIsFirstUse120(String str, Context mContext) {
        SPUtils.put(mContext, "IsFirstUse120", str);
    }


    //返回所在城市的区号
    public static String getCityCode(Context mContext) {
        return (String) SPUtils.get(mContext, "CityCode", "");
    }

    public static void setCityCode(String str, Context mContext) {
        SPUtils.put(mContext, "CityCode", str);
    }

    //返回当前位置adcode
    public static String getAdCode(Context mContext) {
        // Uses the key "adCode" with a lowercase a, unlike the capitalised "CityCode" key above;
        // the two are separate entries.
        return (String) SPUtils.get(mContext, "adCode", "");
    }

    public static void setAdCode(String str, Context mContext) {
        SPUtils.put(mContext, "adCode", str);
    }

    //返回当前位置纬度
    public static String getLat(Context mContext) {
        // Lat and Lon default to "0" rather than empty. On an unset value Double.parseDouble
        // therefore gives 0.0 instead of throwing NumberFormatException, as it would on "".
        return (String) SPUtils.get(mContext, "Lat", "0");
    }

    public static void setLat(String str, Context mContext) {
        SPUtils.put(mContext, "Lat", str);
    }

    //返回当前位置经度
    public static String getLon(Context mContext) {
        return (String) SPUtils.get(mContext, "Lon", "0");
    }

    public static void setLon(String str, Context mContext) {
        SPUtils.put(mContext, "Lon", str);
    }

    //返回GPS位置纬度
    public static String getGpsLat(Context mContext) {
        // gpsLat and gpsLon are their own keys, so they are stored and read independently of Lat
        // and Lon. Writing one pair leaves the other unchanged, and both pairs default to "0".
        return (String) SPUtils.get(mContext, "gpsLat", "0");
    }

    public static void setGpsLat(String str, Context mContext) {
        SPUtils.put(mContext, "gpsLat", str);
    }

    //返回GPS位置经度
    public static String getGpsLon(Context mContext) {
        return (String) SPUtils.get(mContext, "gpsLon", "0");
    }

    public static void setGpsLon(String str, Context mContext) {
        SPUtils.put(mContext, "gpsLon", str);
    }

    //返回当前位置信息
    public static String getAddress(Context mContext) {
        // address and address1 to address3 are four independent keys that all default to empty.
        // Setting one leaves the others as they were.
        return (String) SPUtils.get(mContext, "address", "");
    }

    public static void setAddress(String str, Context mContext) {
        SPUtils.put(mContext, "address", str);
    }

    //返回当前位置详细信息
    public static String getAddress1(Context mContext) {
        return (String) SPUtils.get(mContext, "address1", "");
    }

    public static void setAddress1(String str, Context mContext) {
        SPUtils.put(mContext, "address1", str);
    }

    //返回当前位置详细信息
    public static String getAddress2(Context mContext) {
        return (String) SPUtils.get(mContext, "address2", "");
    }

    public static void setAddress2(String str, Context mContext) {
        SPUtils.put(mContext, "address2", str);
    }

    //返回当前位置详细信息
    public static String getAddress3(Context mContext) {
        return (String) SPUtils.get(mContext, "address3", "");
    }

    public static void setAddress3(String str, Context mContext) {
        SPUtils.put(mContext, "address3", str);
    }

    //返回当前位置城市信息
    public static String getCityName(Context mContext) {
        // Unlike the other location getters, this one defaults to the non-empty text "定位失败". An
        // isEmpty check cannot tell that no city was saved; compare against that text instead.
        return (String) SPUtils.get(mContext, "cityName", "定位失败");
    }

    public static void setCityName(String str, Context mContext) {
        SPUtils.put(mContext, "cityName", str);
    }

    //返回当前登陆人的registrationID
    public static String getRegistrationID(Context mContext) {
        // Defaults to empty until setRegistrationID stores a value.
        return (String) SPUtils.get(mContext, "registrationID", "");
    }

    public static void setRegistrationID(String str, Context mContext) {
        SPUtils.put(mContext, "registrationID", str);
    }

    //返回优惠码类型
    public static String getPromotionCodeType(Context mContext) {
        // promotionCodeType defaults to "0" while promotionCode defaults to empty. They are
        // written separately, so one can be set without the other.
        return (String) SPUtils.get(mContext, "promotionCodeType", "0");
    }

    public static void setPromotionCodeType(String str, Context mContext) {
        SPUtils.put(mContext, "promotionCodeType", str);
    }

    //返回优惠码内容
    public static String getPromotionCode(Context mContext) {
        return (String) SPUtils.get(mContext, "promotionCode", "");
    }

    public static void setPromotionCode(String str, Context mContext) {
        SPUtils.put(mContext, "promotionCode", str);
    }


    public static String getUseFrontCamera(Context mContext) {
        // Defaults to "0" until setUseFrontCamera stores another value.
        return (String) SPUtils.get(mContext, "useFrontCamera", "0");
    }

    public static void setUseFrontCamera(String str, Context mContext) {
        SPUtils.put(mContext, "useFrontCamera", str);
    }
    public static String getRat(Context mContext) {
        return (String) SPUtils.get(mContext, "rat", "");
    }

    public static void setRat(String str, Context mContext) {
        SPUtils.put(mContext, "rat", str);
    }

    public static String getPresetPosition(Context mContext) {
        return (String) SPUtils.get(mContext, "presetposition", "");
    }

    public static void setPresetPosition(String str, Context mContext) {
        SPUtils.put(mContext, "presetposition", str);
    }

    public static String getShareTime(Context mContext) {
        return (String) SPUtils.get(mContext, "sharetime", "");
    }

    public static void setShareTime(String str, Context mContext) {
        SPUtils.put(mContext, "sharetime", str);
    }

    /**
     * The key "shareopen" is distinct from "openShare" used by setOpenShare and getOpenShare. The
     * two pairs store separate entries, and writing one does not affect the other.
     */
    public static String getShareOpen(Context mContext) {
        return (String) SPUtils.get(mContext, "shareopen", "");
    }

    public static void setShareOpen(String str, Context mContext) {
        SPUtils.put(mContext, "shareopen", str);
    }

    /**
     * "openalarm" and "openalarm1" are two independent entries, each defaulting to empty.
     */
    public static String getOpenAlarm(Context mContext) {
        return (String) SPUtils.get(mContext, "openalarm", "");
    }

    public static void setOpenAlarm(String str, Context mContext) {
        SPUtils.put(mContext, "openalarm", str);
    }

    public static String getOpenAlarm1(Context mContext) {
        return (String) SPUtils.get(mContext, "openalarm1", "");
    }

    public static void setOpenAlarm1(String str, Context mContext) {
        SPUtils.put(mContext, "openalarm1", str);
    }

    /**
     * From here on each setter is declared before its getter. Pairing still rests only on the
     * shared key literal, for example "cr" in both setCr and getCr.
     */
    public static void setCr(String str, Context mContext) {
        SPUtils.put(mContext, "cr", str);
    }
    public static String getCr(Context mContext) {
        return (String) SPUtils.get(mContext, "cr", "");
    }

    public static void setTs(String str, Context mContext) {
        SPUtils.put(mContext, "ts", str);
    }
    public static String getTs(Context mContext) {
        return (String) SPUtils.get(mContext, "ts", "");
    }

    public static void setTup(String str, Context mContext) {
        SPUtils.put(mContext, "tup", str);
    }
    public static String getTup(Context mContext) {
        return (String) SPUtils.get(mContext, "tup", "");
    }

    /**
     * Holds one string under "keyInfoList". Whatever structure it carries must be encoded by the
     * caller of setKeyInfoList and decoded by the reader.
     */
    public static void setKeyInfoList(String str, Context mContext) {
        SPUtils.put(mContext, "keyInfoList", str);
    }
    public static String getKeyInfoList(Context mContext) {
        return (String) SPUtils.get(mContext, "keyInfoList", "");
    }

    public static void setNeedSensor(String str, Context mContext) {
        SPUtils.put(mContext, "needSensor", str);
    }
    public static String getNeedSensor(Context mContext) {
        return (String) SPUtils.get(mContext, "needSensor", "");
    }


    /**
     * Writes "openShare", which is not the "shareopen" key used by setShareOpen.
     */
    public static void setOpenShare(String str, Context mContext) {
        SPUtils.put(mContext, "openShare", str);
    }
    public static String getOpenShare(Context mContext) {
        return (String) SPUtils.get(mContext, "openShare", "");
    }


    public static void setOpenHelp(String str, Context mContext) {
        SPUtils.put(mContext, "openHelp", str);
    }
    public static String getOpenHelp(Context mContext) {
        return (String) SPUtils.get(mContext, "openHelp", "");
    }

    /**
     * cid1 to cid7 are seven independent slots with no indexed accessor. A caller choosing slot n
     * must call the matching numbered method, and an eighth slot would need a new pair of methods.
     */
    public static void setCid1(String str, Context mContext) {
        SPUtils.put(mContext, "cid1", str);
    }
    public static String getCid1(Context mContext) {
        return (String) SPUtils.get(mContext, "cid1", "");
    }

    public static void setCid2(String str, Context mContext) {
        SPUtils.put(mContext, "cid2", str);
    }
    public static String getCid2(Context mContext) {
        return (String) SPUtils.get(mContext, "cid2", "");
    }

    public static void setCid3(String str, Context mContext) {
        SPUtils.put(mContext, "cid3", str);
    }
    public static String getCid3(Context mContext) {
        return (String) SPUtils.get(mContext, "cid3", "");
    }

    public static void setCid4(String str, Context mContext) {
        SPUtils.put(mContext, "cid4", str);
    }
    public static String getCid4(Context mContext) {
        return (String) SPUtils.get(mContext, "cid4", "");
    }

    public static void setCid5(String str, Context mContext) {
        SPUtils.put(mContext, "cid5", str);
    }
    public static String getCid5(Context mContext) {
        return (String) SPUtils.get(mContext, "cid5", "");
    }

    public static void setCid6(String str, Context mContext) {
        SPUtils.put(mContext, "cid6", str);
    }
    public static String getCid6(Context mContext) {
        return (String) SPUtils.get(mContext, "cid6", "");
    }

    public static void setCid7(String str, Context mContext) {
        SPUtils.put(mContext, "cid7", str);
    }
    public static String getCid7(Context mContext) {
        return (String) SPUtils.get(mContext, "cid7", "");
    }

    /**
     * user1 to user7 and pwd1 to pwd7 form seven numbered pairs stored under separate keys. Saving
     * user3 does not touch pwd3, so a caller must write both to keep a pair in step.
     */
    public static void setUser1(String str, Context mContext) {
        SPUtils.put(mContext, "user1", str);
    }
    public static String getUser1(Context mContext) {
        return (String) SPUtils.get(mContext, "user1", "");
    }

    public static void setPwd1(String str, Context mContext) {
        SPUtils.put(mContext, "pwd1", str);
    }
    public static String getPwd1(Context mContext) {
        return (String) SPUtils.get(mContext, "pwd1", "");
    }


    public static void setUser2(String str, Context mContext) {
        SPUtils.put(mContext, "user2", str);
    }
    public static String getUser2(Context mContext) {
        return (String) SPUtils.get(mContext, "user2", "");
    }

    public static void setPwd2(String str, Context mContext) {
        SPUtils.put(mContext, "pwd2", str);
    }
    public static String getPwd2(Context mContext) {
        return (String) SPUtils.get(mContext, "pwd2", "");
    }


    public static void setUser3(String str, Context mContext) {
        SPUtils.put(mContext, "user3", str);
    }
    public static String getUser3(Context mContext) {
        return (String) SPUtils.get(mContext, "user3", "");
    }

    public static void setPwd3(String str, Context mContext) {
        SPUtils.put(mContext, "pwd3", str);
    }
    public static String getPwd3(Context mContext) {
        return (String) SPUtils.get(mContext, "pwd3", "");
    }

    public static void setUser4(String str, Context mContext) {
        SPUtils.put(mContext, "user4", str);
    }
    public static String getUser4(Context mContext) {
        return (String) SPUtils.get(mContext, "user4", "");
    }

    public static void setPwd4(String str, Context mContext) {
        SPUtils.put(mContext, "pwd4", str);
    }
    public static String getPwd4(Context mContext) {
        return (String) SPUtils.get(mContext, "pwd4", "");
    }


    public static void setUser5(String str, Context mContext) {
        SPUtils.put(mContext, "user5", str);
    }
    public static String getUser5(Context mContext) {
        return (String) SPUtils.get(mContext, "user5", "");
    }

    public static void setPwd5(String str, Context mContext) {
        SPUtils.put(mContext, "pwd5", str);
    }
    public static String getPwd5( Context mContext) {
        return (String) SPUtils.get(mContext, "pwd5", "");
    }


    public static void setUser6( String str, Context mContext) {
        SPUtils.put(mContext, "user6", str);
    }
    public static String getUser6(Context mContext) {
        return (String) SPUtils.get(mContext, "user6", "");
    }

    public static void setPwd6( String str, Context mContext) {
        SPUtils.put(mContext, "pwd6", str);
    }
    public static String getPwd6(Context mContext) {
        return (String) SPUtils.get(mContext, "pwd6", "");
    }


    public static void setUser7(String str, Context mContext) {
        SPUtils.put(mContext, "user7", str);
    }
    public static String getUser7(Context mContext) {
        return (String) SPUtils.get(mContext, "user7", "");
    }

    public static void setPwd7(String str, Context mContext) {
        SPUtils.put(mContext, "pwd7", str);
    }
    public static String getPwd7(Context mContext) {
        return (String) SPUtils.get(mContext, "pwd7", "");
    }

    public static void setDevid(String str, Context mContext) {
        SPUtils.put(mContext, "devid", str);
    }
    public static String getDevid(Context mContext) {
        return (String) SPUtils.get(mContext, "devid", "");
    }

    /**
     * Defaults to empty until setToken stores a value.
     */
    public static void setToken(String str, Context mContext) {
        SPUtils.put(mContext, "token", str);
    }
    public static String getToken( Context mContext) {
        return (String) SPUtils.get(mContext, "token", "");
    }

    /**
     * ftype, fname, faction and faid are four separate keys, each defaulting to empty and written
     * only by its own setter.
     */
    public static void setFtype(String str, Context mContext) {
        SPUtils.put(mContext, "ftype", str);
    }
    public static String getFtype(Context mContext) {
        return (String) SPUtils.get(mContext, "ftype", "");
    }

    public static void setFname(String str, Context mContext) {
        SPUtils.put(mContext, "fname", str);
    }
    public static String getFname(Context mContext) {
        return (String) SPUtils.get(mContext, "fname", "");
    }

    public static void setFaction(String str, Context mContext) {
        SPUtils.put(mContext, "faction", str);
    }
    public static String getFaction(Context mContext) {
        return (String) SPUtils.get(mContext, "faction", "");
    }

    public static void setFaid(String str, Context mContext) {
        SPUtils.put(mContext, "faid", str);
    }
    public static String getFaid(Context mContext) {
        return (String) SPUtils.get(mContext, "faid", "");
    }

    public static void setDevtype(String str, Context mContext) {
        SPUtils.put(mContext, "devtype", str);
    }
    public static String getDevtype(Context mContext) {
        return (String) SPUtils.get(mContext, "devtype", "");
    }

    public static void setProtect(String str, Context mContext) {
        SPUtils.put(mContext, "protect", str);
    }
    public static String getProtect(Context mContext) {
        return (String) SPUtils.get(mContext, "protect", "");
    }

    public static void setNumber(String str, Context mContext) {
        SPUtils.put(mContext, "number", str);
    }
    public static String getNumber(Context mContext) {
        return (String) SPUtils.get(mContext, "number", "");
    }

    // SOS（紧急求助）电话列表
    public static void setSOSPhoneList(String str, Context mContext) {
        // Stores the whole list as one string with no parsing or checking; the caller is
        // responsible for its format.
        SPUtils.put(mContext, "SOSPhoneList", str);
    }
    public static String getSOSPhoneList(Context mContext) {
        // Defaults to "[]", the text of an empty JSON array, rather than empty. A JSON parser
        // therefore reads an empty list from a fresh store instead of failing on empty input.
        return (String) SPUtils.get(mContext, "SOSPhoneList", "[]");
    }




}
