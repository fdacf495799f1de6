package com.calritia.chinaonekey.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：按顺序保存菜单项，并记下该行的 item view type，供 SwipeMenuCreator 区分行类型。
 */
public class SwipeMenu {

    private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();
    private int mViewType;

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }

    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }
}
