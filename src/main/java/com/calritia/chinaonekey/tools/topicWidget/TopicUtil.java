package com.calritia.chinaonekey.tools.topicWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 从文字中找出话题
 */
public class TopicUtil {

    /** 话题两端的符号 */
    public static final String TOPIC_MARK = "#";

    private static final Pattern TOPIC = Pattern.compile("#[^#\\s]+#");

    /**
     * 按出现顺序返回所有 #xxx#（含两端的 #），同一话题只取一次
     */
    public static List<String> getTopics(String text) {
        List<String> topics = new ArrayList<>();
        Matcher matcher = TOPIC.matcher(text);
        while (matcher.find()) {
            if (!topics.contains(matcher.group())) {
                topics.add(matcher.group());
            }
        }
        return topics;
    }
}
