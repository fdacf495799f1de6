package com.calritia.chinaonekey.bean;

import java.util.List;

/**
 * 门店报表分页：本页记录。
 */
public class StoreReportPage extends PageBean {

    private List<StoreReport> records;

    public List<StoreReport> getRecords() {
        return records;
    }
}
