/*
 * Stand-in for the anxin camera SDK's audio mediator (com.anxinnet.lib360net, not served): exists
 * only while a video is playing, and keeps whether listening and talking are muted.
 */
package com.anxinnet.lib360net.agency;

import com.anxinsdk.sdkinterface.LibAnxinVideo;

public final class Agency {

    private static final Agency instance = new Agency();

    private volatile boolean listenMuted = true;
    private volatile boolean speakMuted = true;

    private Agency() {
    }

    /** 没有在播放的视频时返回 null */
    public static Agency getMediator() {
        return LibAnxinVideo.getPlayingDevID() == null ? null : instance;
    }

    public void MuteListen() {
        listenMuted = true;
    }

    public void disableMuteListen() {
        listenMuted = false;
    }

    public void disableMuteListenEx() {
        listenMuted = false;
    }

    public void MuteSpeak() {
        speakMuted = true;
    }

    public void disableMuteSpeak() {
        speakMuted = false;
    }

    public boolean isListenMuted() {
        return listenMuted;
    }

    public boolean isSpeakMuted() {
        return speakMuted;
    }
}
