package com.calritia.chinaonekey.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 相机预览：Surface 建好后把相机预览接到上面并开始预览，然后通知 onCreateCompletedHandler
 * （调用者在这之后才能用这个 Surface 录像）。相机的释放由调用者负责。
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraPreview";

    private final Camera mCamera;
    private onCreateCompletedHandler mCompletedHandler;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        getHolder().addCallback(this);
    }

    public void setCompletedHandler(onCreateCompletedHandler handler) {
        mCompletedHandler = handler;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.setDisplayOrientation(90); // 竖屏预览
            mCamera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "预览失败: " + e.getMessage());
            return;
        }
        if (mCompletedHandler != null) {
            mCompletedHandler.onCreateCompleted();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public interface onCreateCompletedHandler {
        void onCreateCompleted();
    }
}
