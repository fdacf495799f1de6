package com.calritia.chinaonekey.bean;

import java.util.List;

/**
 * 查询联系人（关注人）返回：fr 为联系人列表。
 */
public class NetPersonBean extends NetBaseBean {

    private List<FrPerson> fr;

    public List<FrPerson> getFr() {
        return fr;
    }

    public void setFr(List<FrPerson> fr) {
        this.fr = fr;
    }
}
