package com.calritia.chinaonekey.bean;

import java.util.List;

/**
 * 报警记录分页：本页记录。
 */
public class InfoQuestionPage extends PageBean {

    private List<InfoQuestion> records;

    public List<InfoQuestion> getRecords() {
        return records;
    }
}
