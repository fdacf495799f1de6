/* Stand-in for the MD360 player library's shader program (com.asha.vrlib, not served): the GL handles the objects and textures bind to; the stand-in renderer compiles no shaders, so every handle is 0. */
package com.asha.vrlib;

public class MD360Program {

    private int positionHandle;
    private int textureCoordinateHandle;
    private int textureUniformHandle;

    public int getPositionHandle() {
        return positionHandle;
    }

    public int getTextureCoordinateHandle() {
        return textureCoordinateHandle;
    }

    public int getTextureUniformHandle() {
        return textureUniformHandle;
    }
}
