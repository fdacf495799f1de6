package com.calritia.chinaonekey.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：addData 逐个加入选项，setCenterItem 选中第几项（超出范围取最近一端），
 * getCenterItem 取当前居中的选项。
 */
public class WheelView extends NumberPicker {

    private final List<Object> mData = new ArrayList<Object>();

    public WheelView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void addData(Object item) {
        mData.add(item);
        String[] names = new String[mData.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(mData.get(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(names.length - 1);
        setDisplayedValues(names);
        setWrapSelectorWheel(false);
    }

    public void setCenterItem(int index) {
        setValue(Math.max(0, Math.min(index, mData.size() - 1)));
    }

    public Object getCenterItem() {
        return mData.isEmpty() ? null : mData.get(getValue());
    }
}
