package com.calritia.chinaonekey.tools.topicWidget;

/**
 * 话题：文字形如 #话题#
 */
public class MyTopic extends TopicObject {

    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getObjectRule() {
        return TopicUtil.TOPIC_MARK;
    }
}
