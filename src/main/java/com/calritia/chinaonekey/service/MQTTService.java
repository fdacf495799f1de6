/*
 * Keeps an MQTT connection to the configured server and publishes the shared alarm record to
 * "up/files" when asked. Starting the service resets the record, connects on a background thread,
 * registers for events and starts a 5-second timer. A "Record_over" event only sets a flag; the
 * timer then publishes if the client is connected. It reconnects instead if the client is
 * disconnected after a connect attempt has finished. After a successful publish it posts
 * "MQTTService_up_over" and replaces the record with an empty one.
 */
package com.calritia.chinaonekey.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.calritia.chinaonekey.bean.UploadData;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.utils.FastJsonUtil;
import com.calritia.chinaonekey.utils.Init;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MQTTService extends Service {

	private String TAG = "MQTTService";
	private static String CONNECTION_STRING;
	private static String ClientId;
	private String[] topics = null;
	private static final Integer REC_ALIVE = 10000;
	private static final Integer SED_ALIVE = 5000;
	private static final String UserName = "YOUR_MQTT_USERNAME";
	private static final String PassWord = "YOUR_MQTT_PASSWORD";
	/**
	 * Keep-alive interval in seconds, as Paho expects.
	 */
	private static final short KEEP_ALIVE = 10;
	private LooperThread looperThread;
	public static int Qos = 1;
	public static MqttConnectOptions mqttConnectOptions;
	public static MqttClient mqttClient;
	public static boolean serviceisRun = false;
	private boolean isconnectrun;
	private Timer mTimer;
	/**
	 * Filled in by SosActivity through this static field; replaced on every start command and
	 * after every successful publish.
	 */
	public static UploadData mUploadData;
	/** 是否正在提交数据 */
	private boolean startUploadData = false;
	/** 是否可以提交数据 */
	private boolean enableUploadData = false;

	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		isconnectrun = false;
		serviceisRun = true;
		mUploadData = new UploadData();
		intMqtt();
		// Connecting blocks, so it runs off the main thread.
		new Thread(connectable).start();
		EventBus.getDefault().register(this);
		setSendliveTimer();
		return super.onStartCommand(intent, flags, startId);
	}

	private void intMqtt() {
		getAllSeconds(new Date());
		// The device id gets "ok" appended here and "_e" in the constructor below.
		ClientId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
				.getDeviceId() + "ok";
		CONNECTION_STRING = "tcp://" + Init.getIP(this) + ":61613";
		try {
			mqttClient = new MqttClient(CONNECTION_STRING, ClientId + "_e",
					new MemoryPersistence());
		} catch (MqttException e) {
			e.printStackTrace();
		}
		getAllSeconds(new Date());
		mqttConnectOptions = new MqttConnectOptions();
		mqttConnectOptions.setUserName(UserName);
		mqttConnectOptions.setPassword(PassWord.toCharArray());
		mqttConnectOptions.setKeepAliveInterval(KEEP_ALIVE);

	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		Log.e("mqtt", "关闭服务");
		super.onDestroy();
		serviceisRun = false;
		mTimer.cancel();
		try {
			mqttClient.disconnect();
		} catch (MqttException e) {
			e.printStackTrace();
		}
	}

	private Runnable connectable = new Runnable() {
		@Override
		public void run() {
			init();
		}
	};

	private void init() {
			try {
				// Failures are only logged; the timer retries every 5 seconds while disconnected.
				mqttClient.connect(mqttConnectOptions);
			} catch (MqttSecurityException e) {
				e.printStackTrace();
			} catch (MqttException e) {
				e.printStackTrace();
			}
			mqttClient.setCallback(new MqttCallback() {
				@Override
				public void connectionLost(Throwable arg0) {

					Log.e("mqtt断开", "connectionLost");
				}

				@Override
				public void deliveryComplete(IMqttDeliveryToken token) {

				}

				@Override
				public void messageArrived(String receivedMesageTopic,
						MqttMessage message) throws Exception {

					byte[] receiveData = message.getPayload();
					String messagePayLoad = new String(receiveData);
					Log.e("mqtt接收", "主题" + receivedMesageTopic + ":"
							+ messagePayLoad);
					topics[0].equals(receivedMesageTopic);
				}
			});

			Log.e("mqtt", "连接");
			// Set after the first attempt whether or not it succeeded. The timer checks this flag
			// and starts reconnecting only once it is set, so it does not race the initial
			// connect.
			isconnectrun = true;
			if (mqttClient.isConnected()) {
				EventBusClass overConnect = EventBusClass.getInstance();
				overConnect.setTAG(TAG + "_" + "overConnect");
				EventBus.getDefault().post(overConnect);
			}

	}

	/**
	 * Subscribes to the same topic that uploads are published to.
	 */
	public void setDevNumTopic() {
		topics = new String[1];
		topics[0] = "up/files";
		subscribe();
	}

	private void setSendliveTimer() {
		mTimer = new Timer();
		// The first run comes 5 seconds after start, then every 5 seconds. For example, a
		// "Record_over" at 12 s is published on the 15 s tick.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (mqttClient != null) {
					if (mqttClient.isConnected()) {
						// Upload needs a pending request and no publish already in flight.
						if (enableUploadData && !startUploadData) {
							Log.e("提交数据","满足提交条件，开始尝试提交--------------------------------------");
							uploadData();
						}
					} else {
						if (serviceisRun && isconnectrun) {
							reconnect();
						}
					}

				}
			}
		}, SED_ALIVE, SED_ALIVE);

	}

	public void reconnect() {
		new Thread(connectable).start();
	}

	private void subscribe() {
		// The elapsed subscribe time is logged in whole seconds of time-of-day.
		int oldt = getAllSeconds(new Date());
		try {
			mqttClient.subscribe(topics);
		} catch (MqttException e) {
			e.printStackTrace();
		}
		int newt = getAllSeconds(new Date());
		Log.e("mqtt", "订阅时间" + (newt - oldt));

	}

	class LooperThread extends Thread {
		public Handler updateHandler;

		@Override
		public void run() {
			Looper.prepare();
			try {
				// Waits 10 seconds before posting the checkUpdateVersion event once through its
				// own looper.
				sleep(10000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			updateHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 1) {
						EventBusClass checkVersion = EventBusClass.getInstance();
						checkVersion.setTAG(TAG + "_" + "checkUpdateVersion");
						EventBus.getDefault().post(checkVersion);

					}
				}
			};

			Message message = new Message();
			message.what = 1;
			updateHandler.sendMessage(message);
			Looper.loop();
		}

	}

	/**
	 * Seconds since midnight from the local hour, minute and second; for example 10:05:30 gives
	 * 36000+300+30 = 36330.
	 */
	public static int getAllSeconds(Date date) {
		int tt = 0;
		try {
			tt = date.getHours() * 3600 + date.getMinutes() * 60
					+ date.getSeconds();
		} catch (Exception e) {
		}
		return tt;
	}

	public void onEventMainThread(EventBusClass event) {
		if (event.getTAG().equals("Record_over")) {
			// The actual publish waits for the next timer tick that finds the client connected.
			enableUploadData=true;
		}

	}
	private void uploadData() {
		new Thread(new Runnable() {
		      @Override
		      public void run() {
				String ss = FastJsonUtil.objectToString(mUploadData);
		        try{
		        	// Kept true during publish so overlapping ticks skip uploading.
		        	startUploadData = true;
		        	mqttClient.publish("up/files",
							ss.getBytes(), 1, false);
		        	Log.e("提交数据",ss);
		        	Log.e("提交数据","成功--------------------------------------");
		        		// On success, both flags reset and the record is cleared. On failure,
		        		// enableUploadData stays true, so the next tick retries with the same
		        		// data.
		        		startUploadData = false;
		        		enableUploadData=false;
		        		mUploadData=new UploadData();
		        	EventBusClass overConnect = EventBusClass.getInstance();
		    		overConnect.setTAG(TAG + "_" + "up_over");
		    		EventBus.getDefault().post(overConnect);
				} catch (MqttPersistenceException e) {
					startUploadData = false;
					Log.e("提交数据","失败--------------------------------------");
					e.printStackTrace();
				} catch (MqttException e) {
					startUploadData = false;
					Log.e("提交数据","失败--------------------------------------");
					e.printStackTrace();
				}
		      }
		    }).start();
		

	}
}
