/*
 * Stand-in for the MD360 player library's camera director (com.asha.vrlib, not served; this app
 * bundles a modified copy whose base class is missing): eye, look-at and rotation state with the
 * view and projection matrices built from them, touch deltas, and the fly-in animation state the
 * wall director drives. Subclasses change the projection, rotation limits and animation.
 */
package com.asha.vrlib;

import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;

import com.asha.vrlib.common.GLKit;

public class MD360Director {

    private static final float NEAR = 0.7f;

    public enum AnimationStatus {
        ANIMATION_FIRST, ANIMATION_PREPARE, ANIMATION_START, ANIMATION_END
    }

    /** 相机自身的旋转（默认不转） */
    public static class CameraRotation {
        private final float[] matrix = new float[16];

        CameraRotation() {
            Matrix.setIdentityM(matrix, 0);
        }

        public float[] getMatrix() {
            return matrix;
        }
    }

    protected final float[] mViewMatrix = new float[16];
    protected final float[] mCurrentRotation = new float[16];
    protected final float[] mCurrentRotationPost = new float[16];
    protected final float[] mTempMatrix = new float[16];
    protected final float[] mSensorMatrix = new float[16];
    private final float[] mProjectionMatrix = new float[16];
    protected final CameraRotation mCameraRotation = new CameraRotation();
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    protected int mMode;
    protected float mEyeX;
    protected float mEyeY;
    protected float mEyeZ;
    protected float mLookX;
    protected float mLookY;
    protected float mLookZ;
    protected float mAngleX;
    protected float mAngleY;
    protected float mDeltaX;
    protected float mDeltaY;
    protected float mNearScale = 1.0f;
    protected float mRatio = 1.5f;
    protected int mViewportWidth = 3;
    protected int mViewportHeight = 2;
    protected boolean mViewMatrixInvalidate = true;
    protected boolean isAuto = true;
    protected boolean isOriginMode;
    protected boolean mEnableEyeAnimation;
    protected AnimationStatus mAnimationStatus = AnimationStatus.ANIMATION_FIRST;
    protected float mAnimationPercent;
    protected float mTmpDeltaX;
    protected float mTmpDeltaY;
    protected float mTmpNearScale = 1.0f;
    protected GLKit.GLKVector3 mTmpEye = GLKit.GLKVector3Make(0, 0, 0);
    protected GLKit.GLKVector3 mTmpLookAt = GLKit.GLKVector3Make(0, 0, -1);

    protected MD360Director(Builder builder) {
        mMode = builder.mode;
        mEyeX = builder.eyeX;
        mEyeY = builder.eyeY;
        mEyeZ = builder.eyeZ;
        mLookX = builder.lookX;
        mLookY = builder.lookY;
        mLookZ = builder.lookZ;
        mAngleX = builder.angleX;
        mEnableEyeAnimation = builder.enableEyeAnimation;
        Matrix.setIdentityM(mSensorMatrix, 0);
        captureAnimationStart();
        updateProjection();
        updateViewMatrix();
    }

    public static Builder builder() {
        return new Builder();
    }

    public void updateViewport(int width, int height) {
        mViewportWidth = width;
        mViewportHeight = height;
        mRatio = height == 0 ? 1.0f : width * 1.0f / height;
        updateProjection();
    }

    protected float getNear() {
        return NEAR * mNearScale;
    }

    protected float[] getProjectionMatrix() {
        return mProjectionMatrix;
    }

    public float[] getViewMatrix() {
        if (mViewMatrixInvalidate) {
            updateViewMatrix();
            mViewMatrixInvalidate = false;
        }
        return mViewMatrix;
    }

    protected void updateProjection() {
        final float left = -mRatio / 2;
        final float right = mRatio / 2;
        Matrix.frustumM(mProjectionMatrix, 0, left, right, -0.5f, 0.5f, getNear(), 500.0f);
    }

    public void updateTouch(float deltaX, float deltaY, MDSpeedHelper speedHelper, boolean isArc) {
        isAuto = false;
        mDeltaX += deltaX;
        mDeltaY += deltaY;
        mViewMatrixInvalidate = true;
    }

    public float getRotationXAngle() {
        return mAngleX + mDeltaX;
    }

    public float getRotationYAngle() {
        return mAngleY - mDeltaY;
    }

    public void updateViewMatrix() {
        Matrix.setLookAtM(mViewMatrix, 0, mEyeX, mEyeY, mEyeZ, mLookX, mLookY, mLookZ, 0.0f, 1.0f, 0.0f);
        Matrix.setIdentityM(mCurrentRotation, 0);
        Matrix.rotateM(mCurrentRotation, 0, getRotationYAngle(), 1.0f, 0.0f, 0.0f);
        Matrix.rotateM(mCurrentRotation, 0, getRotationXAngle(), 0.0f, 1.0f, 0.0f);
        Matrix.multiplyMM(mTempMatrix, 0, mViewMatrix, 0, mCurrentRotation, 0);
        System.arraycopy(mTempMatrix, 0, mViewMatrix, 0, 16);
    }

    /** 巡航：每次向一侧转 0.2 度 */
    public void autoAnimation() {
        if (isAuto) {
            mDeltaX += 0.2f;
            mViewMatrixInvalidate = true;
        }
    }

    public void viewAnimationStep(int keyCode) {
    }

    /** 双击在原始视角与当前视角之间切换，并从当前位置重新开始过渡动画 */
    public void onDoubleClick() {
        isOriginMode = !isOriginMode;
        captureAnimationStart();
        mAnimationPercent = 0;
        mAnimationStatus = AnimationStatus.ANIMATION_START;
    }

    private void captureAnimationStart() {
        mTmpEye = GLKit.GLKVector3Make(mEyeX, mEyeY, mEyeZ);
        mTmpLookAt = GLKit.GLKVector3Make(mLookX, mLookY, mLookZ);
        mTmpDeltaX = mDeltaX;
        mTmpDeltaY = mDeltaY;
        mTmpNearScale = mNearScale;
    }

    public static class Builder {
        private int mode;
        private float eyeX;
        private float eyeY;
        private float eyeZ;
        private float lookX;
        private float lookY;
        private float lookZ = -1.0f;
        private float angleX;
        private boolean enableEyeAnimation;

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setEyeY(float eyeY) {
            this.eyeY = eyeY;
            return this;
        }

        public Builder setEyeZ(float eyeZ) {
            this.eyeZ = eyeZ;
            return this;
        }

        public Builder setLookX(float lookX) {
            this.lookX = lookX;
            return this;
        }

        public Builder setLookY(float lookY) {
            this.lookY = lookY;
            return this;
        }

        public Builder setLookZ(float lookZ) {
            this.lookZ = lookZ;
            return this;
        }

        public Builder setAngleX(float angleX) {
            this.angleX = angleX;
            return this;
        }

        public Builder setEnableEyeAnimation(boolean enable) {
            this.enableEyeAnimation = enable;
            return this;
        }

        public MD360Director build() {
            return new MD360Director(this);
        }
    }
}
