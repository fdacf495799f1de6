package com.calritia.chinaonekey;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the platform's own TabHost run: Robolectric's shadow keeps tabs off the TabWidget, which MainActivity reads. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The same for its tab specs, whose indicators the shadow keeps to itself. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
