/*
 * Feeds YUV 4:2:0 frames from a provider into three single-channel GL textures. texture() fetches
 * a frame when called for eye 0 and reuses it for eye 1. It checks the frame, then uploads the Y
 * plane at full size and the U and V planes at half width and height into the texture ids the YUV
 * program exposes, leaving colour conversion to that program. Release, change notification and
 * destroy do nothing here, and the texture always reports itself ready.
 */
package com.asha.vrlib.texture;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.asha.vrlib.MD360Program;
import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.MDYuv420Program;
import com.asha.vrlib.Yuv420Frame;
import com.asha.vrlib.common.GLUtil;
import com.asha.vrlib.common.VRUtil;

import java.nio.ByteBuffer;

public class MD360Yuv420Texture extends MD360Texture {
    private static final String TAG = "MD360Yuv420Texture";

    /**
     * Holds the latest frame between the eye 0 and eye 1 calls.
     */
    Yuv420Frame mYuv420Frame = null;
    private MDVRLibrary.IYuv420Privider mYuv420Privider;

    public MD360Yuv420Texture(MDVRLibrary.IYuv420Privider yuv420Privider) {
        mYuv420Privider = yuv420Privider;
    }

    @Override
    protected int createTextureId() {
        // Needs a current GL context on the calling thread; returns the single generated texture
        // name.
        int[] handle = new int[1];
        GLES20.glGenTextures(1, handle, 0);
        return handle[0];
    }


    @Override
    public void release() {

    }

    @Override
    public boolean isReady() {
        // Readiness does not depend on having a frame; an empty frame is handled by texture
        // returning false.
        return true;
    }

    @Override
    public void notifyChanged() {

    }

    @Override
    public boolean texture(MD360Program program, int eye) {
        boolean bUpdateYuvTexture = false;

        // The provider is queried once per stereo pair, so both eyes show the same frame.
        if (eye == 0){
            mYuv420Frame = mYuv420Privider.getYuv420Frame();
        }
        // A missing or empty frame returns false with nothing bound; because the frame is kept,
        // the eye 1 call fails the same way.
        if (mYuv420Frame == null ||
                mYuv420Frame.getWidth() <= 0 || mYuv420Frame.getHeight() <= 0 ||
                mYuv420Frame.getY() == null || mYuv420Frame.getY().length <= 0) {
            return false;
        }
        int mYuvW = mYuv420Frame.getWidth();
        int mYuvH = mYuv420Frame.getHeight();

        // The program must be an MDYuv420Program whose array holds at least three handles, in Y,
        // U, V order.
        int[] textureId = ((MDYuv420Program) program).getTextureUniformArrayHandle();

        if ((mYuv420Frame  != null) && (mYuvW > 0) && (mYuvH > 0)) {
            byte[] Y, U, V;
            {
                Y = mYuv420Frame.getY();
                U = mYuv420Frame.getU();
                V = mYuv420Frame.getV();
            }

            ByteBuffer bbY, bbU, bbV;
            {
                // wrap does not copy, so GL reads the frame's own arrays during the upload calls.
                bbY = ByteBuffer.wrap(Y);
                bbU = ByteBuffer.wrap(U);
                bbV = ByteBuffer.wrap(V);
            }

            {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
                // Full-resolution luminance at one byte per texel; for example, 1280x720 needs
                // 921600 bytes.
                GLES20.glTexImage2D(
                        GLES20.GL_TEXTURE_2D,
                        0,
                        GLES20.GL_LUMINANCE,
                        mYuvW,
                        mYuvH,
                        0,
                        GLES20.GL_LUMINANCE,
                        GLES20.GL_UNSIGNED_BYTE,
                        bbY);
                bUpdateYuvTexture = true;
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[1]);
                // Chroma planes are a quarter of the size, e.g. 640x360 = 230400 bytes each;
                // integer division drops an odd pixel, so a width of 1281 becomes 640.
                GLES20.glTexImage2D(
                        GLES20.GL_TEXTURE_2D,
                        0,
                        GLES20.GL_LUMINANCE,
                        mYuvW / 2,
                        mYuvH / 2,
                        0,
                        GLES20.GL_LUMINANCE,
                        GLES20.GL_UNSIGNED_BYTE,
                        bbU);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[2]);
                GLES20.glTexImage2D(
                        GLES20.GL_TEXTURE_2D,
                        0,
                        GLES20.GL_LUMINANCE,
                        mYuvW / 2,
                        mYuvH / 2,
                        0,
                        GLES20.GL_LUMINANCE,
                        GLES20.GL_UNSIGNED_BYTE,
                        bbV);
            }
        }
        // True only when the uploads above ran.
        return bUpdateYuvTexture;
    }

    /**
     * Uploads a bitmap to the given texture on unit 0 with nearest filtering, then points the
     * program's sampler at unit 0; a null bitmap is rejected before any GL call.
     */
    private void textureInThread(int textureId, MD360Program program, Bitmap bitmap) {
        VRUtil.notNull(bitmap,"bitmap can't be null!");

        if (isEmpty(textureId)) {
            // abort
            return;
        }

        // Bind the texture handle to the 0 index texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLUtil.glCheck("MD360BitmapTexture glActiveTexture");

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLUtil.glCheck("MD360BitmapTexture glBindTexture");

        // Nearest filtering without mipmaps keeps the texture complete with only level 0 uploaded.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);

        // GLUtils takes the format and size from the bitmap itself.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLUtil.glCheck("MD360BitmapTexture texImage2D");

        // Set the sampler texture unit to our texture, in this case 0
        GLES20.glUniform1i(program.getTextureUniformHandle(), 0);

        GLUtil.glCheck("MD360BitmapTexture textureInThread");
    }

    @Override
    public void destroy() {

    }
}
