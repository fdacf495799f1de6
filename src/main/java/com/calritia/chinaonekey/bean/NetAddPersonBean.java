package com.calritia.chinaonekey.bean;

import java.util.List;

/**
 * 查询加我为联系人的申请返回：fr 为申请列表。
 */
public class NetAddPersonBean extends NetBaseBean {

    private List<FrAddPerson> fr;

    public List<FrAddPerson> getFr() {
        return fr;
    }

    public void setFr(List<FrAddPerson> fr) {
        this.fr = fr;
    }
}
