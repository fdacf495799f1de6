/*
 * Base class that loads the native libraries and drives Viewer set-up and login, leaving
 * credentials and most SDK callbacks to subclasses. The constructor loads the libraries unless
 * static flags show it was already done; login then initializes the Viewer with config and cache
 * paths, validates the IDs and license, registers this object for viewer, streamer-state and
 * streamer-info callbacks, and starts login. logout logs out and destroys the Viewer and clears
 * the flags, so a later instance loads again and may log in again. The flags are static, so all
 * instances share them.
 */
package com.taltavik.rvs.viewer.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.taltavik.rvs.internal.RvsLog;
import com.taltavik.rvs.viewer.Viewer;
import com.taltavik.rvs.viewer.callback.StreamerInfoUpdateCallback;
import com.taltavik.rvs.viewer.callback.StreamerStateListener;
import com.taltavik.rvs.viewer.callback.ViewerCallback;
import com.taltavik.rvs.viewer.constant.AuthState;
import com.taltavik.rvs.viewer.constant.LoginError;
import com.taltavik.rvs.viewer.constant.LoginState;
import com.taltavik.rvs.viewer.constant.RemoteStreamerState;
import com.taltavik.rvs.viewer.constant.RvsError;
import com.taltavik.rvs.viewer.constant.RvsSessionState;
import com.taltavik.rvs.viewer.constant.StreamerConfigState;
import com.taltavik.rvs.viewer.constant.StreamerInfoType;
import com.taltavik.rvs.viewer.constant.StreamerPresenceState;

import java.util.Objects;

public abstract class ViewerInitHelper implements ViewerCallback, StreamerStateListener, StreamerInfoUpdateCallback {

	private static final String TAG = "ViewerInitHelper";

	private static boolean hasInit = false;
	private static boolean hasLogin = false;
	private static boolean hasLogout = false;

	protected Context context;
	protected Viewer viewer;

	public ViewerInitHelper(Context cx) {
		this.context = cx;

		// A second instance before logout skips library loading and only logs a warning; it still
		// picks up the Viewer below.
		if (hasInit) {
			RvsLog.w(ViewerInitHelper.class, "Has init, should init once.");
		} else {
			init();
			hasLogout = false;
		}

		// In a new instance viewer is still null here, so the shared Viewer is always fetched.
		if (null == viewer) {
			viewer = Viewer.getViewer();
		}

	}

	/**
	 * 在初始化ViewerInitHelper的时候调用
	 */
	private void init() {
		loadLibs();
		hasInit = true;
	}

	/**
	 * hasLogout becomes true only here and is reset by login and by a fresh library load; clearing
	 * hasInit makes the next constructor load the libraries again.
	 */
	public void logout() {
		if (hasLogout) {
			RvsLog.w(ViewerInitHelper.class, "logout()", "Has logout");
			return;
		}

		viewer.logout();
		viewer.destroy();

		hasLogout = true;
		hasInit = false;
		hasLogin = false;
	}

	/**
	 * 登录viewer
	 */
	public void login() {
		// hasLogin is static, so this also blocks a second instance from logging in until logout.
		if (hasLogin) {
			RvsLog.w(ViewerInitHelper.class, "login()", "Has login, should login once.");
			return;
		}

		String configPath = getConfigPath();
		Objects.requireNonNull(configPath, "getConfigPath() can not return null.");
		// An empty path is rejected with the same exception type as a null one.
		if ("".equals(configPath)) {
			throw new NullPointerException("getConfigPath() can not return \"\".");
		}

		String cachePath = getCachePath();
		Objects.requireNonNull(cachePath, "getCachePath() can not return null.");
		if ("".equals(cachePath)) {
			throw new NullPointerException("getCachePath() can not return \"\".");
		}

		// getAppVersion returns null when the package lookup fails, and getPersistentPath returns
		// null unless overridden; both reach init unchecked.
		viewer.init(context, getAppVersion(), configPath, cachePath, getPersistentPath());
		RvsLog.i(ViewerInitHelper.class, "login()", "configPath = " + configPath + ", cachePath = " + cachePath);

		viewer.setDebugEnable(true);

		/** 企业ID **/
		String companyID = getCompanyID();
		Objects.requireNonNull(companyID, "getCompanyID() can not return null.");
		if ("".equals(companyID)) {
			throw new NullPointerException("getCompanyID() can not return \"\".");
		}

		/** 应用ID **/
		String appID = getAppID();
		Objects.requireNonNull(appID, "getAppID() can not return null.");
		if ("".equals(appID)) {
			throw new NullPointerException("getAppID() can not return \"\".");
		}

		/** APP的license key **/
		String license = getLicense();
		// Unlike the IDs, an empty license is accepted, and getCompanyKey is not checked at all.
		Objects.requireNonNull(license, "getLicense() can not return null.");

		RvsLog.i(ViewerInitHelper.class, "login()", "setLoginInfo ...");
		viewer.setLoginInfo(companyID, getCompanyKey(), appID, license, useTaltavikUserSystem());

		RvsLog.i(ViewerInitHelper.class, "login()", "companyID = " + companyID + ", appID = " + appID);

		viewer.setCallBack(this);
		viewer.setStreamerStateListener(this);
		Viewer.getViewer().getStreamerInfoMgr().setStreamerInfoUpdateCallback(this);
		viewer.login();

		// Set once login is requested, not when it succeeds; the result arrives later through
		// onAuthResult.
		hasLogin = true;
		hasLogout = false;

		RvsLog.i(ViewerInitHelper.class, "login()", "start to login.");
	}

