package com.calritia.chinaonekey.tools.topicWidget;

/**
 * 编辑框中插入的特殊文字（如话题 #xxx#）
 */
public abstract class TopicObject {

    /** 显示在编辑框中的文字 */
    private String objectText;

    public String getObjectText() {
        return objectText;
    }

    public void setObjectText(String objectText) {
        this.objectText = objectText;
    }

    /**
     * 标记规则（包围文字的符号），为空时不插入
     */
    public abstract String getObjectRule();
}
