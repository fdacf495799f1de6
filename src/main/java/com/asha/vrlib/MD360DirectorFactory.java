/*
 * Builds camera directors, objects that hold the view and projection matrices, from a mode number
 * and a view index. DefaultImpl dispatches on the mode. Some modes get a base director with preset
 * eye and look values. Others get one of the private subclasses, which swap the perspective
 * projection for an orthographic one, drop touch input, or clamp rotation and run their own
 * animations. OrthogonalImpl returns an orthographic director whatever it is given. In
 * WallNoneDirector, updateProjection computes the rotation limits that the angle getters and
 * autoAnimation read, so those limits stay 0 until a projection update has run.
 */
package com.asha.vrlib;

import android.opengl.Matrix;

import com.asha.vrlib.common.GLKit;

public abstract class MD360DirectorFactory {

    public abstract MD360Director createDirector(int index);

    /**
     * The mode selects both the director class and its preset camera; in DefaultImpl the index
     * matters only for mode 223.
     */
    public abstract MD360Director createDirector(int index, int mode);

    /**
     * Ignores both index and mode: every director it makes drops drag input and uses an
     * orthographic projection.
     */
    public static class OrthogonalImpl extends MD360DirectorFactory {

        @Override
        public MD360Director createDirector(int index) {
            return new OrthogonalDirector(new MD360Director.Builder());
        }

        @Override
        public MD360Director createDirector(int index, int mode) {
            return new OrthogonalDirector(new MD360Director.Builder());
        }
    }

    public static class DefaultImpl extends MD360DirectorFactory{

        @Override
        public MD360Director createDirector(int index) {
            return MD360Director.builder().build();
        }

        @Override
        public MD360Director createDirector(int index, int mode) {
            // The eye sits 25.2 units up Y and looks nearly straight down, at (0, -1, -0.01).
            if (mode == 220) {
                return MD360Director.builder()
                        .setMode(220)
                        .setEyeZ(0.0f)
                        .setEyeY(25.2f)
                        .setLookX(0)
                        .setLookY(-1.0f)
                        .setLookZ(-0.01f)
                        .setEnableEyeAnimation(true)
                        .build();

            } else if(mode == 223) {
                // The four views share the same eye and look values and differ only in angle
                // around X: 90, 180 and 270 degrees for indices 0, 1 and 2. Index 3, and any other
                // index, keeps the builder's default angle.
                switch (index) {
                    case 0:
                        return MD360Director.builder()
                                .setMode(223)
                                .setEyeZ(0.0f)
                                .setEyeY(0f)
                                .setLookX(0)
                                .setLookY(-18.0f)
                                .setLookZ(-25f)
                                .setAngleX(90)
                                .build();
                    case 1:
                        return MD360Director.builder()
                                .setMode(223)
                                .setEyeZ(0.0f)
                                .setEyeY(0f)
                                .setLookX(0)
                                .setLookY(-18.0f)
                                .setLookZ(-25f)
                                .setAngleX(180)
                                .build();
                    case 2:
                        return MD360Director.builder()
                                .setMode(223)
                                .setEyeZ(0.0f)
                                .setEyeY(0f)
                                .setLookX(0)
                                .setLookY(-18.0f)
                                .setLookZ(-25f)
                                .setAngleX(270)
                                .build();
                    case 3:
                    default:
                        return MD360Director.builder()
                                .setMode(223)
                                .setEyeZ(0.0f)
                                .setEyeY(0f)
                                .setLookX(0)
                                .setLookY(-18.0f)
                                .setLookZ(-25f)
                                .build();
                }
            } else if (mode == 222) {
                // The builder is passed unbuilt, and the subclass constructor hands it to the base
                // constructor.
                return new OrthogonalDirector(MD360Director.builder().setEyeZ(10f).setAngleX(180f).setMode(222));

            } else if (mode == 221) {
                return new PlaneDirector(MD360Director.builder().setMode(221).setEyeZ(10f));

            } else if (mode == 224) {
                // Same eye and look preset as mode 220, but drag is clamped to the wall and the
                // view pans back and forth on its own.
                return new WallNoneDirector(MD360Director.builder()
                        .setMode(224)
                        .setEyeZ(0.0f)
                        .setEyeY(25.2f)
                        .setLookX(0)
                        .setLookY(-1.0f)
                        .setLookZ(-0.01f)
                        .setEnableEyeAnimation(true));
            } else if (mode == 225) {
                return new WallPlaneDirector(MD360Director.builder().setMode(225).setEyeZ(5f));
            }

            // Any mode not matched above gets the same default director as the one-argument
            // overload.
            return MD360Director.builder().build();
        }

    }