	/**
	 * Libraries load in this order; any failure, including UnsatisfiedLinkError, kills the current
	 * process.
	 */
	private void loadLibs() {
		try {
			System.loadLibrary("gnustl_shared");
			System.loadLibrary("ffmpeg");
			System.loadLibrary("rtmp");
			System.loadLibrary("sdk30");
			System.loadLibrary("vr360");
			System.loadLibrary("viewer30");
			System.loadLibrary("ichaudio");
		} catch (Exception | UnsatisfiedLinkError e) {
			e.printStackTrace();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	private String getAppVersion() {
		try {
			// versionName of this app's own package; null is returned if the lookup throws.
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			RvsLog.i(ViewerInitHelper.class, "getAppVersion()", "Developer's app version = " + version);
			return version;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		RvsLog.e(ViewerInitHelper.class, "getAppVersion()", "get Developer's app version fail.");
		return null;
	}

	/**
	 * 获取配置目录<br>
	 * 使用APP的私有目录
	 */
	public String getConfigPath() {
		return this.context.getFilesDir().getAbsolutePath();
	}

	/**
	 * 缓存目录<br>
	 * 优先使用SD卡目录来存储，不存在SD卡的话，则使用APP配置目录
	 */
	public String getCachePath() {

		String DIR_NAME = "/Viewer_" + this.context.getPackageName();

		// With external storage mounted, the cache is a folder named Viewer_ plus the package name
		// at its root; otherwise it falls back to the private files directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + DIR_NAME;
		} else {
			return getConfigPath();
		}

	}

	/**
	 * 可以指定存储uid相关信息的路径
	 */
	public String getPersistentPath() {
		// Returns null unless a subclass overrides it; login passes the value to Viewer.init as
		// is.
		return null;
	}

	/** 真实使用文本信息表现如下： **/

	public abstract String getCompanyID();

	public abstract String getCompanyKey();

	/**
	 * 企业下对应的应用的ID
	 */
	public abstract String getAppID();

	/**
	 * 企业下对应的应用的依赖证书
	 */
	public abstract String getLicense();

	/**
	 * 是否使用iChano的账号系统管理uid，用来区分用户的账号系统
	 * 
	 * @return 若使用iChano账号系统，则onUpdateCID中将会传入有效的uid值，否则uid为空
	 */

	public abstract boolean useTaltavikUserSystem();

	/**
	 * 鉴权状态回调<br>
	 * 在收到 AUTH_SUCCESS 之后表示已经可以发起请求了
	 */
	@Override
	public abstract void onAuthResult(AuthState authState, RvsError error);

	/**
	 * Deprecated callback accepted and ignored here, so subclasses need not implement it.
	 */
	@Override
	@Deprecated
	public void onSessionStateChange(long cid, RvsSessionState sessionState) {
		return;
	}

	/**
	 * 登录反馈状态<br>
	 * <b>客户端只需要依赖{@link AuthState#AUTH_SUCCESS}和{@link AuthState#AUTH_FAIL}两个反馈值来判定鉴权结果</b>
	 */
	@Override
	@Deprecated
	public void onLoginResult(LoginState result, int resultCode, LoginError errorInfo) {
		return;
	}

	/**
	 * 返回分配好的CID
	 */
	@Override
	public abstract void onUpdateCID(long cid);

	/**
	 * 返回远程录制端配置更新状态<br>
	 * 当配置文件更新,或者获取配置文件失败时,业务端都会收到此回调
	 * 
	 * @param state CONFIG_UPDATED 表示有更新 CONFIG_UNCHANGE 表示无更新
	 */
	@Override
	public abstract void onStreamerConfigState(long cid, StreamerConfigState state);

	/**
	 * 当远程录制端上下线时,业务端将收到此回调<br>
	 * 业务端应尽量避免主动发送和录制端相关的请求操作
	 * 
	 * @param pState 录制端当前的状态 ON_LINE 表示已上线<br>
	 *        OFF_LINE表示已下线
	 */
	@Deprecated
	@Override
	public void onStreamerPresenceState(long cid, StreamerPresenceState pState) {
		return;
	}

	/**
	 * 远程录制端状态改变时的回调<br>
	 * 当远程录制端上下线时,业务端将收到此回调<br>
	 * 业务端应尽量避免主动发送和录制端相关的请求操作
	 * 
	 * 
	 * @param cid 该录制端的cid
	 * @param remoteState 远程录制端的状态<br>
	 *        {@link RemoteStreamerState}
	 * @param error 错误码
	 */
	@Override
	public abstract void onRemoteStreamerStateChange(long cid, RemoteStreamerState remoteState, RvsError error);

	@Override
	public abstract void onStreamerInfoUpdate(long cid, StreamerInfoType type);

}
