package com.calritia.chinaonekey.utils;

import java.util.Locale;

/**
 * 播放时间格式化
 */
public class TimerUtil {

    /**
     * 毫秒转为 "mm:ss"，满一小时为 "h:mm:ss"；负数按 0 处理
     */
    public static String stringForTime(int timeMs) {
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
