package com.calritia.chinaonekey.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析讯飞听写（iat）返回的 json 结果
 */
public class JsonParser {

    /**
     * 按 ws 顺序取每个词的首选候选 cw[0].w 拼成文本；解析失败时返回已拼出的部分
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONObject joResult = new JSONObject(json);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
