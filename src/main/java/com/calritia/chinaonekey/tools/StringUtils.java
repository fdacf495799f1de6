package com.calritia.chinaonekey.tools;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null 转为空串，其余取 toString
     */
    public static String nullStrToEmpty(Object str) {
        return str == null ? "" : str.toString();
    }
}
