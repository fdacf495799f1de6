/*
 * Extends link handling on a TextView so that a tap that hits no link is passed to the view's
 * parent as a click. Callers share one instance through getInstance.
 */
package com.calritia.chinaonekey.tools.topicEditor;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

public class CustomLinkMovementMethod extends LinkMovementMethod {
    private static CustomLinkMovementMethod sInstance;

    /**
     * 调用ACTION_UP，点击事件
     */
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        boolean touched = super.onTouchEvent(widget, buffer, event);
        boolean touchEvent = touched;
        // When the link handling consumed nothing, only the finger-lift counts: the parent
        // ViewGroup's performClick result becomes the return value, so tapping plain text still
        // fires the container's click listener.
        if (!touchEvent && event.getAction() == MotionEvent.ACTION_UP) {
            ViewParent parent = widget.getParent();
            if (parent instanceof ViewGroup)
                touchEvent = ((ViewGroup) parent).performClick();

        }
        return touchEvent;
    }

    /**
     * The instance is created on the first call and the same object is returned afterwards.
     */
    public static CustomLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new CustomLinkMovementMethod();
        }
        return sInstance;
    }
}
