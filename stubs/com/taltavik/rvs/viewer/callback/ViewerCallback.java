/* Stand-in for the viewer SDK's ViewerCallback callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

import com.taltavik.rvs.viewer.constant.AuthState;
import com.taltavik.rvs.viewer.constant.LoginError;
import com.taltavik.rvs.viewer.constant.LoginState;
import com.taltavik.rvs.viewer.constant.RemoteStreamerState;
import com.taltavik.rvs.viewer.constant.RvsError;
import com.taltavik.rvs.viewer.constant.RvsSessionState;

public interface ViewerCallback {
    void onAuthResult(AuthState state, RvsError error);

    void onSessionStateChange(long cid, RvsSessionState state);

    void onLoginResult(LoginState state, int progress, LoginError error);

    void onUpdateCID(long cid);

    void onRemoteStreamerStateChange(long cid, RemoteStreamerState state, RvsError error);
}
