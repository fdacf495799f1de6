package com.calritia.chinaonekey;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/** Lets the platform's own TabHost and TabActivity run: Robolectric's shadow keeps tabs off the TabWidget, which MainActivity reads. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The same for its tab specs, whose indicators the shadow keeps to itself. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    /** The same for TabActivity, whose shadow hands out a detached TabHost instead of the one in the content view. */
    @Implements(android.app.TabActivity.class)
    public static class Activity extends ShadowActivity {
    }

    /** Starts a tab's Activity as a child of the TabActivity, the way the phone does (Robolectric can't launch it). */
    @Implements(LocalActivityManager.class)
    public static class Children {
        @RealObject
        private LocalActivityManager real;
        private final Map<String, android.app.Activity> started = new HashMap<>();

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            android.app.Activity child = started.get(id);
            if (child == null) {
                android.app.Activity parent = ReflectionHelpers.getField(real, "mParent");
                ActivityController<? extends android.app.Activity> c = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), intent);
                ReflectionHelpers.setField(android.app.Activity.class, c.get(), "mParent", parent);
                ((ShadowActivity) Shadow.extract(c.get())).setParent(parent);
                started.put(id, child = c.create().start().postCreate(null).resume().get());
            }
            return child.getWindow();
        }

        @Implementation
        protected android.app.Activity getActivity(String id) {
            return started.get(id);
        }
    }
}
