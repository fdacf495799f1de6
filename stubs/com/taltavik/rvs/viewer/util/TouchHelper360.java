/*
 * Stand-in for the viewer SDK's 360 touch helper (shipped with the SDK): turns touch events into
 * drags (with status down/move/up and the finger speed), pinches (a zoom kept within the pinch
 * settings) and double taps for the 360 view.
 */
package com.taltavik.rvs.viewer.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.taltavik.rvs.viewer.ui.GLMediaView360;

public class TouchHelper360 {

    public static final int STATUS_DOWN = 0;
    public static final int STATUS_MOVE = 1;
    public static final int STATUS_UP = 2;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final SpeedHelper360 speedHelper = new SpeedHelper360();
    private GLMediaView360.IAdvanceGestureListener listener;
    private PinchConfig360 pinchConfig = new PinchConfig360();
    private boolean pinchEnabled;
    private float scale = 1.0f;
    private boolean pinching;

    public TouchHelper360(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleClick();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!pinchEnabled) {
                    return false;
                }
                scale = Math.max(pinchConfig.getMin(), Math.min(pinchConfig.getMax(), scale * detector.getScaleFactor()));
                if (listener != null) {
                    listener.onPinch(scale);
                }
                return true;
            }
        });
    }

    public void setPinchEnabled(boolean enabled) {
        pinchEnabled = enabled;
    }

    public void setPinchConfig(PinchConfig360 config) {
        pinchConfig = config;
        scale = config.getDefaultValue();
    }

    public void setAdvanceGestureListener(GLMediaView360.IAdvanceGestureListener listener) {
        this.listener = listener;
    }

    /** 两指时只算缩放，不算拖动 */
    public boolean handleTouchEvent(MotionEvent event, int flag) {
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (event.getPointerCount() > 1) {
            pinching = true;
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        long time = event.getEventTime();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pinching = false;
                speedHelper.start(x, y, time);
                drag(x, y, STATUS_DOWN);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pinching) {
                    speedHelper.move(x, y, time);
                    drag(x, y, STATUS_MOVE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!pinching) {
                    drag(x, y, STATUS_UP);
                }
                pinching = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void drag(float x, float y, int status) {
        if (listener != null) {
            listener.onDrag(x, y, speedHelper, status);
        }
    }
}
