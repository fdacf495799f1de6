/* Stand-in for the viewer's per-stream record (missing from the bundled viewer code): which streamer a stream belongs to, its decoders and its description, as Media keeps them. */
package com.taltavik.rvs.viewer.bean;

public class StreamInfo {

    private long avscid;
    private final boolean newStreamer;
    private long videoDecoder;
    private long audioDecoder;
    private MediaDataDesc desc;

    public StreamInfo(long avscid, boolean newStreamer) {
        this.avscid = avscid;
        this.newStreamer = newStreamer;
    }

    public long getAvscid() {
        return avscid;
    }

    public void setAvscid(long avscid) {
        this.avscid = avscid;
    }

    public boolean isNewStreamer() {
        return newStreamer;
    }

    public long getVideoDecoder() {
        return videoDecoder;
    }

    public void setVideoDecoder(long videoDecoder) {
        this.videoDecoder = videoDecoder;
    }

    public long getAudioDecoder() {
        return audioDecoder;
    }

    public void setAudioDecoder(long audioDecoder) {
        this.audioDecoder = audioDecoder;
    }

    public MediaDataDesc getDesc() {
        return desc;
    }

    public void setDesc(MediaDataDesc desc) {
        this.desc = desc;
    }
}
