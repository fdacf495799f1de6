/*
 * Builds a grid mesh for showing a circular fisheye image and animates it from touch input: modes
 * 220, 223 and 224 make part of a sphere sized by the lens angle, 221 a flat strip and 222 a
 * tilted cylinder. executeLoad runs generateDome, which fills the vertex, texture-coordinate and
 * index buffers and keeps the raw arrays in fields. The animation methods later rewrite those
 * arrays in place and hand fresh direct buffers to the base class. updateTouch sends vertical
 * drags to morphing, which unrolls the cylinder through cylinderAnimation, and horizontal drags to
 * slideTextureTo, which spins the texture through textureAnimation. The codes 306, 307 and 308 in
 * mAnimationModeX and mAnimationModeY decide whether a call follows the finger, coasts after
 * release or does nothing, and uploadTexCoordinateBufferIfNeed squeezes the texture by the frame's
 * aspect ratio before upload.
 */
package com.asha.vrlib.objects;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.Matrix;

import com.asha.vrlib.MD360Program;
import com.asha.vrlib.MDSpeedHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Dome mesh for fisheye video.
 *
 * Modes: 220, 223, 224 build a sphere, 221 a plane, 222 a cylinder that can be
 * morphed towards a plane. The texture can be rotated around the image centre.
 */
public class MD360Fisheye3D extends MDAbsObject3D {

    /**
     * Texture coordinates without aspect correction, as written by generateDome and
     * textureAnimation; eye 1 uses the up array only in mode 221.
     */
    float[] mTexCoordinates_up;
    float[] mTexCoordinates_down;
    /**
     * Vertex positions as last uploaded; cylinderAnimation overwrites them in place.
     */
    float[] mVertices;
    /**
     * Cylinder and sphere positions before any rotation or scaling, so each morph step starts
     * again from the same shape.
     */
    private float[] mOriVertexBuffer;
    public static final float DOME_DEFAULT_RADIUS = 18.0f;
    /**
     * Starts as a -30 degree turn about X; generateDome applies it to mode 222, and
     * cylinderAnimation rebuilds it for every vertex.
     */
    float[] mRotationMatrix = new float[16];
    float mDegree;
    boolean mIsUpper;
    /**
     * Mesh shape code, read by every geometry and animation method to choose or skip its work.
     */
    int mode;

    public static final float TEX_ANIMATION_BASE_SPEED = 0.5f;
    private static final float DOME_ROTAION_DEGREES = -30.0f;
    private static final float DOME_PLANE_RADIUS = 0.6366f;
    private static final float DOME_CYLINDER_RADIUS = 0.38f;
    public static final float MORPH_ANIMATION_BASE_SPEED = 0.0125f;
    /**
     * Y state drives morphing and X state drives the texture slide; both use 306 idle, 307
     * touching and 308 released.
     */
    int mAnimationModeY;
    int mAnimationModeX;
    float mRadius;
    public static final float DOME_WALL_DEFAULT_RADIUS = 18.0f;
    int mNumSlices;
    /**
     * Morph progress from 0 (cylinder) to 1 (flat), kept inside that range by clamping in
     * morphing.
     */
    float mMorphingAnimationPercent;
    /**
     * Scale reached at full morph; only computed for mode 222, the one listed mode that morphs.
     */
    float mScaleTimes;
    /**
     * Step per call by which a released morph moves towards 0 or 1.
     */
    float autoAnimationSpeed = 0.05f;
    /**
     * Texture spin in degrees, shared by the auto and touch paths and folded back by % 360 once it
     * passes ±360.
     */
    private float offsetDegree = 0;
    /**
     * Degrees added per call while a released slide coasts; it drops by 0.25 each call.
     */
    private float releaseSpeed = 0;
    /**
     * 305 is neither 301 nor 302, so a release that comes before any horizontal drag does not move
     * the texture.
     */
    private int releaseDirection = 305;

    RectF mTextureSize;
    /**
     * Aspect ratio last folded into the uploaded coordinates; 1 means the buffers hold uncorrected
     * values.
     */
    float mPrevRatio_down = 1f;
    float mPrevRatio_up = 1f;
    static final float ES_PI = (float)Math.PI;

