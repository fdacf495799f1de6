/*
 * Wraps fastjson conversions between JSON text and beans, lists and HashMaps. Each method returns
 * null for null input, and the parsing methods also return null for an empty string, without
 * calling the library.
 */
package com.calritia.chinaonekey.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//使用fastjson特征
public class FastJsonUtil {

    //从json字符串获得一个list
    public static <T> List<T> stringToList(String json, Class<T> beanClazz) {

        List<T> ls = null;
        if ("".equals(json) || null == json) {
            return null;
        }
        // This new list is thrown away; the result is whatever parseArray returns.
        ls = new ArrayList<T>();
        ls = JSON.parseArray(json, beanClazz);

        return ls;
    }

    //将javabean集合转换为json字符串
    public static <T> String listToString(List<T> list) {
        String json = null;
        if (null != list) {
            json = JSON.toJSONString(list);
        } else {
            return null;
        }
        return json;
    }

    //将javabean转换为json字符串
    public static String objectToString(Object obj) {
        String json = null;
        if (null != obj) {
            json = JSON.toJSONString(obj);
        } else {
            return null;
        }
        return json;
    }


    //将json字符串转化未javabean
    public static <T> T stringToObject(String json, Class<T> beanClazz) {
        T obj = null;
        if ("".equals(json) || null == json) {
            return null;
        }
        // Parse errors from fastjson are not caught here and reach the caller.
        obj = JSON.parseObject(json, beanClazz);
        return obj;
    }


    //将HashMap转为json字符串
    public static <K, V> String mapToString(HashMap<K, V> map) {
        String json = null;
        if (null != map) {
            json = JSON.toJSONString(map);
        } else {
            return null;
        }
        return json;
    }

    //将json字符串转化为HashMap
    public static <K, V> HashMap<K, V> stringToMap(String json, HashMap<K, V> map) {
        if (null == json || "".equals(json)) {
            return null;
        }
        // The map passed in is not filled. It is replaced by a new HashMap parsed from the text,
        // so callers must use the return value. K and V are not checked at runtime.
        map = (HashMap<K, V>) JSON.parseObject(json, HashMap.class);
        return map;
    }

}
