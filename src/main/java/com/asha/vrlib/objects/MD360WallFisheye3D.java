/*
 * Builds a grid mesh (33 by 33 vertices with the default 32 slices) that starts as a hemisphere
 * projected flat onto the z=0 plane and can be blended toward a flat rectangular wall. executeLoad
 * fills the index, texture-coordinate and vertex buffers, and also keeps a start copy and a target
 * copy of every position. morphing then interpolates between those two copies on each call and
 * re-uploads the vertices for both eyes. uploadTexCoordinateBufferIfNeed squeezes the texture
 * coordinates horizontally around their centre whenever the texture's aspect ratio changes. Both
 * of these read the arrays that generateDome stores, so neither has any effect until the mesh is
 * loaded.
 */
package com.asha.vrlib.objects;

import android.content.Context;
import android.graphics.RectF;
import android.util.Log;

import com.asha.vrlib.MD360Program;
import com.asha.vrlib.MDSpeedHelper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class MD360WallFisheye3D extends MDAbsObject3D {

    private static final float DOME_DEFAULT_RADIUS = 0.5f;
    private static final float DOME_ROTAION_DEGREES = -30.0f;

    /**
     * Aspect ratio last applied to the texture coordinates; starting at 1 means a square texture
     * never rewrites them.
     */
    float mPrevRatio = 1;
    /**
     * Unscaled coordinates from generateDome, so each rescale starts from the base values instead
     * of compounding earlier ones.
     */
    float[] mTexCoordinates;
    float[] mVertices;

    /**
     * Morph progress in degrees, from 0 to 90, fed to a sine so that 90 means fully flattened.
     */
    float mMorphingAnimationPercent = 0f;

    /**
     * Per-vertex start (dome) and target (wall) positions, laid out x,y,z exactly like mVertices.
     */
    private float[] mOriVertexBuffer;
    private float[] mChangeVertexBuffer;
    RectF mTextureSize;
    float mDegree;
    boolean mIsUpper;
    int mode;

    int mNumSlices;
    float mRadius;
    /**
     * Width/height ratio last used by morphing; 0 means no morph has run yet.
     */
    float ratio = 0.0f;

    public MD360WallFisheye3D(RectF textureSize, float degree, boolean uppper, int mode) {
        mTextureSize = textureSize;
        mDegree = degree;
        mIsUpper = uppper;
        this.mode = mode;
        // 32 slices give 33*33 = 1089 vertices and 32*32*6 = 6144 indices.
        mNumSlices = 32;
        mRadius = DOME_DEFAULT_RADIUS;
    }

    @Override
    public void updateTouch(float touchX, float touchY, MDSpeedHelper mSpeedHelper, boolean controlObject)
    {

    }

    // Gradually morphs the dome vertices toward the flattened wall shape, scaled by the view aspect and fisheye height ratio.
    @Override
    public void morphing(int type, float ratio1, int width, int height, float mFisheyeRatio) {
        // Any other type value leaves the mesh untouched.
        if(type == 305){
            // Example: a fisheye ratio of 0.1 gives (0.6)/0.5 = 1.2, and 0 gives 1.0, which the
            // clamp below raises to 1.2.
            float heightRatio = (mFisheyeRatio + 0.5f) / 0.5f;
            Log.i("JRD", "heightRatio:" + heightRatio + "---fisheyeDegreeDistance:" + mFisheyeRatio);
            if (heightRatio < 1.2) {
                heightRatio = 1.2f;
            }
            // Example: 1920x1080 gives about 1.778, which stretches the target x coordinates.
            float tmpRatio = ((float) width * 1.0f) / (height);
            Log.i("JRD", "tmpRatio:" + tmpRatio);
            // Keeps stepping until 90 is reached, and after that recomputes only when the view
            // aspect drifts by more than 0.001.
            if (mMorphingAnimationPercent < 90 || Math.abs(ratio - tmpRatio) > 0.001)
            {
                ratio = tmpRatio;
                // Refers to the same array as the field, so these writes update the mesh that
                // generateDome stored.
                float[] mVertices = this.mVertices;

                // Before executeLoad these arrays are null, so the call does nothing.
                if (mVertices != null && mOriVertexBuffer != null && mChangeVertexBuffer != null)
                {
                    int num_step = mNumSlices;
                    // Advances by 2 per call, so the morph needs 45 calls to go from 0 to 90.
                    mMorphingAnimationPercent += 2.0f;
                    if (mMorphingAnimationPercent > 90)
                    {
                        mMorphingAnimationPercent = 90f;
                    }
                    for (int i = 0; i < num_step + 1; i++)
                    {
                        for (int j = 0; j < num_step + 1; j++)
                        {
                            int offset = (num_step + 1) * i + j;
                            int offset3 = offset * 3;
                            int offset3_0 = offset3 + 0;
                            // Each axis is ori + (target*scale - ori)*sin(p): p=0 gives the dome,
                            // p=90 the wall, and p=30 sits halfway because sin 30 = 0.5. x is
                            // scaled by the aspect, y by heightRatio, and z is left unscaled (both
                            // copies are 0).
                            mVertices[offset3_0] = (float) (mOriVertexBuffer[offset3_0] + (mChangeVertexBuffer[offset3_0] * (ratio) - mOriVertexBuffer[offset3_0]) * Math.sin(GLKMathDegreesToRadians(mMorphingAnimationPercent)));
                            int offset3_1 = offset3 + 1;
                            mVertices[offset3_1] = (float) (mOriVertexBuffer[offset3_1] + (mChangeVertexBuffer[offset3_1] * (heightRatio) - mOriVertexBuffer[offset3_1]) * Math.sin(GLKMathDegreesToRadians(mMorphingAnimationPercent)));
                            int offset3_2 = offset3 + 2;
                            mVertices[offset3_2] = (float) (mOriVertexBuffer[offset3_2] + (mChangeVertexBuffer[offset3_2] - mOriVertexBuffer[offset3_2]) * Math.sin(GLKMathDegreesToRadians(mMorphingAnimationPercent)));
                        }
                    }

                    // A direct buffer in native byte order is what GL reads; the position is reset
                    // so reading starts at the first vertex.
                    ByteBuffer vbb = ByteBuffer.allocateDirect(mVertices.length * 4);
                    vbb.order(ByteOrder.nativeOrder());
                    FloatBuffer vertexBuffer = vbb.asFloatBuffer();
                    vertexBuffer.put(mVertices);
                    ((Buffer) vertexBuffer).position(0);

                    // Both eyes share one buffer, so they always show the same shape.
                    setVerticesBuffer(0, vertexBuffer);
                    setVerticesBuffer(1, vertexBuffer);
                }
            }
        }
    }

    @Override
    public void uploadTexCoordinateBufferIfNeed(MD360Program program, int eye) {
        // There is no buffer before the mesh is loaded, so there is nothing to adjust.
        FloatBuffer mTexCoordinateBuffer = super.getTexCoordinateBuffer(eye);
        if (mTexCoordinateBuffer == null) {
            return;
        }

        // Only eye 0 recomputes; the result is installed for both eyes, so eye 1 just uploads it.
        if (eye == 0) {
            float ratio = mTextureSize.width() / mTextureSize.height();

            // Exact float comparison, so the coordinates are rebuilt only when the ratio actually
            // changes.
            if ( ratio != mPrevRatio ) {
                {
                // fix height
                    int length = mTexCoordinates.length;
                    float[] mTmpTexCoordinates = new float[length];
                    for (int i = 0; i < length; i+=2){
                        // u' = (u - 0.5)/ratio + 0.5; with ratio 2, u=1 becomes 0.75 and u=0
                        // becomes 0.25, while v stays unchanged.
                        mTmpTexCoordinates[i] = (mTexCoordinates[i] - 0.5f) / ratio + 0.5f;
                        mTmpTexCoordinates[i+1] = mTexCoordinates[i+1];
                    }

                    ByteBuffer vbb1 = ByteBuffer.allocateDirect(length * 4);
                    vbb1.order(ByteOrder.nativeOrder());
                    FloatBuffer texCoordinateBuffer = vbb1.asFloatBuffer();
                    texCoordinateBuffer.put(mTmpTexCoordinates);
                    ((Buffer) texCoordinateBuffer).position(0);
                    mPrevRatio = ratio;
                    setTexCoordinateBuffer(0, texCoordinateBuffer);
                    setTexCoordinateBuffer(1, texCoordinateBuffer);
                }
            }
        }

        // The parent uploads whichever buffer is current, rescaled or not.
        super.uploadTexCoordinateBufferIfNeed(program, eye);
    }

    @Override
    protected void executeLoad(Context context) {
        generateDome(mDegree, mIsUpper, this);
    }

    private static void generateDome(float pDegree, boolean pIsUpper, MD360WallFisheye3D pObject3D) {
        generateDome(pObject3D.mRadius, pObject3D.mNumSlices, pDegree, pIsUpper, pObject3D);
    }

    public static void generateDome(float radius, int numSlices, float pDegree, boolean pIsUpper, MD360WallFisheye3D pObject3D) {
        float angleSpan;
        int i, j;
        int k;
        int numVertices = (numSlices + 1) * (numSlices + 1);
        int numIndices = numSlices * numSlices * 6;
        // Each step is pi/numSlices, so i and j each sweep from 0 to pi.
        angleSpan = ES_PI / numSlices;
        float[] vertices = new float[3 * numVertices];
        float[] texCoords = new float[2 * numVertices];
        short[] indices = new short[numIndices];

        pObject3D.mOriVertexBuffer = new float[3 * numVertices];
        pObject3D.mChangeVertexBuffer = new float[3 * numVertices];
        for (i = 0; i < numSlices + 1; i++) {
            for (j = 0; j < numSlices + 1; j++) {
                // x = -r sin(i*s)cos(j*s) and y = r cos(i*s) project a hemisphere onto a disc of
                // radius r; i=0 is the top point (0, r) and i=numSlices is the bottom (0, -r).
                vertices[3 * (i * (numSlices + 1) + j) + 0] = (float) (-radius * Math.sin(angleSpan * i) * Math.cos(angleSpan * j));
                vertices[3 * (i * (numSlices + 1) + j) + 1] = (float) (radius * Math.cos(angleSpan * i));
                vertices[3 * (i * (numSlices + 1) + j) + 2] = 0.0f;
                // In the target, x depends only on j and y only on i, which gives a rectangular
                // grid spanning -0.5 to 0.5 before morphing scales it.
                pObject3D.mChangeVertexBuffer[3 * (i * (numSlices + 1) + j) + 0] = (float) (-Math.cos(angleSpan * j) / 2.0);
                pObject3D.mChangeVertexBuffer[3 * (i * (numSlices + 1) + j) + 1] = (float) (Math.cos(angleSpan * i) / 2.0);
                pObject3D.mChangeVertexBuffer[3 * (i * (numSlices + 1) + j) + 2] = 0.0f;
                pObject3D.mOriVertexBuffer[3 * (i * (numSlices + 1) + j) + 0] = vertices[3 * (i * (numSlices + 1) + j) + 0];
                pObject3D.mOriVertexBuffer[3 * (i * (numSlices + 1) + j) + 1] = vertices[3 * (i * (numSlices + 1) + j) + 1];
                pObject3D.mOriVertexBuffer[3 * (i * (numSlices + 1) + j) + 2] = vertices[3 * (i * (numSlices + 1) + j) + 2];

                // With the default radius 0.5, u = 0.5 + x and v = 0.5 - y, so the image maps
                // straight onto the disc with v=0 at the top.
                float u = (float) (0.5 - 0.5 * Math.sin(angleSpan * i) * Math.cos(angleSpan * j));
                float v = (float) (0.5 - 0.5 * Math.cos(angleSpan * i));

                texCoords[2 * (i * (numSlices + 1) + j) + 0] = u;
                texCoords[2 * (i * (numSlices + 1) + j) + 1] = v;
            }
        }


        // Generate the indices
        k = 0;
        // Each grid cell becomes two triangles: (i,j),(i+1,j),(i+1,j+1) and
        // (i,j),(i+1,j+1),(i,j+1).
        for (i = 0; i < numSlices; i++) {
            for (j = 0; j < numSlices; j++) {
                // Indices are shorts, so the grid must stay at or below 32767 vertices (numSlices
                // up to 180, since 181*181 = 32761).
                indices[k++] = (short) (i * (numSlices + 1) + j);
                indices[k++] = (short) ((i + 1) * (numSlices + 1) + j);
                indices[k++] = (short) ((i + 1) * (numSlices + 1) + (j + 1));

                indices[k++] = (short) (i * (numSlices + 1) + j);
                indices[k++] = (short) ((i + 1) * (numSlices + 1) + (j + 1));
                indices[k++] = (short) (i * (numSlices + 1) + (j + 1));
            }
        }

        // 1089 vertices * 3 floats * 4 bytes = 13068 bytes at the default slice count.
        ByteBuffer vbb = ByteBuffer.allocateDirect(numVertices * 3 * 4);
        vbb.order(ByteOrder.nativeOrder());
        FloatBuffer vertexBuffer = vbb.asFloatBuffer();
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0);

        ByteBuffer vbb1 = ByteBuffer.allocateDirect(numVertices * 2 * 4);
        vbb1.order(ByteOrder.nativeOrder());
        FloatBuffer texCoordinateBuffer = vbb1.asFloatBuffer();
        texCoordinateBuffer.put(texCoords);
        ((Buffer) texCoordinateBuffer).position(0);

        ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
        ibb.order(ByteOrder.nativeOrder());
        ShortBuffer indicesBuffer = ibb.asShortBuffer();
        indicesBuffer.put(indices);
        ((Buffer) indicesBuffer).position(0);

        // Both eyes get the same texture-coordinate and vertex buffers.
        pObject3D.setIndicesBuffer(indicesBuffer);
        pObject3D.setTexCoordinateBuffer(0, texCoordinateBuffer);
        pObject3D.setTexCoordinateBuffer(1, texCoordinateBuffer);
        pObject3D.setVerticesBuffer(0, vertexBuffer);
        pObject3D.setVerticesBuffer(1, vertexBuffer);
        pObject3D.setNumIndices(numIndices);

        // Kept so that morphing and the texture rescale can work from these arrays later.
        pObject3D.mTexCoordinates = texCoords;
        pObject3D.mVertices = vertices;
    }

    private float GLKMathDegreesToRadians(float degrees)
    {
        // Example: 90 degrees gives pi/2.
        return degrees * ES_PI / 180.0f;
    }

    static final float ES_PI = (float) Math.PI;

}
