package com.calritia.chinaonekey.utils;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class PhoneNumberUtils {
    // 1 开头、第二位 3-9 的 11 位号码
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为有效手机号；输入框按 3-4-4 插入的空格不计入
     */
    public static boolean isMobileNO(String mobiles) {
        if (mobiles == null) {
            return false;
        }
        return MOBILE.matcher(mobiles.replaceAll("\\s", "")).matches();
    }
}
