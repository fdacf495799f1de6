/*
 * Stand-in for the viewer SDK's native 360 renderer (libvr360): keeps the view state the 360 view
 * drives (projection, size, zoom, viewing angle, cruise) and the size of the last picture it was
 * given; drawing clears the surface, as there is no native fisheye unwarping here.
 */
package com.taltavik.rvs.jni;

import android.opengl.GLES20;

public class NativeVr360 {

    private static NativeVr360 instance;

    private int projectionMode;
    private int width;
    private int height;
    private float scale = 1.0f;
    private float angleX;
    private float angleY;
    private boolean cruise;
    private int textureWidth;
    private int textureHeight;

    public static synchronized NativeVr360 getInstance() {
        if (instance == null) {
            instance = new NativeVr360();
        }
        return instance;
    }

    public void taltaVikVRRenderManager(float scale, int projectionMode) {
        this.scale = scale;
        this.projectionMode = projectionMode;
        angleX = 0;
        angleY = 0;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setProjectionMode(int projectionMode) {
        this.projectionMode = projectionMode;
    }

    public void enableAutoCruise(boolean enable) {
        cruise = enable;
    }

    public void updateTexture(int width, int height, int planes, float fisheyeDegree, byte[] y, byte[] u, byte[] v) {
        textureWidth = width;
        textureHeight = height;
    }

    public void display() {
        if (cruise) {
            angleX = (angleX + 0.2f) % 360f;
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /** 缩放倍数由手势直接给出 */
    public void handlePinScale(float scale, boolean shrink, int flag) {
        this.scale = scale;
    }

    /** 按手指速度转动视角，纵向限制在 ±90 度 */
    public void handleTouch(float x, float y, float speedX, float speedY, int status) {
        angleX = (angleX + speedX * 10f) % 360f;
        angleY = Math.max(-90f, Math.min(90f, angleY + speedY * 10f));
    }

    public void handleDoubleClick(int x, int y, int flag) {
        doubleClick();
    }

    /** 双击在原始大小与两倍之间切换 */
    public void doubleClick() {
        scale = scale > 1.0f ? 1.0f : 2.0f;
    }
}
