/* Stand-in for the MD360 player library's GLUtil (com.asha.vrlib, not served): logs any pending OpenGL error. */
package com.asha.vrlib.common;

import android.opengl.GLES20;
import android.util.Log;

public final class GLUtil {

    private GLUtil() {
    }

    public static void glCheck(String label) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GLUtil", label + ": glError " + error);
        }
    }
}
