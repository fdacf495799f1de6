package com.calritia.chinaonekey.utils;

import android.content.Context;

/**
 * 成批创建日历视图（供 ViewPager 循环使用）并统一切换样式
 */
public class CalendarViewBuilder {
    private CalendarView[] calendarViews;

    /**
     * 创建 count 个月视图样式的日历视图
     */
    public CalendarView[] createMassCalendarViews(Context context, int count, CalendarView.CallBack callBack) {
        calendarViews = new CalendarView[count];
        for (int i = 0; i < count; i++) {
            calendarViews[i] = new CalendarView(context, CalendarView.MONTH_STYLE, callBack);
        }
        return calendarViews;
    }

    /**
     * 所有日历视图切换为月视图（0）或周视图（1）
     */
    public void swtichCalendarViewsStyle(int style) {
        if (calendarViews == null) {
            return;
        }
        for (CalendarView view : calendarViews) {
            view.switchStyle(style);
        }
    }
}
