/*
 * Extends PageBean with a list of VideoBean entries; the list reference is stored and returned as
 * given.
 */
package com.calritia.chinaonekey.bean;

import java.util.List;

public class Videos extends PageBean {

    private List<VideoBean> data;

    public void setData(List<VideoBean> data) {
        this.data = data;
    }

    public List<VideoBean> getData() {
        return data;
    }


}
