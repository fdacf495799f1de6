/*
 * Wraps a set of native objects behind one lazily created singleton that an app drives in order:
 * getViewer, then init (native system start and a connectivity receiver), then setLoginInfo (auth
 * data, message loop, subcomponents and callbacks for message sources 0, 15, 32 and 26), then
 * login and logout, and finally destroy, which undoes those steps. Native events come back through
 * onRecvMsg, which picks a handler by source id. Each handler reads numbered fields from the
 * CbpMessage and turns them into calls on whichever listeners the app has set. Pending add-device
 * requests held by Account are shared between the base and login handlers, which decide when each
 * request finishes.
 */
package com.taltavik.rvs.viewer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;

import com.taltavik.cbp.CbpMessage;
import com.taltavik.cbp.CbpSys;
import com.taltavik.cbp.CbpSysCb;
import com.taltavik.rvs.internal.RvsInternal;
import com.taltavik.rvs.internal.RvsLog;
import com.taltavik.rvs.jni.NativeAuth;
import com.taltavik.rvs.jni.NativeBase;
import com.taltavik.rvs.jni.NativeConfig;
import com.taltavik.rvs.jni.NativeDeviceInfo;
import com.taltavik.rvs.jni.NativeSmtDevice;
import com.taltavik.rvs.viewer.bean.DemoCameraInfo;
import com.taltavik.rvs.viewer.bean.EmailDataDesc;
import com.taltavik.rvs.viewer.bean.SmtDeviceInfo;
import com.taltavik.rvs.viewer.callback.CustomCommandListener;
import com.taltavik.rvs.viewer.callback.DemoCameraListCallback;
import com.taltavik.rvs.viewer.callback.LanSearchCallback;
import com.taltavik.rvs.viewer.callback.RvsNetworkStatusListener;
import com.taltavik.rvs.viewer.callback.SmtDeviceListener;
import com.taltavik.rvs.viewer.callback.StreamerLocationListener;
import com.taltavik.rvs.viewer.callback.StreamerStateListener;
import com.taltavik.rvs.viewer.callback.ViewerCallback;
import com.taltavik.rvs.viewer.constant.AccountLoginState;
import com.taltavik.rvs.viewer.constant.AuthState;
import com.taltavik.rvs.viewer.constant.DeviceBindStatus;
import com.taltavik.rvs.viewer.constant.LoginError;
import com.taltavik.rvs.viewer.constant.LoginState;
import com.taltavik.rvs.viewer.constant.RemoteStreamerState;
import com.taltavik.rvs.viewer.constant.RvsError;
import com.taltavik.rvs.viewer.constant.RvsNetworkStatus;
import com.taltavik.rvs.viewer.constant.RvsPerrConnType;
import com.taltavik.rvs.viewer.constant.RvsSessionState;
import com.taltavik.rvs.viewer.constant.StreamerConfigState;
import com.taltavik.rvs.viewer.constant.StreamerPresenceState;
import com.taltavik.rvs.viewer.util.AppUtil;
import com.taltavik.rvs.viewer.util.NetUtil;
import com.taltavik.rvs.viewer.util.SymbolPersistTool;

import java.util.ArrayList;

/**
 * sdk 入口
 */
public final class Viewer implements CbpSysCb {
	/**
	 * Filled by setSmtDeviceCallback, which skips duplicates; handleCmdMsg passes each
	 * smart-device reply (ids 170 to 174) to every entry in the order they were added.
	 */
	private ArrayList<SmtDeviceListener> smtDeviceListeners = new ArrayList<SmtDeviceListener>();
	private static final String VERSION = "4.3.1";

	private static final String TAG = "Viewer";

	/**
	 * Created on the first getViewer call and never cleared, so after destroy a later init and
	 * setLoginInfo reuse the same object and its subcomponents.
	 */
	private static Viewer instance;

	private NativeBase nativeBase;
	private NativeAuth nativeAuth;
	private NativeDeviceInfo nativeDevice;
	private NativeSmtDevice nativeSmtDevice;
	private Command command;
	private Media media;
	private Combo combo;
	private Account account;
	private StreamerInfoMgr streamerInfoMgr;

	private Context appContext;
	private ViewerCallback viewerCallback;
	private String appVersion;
	private StreamerStateListener streamerStateListener;
	
	// 配置文件夹的绝对路径,由开发者指定,可以几个灌装SDK公用，以保证参数的统一,也可以为每灌装一个SDK单独指定
	private String configPath;
	// 缓存文件夹的绝对路径,由开发者指定,可以几个灌装SDK公用，也可以为每灌装一个SDK单独指定
	private String cachePath;
	
	private StreamerLocationListener streamerLocationListener;
	/**
	 * Makes sure the connectivity receiver is registered only once; destroy resets it so a later
	 * init registers the receiver again.
	 */
	private boolean registRecerver;
	/**
	 * Set when setAuthInfo returns 999; login then reports a failed login to viewerCallback before
	 * starting.
	 */
	private boolean wrongPackage = false;
	/**
	 * While true, setLoginInfo returns at once; only destroy sets it back to false.
	 */
	private boolean isInit = false;
	
	private RvsNetworkStatusListener rvsNetworkStatusListener;
	private DemoCameraListCallback demoCameraListCallback;

	public Combo getCombo() {
		return combo;
	}

	public Command getCommand() {
		return command;
	}

