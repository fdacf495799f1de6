package com.calritia.chinaonekey;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.calritia.chinaonekey.basic.MainTabActivity;
import com.calritia.chinaonekey.erp.ErpListsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

/** Short-video publish (F5), handed on by the second home when a capture comes back. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoPublishTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.clear();
        ErpListsTest.loggedIn(server, ErpListsTest.PHONE);
    }

    @Test
    public void capturedVideoIsHandedOnAndUploaded() throws Exception {
        Intent start = new Intent(app, MainTabActivity.class).putExtra("currentTab", 0).putExtra("checkItemId", R.id.tab_item_1);
        Activity tabs = StartApp.launch(start);
        File video = new File(app.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), "VIDEO-BYTES".getBytes(StandardCharsets.UTF_8));
        Intent capture = new Intent().putExtra("type", 0).putExtra("videoFile", video.getPath()).putExtra("topic", "平安")
                .putExtra("width", 540).putExtra("height", 960).putExtra("videoDuration", 15000000L);
        ReflectionHelpers.callInstanceMethod(tabs, "onActivityResult",
                from(int.class, 10005), from(int.class, Activity.RESULT_OK), from(Intent.class, capture));
        StartApp.settle();
        Activity publish = StartApp.launch(shadowOf(tabs).getNextStartedActivity());
        assertTrue(publish instanceof ShortVideoPublishActivity);
        assertEquals("发布视频", ((TextView) publish.findViewById(R.id.headTitle)).getText().toString());
        assertTrue(((TextView) publish.findViewById(R.id.title)).getText().toString().contains("#平安#"));
        publish.findViewById(R.id.rightLayout).performClick();
        for (int i = 0; i < 5 && !server.last.containsKey("/oss/upload"); i++) StartApp.settle();
        String body = server.last.get("/oss/upload").get("body");
        assertTrue(body.contains("filename=\"clip.mp4\"") && body.contains("VIDEO-BYTES"));
    }

    @Test
    public void publishNeedsATitle() throws Exception {
        Intent intent = new Intent(app, ShortVideoPublishActivity.class).putExtra("type", 1)
                .putExtra("photoPath", new File(app.getCacheDir(), "p.jpg").getPath());
        Activity publish = Robolectric.buildActivity(ShortVideoPublishActivity.class, intent).setup().get();
        assertEquals("发布自拍", ((TextView) publish.findViewById(R.id.headTitle)).getText().toString());
        publish.findViewById(R.id.rightLayout).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.findViewById(R.id.rightLayout).isClickable());
    }
}
