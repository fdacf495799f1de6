/* Stand-in for the MD360 player library's speed helper (com.asha.vrlib, not served): the last drag speed, in pixels per millisecond. */
package com.asha.vrlib;

public class MDSpeedHelper {

    private float speedX;
    private float speedY;

    public void setSpeed(float speedX, float speedY) {
        this.speedX = speedX;
        this.speedY = speedY;
    }

    public float getSpeedX() {
        return speedX;
    }

    public float getSpeedY() {
        return speedY;
    }
}
