/* Stand-in for the MD360 player library's VRUtil (com.asha.vrlib, not served): argument check. */
package com.asha.vrlib.common;

public final class VRUtil {

    private VRUtil() {
    }

    public static void notNull(Object object, String error) {
        if (object == null) {
            throw new IllegalArgumentException(error);
        }
    }
}