	public Media getMedia() {
		return media;
	}

	public Account getAccount() {
		return account;
	}
	
	public StreamerInfoMgr getStreamerInfoMgr() {
		return streamerInfoMgr;
	}

	/**
	 * Gets replies to internal commands sent through Command. Only errorCode 2 is handled: info is
	 * parsed into a location and sent to streamerLocationListener. getStreamerLocation stores that
	 * listener before it sends the request, so the reply can reach it. All other codes are
	 * dropped.
	 */
	private CustomCommandListener internalCommandLister = new CustomCommandListener() {

		@Override
		public void onCustomCommandListener(long reqId, int errorCode,
				String info) {
			switch (errorCode) {

			case 2:
				InternalCommand.StreamerLocationCommand.StreamerLocation location = InternalCommand.StreamerLocationCommand.Get.getLocation(info);
				streamerLocationListener.onGetStreamerLocation(location.latitude, location.longitude);
				break;

			default:

				break;
			}
		}
	};

	//监听网络连接状态
	private BroadcastReceiver connectionChangeReceiver = new BroadcastReceiver() {
		// Runs on each connectivity broadcast and passes the current local IP to the native layer
		// again, so a loss of address is reported through the login and auth callbacks.
		@Override
		public void onReceive(final Context context, final Intent intent) {
			RvsLog.i(Viewer.class, "connectionChangeReceiver : onReceive()", "network changed...");
			setLocalIp(context);
		}
	};

	/**
	 * Account is built on the same NativeAuth this class uses for login, so both share one native
	 * auth state. The internal listener is attached to Command here, so replies to internal
	 * commands come back to this object.
	 */
	private Viewer() {
		nativeBase = new NativeBase();
		nativeAuth = new NativeAuth();
		account = new Account(nativeAuth);
		nativeDevice = NativeDeviceInfo.getInstance();
		nativeSmtDevice = NativeSmtDevice.getInstance();
		command = new Command();
		media = new Media();
		combo = new Combo();
		streamerInfoMgr = new StreamerInfoMgr();

		command.setInternalCommandListener(internalCommandLister);
	}
	
	/**
	 * 取得sdk的句柄实例，只能取得单例句柄实例
	 */
	public static Viewer getViewer() {
		// Lazy creation with no locking; the first caller creates the instance and every later
		// call returns it.
		if (instance == null) {
			instance = new Viewer();
		}
		return instance;
	}
	
	public boolean init(Context context, String appVersion, String configPath, String cachePath) {
		// Passes a null persistPath through to SymbolPersistTool.init.
		return init(context, appVersion, configPath, cachePath, null);
	}

