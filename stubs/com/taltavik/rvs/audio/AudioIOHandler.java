/*
 * Stand-in for the viewer SDK's audio I/O (libichaudio drives the speaker and microphone): one
 * worker thread pulls decoded PCM from the callback while playing (the stand-in has no speaker, so
 * it is dropped) and hands the callback silent microphone blocks while recording.
 */
package com.taltavik.rvs.audio;

import android.content.Context;

public final class AudioIOHandler {

    public interface AuidoCallback {
        int onPcmInput(short[] data, int maxlen);

        void onPcmOutput(short[] data, int datalen);
    }

    private static AudioIOHandler instance;

    private AuidoCallback callback;
    private int inputSize;
    private int outputSize;
    private volatile boolean playing;
    private volatile boolean recording;
    private volatile boolean playPaused;
    private volatile boolean recordPaused;
    private Thread worker;

    private AudioIOHandler() {
    }

    public static synchronized AudioIOHandler getInstance(Context context) {
        if (instance == null) {
            instance = new AudioIOHandler();
        }
        return instance;
    }

    public synchronized void setAuidoCallback(AuidoCallback callback, int inputSize, int outputSize) {
        this.callback = callback;
        this.inputSize = inputSize;
        this.outputSize = outputSize;
    }

    public synchronized void startAudio(boolean play, boolean record) {
        playing = play;
        recording = record;
        playPaused = !play;
        recordPaused = !record;
        if (worker != null) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "AudioIOHandler");
        worker.setDaemon(true);
        worker.start();
    }

    private void loop() {
        while (true) {
            AuidoCallback cb;
            short[] in;
            short[] out;
            synchronized (this) {
                if (worker != Thread.currentThread()) {
                    return;
                }
                cb = callback;
                in = new short[inputSize];
                out = new short[outputSize];
            }
            if (cb != null && playing && !playPaused) {
                cb.onPcmInput(in, in.length);
            }
            if (cb != null && recording && !recordPaused) {
                cb.onPcmOutput(out, out.length);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void pauseAudioPlay() {
        playPaused = true;
    }

    public void resumeAudioPlay() {
        playing = true;
        playPaused = false;
    }

    public void pauseAudioRecord() {
        recordPaused = true;
    }

    public void resumeAudioRecord() {
        recording = true;
        recordPaused = false;
    }

    /** 停止工作线程；回调保留，下次 startAudio 可再用 */
    public synchronized void releaseAudio() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
        playing = false;
        recording = false;
    }

    public synchronized void destroyAudio() {
        releaseAudio();
        callback = null;
    }
}
