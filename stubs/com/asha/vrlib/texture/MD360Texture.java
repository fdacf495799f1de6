/* Stand-in for the MD360 player library's texture base (com.asha.vrlib, not served): what a texture source must provide to the renderer. */
package com.asha.vrlib.texture;

import com.asha.vrlib.MD360Program;

public abstract class MD360Texture {

    private static final int TEXTURE_EMPTY = 0;

    protected abstract int createTextureId();

    public abstract void release();

    public abstract boolean isReady();

    public abstract void notifyChanged();

    /** 上传这一只眼的纹理；有新画面时返回 true */
    public abstract boolean texture(MD360Program program, int eye);

    public abstract void destroy();

    protected boolean isEmpty(int textureId) {
        return textureId == TEXTURE_EMPTY;
    }
}
