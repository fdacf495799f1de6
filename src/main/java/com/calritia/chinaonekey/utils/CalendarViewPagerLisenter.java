package com.calritia.chinaonekey.utils;

import android.support.v4.view.ViewPager;

/**
 * 日历翻页：选中新页时，按翻过的页数把该页设为前一页日期前后相应的月（周），并同步左右相邻页
 */
public class CalendarViewPagerLisenter implements ViewPager.OnPageChangeListener {
    // 与 WalkHistoryActivity 的 setCurrentItem(498) 一致
    private int mCurrIndex = 498;
    private CalendarView[] mViews;

    public CalendarViewPagerLisenter(CustomViewPagerAdapter<CalendarView> viewAdapter) {
        mViews = viewAdapter.getAllItems();
        syncNeighbours();
    }

    @Override
    public void onPageSelected(int position) {
        CustomDate date = viewAt(mCurrIndex).getOffsetDate(position - mCurrIndex);
        mCurrIndex = position;
        CalendarView selected = viewAt(position);
        selected.setShowDate(date);
        selected.notifyDateChanged();
        syncNeighbours();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 开始拖动时相邻页按当前样式重新对齐（样式可能刚切换过）
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            syncNeighbours();
        }
    }

    private void syncNeighbours() {
        CalendarView current = viewAt(mCurrIndex);
        viewAt(mCurrIndex - 1).setShowDate(current.getOffsetDate(-1));
        viewAt(mCurrIndex + 1).setShowDate(current.getOffsetDate(1));
    }

    private CalendarView viewAt(int position) {
        return mViews[position % mViews.length];
    }
}
