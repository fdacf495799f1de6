/*
 * Callback that reports the editor's current text length to a listener.
 */
package com.calritia.chinaonekey.tools.topicEditor;

public interface TopicEditorTextChangedListener {
    /**
     * 编辑框文本监听事件
     *
     * @param textLength 输入的文本长度
     */
    void topicEditorTextLength(int textLength);
}
