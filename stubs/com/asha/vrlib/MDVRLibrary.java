/*
 * Stand-in for the MD360 player library's entry point (com.asha.vrlib, not served): built on a
 * GLSurfaceView, it keeps the display, projection and fisheye settings, runs tasks posted to its GL
 * handler on the GL thread, and on each frame pulls the current YUV picture from the provider. It
 * clears the surface instead of drawing the 360 meshes.
 */
package com.asha.vrlib;

import android.app.Activity;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MDVRLibrary {

    public interface IYuv420Privider {
        Yuv420Frame getYuv420Frame();
    }

    /** GL 线程上的任务队列，每帧开始时执行 */
    public static class MDGLHandler {
        private final List<Runnable> tasks = new ArrayList<Runnable>();

        public void post(Runnable task) {
            synchronized (tasks) {
                tasks.add(task);
            }
        }

        void dealMessage() {
            List<Runnable> run;
            synchronized (tasks) {
                run = new ArrayList<Runnable>(tasks);
                tasks.clear();
            }
            for (Runnable task : run) {
                task.run();
            }
        }
    }

    private final MDGLHandler glHandler = new MDGLHandler();
    private final IYuv420Privider provider;
    private final boolean pinchEnabled;
    private final int interactiveMode;
    private int displayMode;
    private int projectionMode;
    private boolean cruise;
    private int fisheyeMode;
    private float fisheyeDistance;
    private int textureWidth;
    private int textureHeight;
    private Yuv420Frame lastFrame;

    private MDVRLibrary(Builder builder) {
        provider = builder.provider;
        pinchEnabled = builder.pinchEnabled;
        interactiveMode = builder.interactiveMode;
        displayMode = builder.displayMode;
        projectionMode = builder.projectionMode;
    }

    public static Builder with(Activity activity) {
        return new Builder();
    }

    public MDGLHandler getMDGLHandler() {
        return glHandler;
    }

    public void bindActivity(Activity activity) {
    }

    public void onOrientationChanged(Activity activity) {
    }

    public void switchDisplayMode(Activity activity, int mode) {
        displayMode = mode;
    }

    public void switchProjectionMode(Activity activity, int mode) {
        projectionMode = mode;
    }

    public void setCruise(boolean enable) {
        cruise = enable;
    }

    public void setFisheyeDegreeDistance(int mode, float distance) {
        fisheyeMode = mode;
        fisheyeDistance = distance;
    }

    public void onTextureResize(int width, int height) {
        textureWidth = width;
        textureHeight = height;
    }

    private final GLSurfaceView.Renderer renderer = new GLSurfaceView.Renderer() {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            glHandler.dealMessage();
            if (provider != null) {
                Yuv420Frame frame = provider.getYuv420Frame();
                if (frame != null) {
                    lastFrame = frame;
                }
            }
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
    };

    public static class Builder {
        private int displayMode;
        private int projectionMode;
        private int interactiveMode;
        private boolean pinchEnabled;
        private IYuv420Privider provider;

        public Builder displayMode(int mode) {
            displayMode = mode;
            return this;
        }

        public Builder projectionMode(int mode) {
            projectionMode = mode;
            return this;
        }

        public Builder interactiveMode(int mode) {
            interactiveMode = mode;
            return this;
        }

        public Builder asYuv420(IYuv420Privider provider) {
            this.provider = provider;
            return this;
        }

        public Builder pinchEnabled(boolean enabled) {
            pinchEnabled = enabled;
            return this;
        }

        public MDVRLibrary build(GLSurfaceView view) {
            MDVRLibrary library = new MDVRLibrary(this);
            view.setRenderer(library.renderer);
            return library;
        }
    }
}
