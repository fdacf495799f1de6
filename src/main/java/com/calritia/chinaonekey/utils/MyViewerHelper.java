/*
 * Connects the remote viewer SDK base class to the app. It supplies the SDK credential strings,
 * turns streamer connection-state callbacks into app broadcasts, and forwards authentication
 * results to one registered listener. One shared instance is created lazily by getInstance. A
 * caller that wants the login outcome must call setLoginListener before onAuthResult fires,
 * because results arriving with no listener are not kept.
 */
package com.calritia.chinaonekey.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.taltavik.rvs.viewer.constant.AuthState;
import com.taltavik.rvs.viewer.constant.RemoteStreamerState;
import com.taltavik.rvs.viewer.constant.RvsError;
import com.taltavik.rvs.viewer.constant.StreamerConfigState;
import com.taltavik.rvs.viewer.constant.StreamerInfoType;
import com.taltavik.rvs.viewer.ui.ViewerInitHelper;

/**
 * MyViewerHelper 类是观看端的初始化辅助类，继承 ViewerInitHelper
 */
public class MyViewerHelper extends ViewerInitHelper {

    private static MyViewerHelper mViewer;

    /**
     * Builds the instance on the first call only. Later calls return that same object and ignore
     * their context argument.
     */
    public static MyViewerHelper getInstance(Context context) {
        if (mViewer == null) {
            mViewer = new MyViewerHelper(context);
        }
        return mViewer;
    }

    /**
     * The single listener slot written by setLoginListener and read by onAuthResult.
     */
    private LoginListener mLoginListener;
    private MyViewerHelper(Context context) {
        super(context);
    }

    private static final String TAG = "MyViewerHelper";

    /**
     * 提供 SDK 开发者ID。
     */
    @Override
    public String getCompanyID() {
        return "YOUR_COMPANY_ID";
    }
    /**
     * 提供 SDK 应用ID。
     */
    @Override
    public String getAppID() {
        return "YOUR_APP_ID";
    }
    /**
     * 提供 SDK 应用秘钥。
     */
    @Override
    public String getCompanyKey() {
        return "YOUR_COMPANY_KEY";
    }

    @Override
    public String getLicense() {
        return "";
    }


    /**
     * Runs for each state change of a streamer. On CANUSE it first broadcasts a session intent
     * with session=true. Then, for every state, it broadcasts an online intent whose flag is true
     * only for CONNECTED or CANUSE; FAIL, for example, gives online=false.
     */
    @Override
    public void onRemoteStreamerStateChange(long streamerCID, RemoteStreamerState remoteStreamerState, RvsError rvsError) {
        Log.e("ZXH","streamerCID = "+streamerCID);
        Log.e("ZXH","state = "+remoteStreamerState);
        Log.e("ZXH","error = "+rvsError);
        // 连接可用时发送会话广播
        if (remoteStreamerState == RemoteStreamerState.CANUSE) {
            Intent mIntent = new Intent("com.taltavik.ex.viewer.streamer.session");
            mIntent.putExtra("streamerCid", streamerCID);
            mIntent.putExtra("session", true);
            // context is the field inherited from ViewerInitHelper, since it is not declared in
            // this class.
            context.sendBroadcast(mIntent);
        } else if((remoteStreamerState == RemoteStreamerState.FAIL) ) {

        }
        // 动态展示ID在线状态的处理
        Log.e("onStreamerPresenceState", "streamer:" + streamerCID + ",online state:" + remoteStreamerState.toString());
        // This broadcast goes out for every state, so receivers see offline transitions as well as
        // online ones.
        Intent intent = new Intent("com.taltavik.ex.viewer.streamer.online");
        intent.putExtra("streamerCid", streamerCID);
        boolean isOnline = false;
        if ((remoteStreamerState == RemoteStreamerState.CONNECTED || remoteStreamerState == RemoteStreamerState.CANUSE)) {
            isOnline = true;
        }
        intent.putExtra("online", isOnline);
        context.sendBroadcast(intent);
    }

    @Override
    public void onStreamerInfoUpdate(long l, StreamerInfoType streamerInfoType) {

    }

    @Override
    public void onStreamerConfigState(long l, StreamerConfigState streamerConfigState) {

    }

    @Override
    public void onUpdateCID(long l) {

    }

    /**
     * 是否使用 taltavik sdk 的用户系统。
     */
    @Override
    public boolean useTaltavikUserSystem() {
        return false;
    }

    /**
     * Only SUCCESS and FAIL reach the listener. Any other AuthState is dropped, and so is every
     * result while no listener is set.
     */
    @Override
    public void onAuthResult(AuthState state, RvsError rvsError) {
        if (AuthState.SUCCESS == state) {
            if(mLoginListener != null){
                mLoginListener.onLoginResult(true);
            }
        } else if (AuthState.FAIL == state) {
            if(mLoginListener != null){
                mLoginListener.onLoginResult(false);
            }
        }
    }

    public interface LoginListener{
        public void onLoginResult(boolean success);
    }

    /**
     * Keeps one listener: a new call replaces the previous one, and passing null stops further
     * notifications.
     */
    public void setLoginListener(LoginListener listener){
        this.mLoginListener = listener;

    }

}