    /**
     * The projection is centred on the origin, 1 unit high and mRatio units wide, with the far
     * plane fixed at 500.
     */
    private static class OrthogonalDirector extends MD360Director{

        private OrthogonalDirector(Builder builder) {
            super(builder);
        }

        @Override
        public void updateTouch(float deltaX, float deltaY, MDSpeedHelper speedHelper, boolean isArc) {
        }

        @Override
        protected void updateProjection() {
            // Example: with mRatio 1.5 the bounds are left -0.75, right 0.75, bottom -0.5 and top
            // 0.5.
            float ratio = mRatio;
            final float left = -(ratio) / 2;
            final float right = ratio / 2 ;
            final float bottom = -1/2.0f;
            final float top = 1/2.0f;
            Matrix.orthoM(getProjectionMatrix(), 0, left, right, bottom, top, getNear(), 500.0f);
        }
    }

    /**
     * Projects like OrthogonalDirector, but the aspect ratio is pinned to 2 whatever the viewport
     * is.
     */
    private static class PlaneDirector extends MD360Director {
        private PlaneDirector(Builder builder){
            super(builder);
        }

        @Override
        public void updateTouch(float deltaX, float deltaY, MDSpeedHelper speedHelper, boolean isArc) {

        }

        @Override
        public void updateViewport(int width, int height) {
            mViewportWidth = width;
            mViewportHeight = height;
            // Even a 1080x1920 viewport gets bounds of -1 to 1 across, so the content stretches
            // when the viewport is not 2:1.
            mRatio = 2.0f;
            updateProjection();
        }

        @Override
        protected void updateProjection() {
            float ratio = mRatio;
            final float left = -(ratio) / 2;
            final float right = ratio / 2 ;
            final float bottom = -1/2.0f;
            final float top = 1/2.0f;
            Matrix.orthoM(getProjectionMatrix(), 0, left, right, bottom, top, getNear(), 500.0f);
        }
    }

    /**
     * Perspective director whose drag and auto-pan angles are clamped to limits in degrees derived
     * from its own frustum.
     */
    private static class WallNoneDirector extends MD360Director{
        private static final float sNear = 0.7f;
        private static float eyeEndY;
        private float xDistance;
        private float yDistance;
        private boolean leftDirection;

        private WallNoneDirector(Builder builder) {
            super(builder);
            xDistance = 0;
            yDistance = 0;
            leftDirection = true;
        }

        @Override
        public void updateTouch(float deltaX, float deltaY, MDSpeedHelper speedHelper, boolean isArc) {
            // Any touch stops the auto pan; drag accumulates only outside origin mode and flags
            // the view matrix for a rebuild.
            isAuto = false;
            if (!isOriginMode) {
                mDeltaX += deltaX;
                mDeltaY += deltaY;
                mViewMatrixInvalidate = true;
            }
        }

        @Override
        protected float getNear() {
            // mNearScale is eased toward 1 in viewAnimationStep, which moves the near plane toward
            // 0.7.
            return mNearScale * sNear;
        }

        @Override
        protected void updateProjection() {
            final float ratio = mRatio;
            final float left = -(ratio) / 2;
            final float right = ratio / 2 ;
            final float bottom = -1/2.0f;
            final float top = 1/2.0f;

            // n is half the vertical field of view in degrees: atan of half the frustum height
            // over the near distance. At near 0.7 it is atan(0.714), about 35.5, so yDistance
            // comes to (90 - 35.5) / 3, about 18.2.
            double v = 0.5f / getNear();
            double atan = Math.atan(v);
            float n = (float) Math.toDegrees(atan);


            // l is half the horizontal field of view. With ratio 1.5, atan(0.75 / 0.7) is about
            // 47.0, so xDistance comes to 90 - 47 + 2 = 45.
            v = right / getNear();
            atan = Math.atan(v);
            float l = (float) Math.toDegrees(atan);

            // limits of the rotation angles that keep the view inside the wall
            yDistance = (90 - n) / 3;
            xDistance = 90 - l + 2;

            // The frustum uses the same bounds and near distance as the limits above, so the
            // limits track the field of view actually rendered.
            Matrix.frustumM(getProjectionMatrix(), 0, left, right, bottom, top, getNear(), 500.0f);
        }

