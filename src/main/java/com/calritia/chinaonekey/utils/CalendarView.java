package com.calritia.chinaonekey.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Calendar;

/**
 * 日历视图：月视图显示 6 行 x 7 列（周日开头），周视图只在第一行显示一周。
 * 点击某天回调 clickDate，被点击的日期在所有日历视图中高亮
 */
public class CalendarView extends View {
    public static final int MONTH_STYLE = 0;
    public static final int WEEK_STYLE = 1;

    private static final int TOTAL_COL = 7;
    private static final int TOTAL_ROW = 6;

    // 当前点击的日期，各页共用
    private static CustomDate sClickDate;

    private int style;
    // 月视图：显示该日期所在的月；周视图：显示该日期所在的周
    private CustomDate mShowDate = new CustomDate();
    private CallBack mCallBack;
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCellWidth;
    private int mCellHeight;
    private float mDownX;
    private float mDownY;
    private int mTouchSlop;

    public interface CallBack {
        /**
         * 点击了某一天
         */
        void clickDate(CustomDate date);

        /**
         * 测量出一行格子的高度
         */
        void onMesureCellHeight(int cellSpace);

        /**
         * 当前页显示的日期改变
         */
        void changeDate(CustomDate date);
    }

    public CalendarView(Context context, int style, CallBack callBack) {
        super(context);
        this.style = style;
        mCallBack = callBack;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(Color.parseColor("#3F9AE6"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCellWidth = w / TOTAL_COL;
        mCellHeight = h / TOTAL_ROW;
        mTextPaint.setTextSize(Math.min(mCellWidth, mCellHeight) / 3f);
        if (mCallBack != null && mCellHeight > 0) {
            mCallBack.onMesureCellHeight(mCellHeight);
        }
    }

    // 第一格（左上角）对应的日期
    private Calendar firstCellDay() {
        Calendar c = mShowDate.toCalendar();
        if (style == MONTH_STYLE) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        return c;
    }

    private int rowCount() {
        return style == MONTH_STYLE ? TOTAL_ROW : 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCellWidth == 0 || mCellHeight == 0) {
            return;
        }
        CustomDate today = new CustomDate();
        Calendar c = firstCellDay();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (int row = 0; row < rowCount(); row++) {
            for (int col = 0; col < TOTAL_COL; col++) {
                CustomDate date = new CustomDate(c);
                float cx = col * mCellWidth + mCellWidth / 2f;
                float cy = row * mCellHeight + mCellHeight / 2f;
                if (date.isSameDay(sClickDate)) {
                    canvas.drawCircle(cx, cy, Math.min(mCellWidth, mCellHeight) / 2.5f, mCirclePaint);
                    mTextPaint.setColor(Color.WHITE);
                } else if (date.isSameDay(today)) {
                    mTextPaint.setColor(Color.parseColor("#FF6600"));
                } else if (style == MONTH_STYLE && date.month != mShowDate.month) {
                    mTextPaint.setColor(Color.parseColor("#BBBBBB"));
                } else {
                    mTextPaint.setColor(Color.parseColor("#333333"));
                }
                canvas.drawText(String.valueOf(date.day), cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop
                        && mCellWidth > 0 && mCellHeight > 0) {
                    int col = Math.min((int) (mDownX / mCellWidth), TOTAL_COL - 1);
                    int row = (int) (mDownY / mCellHeight);
                    if (row < rowCount()) {
                        Calendar c = firstCellDay();
                        c.add(Calendar.DAY_OF_MONTH, row * TOTAL_COL + col);
                        sClickDate = new CustomDate(c);
                        invalidate();
                        if (mCallBack != null) {
                            mCallBack.clickDate(sClickDate);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 切换月/周视图；切到周视图时，若点击的日期在当前月内则显示它所在的周
     */
    public void switchStyle(int style) {
        if (style == WEEK_STYLE && this.style == MONTH_STYLE && sClickDate != null
                && sClickDate.year == mShowDate.year && sClickDate.month == mShowDate.month) {
            mShowDate = sClickDate;
        }
        this.style = style;
        invalidate();
    }

    public CustomDate getShowDate() {
        return mShowDate;
    }

    public void setShowDate(CustomDate date) {
        mShowDate = date;
        invalidate();
    }

    /**
     * 相对当前显示日期偏移 offset 页（月视图按月，周视图按周）后的日期
     */
    public CustomDate getOffsetDate(int offset) {
        Calendar c = mShowDate.toCalendar();
        if (style == MONTH_STYLE) {
            c.add(Calendar.MONTH, offset);
        } else {
            c.add(Calendar.DAY_OF_MONTH, offset * TOTAL_COL);
        }
        return new CustomDate(c);
    }

    /**
     * 通知当前显示日期已改变
     */
    public void notifyDateChanged() {
        if (mCallBack != null) {
            mCallBack.changeDate(mShowDate);
        }
    }
}
