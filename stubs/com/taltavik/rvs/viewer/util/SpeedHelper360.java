/* Stand-in for the viewer SDK's drag speed helper (shipped with the SDK): the finger speed in pixels per millisecond between the last two touch points. */
package com.taltavik.rvs.viewer.util;

public class SpeedHelper360 {

    private float lastX;
    private float lastY;
    private long lastTime;
    private float speedX;
    private float speedY;

    void start(float x, float y, long time) {
        lastX = x;
        lastY = y;
        lastTime = time;
        speedX = 0;
        speedY = 0;
    }

    void move(float x, float y, long time) {
        long dt = time - lastTime;
        if (dt > 0) {
            speedX = (x - lastX) / dt;
            speedY = (y - lastY) / dt;
        }
        lastX = x;
        lastY = y;
        lastTime = time;
    }

    public float getSpeedX() {
        return speedX;
    }

    public float getSpeedY() {
        return speedY;
    }
}
