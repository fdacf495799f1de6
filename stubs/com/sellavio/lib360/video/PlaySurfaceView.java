/* Stand-in for the anxin camera SDK's video surface (native player, not served): starting playback on it reports to the app that the video is playing, if the SDK is playing that device. */
package com.sellavio.lib360.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.anxinsdk.sdkinterface.LibAnxinVideo;
import com.sellavio.SDKInterface.SDKBroadcastType;
import com.sellavio.SDKInterface.SDKSendBroadcast;

public class PlaySurfaceView extends SurfaceView {

    private String devID;

    public PlaySurfaceView(Context context) {
        super(context);
    }

    public PlaySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startupPlayVideo(String devID) {
        this.devID = devID;
        // 播放器起流后才回报，不在调用者当前这一步里
        post(new Runnable() {
            @Override
            public void run() {
                String id = PlaySurfaceView.this.devID;
                if (id != null && id.equals(LibAnxinVideo.getPlayingDevID())) {
                    SDKSendBroadcast.send(SDKBroadcastType.B_ReportVideoPlayState_REQ,
                            SDKBroadcastType.I_ReportVideoPlayState, id);
                }
            }
        });
    }

    public void destroySurface() {
        devID = null;
    }
}
