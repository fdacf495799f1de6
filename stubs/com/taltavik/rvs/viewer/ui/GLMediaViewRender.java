/*
 * Stand-in for the viewer SDK's YUV renderer (its OpenGL drawing is part of the SDK): on each frame
 * it pulls the YUV planes from the view, reports the first picture and its size back to the view,
 * and keeps the pan and zoom state the views drive by touch. It clears the surface to the
 * background colour instead of drawing textures.
 */
package com.taltavik.rvs.viewer.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import com.taltavik.rvs.viewer.Media;

import java.io.FileOutputStream;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GLMediaViewRender implements GLSurfaceView.Renderer {

    private static final float MAX_SCALE = 4.0f;

    public interface RenderYUVFrame {
        int onRenderData(byte[] pixelY, byte[] pixelU, byte[] pixelV, int[] wh);
    }

    /** 下一帧到来时重新回报画面位置 */
    public boolean isFirst = true;
    /** 当前显示宽度，及未缩放时的显示宽度 */
    public int display_w;
    public int display_w_3;
    public int display_h;

    private int gl_w;
    private int gl_h;
    private int yuv_w;
    private int yuv_h;
    private float scale = 1.0f;
    private float pendingScale = 1.0f;
    private float posX;
    private float posY;
    private float pendingX;
    private float pendingY;
    private final float[] background = {0f, 0f, 0f, 1f};
    private VideoRenderType renderType = VideoRenderType.KEEP_RATIO;

    private long liveStreamId;
    private boolean prepareYUV;
    private byte[] yPlane;
    private byte[] uPlane;
    private byte[] vPlane;
    private final int[] wh = new int[2];
    private RenderYUVFrame renderData;
    private AbstractMediaView glMediaView;

    GLMediaViewRender(Context context, long liveStreamId, Media media, Handler displayHandler) {
        this.liveStreamId = liveStreamId;
    }

    public void setYuvDataRender(RenderYUVFrame renderData) {
        this.renderData = renderData;
    }

    public void setGLMediaView(AbstractMediaView view) {
        glMediaView = view;
    }

    public void setLiveStreamId(long liveStreamId) {
        this.liveStreamId = liveStreamId;
    }

    public void setVideoRenderType(VideoRenderType type) {
        renderType = type;
        isFirst = true;
    }

    public void setBackgroundColor(float red, float green, float blue, float alpha) {
        background[0] = red;
        background[1] = green;
        background[2] = blue;
        background[3] = alpha;
    }

    /** 宽高为 -1 时停止取帧；尺寸改变时重新分配 YUV 内存（Y 置黑，UV 置中性） */
    public void setStreamDecoder(int width, int height) {
        prepareYUV = false;
        if (width <= 0 || height <= 0) {
            yuv_w = 0;
            yuv_h = 0;
            return;
        }
        if (yuv_w != width || yuv_h != height) {
            yuv_w = width;
            yuv_h = height;
            yPlane = new byte[width * height];
            uPlane = new byte[width * height / 4];
            vPlane = new byte[width * height / 4];
            Arrays.fill(uPlane, (byte) -128);
            Arrays.fill(vPlane, (byte) -128);
        }
        isFirst = true;
        prepareYUV = true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        setGLHeight(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(background[0], background[1], background[2], background[3]);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (!prepareYUV || liveStreamId <= 0 || renderData == null) {
            return;
        }
        renderData.onRenderData(yPlane, uPlane, vPlane, wh);
        if (wh[0] <= 0 || wh[1] <= 0) {
            return;
        }
        if (glMediaView != null) {
            if (isFirst) {
                isFirst = false;
                glMediaView.setRenderPostion(wh[0], wh[1], gl_w, gl_h);
            }
            glMediaView.linkSucces();
        }
    }

    /** 记下视图尺寸并算出未缩放时的显示宽度 */
    public void setGLHeight(int width, int height) {
        gl_w = width;
        gl_h = height;
        int baseW = width;
        if (renderType == VideoRenderType.KEEP_RATIO && yuv_w > 0 && yuv_h > 0 && height > 0
                && (float) yuv_w / yuv_h < (float) width / height) {
            baseW = height * yuv_w / yuv_h;
        }
        display_w_3 = baseW;
        display_w = Math.round(baseW * scale);
        display_h = yuv_w > 0 ? display_w * yuv_h / yuv_w : height;
    }

    /** 拖动：只有放大后才能移动，且画面边缘不离开视图 */
    public void moveVertices(float deltaX, float deltaY) {
        float maxX = Math.max(0, (display_w - gl_w) / 2f);
        float maxY = Math.max(0, (display_h - gl_h) / 2f);
        pendingX = Math.max(-maxX, Math.min(maxX, posX + deltaX));
        pendingY = Math.max(-maxY, Math.min(maxY, posY + deltaY));
    }

    /** 双指缩放：倍数相对本次手势开始时，限制在 1 到 4 倍 */
    public void upDateVertices(float gestureScale) {
        pendingScale = Math.max(1.0f, Math.min(MAX_SCALE, scale * gestureScale));
        display_w = Math.round(display_w_3 * pendingScale);
        display_h = yuv_w > 0 ? display_w * yuv_h / yuv_w : gl_h;
    }

    /** 手势结束：确认缩放与位置；回到 1 倍时位置归零 */
    public void upDateVertices() {
        scale = pendingScale;
        if (scale <= 1.0f) {
            pendingX = 0;
            pendingY = 0;
        }
        posX = pendingX;
        posY = pendingY;
    }

    /** 把当前一帧（I420 平面拼成 NV21）压成 JPEG 写出 */
    public void rawByteArray2RGBABitmap2(FileOutputStream fout) {
        int width = yuv_w;
        int height = yuv_h;
        if (width <= 0 || height <= 0 || yPlane == null) {
            return;
        }
        // 当前画面的亮度平面存成 JPEG（替身画面没有色度）
        int[] argb = new int[width * height];
        for (int i = 0; i < argb.length; i++) {
            int y = yPlane[i] & 0xFF;
            argb[i] = 0xFF000000 | (y << 16) | (y << 8) | y;
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
        bitmap.recycle();
    }
}