        @Override
        public float getRotationYAngle(){
            // Drag is subtracted here. When the angle is clamped, mDeltaY is rewritten to match
            // the limit, so extra drag is thrown away instead of building up. Example: mAngleY 0,
            // yDistance 18 and mDeltaY -30 give 30, clamped to 18, and mDeltaY becomes -18.
            float rotationYAngle = mAngleY + (-mDeltaY);
            if(rotationYAngle > yDistance){
                rotationYAngle = yDistance;
                mDeltaY = mAngleY - yDistance;
            }
            if(rotationYAngle < -yDistance){
                rotationYAngle = -yDistance;
                mDeltaY = mAngleY + yDistance;
            }
            return rotationYAngle;
        }

        @Override
        public float getRotationXAngle(){
            // Same clamping, but drag is added, and mDeltaX is rewritten so that mAngleX + mDeltaX
            // equals the limit that was hit.
            float rotationXAngle = mAngleX + mDeltaX;
            if(rotationXAngle > xDistance){
                rotationXAngle = xDistance;
                mDeltaX = xDistance - mAngleX;
            }
            if(rotationXAngle < -xDistance){
                rotationXAngle = -xDistance;
                mDeltaX = -xDistance - mAngleX;
            }
            return rotationXAngle;
        }

        @Override
        public void updateViewMatrix(){
            final float eyeX = mEyeX;
            final float eyeY = mEyeY;
            final float eyeZ = mEyeZ;

            final float lookX = mLookX;
            final float lookY = mLookY;
            final float lookZ = mLookZ;

            final float upX = 0.0f;
            final float upY = 1.0f;
            final float upZ = 0.0f;

            //set the camera position (View matrix)
            Matrix.setIdentityM(mViewMatrix, 0);
            // The up vector is (0,1,0), and the preset look direction (0, -1, -0.01) is off
            // parallel to it only by its small Z part.
            Matrix.setLookAtM(mViewMatrix, 0, eyeX, eyeY, eyeZ, lookX, lookY, lookZ, upX, upY, upZ);

            // important here to reset the rotation Matrix so that at each update
            // we don't build Matrix = mSensorMatrix * Matrix * mCameraRotationMatrix * ...
            Matrix.setIdentityM(mCurrentRotation, 0);
            // The Y angle turns about the X axis, and the X angle below turns about the Z axis,
            // not Y.
            float angle = getRotationYAngle();
            Matrix.rotateM(mCurrentRotation, 0, angle, 1.0f, 0.0f, 0.0f);

            Matrix.setIdentityM(mCurrentRotationPost, 0);
            Matrix.rotateM(mCurrentRotationPost, 0, getRotationXAngle(), 0.0f, 0f, 1.0f);

            Matrix.setIdentityM(mTempMatrix, 0);
            // Android's multiplyMM gives undefined results when the output overlaps an input,
            // hence the temp matrix and the array copies.
            Matrix.multiplyMM(mTempMatrix, 0, mCurrentRotationPost, 0, mCameraRotation.getMatrix(), 0);

            Matrix.multiplyMM(mCurrentRotationPost, 0, mSensorMatrix, 0, mTempMatrix, 0);

            // The finished view matrix is lookAt × Rx(Y angle) × sensor × Rz(X angle) × camera
            // rotation.
            Matrix.multiplyMM(mTempMatrix, 0, mCurrentRotation, 0, mCurrentRotationPost, 0);
            System.arraycopy(mTempMatrix, 0, mCurrentRotation, 0, 16);

            Matrix.multiplyMM(mTempMatrix, 0, mViewMatrix, 0, mCurrentRotation, 0);
            System.arraycopy(mTempMatrix, 0, mViewMatrix, 0, 16);

        }

        @Override
        public void autoAnimation() {
            // Called once per frame; it pans only while isAuto is set, and touch clears that flag.
            if (isAuto) {
                if (isOriginMode) {
                    onDoubleClick();
                }
                // Panning waits for the intro animation to finish. It then moves 0.2 degrees per
                // call and reverses at ±xDistance: with xDistance 45 and mAngleX 0, it takes 225
                // calls to go from 0 to the edge.
                if(mAnimationStatus == AnimationStatus.ANIMATION_END) {
                    if (leftDirection) {
                        mDeltaX += 0.2;
                        if(mAngleX + mDeltaX > xDistance) {
                            mDeltaX = xDistance - mAngleX;
                            leftDirection = false;
                        }
                    }else{
                        mDeltaX -= 0.2;
                        if(mAngleX + mDeltaX < -xDistance){
                            mDeltaX = -xDistance - mAngleX;
                            leftDirection = true;
                        }
                    }
                }
                // This is set on every auto frame, including while the intro animation is still
                // running.
                mViewMatrixInvalidate = true;
            }
        }

