package com.calritia.chinaonekey.bean;

import java.util.List;

/**
 * 查询志愿者申请（/queryvolunteers）返回（Gson）：fr 为申请记录。
 */
public class QueryVolBean {

    private List<Volunteer> fr;

    public List<Volunteer> getFr() {
        return fr;
    }
}
