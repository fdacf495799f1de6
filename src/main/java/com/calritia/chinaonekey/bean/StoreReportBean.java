/*
 * Extends BaseBean with a single StoreReportPage payload, which getData and setData store and
 * return.
 */
package com.calritia.chinaonekey.bean;

public class StoreReportBean extends BaseBean {

    private StoreReportPage data;

    public StoreReportPage getData() {
        return data;
    }

    public void setData(StoreReportPage data) {
        this.data = data;
    }


}
