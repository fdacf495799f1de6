package com.calritia.chinaonekey.island;

import android.content.Intent;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calritia.chinaonekey.MCamera;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.SelectTypeActivity;
import com.calritia.chinaonekey.SosActivity;
import com.calritia.chinaonekey.StartApp;
import com.calritia.chinaonekey.service.MQTTService;
import com.calritia.chinaonekey.utils.Init;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old alarm flow over MQTT: MCamera → SelectTypeActivity, SosActivity, through MQTTService to a broker. */
@RunWith(RobolectricTestRunner.class)
public class OldMqttFlowTest {
    private static Server broker;
    private final List<String> received = new CopyOnWriteArrayList<>();
    private ServiceController<MQTTService> service;
    private MqttClient center;

    @Before
    public void setUp() throws Exception {
        if (broker == null) {
            Properties p = new Properties();
            p.setProperty("host", "127.0.0.1");
            p.setProperty("port", "61613");
            p.setProperty("websocket_port", "disabled");
            p.setProperty("allow_anonymous", "true");
            p.setProperty("persistence_enabled", "false");
            broker = new Server();
            broker.startServer(new MemoryConfig(p));
        }
        Init.setIP("api.server.example", RuntimeEnvironment.getApplication());
        Init.setPhoneNumber("13500000001", RuntimeEnvironment.getApplication());
        Init.setIsRegisted("1", RuntimeEnvironment.getApplication());
        Init.setIsReaded("111111", RuntimeEnvironment.getApplication());
        Init.setRecordTime("2", RuntimeEnvironment.getApplication());
        center = new MqttClient("tcp://127.0.0.1:61613", "center", new MemoryPersistence());
        center.connect();
        center.subscribe("up/files", (topic, message) -> received.add(new String(message.getPayload(), "UTF-8")));
        service = Robolectric.buildService(MQTTService.class).create().startCommand(0, 1);
        for (int i = 0; i < 50 && !MQTTService.mqttClient.isConnected(); i++) Thread.sleep(100);
        assertTrue(MQTTService.mqttClient.isConnected());
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        center.disconnect();
    }

    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits (running the main looper) until the center has the upload and the screen has answered. */
    private JSONObject upload() throws Exception {
        for (int i = 0; i < 120 && received.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        StartApp.settle();
        assertEquals(1, received.size());
        return new JSONObject(received.get(0));
    }

    @Test
    public void recordedClipAndChosenTypeReachTheBroker() throws Exception {
        MCamera.from = "110";
        MCamera camera = Robolectric.buildActivity(MCamera.class).setup().get();
        SurfaceView view = camera.findViewById(R.id.arc_hf_video_view);
        for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(view.getHolder());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent type = next();
        assertEquals(SelectTypeActivity.class.getName(), type.getComponent().getClassName());
        assertTrue(camera.isFinishing());
        SelectTypeActivity select = Robolectric.buildActivity(SelectTypeActivity.class, type).setup().get();
        select.findViewById(R.id.button2).performClick();
        JSONObject up = upload();
        assertEquals("2", up.getString("alarmType"));
        assertEquals("13500000001", up.getString("sim"));
        assertTrue(up.getString("fileName").endsWith(".3gp"));
        assertEquals("tel:" + Init.getCityCode(select) + Init.getHintPhone(select), next().getDataString());
        assertTrue(select.isFinishing());
    }

    // a clip that can't be saved is told as such, and leaving the screen then stops nothing
    @Test
    public void clipThatCannotBeSavedIsToldAndBackLeaves() throws Exception {
        File home = new File(Environment.getExternalStorageDirectory(), "chinaonekey");
        home.mkdirs();
        assertTrue(new File(home, "video").createNewFile()); // a file where the clip folder goes
        MCamera.from = "110";
        MCamera camera = Robolectric.buildActivity(MCamera.class).setup().get();
        SurfaceView view = camera.findViewById(R.id.arc_hf_video_view);
        for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(view.getHolder());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("录制失败", ShadowToast.getTextOfLatestToast());
        camera.onBackPressed();
        assertTrue(camera.isFinishing());
    }

    @Test
    public void sosForOneselfReachesTheBroker() throws Exception {
        Init.setHintPhone("120", RuntimeEnvironment.getApplication());
        SosActivity sos = Robolectric.buildActivity(SosActivity.class).setup().get();
        sos.findViewById(R.id.ln_self).performClick();
        JSONObject up = upload();
        assertEquals("9", up.getString("alarmType"));
        assertEquals("13500000001", up.getString("contactpersonSim"));
        assertTrue(sos.isFinishing());
    }
}
