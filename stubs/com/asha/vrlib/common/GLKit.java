/* Stand-in for the MD360 player library's GLKit helpers (com.asha.vrlib, not served): a 3-component vector and its maker. */
package com.asha.vrlib.common;

public final class GLKit {

    private GLKit() {
    }

    public static final class GLKVector3 {
        public float x;
        public float y;
        public float z;
    }

    public static GLKVector3 GLKVector3Make(float x, float y, float z) {
        GLKVector3 v = new GLKVector3();
        v.x = x;
        v.y = y;
        v.z = z;
        return v;
    }
}
