/*
 * An EditText that tracks topic objects found in or inserted into its text and colours them.
 * refreshEditTextUI parses topics out of the text via TopicUtil, rebuilds the topic lists through
 * setTopic and setObject2, then colours each topic's first occurrence. setObject inserts a topic
 * at the cursor, deleteObject removes one occurrence from the text, and onSelectionChanged keeps
 * the cursor out of a topic. getObjects and getTopics return copies built from the tracked list.
 */
package com.calritia.chinaonekey.tools.topicWidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.tools.MyLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TopicEditText extends EditText {
    private int mForegroundColor = FOREGROUND_COLOR;
    private int mBackgroundColor = BACKGROUND_COLOR;
    private static final int FOREGROUND_COLOR = Color.parseColor("#FF8C00");
    private static final int BACKGROUND_COLOR = Color.parseColor("#FFDEAD");


    /**
     * Topic objects in the order added; objectsList holds their texts in the same order, and both
     * are filled and cleared together.
     */
    private List<TopicObject> mRObjectsList = new ArrayList<>();
    List<String> objectsList = new ArrayList<>();

    private String selectTopic = "";
    private int selectPos = -1;

    public TopicEditText(Context context) {
        this(context, null);
    }

    public TopicEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the styleable array is read as the background colour and index 1 as the
        // foreground, each falling back to the constants.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopicEditText);
        mBackgroundColor = a.getColor(0, BACKGROUND_COLOR);
        mForegroundColor = a.getColor(1, FOREGROUND_COLOR);
        a.recycle();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Only each topic's first occurrence is checked, and a cursor after its first character up
        // to its end is moved to the end. Example: a 4-character topic at index 3 ends at 7, so
        // selStart 4 jumps to 7 while 3 stays, letting the cursor sit before a topic but not
        // inside it.
        if (mRObjectsList != null && mRObjectsList.size() != 0) {
            for (int i = 0; i < mRObjectsList.size(); i++) {
                String objectText = mRObjectsList.get(i).getObjectText();
                int index = getText().toString().indexOf(objectText);
                int end = index + objectText.length();
                if (index != -1) {
                    if (selStart > index && selStart <= end) {
                        setSelection(end);
                    }
                }
            }
        }

    }

    private void initView() {
        // The watcher re-runs refreshEditTextUI after every edit, so the lists and colours follow
        // the current text.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshEditTextUI(s.toString());
            }
        });
    }

    /**
     * Discards all tracked topics and rebuilds them from the given text; null or empty text only
     * clears the lists. The offsets come from text but the spans go on getText(), so text must
     * match the current content.
     */
    public void refreshEditTextUI(String text) {
        if (TextUtils.isEmpty(text)) {
            mRObjectsList.clear();
            objectsList.clear();
            return;
        }
        mRObjectsList.clear();
        objectsList.clear();
        List<String> topics = TopicUtil.getTopics(text);
        for (String topic : topics) {
            setTopic(topic);
        }
        Editable etext = getText();
        for (int i = 0; i < mRObjectsList.size(); i++) {
            String objectText = mRObjectsList.get(i).getObjectText();
            Log.e("objectText" + i, "" + objectText);
            // indexOf finds only the first occurrence, so repeated topics all colour the same
            // range and later copies stay plain.
            int index = text.indexOf(objectText);
            if (index != -1) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps characters typed at either edge of a topic
                // outside the coloured range.
                etext.setSpan(new ForegroundColorSpan(mForegroundColor),
                        index, index + objectText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

    }

    /**
     * 设置特殊文字
     */
    public void setTopic(String text) {
        MyTopic myTopic = new MyTopic();
        // The id is "No." plus a random number from 0 to 99, so two topics can share an id.
        int ss = (int)(Math.random()*100);
        MyLog.e("=setTopic=objectText="+text+"=="+ss);
        myTopic.setId("No."+ss);
        myTopic.setObjectText(text);
        // Registers the topic without changing the text, since it already appears there.
        setObject2(myTopic);
    }

    /**
     * 设置插入的值
     */
    public void setObject(TopicObject object) {
        if (object == null) {
            return;
        }
        String mark = object.getObjectText();
        String value = object.getObjectRule();
        // Null objects, blank texts and empty rules are skipped, so nothing is recorded or
        // inserted for them.
        if (TextUtils.isEmpty(mark) || TextUtils.isEmpty(mark.trim()) || TextUtils.isEmpty(value)) {
            return;
        }
        object.setObjectText(mark);
        mRObjectsList.add(object);
        objectsList.add(mark);

        int position = getSelectionStart();
        Editable editable = getText();
        // The second insert reads the cursor again, which has moved past the inserted topic, so
        // the space lands right after it. Example: cursor 5 and a 4-character topic put the topic
        // at 5 to 8, the space at 9 and the cursor at 10. With no cursor the topic is still
        // recorded but the text stays unchanged.
        if (position >= 0) {
            editable.insert(position, mark);
            editable.insert(getSelectionStart(), " ");
            setSelection(getSelectionStart());
        }
    }
    public void deleteObject(String text) {
        if (text == null) {
            return;
        }
        // The text is matched literally. The topic lists are not updated here.
        setText(getText().toString().replaceFirst(Pattern.quote(text),""));

        if(getSelectionStart()>=0){
            setSelection(getSelectionStart());
        }

    }

    /**
     * 设置不影响到下标的值
     */
    public void setObject2(TopicObject object) {
        if (object == null) {
            return;
        }
        String value = object.getObjectRule();
        String mark = object.getObjectText();
        if (TextUtils.isEmpty(mark) || TextUtils.isEmpty(mark.trim()) || TextUtils.isEmpty(value)) {
            return;
        }
        object.setObjectText(mark);
        mRObjectsList.add(object);
        objectsList.add(mark);
    }

    /**
     * 获取插入的值
     */
    public List<TopicObject> getObjects() {
        // Returns a new list holding the same TopicObject instances: adding or removing entries
        // does not touch the editor's list, but changes to an object are shared.
        List<TopicObject> list = new ArrayList<>();
        if (mRObjectsList != null) {
            if (mRObjectsList.size() > 0) {
                for (int i = 0; i < mRObjectsList.size(); i++) {
                    TopicObject object = mRObjectsList.get(i);
                    object.getObjectText();
                    object.getObjectRule();
                    list.add(object);
                }
            }
        }
        return list;
    }

    /**
     * 获取插入的话题
     */
    public List<String> getTopics() {
        // Builds a fresh list of texts from mRObjectsList in insertion order instead of handing
        // out objectsList.
        List<String> list = new ArrayList<>();
        if (mRObjectsList != null) {
            if (mRObjectsList.size() > 0) {
                for (int i = 0; i < mRObjectsList.size(); i++) {
                    TopicObject object = mRObjectsList.get(i);
                    String text = object.getObjectText();
                    list.add(text);
                }
            }
        }
        return list;
    }

}