    public MD360Fisheye3D(RectF mTextureSize, float degree, boolean isUpper, int mode) {
        this.mTextureSize = mTextureSize;
        this.mDegree = degree;
        this.mIsUpper = isUpper;
        this.mode = mode;
        Matrix.setIdentityM(mRotationMatrix, 0);
        Matrix.rotateM(mRotationMatrix, 0, DOME_ROTAION_DEGREES, 1f, 0.0f, 0.0f);
        // 306: no animation running
        mAnimationModeY = 306;
        mAnimationModeX = 306;
        mNumSlices = 64;
        mRadius = DOME_DEFAULT_RADIUS;
        mMorphingAnimationPercent = 0.0f;
        if(mode==221)// plane
            mRadius = DOME_PLANE_RADIUS;
        else if(mode==222) {// cylinder
            mRadius = DOME_CYLINDER_RADIUS;
            // Worked example: radius 0.38 and 180 degrees give 1.2 / (2.388 * 0.5 * 0.5) ≈ 2.01,
            // so the flat mesh ends about twice as large.
            mScaleTimes = (float) (1.2 / ((double) mRadius * (2 * ES_PI) * (mDegree / 360.0) * 0.5));
        }
        else if(mode==224)
            mRadius = DOME_WALL_DEFAULT_RADIUS;
    }

