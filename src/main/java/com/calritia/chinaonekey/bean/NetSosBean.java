package com.calritia.chinaonekey.bean;

import java.util.List;

/**
 * 查询报警记录返回：fr 为报警列表。
 */
public class NetSosBean extends NetBaseBean {

    private List<FrSOS> fr;

    public List<FrSOS> getFr() {
        return fr;
    }

    public void setFr(List<FrSOS> fr) {
        this.fr = fr;
    }
}
