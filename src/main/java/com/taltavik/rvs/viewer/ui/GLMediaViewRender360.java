/*
 * Renders 360-degree video frames as a GLSurfaceView renderer, delegating the drawing to the
 * NativeVr360 singleton. setStreamDecoder sizes three YUV 4:2:0 planes and marks them ready. On
 * each frame, onDrawFrame calls the optional GLHandler360, asks the RenderYUVFrame callback to
 * fill the planes and the width/height array, uploads them as a texture and draws. The same planes
 * feed the JPEG snapshot method, which repacks them as NV21.
 */
package com.taltavik.rvs.viewer.ui;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.opengl.GLSurfaceView;

import com.taltavik.rvs.internal.RvsLog;
import com.taltavik.rvs.jni.NativeVr360;
import com.taltavik.rvs.viewer.constant.VRProjectionMode;
import com.taltavik.rvs.viewer.util.GLHandler360;

import java.io.FileOutputStream;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GLMediaViewRender360 implements GLSurfaceView.Renderer {
    /**
     * Plane count passed to updateTexture, for the separate Y, U and V arrays.
     */
    private final static int PLANE = 3;
    private AbstractMediaView glMediaView;
    public int gl_w;
    public int gl_h;
    public int yuv_w;
    public int yuv_h;
    public int display_w;
    public int display_h;

    public int play_pos_x;
    public int play_pos_x_2;
    public int play_pos_y;
    public int play_pos_y_2;
    public int pixelsWidth;
    public int pixelsHeight;
    private final static float SCALE = 1.0f;

    /**
     * The callback fills index 0 with the frame width and index 1 with the height; the values
     * persist between frames.
     */
    int[] getWH = new int[2];
    private float fisheyeDegree = 0;
    /**
     * 是否准备好的YUV内存
     */
    private boolean prepareYUV = false;
    private byte[] yPlane;
    private byte[] uPlane;
    private byte[] vPlane;
    private GLHandler360 mGLHandler360;

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
    	// Sets up the native renderer with a 180-degree dome projection.
    	NativeVr360.getInstance().taltaVikVRRenderManager(1.0f, VRProjectionMode.VRProjectionModeDome180.intValue());
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
    	NativeVr360.getInstance().setSize(width, height);
    }

    @Override
    public void onDrawFrame(GL10 glEs) {
        if (mGLHandler360 != null)
            mGLHandler360.dealMessage();
        // Skips both the texture upload and display until the planes have been allocated by
        // setStreamDecoder.
        if (!prepareYUV) {
            return;
        }
        // 回调获取YUV数据及宽高
        if (yPlane != null && mRenderData != null) {
            mRenderData.onRenderData(yPlane, uPlane, vPlane, getWH);
        }
        // Only a positive width triggers an upload and the linkSucces notice; display below runs
        // either way.
        if (getWH[0] > 0) {

        	NativeVr360.getInstance().updateTexture(getWH[0], getWH[1], PLANE, fisheyeDegree, yPlane, uPlane, vPlane);

            if (glMediaView != null) {
                glMediaView.linkSucces();
            }
        }
        NativeVr360.getInstance().display();
    }

    public void setFisheyeDegree(float fisheyeDegree) {
        this.fisheyeDegree = fisheyeDegree;
    }

    public void setGLMediaView(AbstractMediaView glMediaView) {
        this.glMediaView = glMediaView;
    }

    public void setGLHandler(GLHandler360 glHandler) {
        mGLHandler360 = glHandler;
    }

    private RenderYUVFrame mRenderData;

    public void setYuvDataRender(RenderYUVFrame mYUVData) {
        mRenderData = mYUVData;
    }

    public interface RenderYUVFrame {
        int onRenderData(byte[] pixelY, byte[] pixelU, byte[] pixelV, int[] wh);
    }

    private void initYUV(int width, int height) {
        // 4:2:0 layout: each chroma plane is a quarter of luma, e.g. 640x480 gives 307200 Y bytes
        // and 76800 each for U and V.
        int ygap = width * height;
        int uvgap = ygap / 4;
        try {
            yPlane = new byte[ygap];
            uPlane = new byte[uvgap];
            vPlane = new byte[uvgap];
            Arrays.fill(yPlane, 0, ygap, (byte) 0);
            // -128 is 128 unsigned, the neutral chroma value, so a fresh buffer shows as black.
            Arrays.fill(uPlane, 0, uvgap, (byte) -128);
            Arrays.fill(vPlane, 0, uvgap, (byte) -128);
        } catch (OutOfMemoryError e) {
            RvsLog.e(GLMediaViewRender.class, "initYUV()", "OutOfMemoryError");
        }
    }

    public void setStreamDecoder(int width, int height) {
        // Cleared first so onDrawFrame skips frames while the planes are replaced; they are
        // reallocated only when the size changes.
        prepareYUV = false;
        // 宽高改变了，需要重新创建
        if (yuv_w != width || yuv_h != height) {
            yuv_w = width;
            yuv_h = height;
            initYUV(width, height);
        }
        // 准备好创建YUV内存
        prepareYUV = true;
    }

    /**
     * 360VR View 双击屏幕方法
     */
    public void doubleClick() {
    	NativeVr360.getInstance().doubleClick();
    }


    /**
     * 将拼接后的Y和UV数据转成JPEG图片
     *
     * @param fout 输出流
     */
    public void rawByteArray2RGBABitmap2(FileOutputStream fout) {
        int width = yuv_w;
        int height = yuv_h;
        int y;
        int x;
        int k = 0;
        int ygap = width * height;
        // NV21 needs width*height*3/2 bytes: the Y plane followed by interleaved V,U pairs.
        byte[] bufYuv = new byte[width * height * 3 / 2];
        System.arraycopy(yPlane, 0, bufYuv, 0, ygap);
        // One V,U pair per 2x2 pixel block; e.g. 4x2 gives ygap 8 and two pairs, 12 bytes in
        // total.
        for (y = 0; y < yuv_h / 2; y++) {
            for (x = 0; x < yuv_w / 2; x++) {
                bufYuv[ygap++] = vPlane[k];
                bufYuv[ygap++] = uPlane[k];
                k++;
            }
        }
        // Zero dimensions skip encoding; otherwise the whole frame is written to fout at JPEG
        // quality 100.
        if (width > 0 && height > 0) {
            YuvImage newImage = new YuvImage(bufYuv, ImageFormat.NV21, width, height, null);
            newImage.compressToJpeg(new Rect(0, 0, width, height), 100, fout);
        }
    }
}
