package com.calritia.chinaonekey.recode;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 麦克风录音：16 位单声道 8kHz PCM，写入 SD 卡根目录的 gather_audio.pcm。
 * start() 一直读取到 stop()/close() 为止，须在子线程调用
 */
public class RecordImpl {
    private static final String TAG = "RecordImpl";
    private static final int SAMPLE_RATE = 8000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private AudioRecord audioRecord;
    private volatile boolean isRecording;
    private final File pcmFile = new File(Environment.getExternalStorageDirectory(), "gather_audio.pcm");

    /**
     * 开始录音并阻塞写文件，直到 stop
     */
    public void start() {
        AudioRecord record;
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        if (bufferSize <= 0) {
            Log.e(TAG, "不支持的录音参数");
            return;
        }
        synchronized (this) {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                Log.e(TAG, "录音初始化失败");
                record.release();
                return;
            }
            audioRecord = record;
            record.startRecording();
            isRecording = true;
        }
        byte[] buffer = new byte[bufferSize];
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(pcmFile);
            while (isRecording) {
                int read = record.read(buffer, 0, buffer.length);
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * 停止录音
     */
    public synchronized void stop() {
        isRecording = false;
        if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
        }
    }

    /**
     * 释放录音资源
     */
    public synchronized void close() {
        stop();
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }
}
