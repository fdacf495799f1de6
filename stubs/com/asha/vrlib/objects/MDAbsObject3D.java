/*
 * Stand-in for the MD360 player library's 3D object base (com.asha.vrlib, not served): holds the
 * per-eye vertex and texture-coordinate buffers and the index buffer a mesh builds in executeLoad,
 * and hands the coordinates to the program; touch, morphing and slide hooks do nothing unless a
 * mesh overrides them.
 */
package com.asha.vrlib.objects;

import android.content.Context;
import android.opengl.GLES20;

import com.asha.vrlib.MD360Program;
import com.asha.vrlib.MDSpeedHelper;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public abstract class MDAbsObject3D {

    private static final int TEX_COORDINATE_SIZE = 2;

    /** 是否处于自动巡航；触摸时由子类清除 */
    public boolean isAuto = true;

    private final FloatBuffer[] verticesBuffers = new FloatBuffer[2];
    private final FloatBuffer[] texCoordinateBuffers = new FloatBuffer[2];
    private ShortBuffer indicesBuffer;
    private int numIndices;

    public void load(Context context) {
        executeLoad(context);
    }

    protected abstract void executeLoad(Context context);

    public FloatBuffer getVerticesBuffer(int eye) {
        return verticesBuffers[eye];
    }

    public void setVerticesBuffer(int eye, FloatBuffer buffer) {
        verticesBuffers[eye] = buffer;
    }

    public FloatBuffer getTexCoordinateBuffer(int eye) {
        return texCoordinateBuffers[eye];
    }

    public void setTexCoordinateBuffer(int eye, FloatBuffer buffer) {
        texCoordinateBuffers[eye] = buffer;
    }

    public ShortBuffer getIndicesBuffer() {
        return indicesBuffer;
    }

    public void setIndicesBuffer(ShortBuffer buffer) {
        indicesBuffer = buffer;
    }

    public int getNumIndices() {
        return numIndices;
    }

    public void setNumIndices(int numIndices) {
        this.numIndices = numIndices;
    }

    public void uploadTexCoordinateBufferIfNeed(MD360Program program, int eye) {
        FloatBuffer buffer = getTexCoordinateBuffer(eye);
        if (buffer == null) {
            return;
        }
        buffer.position(0);
        int handle = program.getTextureCoordinateHandle();
        GLES20.glVertexAttribPointer(handle, TEX_COORDINATE_SIZE, GLES20.GL_FLOAT, false, 0, buffer);
        GLES20.glEnableVertexAttribArray(handle);
    }

    public void updateTouch(float distanceX, float distanceY, MDSpeedHelper speedHelper, boolean released) {
    }

    public void morphing(int direction, float speed, int screenWidth, int screenHeight, float eyeHeight) {
    }

    public void slideTextureTo(int direction, float degree) {
    }
}
