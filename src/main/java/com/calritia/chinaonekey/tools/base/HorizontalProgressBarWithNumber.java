package com.calritia.chinaonekey.tools.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 水平进度条：已完成部分、百分比文字、未完成部分依次画在一行
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    private static final int REACHED_COLOR = Color.parseColor("#FF3D7BFF");
    private static final int UNREACHED_COLOR = Color.parseColor("#FFD3D6DA");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int barHeight;
    private final int textOffset;

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        barHeight = DisplayUtil.dip2px(context, 2);
        textOffset = DisplayUtil.dip2px(context, 6);
        paint.setTextSize(DisplayUtil.dip2px(context, 12));
        setMax(100);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (Math.max(barHeight, paint.descent() - paint.ascent()) + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        String text = getProgress() * 100 / Math.max(1, getMax()) + "%";
        float textWidth = paint.measureText(text);
        float reachedEnd = width * getProgress() / (float) Math.max(1, getMax());
        float centerY = getHeight() / 2f;

        canvas.save();
        canvas.translate(getPaddingLeft(), 0);
        boolean textAtEnd = reachedEnd + textWidth > width;
        if (textAtEnd) {
            reachedEnd = width - textWidth;
        }
        float lineEnd = reachedEnd - textOffset / 2f;
        paint.setStrokeWidth(barHeight);
        if (lineEnd > 0) {
            paint.setColor(REACHED_COLOR);
            canvas.drawLine(0, centerY, lineEnd, centerY, paint);
        }
        paint.setColor(REACHED_COLOR);
        canvas.drawText(text, reachedEnd, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        if (!textAtEnd) {
            paint.setColor(UNREACHED_COLOR);
            canvas.drawLine(reachedEnd + textOffset / 2f + textWidth, centerY, width, centerY, paint);
        }
        canvas.restore();
    }
}
