/* Stand-in for the viewer SDK's native push channel (libviewer30) used for talk-back: opens and closes the push to a camera that has a session and reports it on the cbp bus (source 12). */
package com.taltavik.rvs.jni;

import com.taltavik.cbp.CbpMessage;
import com.taltavik.rvs.viewer.constant.MediaStreamState;

public class NativeChannel {

    private static NativeChannel instance;

    public static synchronized NativeChannel getInstance() {
        if (instance == null) {
            instance = new NativeChannel();
        }
        return instance;
    }

    public int init() {
        return 0;
    }

    public void destroy() {
    }

    private static long push(long cid, MediaStreamState state) {
        if (!NativeAuth.hasSession(cid)) {
            return 0;
        }
        CameraRegistry.post(new CbpMessage(12, 0).putXXLSIZE(1, cid).putUI(0, state.intValue()));
        return cid;
    }

    public long pushVideoStart(long cid, int a, int b) {
        return push(cid, MediaStreamState.CREATED);
    }

    public void pushVideoStop(long cid) {
        push(cid, MediaStreamState.CLOSED);
    }

    public long pushAudioStart(long cid, int a) {
        return push(cid, MediaStreamState.CREATED);
    }

    public long pushAudioStartEx(long cid, int a, int mode) {
        return push(cid, MediaStreamState.CREATED);
    }

    public void pushAudioStop(long cid) {
        push(cid, MediaStreamState.CLOSED);
    }
}
