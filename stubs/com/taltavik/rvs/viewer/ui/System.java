/*
 * Stand-in for the native library loader as the viewer's ui package sees it. The viewer's native
 * libraries (gnustl_shared, ffmpeg, rtmp, sdk30, vr360, viewer30, ichaudio) are replaced by the Java
 * stand-ins under stubs/, so ViewerInitHelper.loadLibs() must go on without them: inside this
 * package the name System means this class, which records the library names instead of loading
 * them and passes the other two calls the package makes straight to java.lang.System.
 */
package com.taltavik.rvs.viewer.ui;

import java.util.LinkedHashSet;
import java.util.Set;

final class System {

    /** 已“加载”的库名，按加载顺序 */
    static final Set<String> LOADED = new LinkedHashSet<String>();

    private System() {
    }

    static synchronized void loadLibrary(String name) {
        LOADED.add(name);
    }

    static long currentTimeMillis() {
        return java.lang.System.currentTimeMillis();
    }

    static void arraycopy(Object src, int srcPos, Object dest, int destPos, int length) {
        java.lang.System.arraycopy(src, srcPos, dest, destPos, length);
    }
}
