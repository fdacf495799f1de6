package com.sellavio.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 点击时从按下处扩散一圈水波纹的容器，点击事件照常交给 OnClickListener。
 */
public class RippleView extends RelativeLayout {

    private static final int STEPS = 10;
    private static final long FRAME_MS = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float x;
    private float y;
    private int step = STEPS;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (step < STEPS) {
                step++;
                invalidate();
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        paint.setColor(0x33000000);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            x = event.getX();
            y = event.getY();
            step = 0;
            removeCallbacks(tick);
            post(tick);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (step < STEPS) {
            float radius = Math.max(getWidth(), getHeight()) * step / (float) STEPS;
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
