/*
 * A RadioButton that sizes its compound drawables from custom XML attributes and, when it has a
 * left or right drawable, shifts its drawing so the icon and text sit centred together. The
 * constructor reads up to four drawables and three sizes from MyRadioButtonStyle, then hands the
 * drawables to the overridden setCompoundDrawablesWithIntrinsicBounds, which gives each one
 * explicit bounds. onDraw relies on mDrawableSize, set in the constructor, to compute the centring
 * offset.
 */
package com.calritia.chinaonekey.tools.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RadioButton;

import com.calritia.chinaonekey.R;

public class MyRadioButton extends RadioButton {
    /**
     * Drawables read from XML; onDraw checks dleft and dright to decide whether to shift.
     */
    Drawable dleft = null;
    Drawable dtop = null;
    Drawable dright = null;
    Drawable dbottom = null;
    /**
     * Sizes in pixels; any size not set in XML stays 0.
     */
    private int mDrawableWidth;
    private int mDrawableHeight;
    /**
     * Used as the square side for the left, right and bottom drawables, and for the top one unless
     * both width and height are set.
     */
    private int mDrawableSize;


    public MyRadioButton(Context context) {
        this(context, null);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //在这里获取控件的属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyRadioButtonStyle);
        //获取TypedArray中的属性数量
        int n = ta.getIndexCount();

        //遍历所有属性
        for (int i = 0; i < n; i++) {

            int attr = ta.getIndex(i);
            Log.i("MyRadioButton", "attr:" + attr);
            // The index read from the TypedArray picks which field receives the value; indices not
            // listed are ignored.
            switch (attr) {
                case 1:
                    dleft = ta.getDrawable(attr);
                    break;
                case 3:
                    dtop = ta.getDrawable(attr);
                    break;
                case 0:
                    dright = ta.getDrawable(attr);
                    break;
                case 2:
                    dbottom = ta.getDrawable(attr);
                    break;
                case 6:
                    mDrawableWidth = ta.getDimensionPixelSize(attr, 0);
                    break;
                case 4:
                    mDrawableHeight = ta.getDimensionPixelSize(attr, 0);
                    break;
                case 5:
                    // The loop visits only attributes present in XML, so when this one is absent
                    // mDrawableSize stays 0, not 50.
                    mDrawableSize = ta.getDimensionPixelSize(attr, 50);
                    break;
            }

        }
        //回收TypedArray
        ta.recycle();
        // Called after the loop so the sizes are already known when bounds are set; with a size of
        // 0 the drawables get zero-sized bounds.
        setCompoundDrawablesWithIntrinsicBounds(dleft, dtop, dright, dbottom);

    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top,
                                                        Drawable right, Drawable bottom) {
        // setCompoundDrawables uses each drawable's bounds as given, so the bounds are fixed here
        // instead of coming from the drawables' intrinsic sizes.
        if (left != null) {
            left.setBounds(0, 0, mDrawableSize, mDrawableSize);
        }
        if (right != null) {
            right.setBounds(0, 0, mDrawableSize, mDrawableSize);
        }
        if (top != null) {
            // The top drawable may be non-square only when both width and height are non-zero;
            // otherwise it falls back to the square size.
            if (mDrawableWidth != 0 && mDrawableHeight != 0) {
                top.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
            } else {
                top.setBounds(0, 0, mDrawableSize, mDrawableSize);
            }
        }
        if (bottom != null) {
            bottom.setBounds(0, 0, mDrawableSize, mDrawableSize);
        }
        setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Only left or right drawables affect the horizontal layout, so top or bottom ones draw
        // unshifted.
        if (dleft != null || dright != null) {
            // The offset centres text, drawable and padding as one block: a width of 300, text of
            // 100, size of 50 and padding of 10 give (300 - 160) / 2 = 70 pixels to the right.
            Paint paint = getPaint();
            //获取文字宽度
            float textWidth = paint.measureText(getText().toString());
            //图片与文字之间的间距
            int drawablePadding = getCompoundDrawablePadding();

            // 计算偏移量
            float offset = (getWidth() - (textWidth + mDrawableSize + drawablePadding)) / 2;
            //调用translate进行偏移
            canvas.translate(offset, 0);

        }
        // The translation stays on the canvas while super draws, so the text and drawables move
        // together.
        super.onDraw(canvas);

    }
}