        @Override
        public void viewAnimationStep(int keyCode) {
            // The first call moves the status from FIRST to PREPARE and posts START to run 1000 ms
            // later; until then, calls return early.
            if(!mEnableEyeAnimation) return;
            if (mAnimationStatus == AnimationStatus.ANIMATION_FIRST) {
                mAnimationStatus = AnimationStatus.ANIMATION_PREPARE;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAnimationStatus = AnimationStatus.ANIMATION_START;
                    }
                }, 1000);
            }
            // Once the percent passes 1, the status becomes END, and that is what lets
            // autoAnimation start panning.
            if (mAnimationPercent > 1.0) {
                mAnimationStatus = AnimationStatus.ANIMATION_END;
                return;
            }
            if (mAnimationStatus != AnimationStatus.ANIMATION_START) {
                return;
            }
            final GLKit.GLKVector3 end;
            final GLKit.GLKVector3 lookAtEnd = GLKit.GLKVector3Make(0f, -1f, -0.01f);
            final float step;
            // The percent grows by 2 / step per call: 0.05 in origin mode and 0.04 otherwise, so
            // origin mode finishes in fewer calls.
            if (isOriginMode) {
                end = GLKit.GLKVector3Make(0f, 25.2f, 0);
                step = 40;
            } else {
                end = GLKit.GLKVector3Make(0f, eyeEndY, 0f);
                step = 50;
            }
            // Each distance runs from the mTmp snapshot to its target: drag back to 0, near scale
            // to 1, eye to end, and look to (0, -1, -0.01).
            float deltaYEnd = 0 - mTmpDeltaY;
            float deltaXEnd = 0 - mTmpDeltaX;
            float nearScaleEnd = 1.0f - mTmpNearScale;
            float xEnd = end.x - mTmpEye.x;
            float yEnd = end.y - mTmpEye.y;
            float zEnd = end.z - mTmpEye.z;

            float lookXEnd = lookAtEnd.x - mTmpLookAt.x;
            float lookYEnd = lookAtEnd.y - mTmpLookAt.y;
            float lookZEnd = lookAtEnd.z - mTmpLookAt.z;

            // Only key code 308 moves the animation forward; other codes only run the status
            // checks above.
            if (keyCode == 308) {
                if(mAnimationPercent <= 1.0){
                    // ease each value from its start towards its end with a quarter sine wave
                    mEyeX = (float) (mTmpEye.x + xEnd * Math.sin(mAnimationPercent * 1.5707964f));
                    mEyeY = (float) (mTmpEye.y + yEnd * Math.sin(mAnimationPercent * 1.5707964f));
                    mEyeZ = (float) (mTmpEye.z + zEnd * Math.sin(mAnimationPercent * 1.5707964f));
                    mLookX = (float) (mTmpLookAt.x + lookXEnd * Math.sin(mAnimationPercent * 1.5707964f));
                    mLookY = (float) (mTmpLookAt.y + lookYEnd * Math.sin(mAnimationPercent * 1.5707964f));
                    mLookZ = (float) (mTmpLookAt.z + lookZEnd * Math.sin(mAnimationPercent * 1.5707964f));
                    mNearScale = (float) (mTmpNearScale + nearScaleEnd * Math.sin(mAnimationPercent * 1.5707964f));
                    mDeltaY = (float) (mTmpDeltaY + deltaYEnd * Math.sin(mAnimationPercent * 1.5707964f));
                    mDeltaX = (float) (mTmpDeltaX + deltaXEnd * Math.sin(mAnimationPercent * 1.5707964f));
                    mAnimationPercent = (float) (mAnimationPercent + 2.0 / step);
                    // The view matrix is rebuilt at once here, instead of being flagged for a
                    // later rebuild.
                    updateViewMatrix();
                }
            }
        }

    }

    /**
     * Projects like OrthogonalDirector and ignores touch; unlike PlaneDirector it keeps the ratio
     * from the base class.
     */
    private static class WallPlaneDirector extends MD360Director{

        private WallPlaneDirector(Builder builder){
            super(builder);
        }

        @Override
        public void updateTouch(float deltaX, float deltaY, MDSpeedHelper speedHelper, boolean isArc) {
        }

        @Override
        protected void updateProjection() {
            float ratio = mRatio;
            final float left = -(ratio) / 2;
            final float right = ratio / 2 ;
            final float bottom = -1/2.0f;
            final float top = 1/2.0f;
            Matrix.orthoM(getProjectionMatrix(), 0, left, right, bottom, top, getNear(), 500.0f);
        }
    }
}
