/* Stand-in for the MD360 player library's YUV shader program (com.asha.vrlib, not served): one texture handle per plane (Y, U, V). */
package com.asha.vrlib;

public class MDYuv420Program extends MD360Program {

    private final int[] textureUniformArrayHandle = new int[3];

    public int[] getTextureUniformArrayHandle() {
        return textureUniformArrayHandle;
    }
}
