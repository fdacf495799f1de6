/*
 * Stand-in for the viewer SDK's native media engine (libviewer30, ffmpeg, rtmp): opens streams to
 * cameras of CameraRegistry that have a session, announces them on the cbp bus (source 11, 30 or 32),
 * and serves frames at 25 fps as plain grey YUV420 pictures of the camera's size; cloud requests list,
 * play and download the recordings the cloud keeps of a camera (CameraRegistry.Camera.cloud), timeline
 * requests answer with empty lists. Reads block like the native ones until a frame is due or the stream closes.
 */
package com.taltavik.rvs.jni;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.taltavik.cbp.CbpMessage;
import com.taltavik.rvs.viewer.bean.CloudDeleteFile;
import com.taltavik.rvs.viewer.bean.CloudFileInfo;
import com.taltavik.rvs.viewer.bean.CloudFileInfoList;
import com.taltavik.rvs.viewer.bean.MediaDataDesc;
import com.taltavik.rvs.viewer.bean.TimelineFile;
import com.taltavik.rvs.viewer.callback.RecvJpegListener;
import com.taltavik.rvs.viewer.codec.AudioType;
import com.taltavik.rvs.viewer.codec.VideoType;
import com.taltavik.rvs.viewer.constant.CloudBaseStatus;
import com.taltavik.rvs.viewer.constant.CloudFileStatus;
import com.taltavik.rvs.viewer.constant.LocalRecordState;
import com.taltavik.rvs.viewer.constant.MediaStreamState;
import com.taltavik.rvs.viewer.constant.RvsError;
import com.taltavik.rvs.viewer.constant.VideoDownloadState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NativeMedia {

    private static final long FRAME_MS = 40;

    /** 一路打开的流 */
    private static final class Stream {
        final CameraRegistry.Camera camera;
        final int source;
        volatile boolean closed;
        volatile boolean paused;
        long frames;
        String recordPath;

        Stream(CameraRegistry.Camera camera, int source) {
            this.camera = camera;
            this.source = source;
        }
    }

    private static NativeMedia instance;

    private final Map<Long, Stream> streams = new ConcurrentHashMap<Long, Stream>();
    private final Handler callbacks = new Handler(Looper.getMainLooper());
    private RecvJpegListener recvJpegListener;

    public static synchronized NativeMedia getInstance() {
        if (instance == null) {
            instance = new NativeMedia();
        }
        return instance;
    }

    public int init() {
        return 0;
    }

    public void destroy() {
        for (Stream stream : streams.values()) {
            stream.closed = true;
        }
        streams.clear();
    }

    // ---- 打开与关闭 ----

    private long open(CameraRegistry.Camera camera, int source, int[] pError) {
        if (camera == null || !camera.online || !NativeAuth.hasSession(camera.cid)) {
            pError[0] = RvsError.PEER_OFFLINE.intValue();
            return 0;
        }
        long id = CameraRegistry.nextHandle();
        streams.put(id, new Stream(camera, source));
        pError[0] = RvsError.SUCESS.intValue();
        postState(id, source, MediaStreamState.CREATED);
        return id;
    }

    private static void postState(long id, int source, MediaStreamState state) {
        if (source == 30) {
            CameraRegistry.post(new CbpMessage(30, 0).putUI(0, (int) id).putUI(1, state.intValue()).putUI(9, 0));
        } else {
            CameraRegistry.post(new CbpMessage(source, source == 32 ? 1 : 0).putHandle(3, id)
                    .putUI(0, state.intValue()).putUI(9, 0));
        }
    }

    public long startLiveStream(long cid, boolean isNew, int mode, int channel, int substream, int[] pError) {
        return open(CameraRegistry.get(cid), 11, pError);
    }

    /** 局域网直连按设备的无线名称或 CID 字符串找设备 */
    public long startDirectLiveStream(String ip, boolean isNew, int mode, int channel, int substream, int[] pError) {
        for (CameraRegistry.Camera camera : CameraRegistry.all()) {
            if (ip != null && (ip.equals(camera.ssid) || ip.equals(String.valueOf(camera.cid)))) {
                return open(camera, 11, pError);
            }
        }
        pError[0] = RvsError.PEER_OFFLINE.intValue();
        return 0;
    }

    public int changeLiveStream(long handle, int mode, int channel, int substream) {
        return streams.containsKey(handle) ? 0 : -1;
    }

    /** 设备录像流：url 为设备上的录像名 */
    public long startRecordStream(long cid, boolean isNew, String url, int[] pError) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        if (camera == null || CameraRegistry.record(camera, url) == null) {
            pError[0] = RvsError.UNKNOWN.intValue();
            return 0;
        }
        return open(camera, 11, pError);
    }

    public long recordStreamByTime(long cid, int ch, String time, int select, int[] pError) {
        pError[0] = RvsError.UNKNOWN.intValue();
        return 0;
    }

    /** 云录像流：startTime 为云端一段录像的开始时间；云端播放，不要设备在线 */
    public long startCloudStream(long cid, String startTime, String endTime, int recType, int channel, int[] pError) {
        for (CloudFileInfo f : cloud(cid).keySet()) {
            if (f.getStartTime().equals(startTime)) {
                long id = CameraRegistry.nextHandle();
                streams.put(id, new Stream(CameraRegistry.get(cid), 11));
                pError[0] = RvsError.SUCESS.intValue();
                postState(id, 11, MediaStreamState.CREATED);
                return id;
            }
        }
        pError[0] = RvsError.UNKNOWN.intValue();
        return 0;
    }

    /** 播放地址形如 rtmp://.../&lt;cid&gt;，取末段找设备 */
    public long startBroadCastStream(String url, int[] pError) {
        String tail = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        for (CameraRegistry.Camera camera : CameraRegistry.all()) {
            if (tail.equals(String.valueOf(camera.cid)) && camera.online) {
                long id = CameraRegistry.nextHandle();
                streams.put(id, new Stream(camera, 32));
                pError[0] = RvsError.SUCESS.intValue();
                postState(id, 32, MediaStreamState.CREATED);
                return id;
            }
        }
        pError[0] = RvsError.PEER_OFFLINE.intValue();
        return 0;
    }

    /** 本地文件流只检查文件存在；替身不解析文件内容，按灰帧播放 */
    public long startLocalRecordFileStream(String filePath, int[] pError) {
        if (filePath == null || !new File(filePath).isFile()) {
            pError[0] = RvsError.UNKNOWN.intValue();
            return 0;
        }
        CameraRegistry.Camera local = new CameraRegistry.Camera(0, "", "");
        long id = CameraRegistry.nextHandle();
        streams.put(id, new Stream(local, 30));
        pError[0] = RvsError.SUCESS.intValue();
        postState(id, 30, MediaStreamState.CREATED);
        return id;
    }

    public void stopStream(boolean isNew, long id, int flag) {
        Stream stream = streams.remove(id);
        if (stream != null) {
            stream.closed = true;
            postState(id, stream.source, MediaStreamState.CLOSED);
        }
    }

    public void pauseStream(boolean isNew, long id) {
        Stream stream = streams.get(id);
        if (stream != null) {
            stream.paused = true;
        }
    }

    public void resumeStream(boolean isNew, long id) {
        Stream stream = streams.get(id);
        if (stream != null) {
            stream.paused = false;
        }
    }

    public void setPlayMode(long id, int playVideoType, int mode) {
    }

    public void setPlayTime(boolean isNew, long id, int offset) {
    }

    public int getVideoStreamCnt(long id) {
        Stream stream = streams.get(id);
        return stream == null ? 0 : stream.camera.info.getCameraInfo()[0].getStreamCount();
    }

    public int setAsSmoothMode(long id) {
        return streams.containsKey(id) ? 0 : -1;
    }

    // ---- 描述与解码 ----

    /** 填写流描述，返回传入的视频解码器（0 时由上层另建） */
    public long getMediaDes(MediaDataDesc desc, boolean isNew, long id, long videoDecoder, int flag) {
        Stream stream = streams.get(id);
        if (stream == null) {
            return videoDecoder;
        }
        desc.setVideoType(VideoType.H264);
        desc.setVideoWidth(stream.camera.videoWidth);
        desc.setVideoHeight(stream.camera.videoHeight);
        desc.setAudioType(AudioType.G711A);
        desc.setSampRate(8000);
        desc.setChannel(1);
        desc.setDepth(16);
        return videoDecoder;
    }

    public long initVideoDecoder(int videoType) {
        return CameraRegistry.nextHandle();
    }

    public long initAudioDecoder(int audioType) {
        return CameraRegistry.nextHandle();
    }

    public void destroyVideoDecoder(long decoder) {
    }

    public void destroyAudioDecoder(long decoder) {
    }

    public void resampleAudio(long decoder, int channel, int depth, int inRate, int outRate) {
    }

    /** 等到下一帧到点；流关闭或暂停时返回 null */
    private Stream awaitFrame(long id) {
        Stream stream = streams.get(id);
        if (stream == null || stream.closed) {
            return null;
        }
        try {
            Thread.sleep(FRAME_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        if (stream.closed || stream.paused) {
            return null;
        }
        stream.frames++;
        return stream;
    }

    /** 未解码数据：替身没有编码器，只给出时间戳，长度为 0 */
    public void getVideoRaw2(boolean isNew, long id, byte[] data, long[] info) {
        Stream stream = awaitFrame(id);
        info[0] = stream == null ? 0 : stream.frames * FRAME_MS;
        info[1] = 0;
    }

    public void getAudioRaw2(boolean isNew, long id, byte[] data, long[] info) {
        Stream stream = awaitFrame(id);
        info[0] = stream == null ? 0 : stream.frames * FRAME_MS;
        info[1] = 0;
    }

    /** 解码后的一帧灰色画面，返回宽度；wh 写回宽高 */
    public int getYUVFrame(boolean isNew, long id, long decoder, byte[] y, byte[] u, byte[] v, int oldWidth, int[] wh,
            int flag) {
        Stream stream = awaitFrame(id);
        if (stream == null) {
            return 0;
        }
        int w = stream.camera.videoWidth;
        int h = stream.camera.videoHeight;
        if (y == null || u == null || v == null || y.length < w * h || u.length < w * h / 4 || v.length < w * h / 4) {
            return 0;
        }
        Arrays.fill(y, 0, w * h, (byte) 0x80);
        Arrays.fill(u, 0, w * h / 4, (byte) 0x80);
        Arrays.fill(v, 0, w * h / 4, (byte) 0x80);
        wh[0] = w;
        wh[1] = h;
        return w;
    }

    /** 替身摄像头没有麦克风，音频读出 0 个采样 */
    public int getPcmFrame(boolean isNew, long id, long decoder, byte[] pcm) {
        awaitFrame(id);
        return 0;
    }

    public int getPcmFrame2(boolean isNew, long id, long decoder, short[] pcm, int flag) {
        awaitFrame(id);
        return 0;
    }

    // ---- 本地录像与抓图 ----

    /** 录像开始时建文件，结束时关闭；状态以源 11 的消息 5 上报 */
    public int startLocalRecord(boolean isNew, long id, String filePath, int width, int height) {
        Stream stream = streams.get(id);
        if (stream == null || filePath == null) {
            return -1;
        }
        try {
            File file = new File(filePath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
        } catch (IOException e) {
            CameraRegistry.post(new CbpMessage(11, 5).putUI(25, LocalRecordState.FAIL.intValue()));
            return -1;
        }
        stream.recordPath = filePath;
        CameraRegistry.post(new CbpMessage(11, 5).putUI(25, LocalRecordState.STARTED.intValue()));
        return 0;
    }

    public int stopLocalRecord(boolean isNew, long id) {
        Stream stream = streams.get(id);
        if (stream == null || stream.recordPath == null) {
            return -1;
        }
        stream.recordPath = null;
        CameraRegistry.post(new CbpMessage(11, 5).putUI(25, LocalRecordState.STOPPED.intValue()));
        return 0;
    }

    public void setRecvJpegListener(RecvJpegListener listener) {
        recvJpegListener = listener;
    }

    private void deliverJpeg(final long requestId, final byte[] jpeg) {
        final RecvJpegListener listener = recvJpegListener;
        if (listener == null) {
            return;
        }
        callbacks.post(new Runnable() {
            @Override
            public void run() {
                listener.onRecvJpeg(requestId, jpeg);
            }
        });
    }

    /** 抓取当前画面（灰色）并压成 JPEG，结果经监听返回 */
    public long getJpegLive(long id, int width, int height, int jpegType) {
        Stream stream = streams.get(id);
        if (stream == null) {
            return 0;
        }
        int w = width > 0 ? width : stream.camera.videoWidth;
        int h = height > 0 ? height : stream.camera.videoHeight;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF808080);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        long requestId = CameraRegistry.nextHandle();
        deliverJpeg(requestId, out.toByteArray());
        return requestId;
    }

    /** 录像文件截图：没有录像，返回空数据 */
    public long getJpegFile(long id, String fileName) {
        long requestId = CameraRegistry.nextHandle();
        deliverJpeg(requestId, null);
        return requestId;
    }

    // ---- 云录像：云端存下的设备录像；时间轴没有内容 ----

    /** 云端存下的这台设备的录像，没有这台设备时为空 */
    private static Map<CloudFileInfo, byte[]> cloud(long cid) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        return camera == null ? Collections.<CloudFileInfo, byte[]>emptyMap() : camera.cloud;
    }

    /** 云录像按天分组 */
    public long searchFileInfoList(long cid, int recType, int start, int number, int flag) {
        Map<String, List<CloudFileInfo>> days = new LinkedHashMap<String, List<CloudFileInfo>>();
        for (CloudFileInfo f : cloud(cid).keySet()) {
            days.computeIfAbsent(f.getStartTime().substring(0, 10), d -> new ArrayList<CloudFileInfo>()).add(f);
        }
        List<CloudFileInfoList> groups = new ArrayList<CloudFileInfoList>();
        for (Map.Entry<String, List<CloudFileInfo>> day : days.entrySet()) {
            groups.add(new CloudFileInfoList(day.getKey(), day.getValue().toArray(new CloudFileInfo[0])));
        }
        long requestId = CameraRegistry.nextHandle();
        CameraRegistry.post(new CbpMessage(11, 16).putXXLSIZE(21, requestId).putXXLSIZE(2, cid).putUI(26, groups.size())
                .putHandle(27, CameraRegistry.park(groups.toArray(new CloudFileInfoList[0]))).putUI(37, CloudFileStatus.END.intValue())
                .putUI(25, 0));
        return requestId;
    }

    /** 一天（date 的前 10 个字符 yyyy-MM-dd）的云录像，第 start 页，每页 number 段 */
    public long searchFileInfoListByDate(long cid, int recType, int ch, int start, int number, String date, int flag) {
        List<CloudFileInfo> day = new ArrayList<CloudFileInfo>();
        for (CloudFileInfo f : cloud(cid).keySet()) {
            if (f.getStartTime().regionMatches(0, date, 0, 10)) {
                day.add(f);
            }
        }
        List<CloudFileInfo> page = day.subList(Math.min(start * number, day.size()), Math.min((start + 1) * number, day.size()));
        long requestId = CameraRegistry.nextHandle();
        CameraRegistry.post(new CbpMessage(11, 4).putXXLSIZE(21, requestId).putXXLSIZE(2, cid).putUI(26, page.size())
                .putHandle(27, CameraRegistry.park(page.toArray(new CloudFileInfo[0]))).putUI(37, CloudFileStatus.END.intValue())
                .putUI(25, 0));
        return requestId;
    }

    public CloudFileInfoList[] getCloudFileArray(long address, int count) {
        Object v = CameraRegistry.take(address);
        return v instanceof CloudFileInfoList[] ? (CloudFileInfoList[]) v : new CloudFileInfoList[0];
    }

    public CloudFileInfo[] getCloudFileArrayByDate(long address, int count) {
        Object v = CameraRegistry.take(address);
        return v instanceof CloudFileInfo[] ? (CloudFileInfo[]) v : new CloudFileInfo[0];
    }

    public long getFileIcon(long cid, String prefix, int iconSize, String path, int uniqueFlag) {
        long requestId = CameraRegistry.nextHandle();
        CameraRegistry.post(new CbpMessage(11, 3).putXXLSIZE(21, requestId).putStr(29, path).putXXLSIZE(2, cid)
                .putUI(31, 0).putHandle(30, 0).putUI(37, CloudFileStatus.END.intValue())
                .putUI(25, RvsError.UNKNOWN.intValue()));
        return requestId;
    }

    public byte[] getCloudIconData(long address, int length) {
        Object v = CameraRegistry.take(address);
        return v instanceof byte[] ? (byte[]) v : null;
    }

    public long delCloudFile(long cid, CloudDeleteFile[] files, int count) {
        long requestId = CameraRegistry.nextHandle();
        CameraRegistry.post(new CbpMessage(11, 17).putXXLSIZE(21, requestId)
                .putUI(37, CloudBaseStatus.SENDREQ.intValue()).putUI(25, 0));
        return requestId;
    }

    public long delCloudFilesByDay(long cid, int ch, String day) {
        return delCloudFile(cid, new CloudDeleteFile[0], 0);
    }

    public long getCloudRecordCacheSize() {
        long requestId = CameraRegistry.nextHandle();
        CameraRegistry.post(new CbpMessage(11, 15).putXXLSIZE(21, requestId).putXXLSIZE(35, 0));
        return requestId;
    }

    public long delCloudRecordCache() {
        long requestId = CameraRegistry.nextHandle();
        CameraRegistry.post(new CbpMessage(11, 14).putXXLSIZE(21, requestId)
                .putUI(37, CloudBaseStatus.SENDREQ.intValue()).putUI(25, 0));
        return requestId;
    }

    public long getTimelineRecord(long cid, int ch, String begin, String end) {
        long requestId = CameraRegistry.nextHandle();
        CameraRegistry.post(new CbpMessage(26, 160).putXXLSIZE(0, requestId).putUI(1, 0).putUI(800, 1).putUI(700, 0)
                .putHandle(600, CameraRegistry.park(new TimelineFile[0])));
        return requestId;
    }

    public TimelineFile[] getTimelineRecordFileByAddress(long address, int count) {
        Object v = CameraRegistry.take(address);
        return v instanceof TimelineFile[] ? (TimelineFile[]) v : new TimelineFile[0];
    }

    public long getTimelineIconPath(long cid, int ch, String day, String[] iconPathList) {
        long requestId = CameraRegistry.nextHandle();
        CameraRegistry.post(new CbpMessage(11, 21).putXXLSIZE(21, requestId).putUI(1, -1));
        return requestId;
    }

    public long getTimelineCalendar(long cid, int ch, String minDate, String maxDate) {
        long requestId = CameraRegistry.nextHandle();
        CameraRegistry.post(new CbpMessage(26, 161).putXXLSIZE(0, requestId).putUI(1, 0).putUI(700, 0)
                .putHandle(600, CameraRegistry.park(new String[0])));
        return requestId;
    }

    public String[] getTimelineCalendarByAddress(long address, int count) {
        Object v = CameraRegistry.take(address);
        return v instanceof String[] ? (String[]) v : new String[0];
    }

    public int setCloudFileDownloadPath(String path) {
        return path == null ? -1 : 0;
    }

    /** 替身云端不存自定义云文件，下载请求返回 0（失败） */
    public long downloadCloudFile(long cid, String fileName, String savePath, int recType) {
        return 0;
    }

    public int cancelDownloadCloudFile(long handle) {
        return -1;
    }

    /** 云端从 startTime 到 endTime 之间开始的录像，按先后把字节写进 fileName，完成以源 11 的消息 18 上报；没有录像时返回 0（失败） */
    public long downloadCloudVideoToMP4(long cid, int recType, String startTime, String endTime, int ch, String fileName) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        boolean found = false;
        for (Map.Entry<CloudFileInfo, byte[]> f : cloud(cid).entrySet()) {
            String t = f.getKey().getStartTime();
            if (t.compareTo(startTime) >= 0 && t.compareTo(endTime) <= 0) {
                data.write(f.getValue(), 0, f.getValue().length);
                found = true;
            }
        }
        if (!found) {
            return 0;
        }
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            data.writeTo(out);
        } catch (IOException e) {
            return 0;
        }
        long handle = CameraRegistry.nextHandle();
        CameraRegistry.post(new CbpMessage(11, 18).putHandle(8, handle).putStr(1, fileName)
                .putUI(37, VideoDownloadState.END.intValue()).putUI(42, 100).putUI(41, data.size()).putUI(40, data.size())
                .putUI(25, 0));
        return handle;
    }

    public long downloadRecordVideoToMP4(long id, String key, String fileName) {
        return 0;
    }

    public int cancelDownloadVideoToMP4(long handle, int flag) {
        return -1;
    }

    // ---- 对讲：写入的数据记到设备上 ----

    public long videoOpenWritenChannel(int a, int b, int videoType, int width, int height) {
        return CameraRegistry.nextHandle();
    }

    public void videoWriteData(long channel, byte[] data) {
    }

    public void videoCloseWritenChannel(long channel) {
    }

    public long audioOpenWritenChannel(int a, int audioType, int sampleRate, int channels, int depth) {
        return CameraRegistry.nextHandle();
    }

    public void audioWriteData(long cid, boolean isNew, long channel, short[] buf, int len) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        if (camera != null) {
            camera.talkBytes += len * 2L;
        }
    }

    public void audioWriteData2(long cid, boolean isNew, long channel, byte[] buf, int len) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        if (camera != null) {
            camera.talkBytes += len;
        }
    }

    public void audioCloseWritenChannel(long channel) {
    }
}
