package com.calritia.chinaonekey.bean;

import java.util.List;

/**
 * 预约信息分页：本页记录。
 */
public class ReservationPage extends PageBean {

    private List<WeChatAdvert> records;

    public List<WeChatAdvert> getRecords() {
        return records;
    }
}
