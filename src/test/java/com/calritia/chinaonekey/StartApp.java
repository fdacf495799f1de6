package com.calritia.chinaonekey;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: boots the app as a phone would. The stand-in server comes up, Robolectric creates the manifest's
 * Application, and the launcher Activity (or the one named by -Dactivity, with -Dextras=key=value,... where a key
 * may end in :long, :int or :boolean) is started;
 * each Activity it starts is started in turn, as the host would. Prints what the screen shows and writes screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
            name = info.activityInfo.name;
        } else if (name.startsWith(".")) {
            name = "com.calritia.chinaonekey" + name;
        }
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (!pair.contains("=")) continue;
            String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
            if (key.endsWith(":long")) intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
            else if (key.endsWith(":int")) intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            else if (key.endsWith(":boolean")) intent.putExtra(key.substring(0, key.length() - 8), Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        Activity activity = launch(intent);
        View screen = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) screen = dialog.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + (screen == activity.getWindow().getDecorView() ? "" : " (with a dialog)"));
        print(activity.getWindow().getDecorView(), "");
        if (screen != activity.getWindow().getDecorView()) print(screen, "  dialog: ");
        save(activity.getWindow().getDecorView(), "screen.png");
        if (screen != activity.getWindow().getDecorView()) save(screen, "dialog.png");
    }

    /** Starts the Activity, then whatever it starts, as the host would, until one stays. */
    public static Activity launch(Intent intent) throws Exception {
        Activity activity = null;
        for (int i = 0; intent != null && i < 10; i++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) System.out.println("-> " + (intent.getComponent() == null ? intent : intent.getComponent().getClassName()));
            if (intent != null && intent.getComponent() == null) intent = null;
        }
        return activity;
    }

    /** Runs the main looper until requests in flight have answered (a few seconds at most). */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() + String.valueOf(((TextView) v).getHint()).length() > 0) {
            CharSequence hint = ((TextView) v).getHint();
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText() + (hint == null ? "" : "  [" + hint + "]"));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
        }
    }

    static void save(View v, String file) throws Exception {
        if (v.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + new File(file).getAbsolutePath());
    }
}
