package com.calritia.chinaonekey.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * 与 FragmentTabHost 用法相同，但切换 tab 时只 hide/show 各页 Fragment，不 detach，
 * 所以离开的页面保留视图和状态（地图、列表位置等）。
 * 布局需含 TabWidget(@android:id/tabs) 和 FrameLayout(@android:id/tabcontent)，
 * 以及 setup 时给出的真实内容容器。
 */
public class FragmentTabHostKeepUI extends TabHost implements TabHost.OnTabChangeListener {

    private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private OnTabChangeListener mOnTabChangeListener;
    private TabInfo mLastTab;
    private boolean mAttached;

    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    public FragmentTabHostKeepUI(Context context) {
        super(context);
        super.setOnTabChangedListener(this);
    }

    public FragmentTabHostKeepUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnTabChangedListener(this);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        mOnTabChangeListener = l;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(mContext);
            }
        });
        mTabs.add(new TabInfo(tabSpec.getTag(), clss, args));
        addTab(tabSpec);
    }

    /** 预先建好某个 tab 的 Fragment 并隐藏放着（不切换当前 tab） */
    public void createTab(String tag) {
        TabInfo info = getTabInfo(tag);
        if (info == null) {
            return;
        }
        if (info.fragment == null) {
            info.fragment = mFragmentManager.findFragmentByTag(info.tag);
        }
        if (info.fragment != null) {
            return;
        }
        info.fragment = Fragment.instantiate(mContext, info.clss.getName(), info.args);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.add(mContainerId, info.fragment, info.tag);
        if (info != getTabInfo(getCurrentTabTag())) {
            ft.hide(info.fragment);
        }
        ft.commit();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        String currentTag = getCurrentTabTag();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (TabInfo tab : mTabs) {
            if (tab.fragment == null) {
                tab.fragment = mFragmentManager.findFragmentByTag(tab.tag);
            }
            if (tab.fragment != null && !tab.tag.equals(currentTag)) {
                ft.hide(tab.fragment);
            }
        }
        mAttached = true;
        doTabChanged(currentTag, ft);
        ft.commit();
        mFragmentManager.executePendingTransactions();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (mAttached) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            doTabChanged(tabId, ft);
            ft.commit();
        }
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
    }

    private void doTabChanged(String tag, FragmentTransaction ft) {
        TabInfo newTab = getTabInfo(tag);
        if (newTab == null) {
            return;
        }
        if (mLastTab != null && mLastTab != newTab && mLastTab.fragment != null) {
            ft.hide(mLastTab.fragment);
        }
        if (newTab.fragment == null) {
            newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
            ft.add(mContainerId, newTab.fragment, newTab.tag);
        } else {
            ft.show(newTab.fragment);
        }
        mLastTab = newTab;
    }

    private TabInfo getTabInfo(String tag) {
        for (TabInfo tab : mTabs) {
            if (tab.tag.equals(tag)) {
                return tab;
            }
        }
        return null;
    }
}
