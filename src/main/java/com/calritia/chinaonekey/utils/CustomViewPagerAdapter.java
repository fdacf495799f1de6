package com.calritia.chinaonekey.utils;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 用固定几个 View 循环填充大量页面的 PagerAdapter：第 position 页使用 views[position % views.length]
 */
public class CustomViewPagerAdapter<V extends View> extends PagerAdapter {
    // 页数；WalkHistoryActivity 从中间附近的第 498 页开始，可左右翻动
    private static final int PAGE_COUNT = 1000;

    private V[] views;
    // 每个 View 当前绑定的页
    private int[] boundPosition;

    public CustomViewPagerAdapter(V[] views) {
        this.views = views;
        boundPosition = new int[views.length];
        for (int i = 0; i < boundPosition.length; i++) {
            boundPosition[i] = -1;
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int index = position % views.length;
        V view = views[index];
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        boundPosition[index] = position;
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int index = position % views.length;
        // 该 View 已被别的页重新使用时不移除
        if (boundPosition[index] == position) {
            container.removeView(views[index]);
            boundPosition[index] = -1;
        }
    }

    public V[] getAllItems() {
        return views;
    }
}