    @Override
    public void updateTouch(float distanceX, float distanceY, MDSpeedHelper speedHelper, boolean released) {
        // Any touch ends automatic spinning, which also makes the autoAnimation call in
        // slideTextureTo do nothing.
        isAuto = false;
        // 307: controlled by touch, 308: released and running out
        if(!released){
            mAnimationModeY = 307;
            mAnimationModeX = 307;
        }else{
            mAnimationModeY = 308;
            mAnimationModeX = 308;
        }
        if(distanceY != 0) {
            // Upward drags (negative Y) give 303 and raise the morph percent, and downward drags
            // give 304 and lower it.
            int direction = (distanceY < 0) ? 303 : 304;
            float speed = Math.abs(speedHelper.getSpeedY());
            float morphingAnimatePercentStep;
            // Bounds are strict, so a speed of exactly 500, 1000, 1500 or 2000 falls through to
            // the base step of 0.0125.
            if (speed > 200 && speed < 500) {
                morphingAnimatePercentStep = 0.025f;
            } else if (speed > 500 && speed < 1000) {
                morphingAnimatePercentStep = 0.0625f;
            } else if (speed > 1000 && speed < 1500) {
                morphingAnimatePercentStep = 0.125f;
            } else if (speed > 1500 && speed < 2000) {
                morphingAnimatePercentStep = 0.1875f;
            } else if (speed > 2000) {
                morphingAnimatePercentStep = 0.25f;
            } else {
                morphingAnimatePercentStep = MORPH_ANIMATION_BASE_SPEED;
            }
            morphing(direction, morphingAnimatePercentStep, 0, 0, 0);
        }
        // A released horizontal drag does not call slideTextureTo here; any coasting happens on
        // calls made while the X state is 308.
        if(distanceX != 0 && !released) {
            int direction = (distanceX > 0) ? 301 : 302;
            float speedX = 0.5f;
            float speed = Math.abs(speedHelper.getSpeedX());
            // Speeds of 100 or less keep the 0.5 degree step; for example, a speed of 400 turns
            // the texture by 8 degrees per event.
            if(speed > 100 && speed < 300){
                speedX = 2f;
            }else if (speed > 300 && speed < 800){
                speedX = 8f;
            }else if (speed > 800){
                speedX = 12f;
            }
            slideTextureTo(direction,speedX);
        }
    }
    /**
     * Needs generateDome to have run first, because it reads mOriVertexBuffer and writes into
     * mVertices.
     */
    private void cylinderAnimation(float percentage){
        float swingRatio = mDegree / 360;
        int numRows = (mNumSlices >> 1);
        // Only the rows inside the lens angle are rebuilt; with 64 slices and 180 degrees that is
        // 32 * 0.5 = 16, so 17 vertex rows.
        numRows = (int)(numRows * swingRatio);
        ByteBuffer byteBuffer;

        float[] fTempVertices;
        fTempVertices = mVertices;
        float delt = 2 * ES_PI * mRadius / mNumSlices;
        float startX = ES_PI * mRadius;
        for (int lat = 0; lat < numRows+1; ++lat) {
            for (int lon = 0; lon < mNumSlices + 1; ++lon) {
                int index = lat * (mNumSlices + 1) + lon;
                int idx = index * 3;
                float arcX = lon * delt;
                // x is the offset from the flat position arcX - startX; scaling it by (1 -
                // percentage) keeps the cylinder at 0 and gives the flat strip at 1, where z also
                // reaches 0.
                float x = mOriVertexBuffer[idx + 0] + startX - arcX;
                // unroll the cylinder towards a plane as percentage grows
                fTempVertices[idx + 0] = arcX + x * (1-percentage) - startX;
                fTempVertices[idx + 1] = mOriVertexBuffer[idx + 1];
                fTempVertices[idx + 2] = mOriVertexBuffer[idx + 2]*(1-percentage);

                // Resetting the matrix for each vertex keeps the tilt and scale from building up
                // across vertices.
                Matrix.setIdentityM(mRotationMatrix, 0);

                Matrix.rotateM(mRotationMatrix, 0, DOME_ROTAION_DEGREES * (1-percentage), 1.0f, 0.0f, 0.0f);
                // Scale is a linear blend, 1 + (mScaleTimes - 1) * percentage; with mScaleTimes
                // 2.01 and percentage 0.5 it is about 1.5.
                double dTime = mScaleTimes;

                dTime -= 1;
                dTime *= ((double) percentage);
                dTime += 1;
                Matrix.scaleM(mRotationMatrix, 0, mRotationMatrix, 0, (float) dTime, (float) dTime, (float) dTime);


                float[] origVertex = new float[4];
                float[] resultVertex = new float[4];
                origVertex[0] = fTempVertices[idx + 0];
                origVertex[1] = fTempVertices[idx + 1];
                origVertex[2] = fTempVertices[idx + 2];
                // w = 0 makes multiplyMV apply only the rotation and scale of the matrix.
                origVertex[3] = 0;
                Matrix.multiplyMV(resultVertex,0,mRotationMatrix,0,origVertex,0);
                fTempVertices[idx + 0] = resultVertex[0];
                fTempVertices[idx + 1] = resultVertex[1];
                fTempVertices[idx + 2] = resultVertex[2];
            }
        }
        // A new native-order direct buffer is made each call, and both eyes share it.
        byteBuffer = ByteBuffer.allocateDirect(fTempVertices.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer fTempVertexBuffer = byteBuffer.asFloatBuffer();
        fTempVertexBuffer.put(fTempVertices);
        fTempVertexBuffer.position(0);
        setVerticesBuffer(0, fTempVertexBuffer);//after this, fTempVertices can be reuse.
        setVerticesBuffer(1, fTempVertexBuffer);
    }

    @Override
    public void morphing(int direction, float speed, int screenWidth, int screenHeight ,float eyewHeight) {
        // sphere and plane modes have no morphing
        if(mode==224 || mode==220 || mode==221 || mode==223)
            return;

        // Here speed is a fraction of the morph, not a rate in pixels.
        float percentageStep = speed;
        if(mAnimationModeY == 308){
            // Once released, a morph at 0.2 or above moves on towards flat and one below 0.2 falls
            // back to the cylinder, 0.05 per call; the < 0.85 test is always true in that branch.
            if(mMorphingAnimationPercent >= 0.2) {
                mMorphingAnimationPercent= mMorphingAnimationPercent+ autoAnimationSpeed;
            }else if (mMorphingAnimationPercent < 0.85){
                mMorphingAnimationPercent= mMorphingAnimationPercent- autoAnimationSpeed;
            }

            if(mMorphingAnimationPercent > 1){
                mMorphingAnimationPercent = 1;
            }
            if(mMorphingAnimationPercent < 0){
                mMorphingAnimationPercent = 0;
            }
            cylinderAnimation(mMorphingAnimationPercent);
        }else if(mAnimationModeY == 307) {
            // The mesh is drawn from the percent before this step is added, so a drag shows up one
            // call later.
            cylinderAnimation(mMorphingAnimationPercent);
            if (direction == 303)
                mMorphingAnimationPercent += percentageStep;
            if (direction == 304)
                mMorphingAnimationPercent -= percentageStep;
            if(mMorphingAnimationPercent > 1){
                mMorphingAnimationPercent = 1;
            }
            if(mMorphingAnimationPercent < 0){
                mMorphingAnimationPercent = 0;
            }
        }
        // Reaching either end stops the morph; while a finger is down the next updateTouch puts
        // the state back to 307.
        if(mMorphingAnimationPercent==1||mMorphingAnimationPercent==0)
            mAnimationModeY = 306;
    }

    /**
     * Spins the texture by 0.3 degrees per call, only for modes 221 and 222 and only while isAuto
     * is set.
     */
    public void autoAnimation(){
        if(isAuto && (mode == 221 || mode == 222)){
            offsetDegree += 0.3;
            if(offsetDegree > 360){
                offsetDegree %= 360;
            }
            if(offsetDegree < -360){
                offsetDegree %= 360;
            }
            textureAnimation(offsetDegree);
        }
    }

    /**
     * Rotates the fisheye sampling circle by degree by rewriting the stored texture arrays in
     * place, using the same formula as generateDome so that 0 degrees gives the original
     * coordinates.
     */
    private void textureAnimation(float degree){
        // fraction of the half-sphere rows covered by the lens angle
        float swingRatio = mDegree / 360;
        int halfRows = (mNumSlices >> 1);
        int numColumns = mNumSlices;
        int numRows = (int)(halfRows * swingRatio);
        ByteBuffer byteBuffer;
        float angleStep = (2.0f * ES_PI) / mNumSlices;

        float[] fTexCoordinates_up = mTexCoordinates_up;
        float[] fTexCoordinates_down = mTexCoordinates_down;
        // Nothing is done until generateDome has made the arrays.
        if(fTexCoordinates_down == null||fTexCoordinates_up == null) return;
        int numColumnsInMode = numColumns + 1;
        int start = 0;
        if(mode==221) {
            // the plane only uses the middle half of the columns
            start=numColumns/4;
            // With 64 slices the plane loop covers columns 16 to 48, so 33 columns.
            numColumnsInMode = numColumns / 4 * 3 + 1;
        }
        for (int lat = 0; lat < numRows+1; ++lat) {
            for (int lon = start; lon < numColumnsInMode; ++lon) {
                // Each vertex holds two floats (u, v), so the index is the vertex number times 2.
                int idx = (lat * (mNumSlices + 1) + lon)*2;
                float lonAngle = angleStep * lon;

                float radian = lonAngle + GLKMathDegreesToRadians(degree);
                // Radius in texture space grows with lat; with 32 half rows and 180 degrees the
                // last ring, lat 16, sits 16 / 33 / 0.5 * 0.5 ≈ 0.485 from the centre.
                fTexCoordinates_down[idx + 0] = (float) (Math.sin(radian) * lat / (halfRows + 1) / swingRatio * 0.5 + 0.5);
                fTexCoordinates_down[idx + 1] = (float) (Math.cos(radian) * lat / (halfRows + 1) / swingRatio * 0.5 + 0.5);

                if(mode==221) {
                    // second half of the plane is the opposite side of the image
                    float upDegree = degree + 180;
                    // Folding by % 360 only for values past ±360 keeps the angle small; sin and
                    // cos give the same result either way.
                    if(upDegree > 360){
                        upDegree %= 360;
                    }
                    if(upDegree < -360){
                        upDegree %= 360;
                    }
                    float upRadian = lonAngle + GLKMathDegreesToRadians(upDegree);
                    fTexCoordinates_up[idx + 0] = (float) (Math.sin(upRadian) * lat / (halfRows + 1) / swingRatio * 0.5 + 0.5);
                    fTexCoordinates_up[idx + 1] = (float) (Math.cos(upRadian) * lat / (halfRows + 1) / swingRatio * 0.5 + 0.5);
                }
            }
        }
        byteBuffer = ByteBuffer.allocateDirect(fTexCoordinates_down.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer texCoorBuffer_down = byteBuffer.asFloatBuffer();
        texCoorBuffer_down.put(fTexCoordinates_down);
        texCoorBuffer_down.position(0);
        setTexCoordinateBuffer(0, texCoorBuffer_down); //after this, fTexCoordinates_down can be reuse.

        if(mode==221) {
            byteBuffer = ByteBuffer.allocateDirect(fTexCoordinates_up.length * 4);
            byteBuffer.order(ByteOrder.nativeOrder());
            FloatBuffer texCoorBuffer_up = byteBuffer.asFloatBuffer();
            texCoorBuffer_up.put(fTexCoordinates_up);
            texCoorBuffer_up.position(0);
            setTexCoordinateBuffer(1, texCoorBuffer_up); //after this, fTexCoordinates_up can be reuse.
        }
        else setTexCoordinateBuffer(1, texCoorBuffer_down); //after this, fTexCoordinates_down can be reuse.
        // The new buffers are uncorrected, so resetting the cached ratios to 1 makes the next
        // upload apply the aspect ratio again.
        mPrevRatio_down = 1;
        mPrevRatio_up = 1;
    }

    /**
     * Turns a horizontal drag or coast into a texture spin; the sphere modes 220, 223 and 224
     * ignore it.
     */
    @Override
    public void slideTextureTo(int direction, float degree) {
        if(mode == 220 || mode == 224 || mode == 223)
            return;
        autoAnimation();
        if(offsetDegree > 360){
            offsetDegree %= 360;
        }
        if(offsetDegree < -360){
            offsetDegree %= 360;
        }
        // While released, the texture keeps turning in the last drag direction and slows by 0.25
        // per call; a release at 8 degrees runs 32 more calls before the state becomes 306.
        if(mAnimationModeX == 308){
            if(releaseDirection == 301)
            offsetDegree += releaseSpeed;
            else if(releaseDirection == 302)
                offsetDegree -= releaseSpeed;
            textureAnimation(offsetDegree);
            releaseSpeed -= 0.25;
            if(releaseSpeed<=0){
                releaseSpeed =0;
                mAnimationModeX = 306;
            }
        }else if(mAnimationModeX == 307) {
            // Each drag step records its direction and size so that a release can carry them on.
            if (direction == 301) {
                offsetDegree += degree;
                releaseDirection = direction;
                releaseSpeed = degree;
            }else if (direction == 302) {
                offsetDegree -= degree;
                releaseDirection = direction;
                releaseSpeed = degree;
            }
            textureAnimation(offsetDegree);
        }
    }

    /**
     * Corrects the texture coordinates for the current frame shape before the base class uploads
     * them, and only rebuilds when the ratio differs from the cached one.
     */
    @Override
    public void uploadTexCoordinateBufferIfNeed(MD360Program program, int eyeType) {
        if(super.getTexCoordinateBuffer(eyeType) == null){
            return;
        }

        if(eyeType==0){
            if(mTexCoordinates_down == null)
                return;
            // The ratio is read on every upload, so a change of video size is handled at the next
            // frame.
            float ratio = mTextureSize.width() / mTextureSize.height();
            if(ratio != mPrevRatio_down){
                float[] tempDownTex = new float[mTexCoordinates_down.length];
                for (int s = 0; s < tempDownTex.length; s+=2) {
                    // Only u is pulled towards the centre; for a 16:9 frame (ratio ≈ 1.778), u =
                    // 0.985 becomes 0.485 / 1.778 + 0.5 ≈ 0.773, which keeps the circle round on a
                    // wide image.
                    tempDownTex[s] = (mTexCoordinates_down[s] - 0.5f) / ratio + 0.5f;
                    tempDownTex[s+1] = mTexCoordinates_down[s+1];
                }
                ByteBuffer vertices2 = ByteBuffer.allocateDirect(tempDownTex.length * 4);
                vertices2.order(ByteOrder.nativeOrder());
                FloatBuffer texCoorBuffer2 = vertices2.asFloatBuffer();
                texCoorBuffer2.put(tempDownTex);
                texCoorBuffer2.position(0);
                mPrevRatio_down = ratio;
                setTexCoordinateBuffer(eyeType,texCoorBuffer2);
                // Outside mode 221 both eyes share the corrected down coordinates, so eye 1 is not
                // corrected on its own.
                if (mode != 221)
                    setTexCoordinateBuffer(1, texCoorBuffer2);
            }
        }else if(eyeType==1 && mode == 221) {
            if (mTexCoordinates_up == null)
                return;
            float ratio = mTextureSize.width() / mTextureSize.height();
            if (ratio != mPrevRatio_up) {
                float[] tempUpTex = new float[mTexCoordinates_up.length];
                for (int s = 0; s < tempUpTex.length; s += 2) {
                    tempUpTex[s] = (mTexCoordinates_up[s] - 0.5f) / ratio + 0.5f;
                    tempUpTex[s + 1] = mTexCoordinates_up[s + 1];
                }
                ByteBuffer vertices2 = ByteBuffer.allocateDirect(tempUpTex.length * 4);
                vertices2.order(ByteOrder.nativeOrder());
                FloatBuffer texCoorBuffer2 = vertices2.asFloatBuffer();
                texCoorBuffer2.put(tempUpTex);
                texCoorBuffer2.position(0);
                mPrevRatio_up = ratio;
                setTexCoordinateBuffer(eyeType, texCoorBuffer2);
            }
        }
        // The base upload then runs for every eye type, whether or not a rebuild happened.
        super.uploadTexCoordinateBufferIfNeed(program,eyeType);
    }

    /**
     * Builds all geometry from the fields set in the constructor, including the radius chosen by
     * mode.
     */
    @Override
    protected void executeLoad(Context context) {
        generateDome(mDegree,mIsUpper,this);
    }

    private static void generateDome(float degree, boolean isUpper, MD360Fisheye3D structObject) {
        generateDome(structObject.mRadius,structObject.mNumSlices,degree,isUpper,structObject);
    }
    /**
     * Fills the vertex, texture and index buffers of structObject and stores the raw arrays in it
     * for later animation.
     */
    public static void generateDome(float sphereRadius, int nNumSlices, float degree, boolean isUpper, MD360Fisheye3D structObject) {
        float swingRatio = degree / 360;
        int numRows = (nNumSlices >> 1);
        float fSphereRadius = sphereRadius;
        int numRows_plus_1= numRows+1;
        int numColumns = nNumSlices;
        // The arrays are sized for the full half grid (33 x 65 vertices for 64 slices), but only
        // the rows inside the lens angle are filled and indexed; the rest stay zero.
        int nNumVexInLineLevels = (numRows+1) * (numColumns+1);
        int nVerticesSize = nNumVexInLineLevels*3;
        numRows = (int)(numRows * swingRatio);
        float[] fVertices = new float[nVerticesSize];
        float[] fTexCoordinates_down = new float[(nNumVexInLineLevels)<<1];
        float[] fTexCoordinates_up = new float[(nNumVexInLineLevels)<<1];
        ByteBuffer byteBuffer;
        int nNumTrianglesInLevel = nNumSlices << 1;
        // Two triangles of three indices per cell: 128 * numRows * 3 entries, so 6144 for 16 rows.
        int nMemIndicesSize = nNumTrianglesInLevel*numRows*3;
        short[] nIndices = new short[nMemIndicesSize];

        float angleStep = 2 * ES_PI / nNumSlices;
        float delt = 2 * ES_PI * fSphereRadius / nNumSlices;
        float startX = ES_PI * fSphereRadius;
        structObject.mOriVertexBuffer = new float[nVerticesSize];
        int index = 0;
        // The lower half (isUpper false) flips x and y, which mirrors the shape.
        int sign = isUpper ? +1 : -1;
        int mode = structObject.mode;
        for (int lat = 0; lat < numRows+1; ++lat) {
            for (int lon = 0; lon < numColumns + 1; ++lon) {
                index = lat * (numColumns + 1) + lon;
                int idx = index * 3;
                switch (mode){
                case 220:
                case 223:
                case 224:
                {
                    // sphere
                    float latAngle = angleStep * lat;
                    float lonAngle = angleStep * lon;
                    fVertices[idx + 0] = -(float) (Math.sin(latAngle) * fSphereRadius * Math.sin(lonAngle) * sign);
                    // sin(lat + pi/2) is cos(lat), so row 0 is the pole at height radius, and with
                    // 180 degrees the last row (lat angle pi/2) reaches the rim.
                    fVertices[idx + 1] = (float) (Math.sin(latAngle + (ES_PI / 2)) * fSphereRadius * sign);
                    fVertices[idx + 2] = (float) (fSphereRadius * Math.sin(latAngle) * Math.cos(lonAngle));
                    break;
                }
                case 221: {
                    // plane
                    fVertices[idx + 0] = -delt * lon + startX;
                    float y = (float) (Math.sin(angleStep * lat + (ES_PI / 2)) * fSphereRadius * sign);
                    // asin(cos(a)) * radius is the arc length to the equator, so rows are evenly
                    // spaced; the startX term shifts the strip and 1.2 stretches it.
                    fVertices[idx + 1] = (float) (Math.asin(y / fSphereRadius) * fSphereRadius + startX * swingRatio * 0.5) * 1.2f;
                    fVertices[idx + 2] = 0;
                    break;
                }
                case 222: {
                    // cylinder
                    float lonAngle = angleStep * lon;
                    // The cylinder takes its x and z from the column angle alone, and its height
                    // from the same arc formula as the plane.
                    fVertices[idx + 0] = (float) (Math.sin(lonAngle) * fSphereRadius * sign);
                    float y = (float) (Math.sin(angleStep * lat + (ES_PI / 2)) * fSphereRadius * sign);
                    fVertices[idx + 1] = (float) (Math.asin(y / fSphereRadius) * fSphereRadius + startX * swingRatio * 0.5);
                    fVertices[idx + 2] = (float) (fSphereRadius * Math.cos(lonAngle));
                    break;
                }
                default:break;
                }
                // sin(2 pi) is not exactly zero in float, so the last column is forced onto the
                // seam where column 0 has x = 0.
                if (lon == nNumSlices && mode != 221) {
                    fVertices[idx + 0] = 0; //归零
                }
                // The copy is taken before the mode-222 tilt, so cylinderAnimation at 0 percent
                // gives back this tilted mesh.
                structObject.mOriVertexBuffer[idx+0]=fVertices[idx + 0];
                structObject.mOriVertexBuffer[idx+1]=fVertices[idx + 1];
                structObject.mOriVertexBuffer[idx+2]=fVertices[idx + 2];

                // Only the cylinder gets the constructor's -30 degree tilt at build time.
                if(mode==222) {
                    float[] origVertex = new float[4];
                    float[] resultVertex = new float[4];
                    origVertex[0] = fVertices[idx + 0];
                    origVertex[1] = fVertices[idx + 1];
                    origVertex[2] = fVertices[idx + 2];
                    origVertex[3] = 0;
                    Matrix.multiplyMV(resultVertex, 0, structObject.mRotationMatrix, 0, origVertex, 0);
                    fVertices[idx + 0] = resultVertex[0];
                    fVertices[idx + 1] = resultVertex[1];
                    fVertices[idx + 2] = resultVertex[2];
                }

                // texture coordinates: rings around the centre of the fisheye image
                int texIdx = index * 2;
                float texAngle = angleStep * lon;
                // Uses the full half-row count plus 1 as divisor (33 for 64 slices), the same as
                // halfRows + 1 in textureAnimation.
                fTexCoordinates_down[texIdx + 0] = (float) (Math.sin(texAngle) * lat / numRows_plus_1 / swingRatio * 0.5 + 0.5);
                fTexCoordinates_down[texIdx + 1] = (float) (Math.cos(texAngle) * lat / numRows_plus_1 / swingRatio * 0.5 + 0.5);
                if (mode == 221) {
                    float upAngle = texAngle + structObject.GLKMathDegreesToRadians(180);
                    fTexCoordinates_up[texIdx + 0] = (float) (Math.sin(upAngle) * lat / numRows_plus_1 / swingRatio * 0.5 + 0.5);
                    fTexCoordinates_up[texIdx + 1] = (float) (Math.cos(upAngle) * lat / numRows_plus_1 / swingRatio * 0.5 + 0.5);
                }
            }
        }
        index = 0;
        // Row lat and row lat + 1 form each strip of quads, and column lon + 1 closes each quad.
        for (int lat = 0; lat < numRows; ++lat) {
            for (int lon = 0; lon < numColumns; ++lon) {
                int topRightVertex = lat * (numColumns + 1) + lon;
                int topLeftVertex = topRightVertex + 1;
                int bottomLeftVertex = (lat + 1) * (numColumns + 1) + lon;
                int bottomRightVertex = bottomLeftVertex + 1;

                // Indices are stored as short, so the grid must stay below 32768 vertices; with 64
                // slices the highest index is 2144.
                nIndices[index++] = (short)topRightVertex;
                nIndices[index++] = (short)bottomLeftVertex;
                nIndices[index++] = (short)bottomRightVertex;
                nIndices[index++] = (short)topRightVertex;
                nIndices[index++] = (short)bottomRightVertex;
                nIndices[index++] = (short)topLeftVertex;
            }
        }


        byteBuffer = ByteBuffer.allocateDirect(fVertices.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer fTempVertexBuffer = byteBuffer.asFloatBuffer();
        fTempVertexBuffer.put(fVertices);
        fTempVertexBuffer.position(0);

        // Both eyes share one vertex buffer.
        structObject.setVerticesBuffer(0, fTempVertexBuffer);//after this, fTempVertices can be reuse.
        structObject.setVerticesBuffer(1, fTempVertexBuffer);

        byteBuffer = ByteBuffer.allocateDirect(fTexCoordinates_down.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer fTempTextureBuffer_down = byteBuffer.asFloatBuffer();
        fTempTextureBuffer_down.put(fTexCoordinates_down);
        fTempTextureBuffer_down.position(0);

        if(mode==221) {
            byteBuffer = ByteBuffer.allocateDirect(fTexCoordinates_up.length * 4);
            byteBuffer.order(ByteOrder.nativeOrder());
            FloatBuffer fTempTextureBuffer_up = byteBuffer.asFloatBuffer();
            fTempTextureBuffer_up.put(fTexCoordinates_up);
            fTempTextureBuffer_up.position(0);

            structObject.setTexCoordinateBuffer(0, fTempTextureBuffer_down); //after this, fTexCoordinates_down can be reuse.
            structObject.setTexCoordinateBuffer(1, fTempTextureBuffer_up);
        }
        else {
        //左右眼都使用同一个数组
        structObject.setTexCoordinateBuffer(0, fTempTextureBuffer_down); //after this, fTexCoordinates_down can be reuse.
        structObject.setTexCoordinateBuffer(1, fTempTextureBuffer_down);
        }


        byteBuffer = ByteBuffer.allocateDirect(nIndices.length * 2);
        byteBuffer.order(ByteOrder.nativeOrder());
        ShortBuffer fTempVIBuffer = byteBuffer.asShortBuffer();
        fTempVIBuffer.put(nIndices);
        fTempVIBuffer.position(0);

        // The arrays are kept so that morphing and texture animation can edit them later without
        // building the mesh again.
        structObject.setIndicesBuffer(fTempVIBuffer); //after this, fVertexIndices can be reuse.
        structObject.setNumIndices(nMemIndicesSize);
        structObject.mTexCoordinates_down = fTexCoordinates_down;
        structObject.mTexCoordinates_up = fTexCoordinates_up;
        structObject.mVertices = fVertices;
    }

    /**
     * Converts degrees to radians: 180 degrees gives pi.
     */
    private float GLKMathDegreesToRadians(float degrees) { return (degrees * ES_PI / 180); }

}
