/* Stand-in for the MD360 player library's YUV frame (com.asha.vrlib, not served): the three planes of one 4:2:0 picture, its size and timestamp. */
package com.asha.vrlib;

public class Yuv420Frame {

    private int width;
    private int height;
    private int timestamp;
    private byte[] y;
    private byte[] u;
    private byte[] v;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public byte[] getY() {
        return y;
    }

    public void setY(byte[] y) {
        this.y = y;
    }

    public byte[] getU() {
        return u;
    }

    public void setU(byte[] u) {
        this.u = u;
    }

    public byte[] getV() {
        return v;
    }

    public void setV(byte[] v) {
        this.v = v;
    }
}