	/**
	 * 初始化sdk，此方法应该最先被调用，指定应用版本号、配置与缓存目录等信息。
	 */
	public boolean init(Context appContext, String appVersion, String configPath, String cachePath, String persistPath) {
		// The context is kept for registering the receiver and for setLocalIp. appVersion is sent
		// to the native device only after a login succeeds, in handleLoginMsg.
		this.appContext = appContext;
		this.appVersion = appVersion;
		// Must run before setLoginInfo, which reads the saved symbol, and before base notification
		// tag 4, which saves it.
		SymbolPersistTool.init(appContext, persistPath);

		this.configPath = configPath;
		this.cachePath = cachePath;

		// If sysInit returns anything other than 0, init returns false without registering the
		// receiver, but the context, version and paths set above stay stored.
		int result = nativeBase.sysInit(appContext);
		if (result != 0) {
			return false;
		}
		//注册 网络广播
		if (!registRecerver) {
			// Registered on the application context, so the receiver does not depend on the
			// lifetime of the context the caller passed in.
			appContext.getApplicationContext().registerReceiver(connectionChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			registRecerver = true;
		}

		RvsLog.i(Viewer.class, "init()", "sdk init success");

		return true;
	}
	
	/**
	 * 不再使用sdk中，销毁SDK实例，所有sdk启动的服务，或申请的所有资源，要做相对应的处理。
	 */
	public void destroy() {
		if (registRecerver) {
			// unregisterReceiver throws IllegalArgumentException if the receiver is not
			// registered; the error is logged and the flag is cleared either way.
			try {
				appContext.getApplicationContext()
						.unregisterReceiver(connectionChangeReceiver);
			} catch (Exception e) {
				RvsLog.e(Viewer.class, "destroy()", "unregisterReceiver fail");
			}
			registRecerver = false;
		}

		// Subcomponents are torn down first, while nativeAuth and the message loop are still
		// running.
		command.destroy();
		media.destroy();

		// Setting account to null lets setLoginInfo build a new one, and makes every account
		// branch in the message handlers skip until then.
		if (account != null) {
			account.destroy();
			account = null;
		}

		nativeAuth.destroy();
		nativeSmtDevice.destroy();

		// Unregisters the same four source ids that setLoginInfo registered, before the message
		// loop is destroyed.
		CbpSys.unregisterCallBack(0, this);
		CbpSys.unregisterCallBack(15, this);
		CbpSys.unregisterCallBack(32, this);
		CbpSys.unregisterCallBack(26, this);
		CbpSys.destroyMsgLoop();

		// Native system teardown comes last, matching sysInit being the first native step in init.
		nativeBase.sysDestroy();

		isInit = false;
	}
	
	/**
	 * 初始化需要用户身份信息
	 */
	public void setLoginInfo(String userName, String password, String appKey, String secretKey) {
		// The same as passing initConfig false, which makes nativeAuth.init receive 0.
		setLoginInfo(userName, password, appKey, secretKey, false);
	}

	/**
	 * 初始化需要用户身份信息
	 */
	public void setLoginInfo(String userName, String password, String appKey, String secretKey, boolean initConfig) {
		// Setup runs only once per init and destroy cycle; repeated calls are ignored until
		// destroy clears isInit.
		if (isInit) {
			return;
		}

		// The symbol saved by an earlier base notification with tag 4 is passed back to the native
		// layer here.
		String symbol = SymbolPersistTool.getAvsSymbol();

		// userName, appKey and secretKey become "" when null; password is passed on as given.
		userName = userName == null ? "" : userName;
		appKey = appKey == null ? "" : appKey;
		secretKey = secretKey == null ? "" : secretKey;
		
		int result = nativeAuth.setAuthInfo(
				configPath, cachePath, 
				userName, password, 
				appKey, secretKey, 
				symbol);

		// A 999 result does not stop setup. It only marks the state that login reports later, and
		// the rest of the method still runs.
		if(999 ==  result)
		{
			wrongPackage = true;
		}
		
		//初始化消息队列
		CbpSys.initMsgLoop();
		// 先初始化
		nativeAuth.init(initConfig ? 1 : 0);
		// Builds a new Account if destroy cleared the old one, so account-related messages are
		// handled again.
		if (account == null) {
			account = new Account(nativeAuth);
		}
		command.init();
		media.init();
		streamerInfoMgr.init();
		nativeSmtDevice.init();
				
		// These four source ids are the ones onRecvMsg handles; any other source is only logged
		// there.
		CbpSys.registerCallBack(0, Viewer.this);
		CbpSys.registerCallBack(15, Viewer.this);
		CbpSys.registerCallBack(32, Viewer.this);
		CbpSys.registerCallBack(26, Viewer.this);
		//自动获取登陆网卡IP
		setLocalIp(appContext);
		//设置当前语言
		nativeDevice.setLanguage(AppUtil.getDefaultRvsLanguage());
		//设置安卓系统版本号
		nativeDevice.setOsVersion("Android-" + Build.VERSION.RELEASE);
		// Set last, so a second call made while this one is still running is not blocked.
		isInit = true;
	}

	/**
	 * 取得底层sdk的版本号
	 */
	public String getRvsVersion() {
		return nativeBase.getSDKVersion();

	}

	/**
	 * 获取cid
	 */
	public long getCID(){
		return nativeDevice.getCid();
	}

	public void setCallBack(ViewerCallback callback) {
		viewerCallback = callback;
	}

	/**
	 * 设置推送Token
	 * 
	 * @param pushToken
	 *            推送Token
	 */
	public void setPushToken(String pushToken) {
		nativeDevice.setPushToken(pushToken);
	}


	public void setStreamerStateListener(StreamerStateListener streamerStateListener) {
		this.streamerStateListener = streamerStateListener;
	}
	/**
	 * 开始SDK，应该在登录登出按钮中使用
	 */
	public void login() {
		// When wrongPackage is set, the callback gets LoginState 3 and LoginError 999 first, and
		// nativeAuth.start still runs afterwards.
		if(wrongPackage&&null!=viewerCallback)
		{
			viewerCallback.onLoginResult(LoginState.valueOfInt(3), 0, LoginError.valueOfInt(999));
		}
		nativeAuth.start();
	}

	/**
	 * 停止SDK，应该与登录登出按钮中使用
	 */
	public void logout() {
		nativeAuth.stop();
	}

	/**
	 * 添加存储设备
	 */
	public boolean connectStreamer(long cid, String userName, String password) {
		// Returns true only when the native call returns 0; any other code is reduced to false.
		int nRet = nativeAuth.setAvsCid(cid, userName, password);

		return nRet == 0;
	}

	/**
	 * 删除存储设备
	 */
	public boolean disconnectStreamer(long cid) {
		int nRet = nativeAuth.delAvsCid(cid);

		return nRet == 0;
	}

	/**
	 * 局域网搜索存储设备
	 */
	public void lanSearchStreamer(LanSearchCallback callback) {
		// The callback is stored before the search starts, so the first results already have
		// somewhere to go.
		nativeAuth.setLanSearchResultCallback(callback);
		nativeAuth.startLansearch();
	}

	/**
	 * 停止搜索底层存储设备
	 */
	public void stopLanSearchStreamer() {
		nativeAuth.stopLansearch();
	}


	/**
	 * 检查设备是否在同一局域网
	 */
	public boolean checkSameLanNetwork(long cid) {
		return nativeAuth.checkSameLanNetWork(cid);
	}


	/**
	 * 获取底层存储设备经纬度
	 *
	 * @param streamerLocationListener 接受回调监听
	 */
	public boolean getStreamerLocation(long cid, StreamerLocationListener streamerLocationListener) {
		// Stored in one shared field, so a second call made before the reply arrives replaces the
		// first listener, and the earlier caller gets nothing.
		this.streamerLocationListener = streamerLocationListener;
		return command.sendInternalCommand(cid, 1, 0, "GET_STREAMER_LOCATION".getBytes(), null);
	}
	
	/**
	 * 激活平台云服务
	 */
	public boolean activateCloudService(long avscid) {
		int nRet = nativeAuth.setCloudBegin(avscid);
		return nRet == 0;
	}

	/**
	 * Get the connect types for  avs user
	 */
	public RvsPerrConnType getRvsPerrConnType(long cid){
		// The native int is mapped to the enum through valueOfInt.
		return RvsPerrConnType.valueOfInt(nativeAuth.getPerrConnType(cid));
	}
	
	public void setDemoCameraListListener(DemoCameraListCallback demoCameraListCallback){
		this.demoCameraListCallback = demoCameraListCallback;
	}

	public void setDebugEnable(boolean enabled) {
		// Turns on both native debug output and Java-side RvsLog output with one flag.
		nativeBase.enableDebug(enabled);
		RvsLog.enableLog(enabled);
	}
	
	public void closeLog(){
		nativeBase.closeLog();
	}
	
	public void writeLog(String logInfo){
		nativeBase.writeLog(logInfo);
	}

	@Override
	public int onRecvMsg(CbpMessage msg) {
		switch (msg.getSrcPid()) {
			case 0:
				handleBaseMsg(msg);
				break;

			case 15:
				handleLoginMsg(msg);
				break;

			case 32:
				/* 
				 * 该类是CBRR进程的相关业务消息类别，处理后继续按命令消息处理
				 */
				handleCbrrMsg(msg);
			case 26:
				handleCmdMsg(msg);
				break;
			default:
				RvsLog.w(Viewer.class, "handleBaseMsg()", "unkonwn msg from source id: " + msg.getSrcPid());
				break;
		}

		return 0;
	}

	/**
	 * 基础消息处理
	 */
	private void handleBaseMsg(CbpMessage msg) {
		// Branches on field 1 (the notification tag), not on msgID, which is only logged. Field 0
		// holds the device cid used by tags 2 and 5, and is -1 when it is missing.
		int msgID = msg.getMsgID();
		RvsLog.i(Viewer.class, "handleBaseMsg()", "get msg = " + msgID);
		long nWParam = msg.getXXLSIZE(0, -1L);
		int nLParam = msg.getUI(1, 0);
		RvsLog.i(Viewer.class, "handleBaseMsg()", "get tag = " + nLParam);
		switch (nLParam) {
			case 0:
				RvsLog.i(Viewer.class, "handleBaseMsg()", "EN_CBBS_NTY_TYPE_AUTH begin;");
				// Tag 0 reads the current cid from the native device and passes it to onUpdateCID.
				long cid = nativeDevice.getCid();
				if(null != viewerCallback) viewerCallback.onUpdateCID(cid);
				RvsLog.i(Viewer.class, "handleBaseMsg()", "EN_CBBS_NTY_TYPE_AUTH end;");
				break;
			case 4:
				RvsLog.i(Viewer.class, "handleBaseMsg()", "EN_CBBS_NTY_TYPE_SYMBOL begin;");
				// Tag 4 saves the native symbol so that the next setLoginInfo can pass it back.
				SymbolPersistTool.saveAvsSymbol(nativeBase.getSymbol());
				RvsLog.i(Viewer.class, "handleBaseMsg()", "EN_CBBS_NTY_TYPE_SYMBOL end;");
				break;
			case 2: {
				RvsLog.i(Viewer.class, "handleBaseMsg()", "EN_CBBS_NTY_TYPE_DEVICEINF begin;");
				// Tag 2 settles a pending add for cid nWParam by bind status. BIND_BY_SELF and
				// UNBIND finish it with SUCESS. UNKNOW leaves it pending for a later notification.
				// BIND_BY_OTHERS starts a lookup of the binding account.
				if(account != null) {
					Account.AddCidInfo info = account.getAddCidInfoByCid(nWParam);
					RvsLog.i(Viewer.class, "EN_CBBS_NTY_TYPE_DEVICEINF", " info = " + info);

					if (info != null) {
						DeviceBindStatus status = account.getDeviceBindStatus(nWParam);
						RvsLog.i(Viewer.class, "EN_CBBS_NTY_TYPE_CFGBREADY", " DeviceBindStatus = " + status);
						if (DeviceBindStatus.UNKNOW != status) {
							if (status == DeviceBindStatus.BIND_BY_SELF) {
								info.callback.onAddCidFinish(info.requestId, RvsError.SUCESS, null);
								account.removeAddCidInfo(info);
							} else if (status == DeviceBindStatus.BIND_BY_OTHERS) {
								// A nonzero requestId is stored on the pending entry, and login
								// message 122 later finds the entry by it. A zero result ends the
								// add at once with INF_AVS_HAVEBINDBYOUTHER and removes the cid.
								long requestId = NativeAuth.getBindDeviceAccount(nWParam);
								info.getAccountRequestId = requestId;
								RvsLog.i(Viewer.class, "EN_CBBS_NTY_TYPE_DEVICEINF", "getBindDeviceAccount requestId = " + requestId);
								if (0 == requestId) {
									info.callback.onAddCidFinish(info.requestId, RvsError.INF_AVS_HAVEBINDBYOUTHER, null);
									account.removeCid(info.cid);
									account.removeAddCidInfo(info);
								}
							} else if (status == DeviceBindStatus.UNBIND) {
								info.callback.onAddCidFinish(info.requestId, RvsError.SUCESS, null);
								account.removeAddCidInfo(info);
							}
						}
					}
				}

				RvsLog.i(Viewer.class, "handleBaseMsg()", "EN_CBBS_NTY_TYPE_DEVICEINF end;");
				break;
			}
			case 5: {
				RvsLog.i(Viewer.class, "handleBaseMsg()", "EN_CBBS_NTY_TYPE_CFGBREADY begin;");
				// Tag 5 reports INFOGETSUCCESS for cid nWParam. Nothing happens without a
				// streamerStateListener.
				if(null != streamerStateListener)
				{
					streamerStateListener.onStreamerConfigState(nWParam, StreamerConfigState.INFOGETSUCCESS);
				}
				RvsLog.i(Viewer.class, "handleBaseMsg()", "EN_CBBS_NTY_TYPE_SYMBOL end;");
				break;
			}
			default:
				RvsLog.w(Viewer.class, "handleBaseMsg()", "no case msg tag: " + nLParam);
				break;
		}
	}

	/**
	 * Branches on msgID and reads each field by index, falling back to the given default when a
	 * field is missing.
	 */
	private void handleLoginMsg(CbpMessage msg) {
		int msgID = msg.getMsgID();
		switch (msgID) {
			case 0: {
				if (viewerCallback != null) {
					int progress = msg.getUI(0, 0);
					int error = msg.getUI(3, 0);

					RvsLog.i(Viewer.class, "handleLoginMsg()", "auth progess: " + progress + ", error=" + error);

					// Only progress equal to AuthState.SUCCESS together with error 0 gives
					// CONNECTED and sends appVersion. Every other pair, including errors, stays
					// CONNECTING.
					LoginState state = LoginState.CONNECTING;
					if (progress == AuthState.SUCCESS.intValue() && error == RvsError.SUCESS.intValue()) {
						state = LoginState.CONNECTED;

						if (appVersion != null) {
							nativeDevice.setVersion(appVersion);
						}
					}

					// LoginError gets 0 when error is 0, otherwise 13 whatever the real code was;
					// the real code reaches the app through onAuthResult.
					viewerCallback.onLoginResult(state, progress, LoginError.valueOfInt(error == 0 ? 0 : 13));
					viewerCallback.onAuthResult(AuthState.valueOfInt(progress), RvsError.valueOfInt(error));
				}
				break;
			}
			case 5: {
				// Message 5 carries a remote streamer update: progress in field 1, cid in field 4,
				// error in field 3 and an optional ssid in field 16.
				int progress = msg.getUI(1, 0);
				long cid = msg.getXXLSIZE(4, 0);
				int error = msg.getUI(3, 0);
				String ssid = msg.getStr(16);

				StringBuilder log = new StringBuilder();
				log.append(cid).append(" progess: ").append(progress).append(", error=").append(error).append(", ssid:").append(ssid);
				RvsLog.i(Viewer.class, "handleLoginMsg()", log.toString());

				RvsSessionState sessionState = RvsSessionState.DISCONNECTED;

				// The session counts as CONNECTED only for CANUSE with no error, so a CONNECTED
				// progress gives DISCONNECTED here.
				if (RemoteStreamerState.CANUSE.intValue() == progress && error == RvsError.SUCESS.intValue()) {
					sessionState = RvsSessionState.CONNECTED;
				}

				// When an ssid callback is set and the message carries a non-empty ssid, only that
				// callback is told; the return skips viewerCallback and the presence listener.
				if (mSsidCallback != null && ssid != null && !ssid.isEmpty()) {
					mSsidCallback.onRemoteStreamerStateChange(ssid, RemoteStreamerState.valueOfInt(progress), RvsError.valueOfInt(error));
					return;
				}
				if (viewerCallback != null) {
					viewerCallback.onSessionStateChange(cid, sessionState);
					viewerCallback.onRemoteStreamerStateChange(cid, RemoteStreamerState.valueOfInt(progress), RvsError.valueOfInt(error));
				}


				if (streamerStateListener != null) {

					// Mapping: CONNECTED or CANUSE with error SUCESS gives ONLINE, PEER_ERRSECRET
					// gives USRNAME_PWD_ERR for any progress, and anything else gives OFFLINE.
					// INIT is never delivered.
					StreamerPresenceState presenceState = StreamerPresenceState.INIT;

					if (progress == RemoteStreamerState.CONNECTED.intValue() && error == RvsError.SUCESS.intValue()) {
						presenceState = StreamerPresenceState.ONLINE;
					} else if(progress == RemoteStreamerState.CANUSE.intValue() && error == RvsError.SUCESS.intValue()){
						presenceState = StreamerPresenceState.ONLINE;
					}else if (error == RvsError.PEER_ERRSECRET.intValue()) {
						presenceState = StreamerPresenceState.USRNAME_PWD_ERR;
					} else {
						presenceState = StreamerPresenceState.OFFLINE;
					}

					streamerStateListener.onStreamerPresenceState(cid, presenceState);
				}
				break;
			}
			case 10:
				if (account != null && account.accountCallback != null) {
					// Account login state comes from field 2 and its error from field 3.
					int loginState = msg.getUI(2, 0);
					int error = msg.getUI(3, 0);
					account.accountCallback.onLoginResult(AccountLoginState.valueOfInt(loginState), RvsError.valueOfInt(error));
				}
				break;
			case 11: {
				// Network status comes from field 15 and is reported for the cid in field 4.
				int status = msg.getUI(15, 0);
				long cid = msg.getXXLSIZE(4, 0);
				if (rvsNetworkStatusListener != null) {
					rvsNetworkStatusListener.onRvsNetworkStatusChange(cid, RvsNetworkStatus.valueOfInt(status));
				}
				break;
			}
			// Each of these ids is reported only as a generic result: the request id from field 5
			// and the error from field 3.
			case 102:
			case 104:
			case 105:
			case 106:
			case 107:
			case 108:
			case 111:
			case 112:
			case 113:
			case 115:
			case 116:
			case 117:
			case 126:
				if (account != null && account.accountCallback != null) {
					// The request id is read as an unsigned int field and widened to long.
					long requestId = msg.getUI(5, 0);
					int error = msg.getUI(3, 0);
					account.accountCallback.onGetRequestResult(requestId, RvsError.valueOfInt(error));
				}
				break;
			case 100:
			case 101:
				if (account != null && account.accountCallback != null) {
					long requestId = msg.getUI(5, 0);
					// Field 6 holds the returned string, which goes to onGetPhoneNumberVerifyCode
					// together with the request id and error.
					String result = msg.getStr(6);
					int error = msg.getUI(3, 0);
					account.accountCallback.onGetPhoneNumberVerifyCode(requestId, result, RvsError.valueOfInt(error));
				}
				break;
			case 103:
				if (account != null && account.accountCallback != null) {
					long requestId = msg.getUI(5, 0);
					int error = msg.getUI(3, 0);
					// A failed request of this kind also reports USRSYSTEM_FAIL through
					// onLoginResult, before the generic result is sent.
					if (error != RvsError.SUCESS.intValue()) {
						account.accountCallback.onLoginResult(AccountLoginState.USRSYSTEM_FAIL, RvsError.valueOfInt(error));
					}

					account.accountCallback.onGetRequestResult(requestId, RvsError.valueOfInt(error));
				}
				break;
			case 110:
				if (account != null) {
					long requestId = msg.getUI(5, 0);
					int error = msg.getUI(3, 0);

					// SUCESS, PEER_OFFLINE and PEER_ERRSECRET leave the pending add for base tag 2
					// or messages 114 and 122 to finish. USR_AVS_EXISTED counts as success and
					// keeps the cid. Any other error is passed on and the cid is removed. In both
					// handled cases the pending entry is removed.
					Account.AddCidInfo info = account.getAddCidInfoByRequestId(requestId);
					RvsLog.i(Viewer.class, "EN_ACTIONMSG_ADDPEERCID_STATUS", " info = " + info + ", error = " + error);

					if (info != null && error != RvsError.SUCESS.intValue() && error != RvsError.PEER_OFFLINE.intValue() && error != RvsError.PEER_ERRSECRET.intValue()) {
						if(error == RvsError.USR_AVS_EXISTED.intValue())
						{
							info.callback.onAddCidFinish(requestId, RvsError.SUCESS, null);
						}else {
							info.callback.onAddCidFinish(requestId, RvsError.valueOfInt(error), null);
						}

						if (error != RvsError.USR_AVS_EXISTED.intValue()) {
							account.removeCid(info.cid);
						}
						account.removeAddCidInfo(info);
					}
				}

				break;
			case 109:
				if (account != null && account.accountCallback != null) {
					long requestId = msg.getUI(5, 0);
					int error = msg.getUI(3, 0);
					int shortPoint = msg.getUI(7, 0);
					int longPoint = msg.getUI(8, 0);
					int totalPoint = msg.getUI(14, 0);
					account.accountCallback.onGetTaskPoint(requestId, shortPoint, longPoint, totalPoint, RvsError.valueOfInt(error));
				}

				break;
			case 121:
				if (account != null && account.accountCallback != null) {
					long requestId = msg.getUI(5, 0);
					int error = msg.getUI(3, 0);
					long totalPoint = msg.getXXLSIZE(8, 0);
					account.accountCallback.onGetTotalPoint(requestId, totalPoint, RvsError.valueOfInt(error));
				}
				break;
			case 114:
				if (account != null && account.accountCallback != null) {
					// The pending add for this cid is finished only when accountCallback is set,
					// because the whole branch is guarded by that check.
					long cid = msg.getXXLSIZE(4, 0);
					account.accountCallback.onCidBindedByOtherAccount(cid);

					Account.AddCidInfo info = account.getAddCidInfoByCid(cid);
					RvsLog.i(Viewer.class, "EN_ACTIONMSG_REMOVECIDFORBIND", " info = " + info);

					if (info != null) {
						info.callback.onAddCidFinish(info.requestId, RvsError.INF_AVS_HAVEBINDBYOUTHER, null);

						account.removeCid(info.cid);
						account.removeAddCidInfo(info);
					}
				}
				break;
			case 129:
				// Field 22 holds the task run status, which goes to onQueryTaskStatus with the
				// request id and error.
				if (account != null && account.accountCallback != null) {
					long requestId = msg.getUI(5, 0);
					int error = msg.getUI(3, 0);
					int taskRunStatus = msg.getUI(22, 0);
					account.accountCallback.onQueryTaskStatus(requestId, taskRunStatus, RvsError.valueOfInt(error));
				}
				break;
			case 122 :
				// Matches the reply to a binding-account lookup started at base tag 2 by its
				// stored request id. The mobile number is sent when it is non-empty, otherwise the
				// account name.
				if(account != null){
					long requestId = msg.getUI(5, 0);
					String accountStr = msg.getStr(12);
					String mobileStr = msg.getStr(13);
					int error = msg.getUI(3, 0);
					Account.AddCidInfo info = account.getAddCidInfoByAccountRequestId(requestId);
					RvsLog.i(Viewer.class, "EN_ACTIONMSG_GETBINDCIDACCOUNTINF", " info = " + info + ", error = " + error +",accountStr = " + accountStr + ",mobileStr = " + mobileStr);
					if(info != null)
					{
						if(mobileStr == null || mobileStr.equals(""))
						{
							info.callback.onAddCidFinish(info.requestId, RvsError.INF_AVS_HAVEBINDBYOUTHER, accountStr);
						}else {
							info.callback.onAddCidFinish(info.requestId, RvsError.INF_AVS_HAVEBINDBYOUTHER, mobileStr);
						}

						account.removeCid(info.cid);
						account.removeAddCidInfo(info);
					}
				}

				break;
			case 128:
				if (account != null && account.accountCallback != null) {
					long requestId = msg.getUI(5, 0);
					// Field 19 is passed as newMsgNum and field 20 as msgNum.
					int newMsgNum = msg .getUI(19, 0);
					int msgNum = msg .getUI(20, 0);
					int error = msg .getUI(3, 0);
					account.accountCallback.onGetShortMsgNum(requestId,newMsgNum,msgNum,RvsError.valueOfInt(error));
				}
				break;
			case 120:
				// Goes to the callback held by RvsInternal, not to Account, so it is delivered
				// even when account is null.
				if (RvsInternal.getRvsInternalInstance().getAvsCidCallback() != null) {
					long requestId = msg.getUI(5, 0);
					long cid = msg.getXXLSIZE(4, 0);
					int error = msg.getUI(3, 0);
					RvsInternal.getRvsInternalInstance().getAvsCidCallback().onGetAvsCid(requestId, cid, RvsError.valueOfInt(error));
				}
				break;
			case 118:
			case 119:
				if (account != null && account.accountCallback != null) {
					long requestId = msg.getUI(5, 0);
					int error = msg .getUI(3, 0);
					account.accountCallback.onGetRequestResult(requestId,RvsError.valueOfInt(error));
				}
				break;
			default:
				break;
		}
	}

	private void handleCbrrMsg(CbpMessage msg) {
		// Only msgID 2 is handled. It builds the demo camera list from the native handle in field
		// 8 and the count in field 10.
		switch(msg.getMsgID()){
		case 2:
			if (demoCameraListCallback != null) {
			    // 取得源参数数
				int broadcastId = msg.getUI(10, 0);
				// 取得源参数地址
				long param = msg.getHandle(8);
				DemoCameraInfo[] cameraInfoList = nativeAuth.getDemoCamerainfo(param, broadcastId);
				demoCameraListCallback.cameraList(cameraInfoList);
			}
			break;
			default:
	
			break;
		}
	}
	
	/**
	 * Command replies put the request id in field 0 as a long and the error in field 1. For
	 * smart-device replies the error defaults to -1, so a missing field counts as a failure.
	 */
	private void handleCmdMsg(CbpMessage msg) {
		int msgID = msg.getMsgID();

		switch (msgID) {
			case 150:
				if (account != null && account.accountCallback != null) {
					long requestId = msg.getXXLSIZE(0, 0);
					int error = msg.getUI(1, 0);
					RvsLog.i(Viewer.class, "handleCmdMsg()", "requestId = " + requestId + ", error = " + error);
					account.accountCallback.onGetRequestResult(requestId, RvsError.valueOfInt(error));
				}
				break;
			case 170: {
				long requestId = msg.getXXLSIZE(0, 0);
				int error = msg.getUI(1, -1);
				boolean isSucess = error == 0;
				// Field 901 holds the count and field 900 a native handle; the native layer turns
				// both into an array, and every listener gets that same array and count.
				int deviceCount = msg.getUI(901, -1);
				long objAddress = msg.getHandle(900);
				SmtDeviceInfo[] listArray = nativeSmtDevice.getSmtDevListByAddress(objAddress, deviceCount);
				Log.i("SmtDevice", "############ count = " + deviceCount);
				if (smtDeviceListeners != null && smtDeviceListeners.size() > 0) {
					for (SmtDeviceListener oneDeviceListener : smtDeviceListeners) {
						oneDeviceListener.onSmtDeviceList(requestId, isSucess, listArray, deviceCount);
					}
				}
				break;
			}
			case 174: {
				long requestId = msg.getXXLSIZE(0, 0);
				int error = msg.getUI(1, -1);
				boolean isSucess = error == 0;
				if (smtDeviceListeners != null && smtDeviceListeners.size() > 0) {
					for (SmtDeviceListener oneDeviceListener : smtDeviceListeners) {
						oneDeviceListener.onAddResponses(requestId, isSucess);
					}
				}
				break;
			}
			// Ids 172 and 173 are both reported through onRemoveResponses.
			case 172:
			case 173: {
				long requestId = msg.getXXLSIZE(0, 0);
				int error = msg.getUI(1, -1);
				boolean isSucess = error == 0;
				if (smtDeviceListeners != null && smtDeviceListeners.size() > 0) {
					for (SmtDeviceListener oneDeviceListener : smtDeviceListeners) {
						oneDeviceListener.onRemoveResponses(requestId, isSucess);
					}
				}
				break;
			}
			case 171: {
				long requestId = msg.getXXLSIZE(0, 0);
				int error = msg.getUI(1, -1);
				boolean isSucess = error == 0;
				if (smtDeviceListeners != null && smtDeviceListeners.size() > 0) {
					for (SmtDeviceListener oneDeviceListener : smtDeviceListeners) {
						oneDeviceListener.onCtrlResponses(requestId, isSucess);
					}
				}
				break;
			}
			default:
				break;
		}
	}
	/**
	 * contains relies on equals, so a listener that is already in the list is not added twice.
	 */
	public void setSmtDeviceCallback(SmtDeviceListener smtDeviceCallback)
	{
		if(!smtDeviceListeners.contains(smtDeviceCallback))
		{
			smtDeviceListeners.add(smtDeviceCallback);
		}
	}

	/**
	 * Removing a listener that is not registered does nothing.
	 */
	public void removeSmtDeviceCallback(SmtDeviceListener smtDeviceCallback)
	{
		if(smtDeviceListeners.contains(smtDeviceCallback))
		{
			smtDeviceListeners.remove(smtDeviceCallback);
		}
	}

	/**
	 * 自动获取IP，设置底层使用（可以手动设置）
	 */
	public void setLocalIp(Context context)
	{
		String localIp = NetUtil.getLocalIp();
		nativeAuth.setLoacalIp(localIp);
		if("0.0.0.0".equals(localIp))
		{
			if (viewerCallback != null) {
				viewerCallback.onLoginResult(LoginState.DISCONNECT, 0, LoginError.LOCAL_IP_ERR);
				viewerCallback.onAuthResult(AuthState.FAIL, RvsError.LOCAL_IP_ERR);
			}
		}
	}

	public void setRvsNetworkStatusListener(RvsNetworkStatusListener rvsNetworkStatusListener) {
		this.rvsNetworkStatusListener = rvsNetworkStatusListener;
	}

	/**
	 * Gets remote streamer updates identified by ssid instead of cid; handleLoginMsg message 5
	 * sends them here instead of to the other listeners.
	 */
	public interface SsidStateCallback {
		void onRemoteStreamerStateChange(String ssid, RemoteStreamerState remoteStreamerState, RvsError error);
	}

	private SsidStateCallback mSsidCallback;

	public void setSsidStateCallback(SsidStateCallback cb) {
		mSsidCallback = cb;
	}
	
	/**
	 * 添加无线配置
	 */
	public void addSsid(String ssidName, String password) {
		nativeAuth.addSsid(ssidName, password); 
	}
	
	/**
	 * 删除无线配置
	 */
	public void removeSsid(String ssidName) {
		nativeAuth.removeSsid(ssidName);
	}
	
	/**
	 * The cid is written to the native log before it is returned.
	 */
	public long getCidFromSsid(String ssidName) {
		long cid = nativeAuth.getCidFromSsid(ssidName);
		writeLog(cid + "");
		return cid;
	}

	/**
	 * 获取邮件配置
	 *
	 * @param cid			    监控设备ID
	 * @param emailDataDesc		邮件配置信息
	 * @return					错误号
	 */
	public int getEmailInfo(long cid, EmailDataDesc emailDataDesc){
		// Returns the code from the NativeConfig singleton unchanged.
		return NativeConfig.getInstance().getEmailInfo(cid, emailDataDesc);
	}

	/**
	 * 设置邮件配置
	 *
	 * @param cid			监控设备ID
	 * @param sslCheck		ssl检查
	 * @param host			服务器地址
	 * @param domain		域
	 * @param username		用户名
	 * @param password		密码
	 * @param port			端口号
	 */
	public int setEmailInfo(long cid, boolean sslCheck, String host, String domain, String username, String password, int port){
		return NativeConfig.getInstance().setEmailInfo(cid, sslCheck, host, domain, username, password, port);
	}

	/**
	 * Forwards to NativeSmtDevice and returns its long result unchanged, as do the add, remove and
	 * control calls below.
	 */
	public long getSmtDeviceList(long cid) {
		return nativeSmtDevice.getSmtDeviceList(cid);
	}
	
	public long addSmtDevice(long cid, int type, byte[] userPassword) {
		return nativeSmtDevice.addSmtDevice(cid, type, userPassword);
	}

	public long removeSmtDevice(long cid, int type, byte[] userPassword) {
		return nativeSmtDevice.removeSmtDevice(cid, type, userPassword);
	}

	public long removeAllSmtDevice(long cid) {
		return nativeSmtDevice.removeAllSmtDevice(cid);
	}

	public long ctrlSmtDevice(long cid, int openCtrl, int closeCtrl, byte[] data) {
		return nativeSmtDevice.ctrlSmtDevice(cid, openCtrl, closeCtrl, data);
	}

	/**
	 * 获取存储设备编码格式
	 * @param cid			监控设备ID
     * @param channelID	    通道id
     */
	public int getStreamerCamEncMod(long cid, int channelID) {
		// Returns the NativeConfig result for this cid and channel unchanged.
		return NativeConfig.getInstance().getStreamerCamEncMod(cid, channelID);
	}

}
