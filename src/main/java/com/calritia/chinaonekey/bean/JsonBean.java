package com.calritia.chinaonekey.bean;

import java.util.List;

/**
 * 志愿者登记与回复查询的返回：rs / result 为 "1" 表示成功，report 为回复记录。
 */
public class JsonBean {

    private String rs;
    private String result;
    private List<RecivedData> report;

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<RecivedData> getReport() {
        return report;
    }

    public void setReport(List<RecivedData> report) {
        this.report = report;
    }
}
