package com.calritia.chinaonekey.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 按格式输出日历时间，如 "yyyy-MM-dd"
     */
    public static String clanderTodatetime(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 当前时间戳（秒）
     */
    public static long currentTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }
}
