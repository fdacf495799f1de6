/*
 * Wraps the native media, channel and command layers for a viewer. It opens live, record, cloud,
 * broadcast and local-file streams, reads raw or decoded audio and video from them, and pushes
 * locally captured audio and video to a streamer. It also requests record lists, thumbnails,
 * timelines, cache operations and downloads. Each open method stores a StreamInfo under the stream
 * id the native layer returns, and the per-stream calls that check streamIdMap look the id up
 * there and return early when it is absent. Asynchronous results arrive through onRecvMsg for the
 * message sources registered in init, and are fanned out to the listener lists and single-slot
 * callbacks held in fields.
 */
package com.taltavik.rvs.viewer;

import android.text.TextUtils;
import android.util.Log;

import com.taltavik.cbp.CbpMessage;
import com.taltavik.cbp.CbpSys;
import com.taltavik.cbp.CbpSysCb;
import com.taltavik.rvs.internal.RvsLog;
import com.taltavik.rvs.jni.NativeChannel;
import com.taltavik.rvs.jni.NativeCommand;
import com.taltavik.rvs.jni.NativeConfig;
import com.taltavik.rvs.jni.NativeMedia;
import com.taltavik.rvs.viewer.bean.CloudDeleteFile;
import com.taltavik.rvs.viewer.bean.CloudFileInfo;
import com.taltavik.rvs.viewer.bean.CloudFileInfoList;
import com.taltavik.rvs.viewer.bean.LiveStreamInfo;
import com.taltavik.rvs.viewer.bean.MediaDataDesc;
import com.taltavik.rvs.viewer.bean.ReadAudioInfo;
import com.taltavik.rvs.viewer.bean.ReadVideoInfo;
import com.taltavik.rvs.viewer.bean.RecordFileInfo;
import com.taltavik.rvs.viewer.bean.StreamInfo;
import com.taltavik.rvs.viewer.bean.StreamerInfo;
import com.taltavik.rvs.viewer.bean.TimelineFile;
import com.taltavik.rvs.viewer.callback.CloudCacheCallback;
import com.taltavik.rvs.viewer.callback.CloudFileDeleteCallback;
import com.taltavik.rvs.viewer.callback.CloudFileIconCallback;
import com.taltavik.rvs.viewer.callback.CloudFileListCallback;
import com.taltavik.rvs.viewer.callback.CustomCloudFileDownloadListener;
import com.taltavik.rvs.viewer.callback.DownloadVideoToMP4Listener;
import com.taltavik.rvs.viewer.callback.LocalRecordStateCallback;
import com.taltavik.rvs.viewer.callback.MediaStreamStateCallback;
import com.taltavik.rvs.viewer.callback.RecordFileDeleteListener;
import com.taltavik.rvs.viewer.callback.RecordFileListCallback;
import com.taltavik.rvs.viewer.callback.RecvJpegListener;
import com.taltavik.rvs.viewer.callback.RevStreamStateCallback;
import com.taltavik.rvs.viewer.callback.TimelineCalendarListener;
import com.taltavik.rvs.viewer.callback.TimelineIconPathListener;
import com.taltavik.rvs.viewer.callback.TimelineRecordFileListener;
import com.taltavik.rvs.viewer.codec.PlayVideoType;
import com.taltavik.rvs.viewer.constant.CloudBaseStatus;
import com.taltavik.rvs.viewer.constant.CloudFileStatus;
import com.taltavik.rvs.viewer.constant.CustomCloudFileDownloadState;
import com.taltavik.rvs.viewer.constant.CustomCloudFileType;
import com.taltavik.rvs.viewer.constant.LocalRecordState;
import com.taltavik.rvs.viewer.constant.LocalStoreType;
import com.taltavik.rvs.viewer.constant.MediaStreamState;
import com.taltavik.rvs.viewer.constant.RvsError;
import com.taltavik.rvs.viewer.constant.RvsJpegType;
import com.taltavik.rvs.viewer.constant.RvsRecordType;
import com.taltavik.rvs.viewer.constant.VideoDownloadState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements CbpSysCb so that onRecvMsg receives messages from every source registered in init,
 * until destroy unregisters them.
 */
public final class Media implements CbpSysCb {

	private static final String TAG = "Media";
	
	Media() {
	}
	
	/**
	 * Multi-listener list for stream state. Copy-on-write iteration lets a callback add or remove
	 * listeners while a state message is being delivered, without a
	 * ConcurrentModificationException.
	 */
	private CopyOnWriteArrayList<MediaStreamStateCallback> mediaStreamStateCallbacks = new CopyOnWriteArrayList<MediaStreamStateCallback>();
	/**
	 * The record-file and timeline listener lists are plain ArrayLists. The matching set methods
	 * skip a listener that is already present, so each one appears at most once.
	 */
	private ArrayList<RecordFileListCallback> recordFileListCallbacks = new ArrayList<RecordFileListCallback>();
	private ArrayList<RecordFileDeleteListener> recordFileDeleteListeners = new ArrayList<RecordFileDeleteListener>();
	private ArrayList<TimelineRecordFileListener> timelineRecordFileListeners = new ArrayList<TimelineRecordFileListener>();
	private ArrayList<TimelineIconPathListener> timelineIconPathListeners = new ArrayList<TimelineIconPathListener>();
	private ArrayList<TimelineCalendarListener> timelineCalendarListeners = new ArrayList<TimelineCalendarListener>();
	
	/**
	 * Single-slot stream-state callback, notified after every listener in
	 * mediaStreamStateCallbacks. A callback set here and also added to the list is called twice
	 * for each state message.
	 */
	private MediaStreamStateCallback mediaStreamStateCallback;
	private RevStreamStateCallback revStreamStateCallback;
	private CloudFileListCallback cloudFileListCallback;
	private CloudFileIconCallback cloudFileIconCallback;
	private CloudCacheCallback cloudCacheCallback;
	private CloudFileDeleteCallback cloudFileDeleteCallback;
	private LocalRecordStateCallback localRecordStateCallback;
	
	/**
	 * Ids of the native write channels used to push audio and video to a streamer. 0 means no
	 * channel is open, and the start methods close any non-zero channel before opening a new one.
	 */
	private long revAudioChannelid = 0;
	private long revVideoChannelid = 0;

	/**
	 * Formats stored by setRevVideoStreamProperty and setRevAudioStreamProperty.
	 * startRevVideoStream and startRevAudioStream read them to open the write channels.
	 */
	private MediaDataDesc revVideoFormat;
	private MediaDataDesc revAudioFormat;
	
	/**
	 * Makes init idempotent. It is set only after both native inits and all registrations have
	 * succeeded, and destroy clears it.
	 */
	private boolean isInit = false;
	
	/**
	 * Maps a stream id to its StreamInfo, which holds the streamer cid, the new-streamer flag, the
	 * decoder handles and the last desc. The open methods fill it, and closeStream removes one id
	 * at a time.
	 */
	private Map<Long, StreamInfo> streamIdMap = new ConcurrentHashMap<Long, StreamInfo>();

	/**
	 * Stream kind passed to the native stop, desc and frame calls: 1 for broadcast streams and 2
	 * for local files. Every reader treats a missing entry as 0.
	 */
	private Map<Long, Integer> streamIdFlag = new ConcurrentHashMap<Long, Integer>();

	/**
	 * Width reported by the previous decoded frame of each stream. It is passed back into the next
	 * getYUVFrame call and removed on closeStream.
	 */
	private Map<Long, Integer> streamWidthMap = new ConcurrentHashMap<Long, Integer>();

	int[] getWH = new int[2];



	/**
	 * Download listeners keyed by the handle that started the download. The monitor handler finds
	 * them by the handle carried in each progress message.
	 */
	private HashMap<Long, CustomCloudFileDownloadListener> downloadListeners = new HashMap<Long, CustomCloudFileDownloadListener>();

	private HashMap<Long, DownloadVideoToMP4Listener> downloadVideoListeners = new HashMap<Long, DownloadVideoToMP4Listener>();

	private NativeCommand nativeCommand = NativeCommand.getInstance();
	private NativeMedia nativeMedia = NativeMedia.getInstance();
	private NativeChannel nativeChannel = NativeChannel.getInstance();
	/**
	 * Cid of the most recently opened stream. Every open method overwrites it, including the fixed
	 * cids used for broadcast and local-file streams.
	 */
	private long streamerCID;
	/**
	 * Cid and new-streamer flag captured by startRevAudioStream. Every writeRevAudioStreamData
	 * call reuses them until the next start.
	 */
	private long revAudioCid;
	private boolean revAudioStreamerIsNew;
	
	/**
	 * Returns true at once when already initialised. Native media is initialised before the native
	 * channel. If either returns non-zero, false is returned before any message registration, so
	 * isInit stays false and a later call retries the whole sequence.
	 */
	boolean init() {
		if (isInit) {
			return true;
		}
		if (nativeMedia.init() != 0) {
			return false;
		}
		if (nativeChannel.init() != 0) {
			return false;
		}
		
		// Registers this object for each message source id; onRecvMsg later switches on the same
		// source ids to pick a handler.
		CbpSys.registerCallBack(12, this);
		CbpSys.registerCallBack(26, this);
		CbpSys.registerCallBack(28, this);
		CbpSys.registerCallBack(13, this);
		CbpSys.registerCallBack(11, this);
		CbpSys.registerCallBack(32, this);
		CbpSys.registerCallBack(30, this);
		
		isInit = true;
		return true;
	}
	
	/**
	 * Unregisters from the same sources as init and drops all pending download listeners. It then
	 * shuts down the channel before the media layer, the reverse of the init order, and clears
	 * isInit so init can run again.
	 */
	void destroy() {
		CbpSys.unregisterCallBack(12, this);
		CbpSys.unregisterCallBack(26, this);
		CbpSys.unregisterCallBack(28, this);
		CbpSys.unregisterCallBack(13, this);
		CbpSys.unregisterCallBack(11, this);
		CbpSys.unregisterCallBack(32, this);
		CbpSys.unregisterCallBack(30, this);
		
		downloadListeners.clear();
		downloadVideoListeners.clear();
		nativeChannel.destroy();
		nativeMedia.destroy();
		isInit = false;
	}
	
	
	/**
	 * Forwards straight to native media with mode moved ahead of channel and substream; no stream
	 * map is read or updated.
	 */
	public int changeLiveStream(long handle, int channel, int substream, int mode){
		return nativeMedia.changeLiveStream(handle, mode, channel, substream);
	}
	
	
	/**
	 * @param streamerCID
	 * @param channel
	 * @param substream
	 * @return streamId 返回0说明创建流失败，非0说明创建流成功
	 */
	public long openLiveStream(long streamerCID, int channel, int substream, int mode) {
		// The new-streamer decision is made once here and stored in StreamInfo, so every later
		// call for this stream uses the same protocol flag.
		StreamInfo streamInfo = new StreamInfo(streamerCID, isNewStreamer(streamerCID));
		int[] pError = new int[1];
		long streamId = nativeMedia.startLiveStream(streamerCID, streamInfo.isNewStreamer(), mode, channel, substream, pError);
		this.streamerCID = streamerCID;
		// The returned id becomes the key that pause, seek, read, record and close calls use to
		// find this StreamInfo.
		streamIdMap.put(streamId, streamInfo);
		return streamId;
	}
	
	/**
	 * @Title：openDirectLiveStream 
	 * @param streamerCID 被观看端的CID
	 * @param streamerIp 被观看端的IP
	 * @param channel
	 * @param substream
	 * @param mode
	 * @return
	 * @return long
	 */
	public long openDirectLiveStream(long streamerCID, String streamerIp, int channel, int substream, int mode) {
		// Connects by IP address, so no streamer version lookup is made and the stream is always
		// marked as a new streamer.
		StreamInfo streamInfo = new StreamInfo(streamerCID, true);
		int[] pError = new int[1];
		long streamId = nativeMedia.startDirectLiveStream(streamerIp, streamInfo.isNewStreamer(), mode, channel, substream, pError);
		this.streamerCID = streamerCID;
		streamIdMap.put(streamId, streamInfo);
		return streamId;
	}
	
	/**
	 * 
	 * @param streamerCID
	 * @param channel
	 * @param substream
	 * @param mode 0：主码流，1：子码流，2：图片流。
	 * @return
	 */
	public LiveStreamInfo openLiveStreamWithError(long streamerCID, int channel, int substream, int mode) {
		// Same steps as openLiveStream, but also returns the native error code, read from the
		// single-element out array and mapped through RvsError.
		StreamInfo streamInfo = new StreamInfo(streamerCID, isNewStreamer(streamerCID));
		int[] pError = new int[1];
		LiveStreamInfo liveStreamInfo = new LiveStreamInfo();
		long streamId = nativeMedia.startLiveStream(streamerCID, streamInfo.isNewStreamer(), mode, channel, substream, pError);
		liveStreamInfo.liveStreamId = streamId;
		liveStreamInfo.error = RvsError.valueOfInt(pError[0]);
		this.streamerCID = streamerCID;
		streamIdMap.put(streamId, streamInfo);
		return liveStreamInfo;
	}
	
	
	/**
	 * @param streamerCID
	 * @param url
	 * @return streamId 返回0说明创建流失败，非0说明创建流成功
	 * 
	 */
	public long openRemoteRecordFileStream(long streamerCID, String url) {
		// Opens playback of a record file on the streamer, addressed by url; pError is filled by
		// native code but only the WithError variant reports it.
		StreamInfo streamInfo = new StreamInfo(streamerCID, isNewStreamer(streamerCID));
		int[] pError = new int[1];
		long streamId = nativeMedia.startRecordStream(streamerCID, streamInfo.isNewStreamer(), url, pError);
		this.streamerCID = streamerCID;
		streamIdMap.put(streamId, streamInfo);
		return streamId;
	}
	public long openTimeRecordFileStream(long streamerCID, int ch, String time,int select) {
		// The new-streamer flag is only kept in StreamInfo for later calls; the by-time native
		// call does not take it.
		StreamInfo streamInfo = new StreamInfo(streamerCID, isNewStreamer(streamerCID));
		int[] pError = new int[1];
		long streamId = nativeMedia.recordStreamByTime(streamerCID, ch, time,select, pError);
		this.streamerCID = streamerCID;
		Log.i(TAG, "streamid:"+streamId+"streamInfo:"+streamInfo);
		streamIdMap.put(streamId, streamInfo);
		return streamId;
	}
	
	/**
	 * Thin wrapper returning the native request result. The timeline lists handled in handleCmdMsg
	 * message 160 are delivered to the registered TimelineRecordFileListener list.
	 */
	public long getTimelineRecord(long streamerCID, int ch, String bt,String btend) {
		return nativeMedia.getTimelineRecord(streamerCID, ch, bt,btend);
	}
	/**
	 * @Title：getTimelineIconPath 
	 * @param streamerCID 
	 *            被观看端CID
	 * @param ch
	 * 	          通道号
	 * @param time
	 *            传入时间‘精确到天’如：2016-11-24
	 * @return 标识符handle
	 * @return long
	 */
	public long getTimelineIconPath(long streamerCID, int ch, String time,String[] iconPathList) {
		// Passes iconPathList to native code together with the channel and the day string; the
		// handle from native code is returned unchanged.
		return nativeMedia.getTimelineIconPath(streamerCID, ch, time,iconPathList);
	}
	
	public long getTimelineCalendar(long streamerCID, int ch, String mindate,String maxdate) {
		
		// Thin wrapper over the native calendar request; calendar replies handled as message 161
		// go to the TimelineCalendarListener list.
		return nativeMedia.getTimelineCalendar(streamerCID, ch, mindate,maxdate);
	}	
	public LiveStreamInfo openRemoteRecordFileStreamWithError(long streamerCID, String url) {
		// Record-file variant that also reports the native error code through LiveStreamInfo.
		StreamInfo streamInfo = new StreamInfo(streamerCID, isNewStreamer(streamerCID));
		int[] pError = new int[1];
		LiveStreamInfo liveStreamInfo = new LiveStreamInfo();
		long streamId = nativeMedia.startRecordStream(streamerCID, streamInfo.isNewStreamer(), url, pError);
		liveStreamInfo.liveStreamId = streamId;
		liveStreamInfo.error = RvsError.valueOfInt(pError[0]);
		this.streamerCID = streamerCID;
		streamIdMap.put(streamId, streamInfo);
		return liveStreamInfo;
	}
	
	/**
	 * 
	 * @param streamerCID
	 * @param startTime 2015-07-20 12:12:12
	 * @param endTime 2015-07-20 12:12:12
	 * @param recType
	 * @param channel
	 * @return streamId 返回0说明创建流失败，非0说明创建流成功
	 */
	public long openCloudRecordFileStream(long streamerCID, String startTime, String endTime, RvsRecordType recType, int channel) {
		long streamId = 0L;
		int[] pError = new int[1];
		streamId = nativeMedia.startCloudStream(streamerCID, startTime, endTime, recType.intValue(), channel, pError);
		// Unlike the other open methods, an existing entry for the returned id is reused and only
		// its cid is updated, so decoder handles and desc stored on it are kept. A new entry is
		// always marked as a new streamer.
		StreamInfo streamInfo = streamIdMap.get(streamId);
		if (streamInfo == null) {
			streamInfo = new StreamInfo(streamerCID, true);
			streamIdMap.put(streamId, streamInfo);
		} else {
			streamInfo.setAvscid(streamerCID);
		}
		this.streamerCID = streamerCID;
		return streamId;
	}
	
	public LiveStreamInfo openCloudRecordFileStreamWithError(long streamerCID, String startTime, String endTime, RvsRecordType recType, int channel) {
		// Same steps as openCloudRecordFileStream, additionally returning the native error code
		// mapped through RvsError.
		long streamId = 0L;
		int[] pError = new int[1];
		streamId = nativeMedia.startCloudStream(streamerCID, startTime, endTime, recType.intValue(), channel, pError);
		LiveStreamInfo liveStreamInfo = new LiveStreamInfo();
		liveStreamInfo.liveStreamId = streamId;
		liveStreamInfo.error = RvsError.valueOfInt(pError[0]);
		StreamInfo streamInfo = streamIdMap.get(streamId);
		if (streamInfo == null) {
			streamInfo = new StreamInfo(streamerCID, true);
			streamIdMap.put(streamId, streamInfo);
		} else {
			streamInfo.setAvscid(streamerCID);
		}
		this.streamerCID = streamerCID;
		return liveStreamInfo;
	}
	
	public long openBroadCastStream(String url) {
		// A broadcast stream has no streamer cid, so a fixed cid is stored instead. Flag 1 marks
		// the stream as a broadcast for the native stop, desc and frame calls.
		long cid = Long.parseLong("12345");
		StreamInfo streamInfo = new StreamInfo(cid, true);
		int[] pError = new int[1];
		long streamId = nativeMedia.startBroadCastStream(url, pError);
		streamerCID = cid;
		streamIdMap.put(streamId, streamInfo);
		streamIdFlag.put(streamId,1);
		return streamId;
	}
	
	/**
	 * 打开一个播放URL，URL可以是一个实时视频，也可以是一个录像文件
	 * @param url 可以是实时视频或录像文件
	 * @return 返回错误码。
	 */
	public LiveStreamInfo openBroadCastStreamWithError(String url) {
		// Same as openBroadCastStream, but the native error code is also returned; the stream is
		// likewise tagged with flag 1.
		long cid = Long.parseLong("12345");
		StreamInfo streamInfo = new StreamInfo(cid, true);
		int[] pError = new int[1];
		long streamId = nativeMedia.startBroadCastStream(url, pError);
		LiveStreamInfo liveStreamInfo = new LiveStreamInfo();
		liveStreamInfo.liveStreamId = streamId;
		liveStreamInfo.error = RvsError.valueOfInt(pError[0]);
		streamerCID = cid;
		streamIdMap.put(streamId, streamInfo);
		streamIdFlag.put(streamId,1);
		return liveStreamInfo;
	}
	
	public LiveStreamInfo openLocalRecordFileStreamWithError(String filePath) {
		// A local file has no streamer cid, so a fixed cid is stored. Flag 2 marks a local-file
		// stream for the later native calls that take a kind flag.
		long cid = Long.parseLong("12346");
		StreamInfo streamInfo = new StreamInfo(cid, true);
		int[] pError = new int[1];
		long streamId = nativeMedia.startLocalRecordFileStream(filePath, pError);
		LiveStreamInfo liveStreamInfo = new LiveStreamInfo();
		liveStreamInfo.liveStreamId = streamId;
		liveStreamInfo.error = RvsError.valueOfInt(pError[0]);
		streamerCID = cid;
		streamIdMap.put(streamId, streamInfo);
		streamIdFlag.put(streamId,2);
		return liveStreamInfo;
	}

	/**
	 * @param filePath
	 * @return streamId 返回0说明创建流失败，非0说明创建流成功
	 */
	public long openLocalRecordFileStream(String filePath) {
		// Same steps as openLocalRecordFileStreamWithError without reporting the error code.
		long cid = Long.parseLong("12346");
		StreamInfo streamInfo = new StreamInfo(cid, true);
		int[] pError = new int[1];
		long streamId = nativeMedia.startLocalRecordFileStream(filePath, pError);
		streamerCID = cid;
		streamIdMap.put(streamId, streamInfo);
		streamIdFlag.put(streamId,2);
		return streamId;
	}
	
	/**
	 * 关闭流
	 * @param streamId
	 */
	public void closeStream(long streamId) {
		// Stops the stream with its kind flag, then releases both decoder handles recorded by
		// getStreamDesc. Only then does it drop the id from streamIdMap and streamWidthMap. An
		// unknown id is only logged.
		StreamInfo streamInfo = streamIdMap.get(streamId);
		if (streamInfo == null) {
			RvsLog.e(Media.class, "closeStream()", "streamInfo not found.");
			return;
		}
		int flag = 0;
		if(streamIdFlag.get(streamId)!=null){
			flag = streamIdFlag.get(streamId);
		}
		nativeMedia.stopStream(streamInfo.isNewStreamer(), streamId, flag);
		nativeMedia.destroyVideoDecoder(streamInfo.getVideoDecoder());
		nativeMedia.destroyAudioDecoder(streamInfo.getAudioDecoder());
		streamIdMap.remove(streamId);
		streamWidthMap.remove(streamId);
	}
	
	/**
	 * 设置媒体流状态变化的回调函数
	 * @param callback 
	 */
	public void setMediaStreamStateCallback(MediaStreamStateCallback callback) {
		// A null callback is ignored, so this method cannot clear a callback set earlier.
		if (callback != null) {
			mediaStreamStateCallback = callback;
		}
	}

	public void addMediaStreamStateCallback(MediaStreamStateCallback callback) {
		// No duplicate check is made; a callback added twice is notified twice for each state
		// message.
		if (callback != null) {
			mediaStreamStateCallbacks.add(callback);
		}
	}

	public void removeMediaStreamStateCallback(MediaStreamStateCallback callback) {
		// Removing a null or unknown callback does nothing.
		if (callback != null && mediaStreamStateCallbacks.contains(callback)) {
			mediaStreamStateCallbacks.remove(callback);
		}
	}

	
	/**
	 * 设置本地录像状态变化的回调函数
	 * @param localRecordStateCallback
	 */
	public void setLocalRecordStateCallback(LocalRecordStateCallback localRecordStateCallback) {
		// Unlike setMediaStreamStateCallback, null is stored, which stops delivery of local record
		// state in handleMonitorMsg message 5.
		this.localRecordStateCallback = localRecordStateCallback;
	}
	
	/**
	 * 通过该接口获取并保存视频/音频的格式等信息，传给底层解码器。
	 * @param streamId
	 * @return
	 */
	public MediaDataDesc getStreamDesc(long streamId) {
		// The decoded-data reads use the decoder handles set here. The current video decoder
		// handle is passed in, and native code returns the one to keep; if that is 0, a decoder is
		// created from the reported video type. An audio decoder is created only when none exists
		// and the sample rate is above 0, so a stream without audio keeps audio handle 0.
		StreamInfo streamInfo = streamIdMap.get(streamId);
		if (streamInfo == null) {
			RvsLog.e(Media.class, "getStreamDesc()", "streamInfo not found.");
			return null;
		}
		MediaDataDesc mediaDataDesc = new MediaDataDesc();
		int flag = 0;
		if(streamIdFlag.get(streamId)!=null){
			flag = streamIdFlag.get(streamId);
		}
		
		long videoDecoder = nativeMedia.getMediaDes(mediaDataDesc, streamInfo.isNewStreamer(), streamId, streamInfo.getVideoDecoder(), flag);
		streamInfo.setVideoDecoder(videoDecoder);
		streamInfo.setDesc(mediaDataDesc);
		
		if (streamInfo.getVideoDecoder() == 0) {
			streamInfo.setVideoDecoder(nativeMedia.initVideoDecoder(mediaDataDesc.getVideoType().intValue()));
		}
		if (streamInfo.getAudioDecoder() == 0 && mediaDataDesc.getSampRate() > 0) {
			streamInfo.setAudioDecoder(nativeMedia.initAudioDecoder(mediaDataDesc.getAudioType().intValue()));
		}
		return mediaDataDesc;
	}
	
	/**
	 * Needs the desc stored by getStreamDesc. It passes the stream's channel count, depth and
	 * original sample rate, together with the new rate, to the stream's audio decoder.
	 */
	public void resampleAudio(long streamId,int new_insamprate ){
		StreamInfo streamInfo = streamIdMap.get(streamId);
		if (streamInfo == null || streamInfo.getDesc() == null) {
			RvsLog.e(Media.class, "resampleAudio()", "streamInfo not found.");
			return;
		}
		
		nativeMedia.resampleAudio(streamInfo.getAudioDecoder(),streamInfo.getDesc().getChannel(), streamInfo.getDesc().getDepth(),streamInfo.getDesc().getSampRate(), new_insamprate);
	}
	
	/**
	 * Per-thread buffers for the raw reads. Native code fills element 0 with the timestamp and
	 * element 1 with the data length, and these are copied into a per-thread ReadVideoInfo or
	 * ReadAudioInfo. The same object is returned on every call from a thread, so its values change
	 * on that thread's next read.
	 */
	private ThreadLocal<long[]> jniVideoInfo = new ThreadLocal<long[]>() {
		protected long[] initialValue() {
			return new long[2];
		}
	};
	
	private ThreadLocal<long[]> jniAudioInfo = new ThreadLocal<long[]>() {
		protected long[] initialValue() {
			return new long[2];
		}
	};
	private ThreadLocal<ReadVideoInfo> readVideoInfo = new ThreadLocal<ReadVideoInfo>() {
		protected ReadVideoInfo initialValue() {
			return new ReadVideoInfo();
		}
	};
	
	private ThreadLocal<ReadAudioInfo> readAudioInfo = new ThreadLocal<ReadAudioInfo>() {
		protected ReadAudioInfo initialValue() {
			return new ReadAudioInfo();
		}
	};
	/**
	 * 读取未解码的视频数据，调用该接口会阻塞等待，直至有数据或流关闭才返回。数据格式定义由视频格式决定
	 * @param streamId
	 * @param data
	 * @return
	 */
	public ReadVideoInfo getVideoData(long streamId,byte[] data) {
		// Returns null for an unknown id. Frame bytes land in data, and the result carries only
		// timestamp and length. For example, a native fill of {1000, 4096} returns timestamp 1000
		// and length 4096.
		StreamInfo streamInfo = streamIdMap.get(streamId);
		if (streamInfo == null) {
			RvsLog.e(Media.class, "getVideoData()", "streamInfo not found.");
			return null;
		}

		
		nativeMedia.getVideoRaw2(streamInfo.isNewStreamer(), streamId, data,jniVideoInfo.get());
		readVideoInfo.get().setTimestamp(jniVideoInfo.get()[0]);
		readVideoInfo.get().setDataLength(jniVideoInfo.get()[1]);
		return readVideoInfo.get();
	}
	
	/**
	 * 读取解码后的视频数据，调用该接口会阻塞等待。发生以下情形之一会返回，其它情况不会返回：1.流关闭；2.获取数据失败
	 * @param streamId
	 * @param yData
	 * @param uData
	 * @param vData
	 * @return
	 */
	public int getVideoDecodedData(long streamId, byte[] yData, byte[] uData, byte[] vData) {
		// Returns 0 for an unknown id; otherwise it returns whatever getYUVFrame returns.
		StreamInfo streamInfo = streamIdMap.get(streamId);
		if (streamInfo == null) {
			RvsLog.e(Media.class, "getVideoDecodedData()", "streamInfo not found.");
			return 0;
		}
		// The width from the previous frame of this stream is passed down, starting at 0 for a new
		// stream. The width written back into wh is then stored for the next call.
		int oldWidth = 0;
		Integer lastWidth = streamWidthMap.get(streamId);
		if(lastWidth!=null){
			oldWidth = lastWidth;
		}
		// This overload always passes flag 0 and writes size output into an array local to this
		// call. Use the sBuffer overload to get the size back.
		int[] wh = new int[2];
		int width = nativeMedia.getYUVFrame(streamInfo.isNewStreamer(), streamId, streamInfo.getVideoDecoder(), yData, uData, vData,oldWidth , wh, 0);
		streamWidthMap.put(streamId, wh[0]);
		return width;
	}

	/**
	 * Unlike the other overload, this passes the stream's kind flag and lets the caller read the
	 * size output from sBuffer. Its first element becomes the width remembered for the next frame,
	 * so sBuffer needs at least one element.
	 */
	public int getVideoDecodedData(long streamId, byte[] yData, byte[] uData, byte[] vData,int[] sBuffer) {
		StreamInfo streamInfo = streamIdMap.get(streamId);
		if (streamInfo == null) {
			RvsLog.e(Media.class, "getVideoDecodedData()", "streamInfo not found.");
			return 0;
		}
		int flag = 0;
		if(streamIdFlag.get(streamId)!=null){
			flag = streamIdFlag.get(streamId);
		}
		int oldWidth = 0;
		Integer lastWidth = streamWidthMap.get(streamId);
		if(lastWidth!=null){
			oldWidth = lastWidth;
		}
		int width = nativeMedia.getYUVFrame(streamInfo.isNewStreamer(), streamId, streamInfo.getVideoDecoder(), yData, uData, vData,oldWidth , sBuffer, flag);
		streamWidthMap.put(streamId, sBuffer[0]);
		return width;
	}

	/**
	 * 读取未解码的音频数据，调用该接口会阻塞等待，直至有数据或流关闭才返回。数据格式定义由音频格式决定
	 * @param streamId
	 * @param data
	 * @return
	 */
	public ReadAudioInfo getAudioData(long streamId, byte[] data) {
		// Returns null for an unknown id; otherwise fills data and reports timestamp and length
		// through the per-thread ReadAudioInfo.
		StreamInfo streamInfo = streamIdMap.get(streamId);
		if (streamInfo == null) {
			RvsLog.e(Media.class, "getAudioData()", "streamInfo not found.");
			return null;
		}
		nativeMedia.getAudioRaw2(streamInfo.isNewStreamer(), streamId, data,jniAudioInfo.get());
		readAudioInfo.get().setTimestamp(jniAudioInfo.get()[0]);
		readAudioInfo.get().setDataLength(jniAudioInfo.get()[1]);
		return readAudioInfo.get();
	}
	
	/**
	 * 该接口会阻塞等待，直到又新数据才返回。
	 * @param streamId
	 * @param pcmBuffer
	 * @return
	 */
	public int getAudioDecodedData(long streamId, byte[] pcmBuffer) {
		// Byte-buffer overload; it does not pass the stream's kind flag, unlike the short-array
		// overload.
		StreamInfo streamInfo = streamIdMap.get(streamId);
		if (streamInfo == null) {
			RvsLog.e(Media.class, "getAudioDecodedData()", "streamInfo not found.");
			return 0;
		}
		
		return nativeMedia.getPcmFrame(streamInfo.isNewStreamer(),streamId, streamInfo.getAudioDecoder(), pcmBuffer);
	}
	public int getAudioDecodedData(long streamId, short[] pcmBuffer) {
		// Short-buffer overload that passes the kind flag, so broadcast and local-file streams are
		// read with their own flag.
		StreamInfo streamInfo = streamIdMap.get(streamId);
		if (streamInfo == null) {
			RvsLog.e(Media.class, "getAudioDecodedData()", "streamInfo not found.");
			return 0;
		}
		int flag = 0;
		if(streamIdFlag.get(streamId)!=null){
			flag = streamIdFlag.get(streamId);
		}
		return nativeMedia.getPcmFrame2(streamInfo.isNewStreamer(),streamId, streamInfo.getAudioDecoder(), pcmBuffer, flag);
	}
	
	/**
	 * 暂停拉流，但不断开。
	 * @param streamId
	 */
	public void pauseStream(long streamId) {
		// Unknown ids are only logged; otherwise the stream's new-streamer flag selects the native
		// pause path.
		StreamInfo streamInfo = streamIdMap.get(streamId);
		if (streamInfo == null) {
			RvsLog.e(Media.class, "pauseStream()", "streamInfo not found.");
			return;
		}
		nativeMedia.pauseStream(streamInfo.isNewStreamer(),streamId);
	}
	
	/**
	 * 启动暂停的拉流。
	 * @param streamId
	 */
	public void resumeStream(long streamId) {
		// Counterpart to pauseStream, guarded the same way against unknown ids.
		StreamInfo streamInfo = streamIdMap.get(streamId);
		if (streamInfo == null) {
			RvsLog.e(Media.class, "resumeStream()", "streamInfo not found.");
			return;
		}
		nativeMedia.resumeStream(streamInfo.isNewStreamer(),streamId);
	}
	
	/**
	 * 设置拉流模式，不一定支持，要看服务器的设置。
	 * @param streamId
	 * @param mode
	 */
	public void setStreamMode(long streamId, PlayVideoType playVideoType, int mode) {
		// The lookup only guards against unknown ids; the native call takes the play type value
		// and mode but no new-streamer flag.
		StreamInfo streamInfo = streamIdMap.get(streamId);
		if (streamInfo == null) {
			RvsLog.e(Media.class, "setStreamMode()", "streamInfo not found.");
			return;
		}
		nativeMedia.setPlayMode(streamId, playVideoType.intValue(), mode);
	}
	
	/**
	 * 只适应于stream为录象的情况。
	 * @param streamId
	 * @param offset
	 */
	public void seekStream(long streamId, int offset) {
		// The offset is passed to native code unchanged, together with the stream's new-streamer
		// flag.
		StreamInfo streamInfo = streamIdMap.get(streamId);
		if (streamInfo == null) {
			RvsLog.e(Media.class, "seekStream()", "streamInfo not found.");
			return;
		}
		nativeMedia.setPlayTime(streamInfo.isNewStreamer(),streamId, offset);
	}
	
	/**
	 * 开始本地录制
	 * @param streamId
	 * @param filePath
	 * @return
	 */
	public boolean startLocalRecord(long streamId, String filePath) {
		// Reads video width and height from the desc stored by getStreamDesc, so that call must
		// have run for this stream. Success means a native result of 0.
		StreamInfo streamInfo = streamIdMap.get(streamId);
		if (streamInfo == null) {
			RvsLog.e(Media.class, "startLocalRecord()", "streamId not found.");
			return false;
		}
		int errCode = nativeMedia.startLocalRecord(streamInfo.isNewStreamer(),streamId, filePath, streamInfo.getDesc().getVideoWidth(), streamInfo.getDesc().getVideoHeight());
		return errCode == 0;
	}
	
	/**
	 * 结束本地录制
	 * @param streamId
	 * @return
	 */
	public boolean stopLocalRecord(long streamId) {
		// Returns true only when the native stop returns 0; an unknown id gives false.
		StreamInfo streamInfo = streamIdMap.get(streamId);
		if (streamInfo == null) {
			RvsLog.e(Media.class, "stopLocalRecord()", "streamInfo not found.");
			return false;
		}
		int errCode = nativeMedia.stopLocalRecord(streamInfo.isNewStreamer(),streamId);
		return errCode == 0;
	}
	
	/**
	 * 抓图
	 * @param streamId
	 * @param imgWidth
	 * @param imgHeight
	 * @param rvsJpegType
	 * @param recvJpegListener
	 * @return 抓图的handle，如果失败，为0
	 */
	public long requestJpeg(long streamId, int imgWidth, int imgHeight, RvsJpegType rvsJpegType, RecvJpegListener recvJpegListener) {
		// The listener is handed to native media before the request is made. The stream id is
		// passed without a streamIdMap lookup, and the rvsJpegType value selects the kind of
		// capture.
		nativeMedia.setRecvJpegListener(recvJpegListener);
		return nativeMedia.getJpegLive(streamId, imgWidth, imgHeight, rvsJpegType.intValue());
	}
	
	/**
	 * 视频文件截图(timeline)
	 * @param streamId
	 * @param filePath
	 * @param recvJpegListener
	 * @return 抓图的handle，如果失败，为0
	 */
	public long requestJpegFile(long streamId, String filePath, RecvJpegListener recvJpegListener) {
		// Same listener handling as requestJpeg, but the capture is taken from the file at
		// filePath.
		nativeMedia.setRecvJpegListener(recvJpegListener);
		return nativeMedia.getJpegFile(streamId, filePath);
	}

	
	/**
	 * 设置获取被看端的录像文件的回调函数，获取录像文件
	 * @param recordFileListCallback
	 * @param recordFileDeleteListener
	 */
	public void setRecordFilesCallback(RecordFileListCallback recordFileListCallback, RecordFileDeleteListener recordFileDeleteListener) {
		// Either argument may be null; each non-null one is added only if it is not already
		// registered.
		if(recordFileListCallback != null && !recordFileListCallbacks.contains(recordFileListCallback)){
			recordFileListCallbacks.add(recordFileListCallback);
		}
		if(recordFileDeleteListener != null && !recordFileDeleteListeners.contains(recordFileDeleteListener)){
			recordFileDeleteListeners.add(recordFileDeleteListener);
		}
	}
	
	public void removeRecordFilesCallback(RecordFileListCallback recordFileListCallback, RecordFileDeleteListener recordFileDeleteListener){
		
		// Each argument is removed only if present; null or unknown values leave the lists
		// unchanged.
		if(recordFileListCallbacks.contains(recordFileListCallback)){
			recordFileListCallbacks.remove(recordFileListCallback);
		}
		if(recordFileDeleteListeners.contains(recordFileDeleteListener)){
			recordFileDeleteListeners.remove(recordFileDeleteListener);
		}
	}
	
	/**
	 * 设置获取timeline path的回调函数，获取timeline时间轴path
	 * @param timelineIconPathListener
	 */
	public void setTimelineIconPathCallback(TimelineIconPathListener timelineIconPathListener){
		// Adds the listener once; message 21 from the monitor source is delivered to every
		// listener in this list.
		if(!timelineIconPathListeners.contains(timelineIconPathListener)){
			timelineIconPathListeners.add(timelineIconPathListener);
		}
	}
	public void removeTimelineIconPathCallback(TimelineIconPathListener timelineIconPathListener){
		if(timelineIconPathListeners.contains(timelineIconPathListener)){
			timelineIconPathListeners.remove(timelineIconPathListener);
		}
	}
	/**
	 * 设置获取timeline calendar的回调函数
	 * @param timelineCalendarListener
	 */
	public void setTimelineCalendarCallback(TimelineCalendarListener timelineCalendarListener){
		// Adds the listener once; calendar replies from message 161 are delivered to this list.
		if(!timelineCalendarListeners.contains(timelineCalendarListener)){
			timelineCalendarListeners.add(timelineCalendarListener);
		}
	}
	public void removeTimelineCalendarCallback(TimelineCalendarListener timelineCalendarListener){
		if(timelineCalendarListeners.contains(timelineCalendarListener)){
			timelineCalendarListeners.remove(timelineCalendarListener);
		}
	}

	/**
	 * 设置获取设备按天的timeline时间轴列表的回调函数
	 * @param timelineRecordFileListener
	 */
	public void setTimelineRecordFilesCallback(TimelineRecordFileListener timelineRecordFileListener){
		// Adds the listener once; timeline replies from message 160 are delivered to this list.
		if(!timelineRecordFileListeners.contains(timelineRecordFileListener)){
			timelineRecordFileListeners.add(timelineRecordFileListener);
		}
	}
	public void removeTimelineRecordFilesCallback(TimelineRecordFileListener timelineRecordFileListener){
		if(timelineRecordFileListeners.contains(timelineRecordFileListener)){
			timelineRecordFileListeners.remove(timelineRecordFileListener);
		}
	}
	
	/**
	 * 获取被看端的录像文件
	 * @param streamerCID
	 * @param ch			
	 * @param start			开始列表位置
	 * @param number		录像文件个数
	 * @param begintime		开始时间 比如20110323112500
	 * @param endtime		结束时间
	 * @param rvs
	 * @return
	 */
	public long requestStreamerRecordFiles(long streamerCID, int ch, int start, int number, String begintime, String endtime, RvsRecordType rvs) {
		// Goes through the command layer rather than native media. The record-file list replies
		// parsed in handleCmdMsg and handleOldCmdMsg go to recordFileListCallbacks.
		return nativeCommand.searchRmtRecordFileList(streamerCID, ch, start, number, begintime, endtime, rvs.intValue());
	}
	
	/**
	 * 删除被看端的录像文件（按文件名）
	 * @param streamerCID
	 * @param filename
	 * @param rvsRecordType
	 * @return
	 */
	public long removeRecordFileByName(long streamerCID, String filename, RvsRecordType rvsRecordType) {
		// Delete request by file name; delete results handled as message 20 are reported to
		// recordFileDeleteListeners.
		return nativeCommand.delRmtRecordFileByName(streamerCID, filename, rvsRecordType.intValue());
		
	}
	
	/**
	 * 删除被看端的录像文件（按start,end）
	 * @param streamerCID
	 * @param startTime
	 * @param endTime
	 * @param rvsRecordType
	 * @return
	 */
	public long removeRecordFilesByTime(long streamerCID, int ch, String startTime, String endTime, RvsRecordType rvsRecordType) {
		// Delete request by channel and time range through the command layer, with the record type
		// passed as its int value.
		return nativeCommand.delRmtRecordFileByTime(streamerCID, ch, startTime, endTime, rvsRecordType.intValue());
	}
	
	
	/**
	 * 设置获取云端录像文件列表的回调函数，获取录像文件
	 * @param callback
	 */
	public void setCloudFileListCallback(CloudFileListCallback callback) {
		// Replaces the one callback. Passing null disables the cloud list messages 16 and 4,
		// because each handler checks for null before reading the message.
		cloudFileListCallback = callback;
	}
	
	/**
	 * 设置获取云端录像文件缓略图的回调函数，获取录像文件缓略图
	 * @param callback
	 */
	public void setCloudFileIconCallback(CloudFileIconCallback callback) {
		// Single slot; monitor message 3 is decoded only while a callback is set here.
		cloudFileIconCallback = callback;
	}

	public void setCloudCacheCallback(CloudCacheCallback callback) {
		// Single slot shared by cache-size message 15 and cache-delete message 14.
		cloudCacheCallback = callback;
	}
	
	/**
	 * 设置删除云端录像文件的回调函数，删除录像文件
	 * @param callback
	 */
	public void setCloudFileDeleteCallback(CloudFileDeleteCallback callback) {
		// Single slot for delete results from monitor message 17.
		cloudFileDeleteCallback = callback;
	}

	/**
	 * 获取云端录像文件列表
	 * @param streamerCID
	 * @param startIndex
	 * @param number
	 * @param recType
	 * @return 返回0说明请求云端视频列表失败，非0说明请求云端视频列表成功
	 */
	public long requestCloudRecordFiles(long streamerCID, int startIndex, int number, RvsRecordType recType) {
		// Passes 1 as the last native argument; the boolean overload passes 1 for true and 0 for
		// false.
		return nativeMedia.searchFileInfoList(streamerCID, recType.intValue(), startIndex, number, 1);
	}
	public long requestCloudRecordFiles(long streamerCID, int startIndex, int number, RvsRecordType recType,boolean b) {
		return nativeMedia.searchFileInfoList(streamerCID, recType.intValue(), startIndex, number, b?1:0);
	}
	
	public long requestCloudRecordFilesByDate(long streamerCID, int ch, int startIndex, int number, String magTime ,RvsRecordType recType) {
		// Date-filtered search; the list replies handled as monitor message 4 go to
		// onCloudFileListByDate.
		return nativeMedia.searchFileInfoListByDate(streamerCID,recType.intValue(), ch,startIndex, number, magTime,1);
	}
	public long requestCloudRecordFilesByDate(long streamerCID, int ch, int startIndex, int number, String magTime ,RvsRecordType recType,boolean b) {
		return nativeMedia.searchFileInfoListByDate(streamerCID,recType.intValue(), ch,startIndex, number, magTime,b?1:0);
	}
	/**
	 * 获取云端文件的缩略图
	 * @param streamerCID
	 * @param avsprefix
	 * @param iconSize
	 * @param path
	 * @param uniqueflag
	 * @return 返回0说明请求获取云端文件的缩略图列表失败，非0说明请求获取云端文件的缩略图表成功
	 */
	public long requestCloudFileIcon(long streamerCID, String avsprefix, int iconSize, String path, int uniqueflag) {
		// The uniqueflag and iconSize are passed to native code unchanged; the icon data handled
		// in monitor message 3 goes to cloudFileIconCallback.
		return nativeMedia.getFileIcon(streamerCID, avsprefix, iconSize, path, uniqueflag);
	}
	
	/**
	 * 设置接收的视频流数据格式
	 * @param mediaDataDesc
	 */
	public void setRevVideoStreamProperty(MediaDataDesc mediaDataDesc) {
		// Only stored here; startRevVideoStream reads its type, width and height when it opens the
		// write channel.
		revVideoFormat = mediaDataDesc;
	}
	
	/**
	 * 写接收到视频数据，这些数据通过回调函数获得。
	 * @param data 
	 */
	public void writeRevVideoStreamData(byte[] data) {
		// Writes into the channel opened by startRevVideoStream; revVideoChannelid is 0 before a
		// start and after a stop.
		nativeMedia.videoWriteData(revVideoChannelid, data);
	}
	
	/**
	 * 设置视频格式，并开始视频转发，startRevVideoStream和stopRevVideoStream是成对出现的。
	 * @param cid 不仅表示streamer的cid，也表示视频流的id。
	 * @return
	 */
	public long startRevVideoStream(long cid) {
		// revVideoFormat must be set first, because its type, width and height open the channel.
		// Any open channel is closed first, so at most one exists. The return value is the native
		// push-start result for cid.
		if(revVideoChannelid != 0) {
			nativeMedia.videoCloseWritenChannel(revVideoChannelid);
		}
		revVideoChannelid = nativeMedia.videoOpenWritenChannel(0, 0, revVideoFormat.getVideoType().intValue(), revVideoFormat.getVideoWidth(), revVideoFormat.getVideoHeight());
		return nativeChannel.pushVideoStart(cid, 0, 0);
	}

	/**
	 * 停止视频转发
	 * @param cid 不仅表示streamer的cid，也表示视频流的id。
	 */
	public void stopRevVideoStream(long cid) {
		// Stops the push before closing the write channel, then resets the id to 0 so the next
		// start does not close it again.
		nativeChannel.pushVideoStop(cid);
		nativeMedia.videoCloseWritenChannel(revVideoChannelid);
		revVideoChannelid = 0;
	}
	
	/**
	 * 设置接收的音频流数据格式
	 * @param mediaDataDesc
	 */
	public void setRevAudioStreamProperty(MediaDataDesc mediaDataDesc) {
		// Must be called before startRevAudioStream, which returns 0 while this format is null.
		revAudioFormat = mediaDataDesc;
	}
	
	/**
	 * 写接收到音频数据，这些数据通过回调函数获得。
	 * @param buf 
	 */
	public void writeRevAudioStreamData(short[] buf, int len) {
		// Ignored when buf is null or len is not positive. Writes use the cid and new-streamer
		// flag captured by the last startRevAudioStream.
		if (buf == null || len <=0) {
			return;
		}
		nativeMedia.audioWriteData(revAudioCid, revAudioStreamerIsNew, revAudioChannelid, buf, len);
	}
	
	public void writeRevAudioStreamData(byte[] buf, int len){
		if (buf == null || len <=0) {
			return;
		}
		// Byte-buffer counterpart, with the same guard and the same captured cid and flag.
		nativeMedia.audioWriteData2(revAudioCid, revAudioStreamerIsNew, revAudioChannelid, buf, len);
	}
	
	/**
	 * 设置音频格式，并开始音频转发，调用该接口前，必须先设置音频格式，即调用setRevAudioStreamProperty()
	 * @param cid 不仅表示streamer的cid，也表示音频流的id。
	 * @return
	 */
	public long startRevAudioStream(long cid) {
		// Returns 0 without touching native state when no audio format is set. Otherwise it
		// replaces any open channel with one built from the format's type, sample rate, channel
		// count and depth. It captures cid and its new-streamer flag for the write methods, then
		// starts the push.
		if (revAudioFormat == null) {
			return 0;
		}
		if(revAudioChannelid != 0) {
			nativeMedia.audioCloseWritenChannel(revAudioChannelid);
		}
		revAudioChannelid = nativeMedia.audioOpenWritenChannel(0, revAudioFormat.getAudioType().intValue(),revAudioFormat.getSampRate(),revAudioFormat.getChannel(), revAudioFormat.getDepth());
		revAudioCid = cid;
		revAudioStreamerIsNew = isNewStreamer(revAudioCid);
		return nativeChannel.pushAudioStart(cid, 0);
	}
	public long startRevAudioStreamEx(long cid,int b) {
		// Same steps as startRevAudioStream; b is forwarded unchanged to pushAudioStartEx.
		if (revAudioFormat == null) {
			return 0;
		}
		if(revAudioChannelid != 0) {
			nativeMedia.audioCloseWritenChannel(revAudioChannelid);
		}
		revAudioChannelid = nativeMedia.audioOpenWritenChannel(0, revAudioFormat.getAudioType().intValue(),revAudioFormat.getSampRate(),revAudioFormat.getChannel(), revAudioFormat.getDepth());
		revAudioCid = cid;
		revAudioStreamerIsNew = isNewStreamer(revAudioCid);
		return nativeChannel.pushAudioStartEx(cid, 0,b);
	}
	/**
	 *停止一个音频流的转发，此接口必须与startRevAudioStream配对使用。
	 */
	public void stopRevAudioStream(long cid) {
		// Stops the push, closes the write channel and resets the id so a later start skips the
		// close.
		nativeChannel.pushAudioStop(cid);
		nativeMedia.audioCloseWritenChannel(revAudioChannelid);
		revAudioChannelid = 0;
	}

	public long getAudioWriteChannel() {
		// Returns 0 when no audio write channel is open.
		return revAudioChannelid;
	}
	
	public long getVideoWriteChannel() {
		return revVideoChannelid;
	}

	
	public long delCloudFile(long cid, CloudDeleteFile[] containers) {
		// containers must be non-null, since its length is passed as the entry count.
		return nativeMedia.delCloudFile(cid, containers, containers.length);
	}
	/**
	 * 删除被看端指定日期的云录像文件
	 * @param cid
	 * @param ch
	 * @param day
	 * @return
	 */
	public long delCloudFilesByDay(long cid, int ch, String day) {
		// Deletes one day's cloud records for a channel; results handled as monitor message 17 go
		// to cloudFileDeleteCallback.
		return nativeMedia.delCloudFilesByDay(cid, ch, day);
	}
	
	/**
	 * 获取被看端的云录像缓存目录的大小
	 * @return 返回0说明请求获取被看端云录像缓存目录的大小失败，非0说明请求获取被看端云录像缓存目录的大小成功
	 */
	public long getCloudRecordCacheSize() {
		// The size itself is delivered later through cloudCacheCallback.onCloudCacheSize from
		// monitor message 15.
		return nativeMedia.getCloudRecordCacheSize();
	}
	
	/**
	 * 删除本机的云录像缓存目录
	 * @return 返回0说明请求删除本机云录像缓存目录失败，非0说明请求删除本机云录像缓存目录成功
	 */
	public long delCloudRecordCache() {
		// The outcome is delivered later through cloudCacheCallback.onDelCloudCache from monitor
		// message 14.
		return nativeMedia.delCloudRecordCache();
	}
	
	
	/**
	 * Cid 1 and streamers with no stored info count as new. Otherwise the sdkVersion string is
	 * compared lexicographically with "3.0.0": "3.2.0" gives true, while "2.9.1", an empty version
	 * or a null version gives false.
	 */
	private boolean isNewStreamer(long cid) {
		if (cid == 1) {
			return true;
		}
		StreamerInfo streamerInfo = NativeConfig.getInstance().getStreamerInfo(cid);
		if (streamerInfo == null) { //获取不到streamer的版本，默认使用新版本
			return true;
		}
		if (streamerInfo != null) {
			String sdkVersion = streamerInfo.getSdkVersion();
			if (!TextUtils.isEmpty(sdkVersion) && sdkVersion.compareTo("3.0.0") >= 0) {
				return true;
			}
		} 
		return false;
	}

	
	/**
	 * Logs each message, then routes it by source id: 11 to the monitor handler, 26 to commands,
	 * 28 to the older command format, 12 to channel state, and 32 and 30 to player state. Other
	 * sources are ignored, and the method always returns 0.
	 */
	@Override
	public int onRecvMsg(CbpMessage cbpMessage) {
		String cbp = String.valueOf(cbpMessage);
		RvsLog.i(Media.class, "onRecvMsg()", "CbpMessage = " + cbp);
		switch (cbpMessage.getSrcPid()) {
		case 11:
			handleMonitorMsg(cbpMessage);
			break;
		case 26:
			handleCmdMsg(cbpMessage);
			break;
		case 28:
			handleOldCmdMsg(cbpMessage);
			break;
		case 12:
			handleChannelMsg(cbpMessage);
			break;
		case 32:
			handleRtmpMsg(cbpMessage);
			break;
		case 30:
			handleCbstPlayerMsg(cbpMessage); 
			break;
		default:
			break;
		}
		return 0;
	}

	/**
	 * Only message 0 is handled. It reports the write-stream state from field 0 (defaulting to -1)
	 * for the id in field 1, and only while revStreamStateCallback is non-null.
	 */
	private void handleChannelMsg(CbpMessage cbpMessage) {
		switch (cbpMessage.getMsgID()) {
		case 0:
			if (revStreamStateCallback != null) {
				long id = cbpMessage.getXXLSIZE(1, 0);
				MediaStreamState mediaStreamState = MediaStreamState.valueOfInt(cbpMessage.getUI(0, -1));
				revStreamStateCallback.onRevStreamState(id, mediaStreamState);
			}
			break;
		}
	}

	/**
	 * Message 1 reads the stream handle from field 3 and the state from field 0. It notifies every
	 * listed callback, then the single-slot one.
	 */
	private void handleRtmpMsg(CbpMessage cbpMessage){
		switch (cbpMessage.getMsgID()) {
		case 1:
			long strid = cbpMessage.getHandle(3);
			MediaStreamState mediaStreamState = MediaStreamState.valueOfInt(cbpMessage.getUI(0, -1));
			int errcode = cbpMessage.getUI(9 , 0);
			// This handler reports the error code carried in field 9.
			RvsError errore = RvsError.valueOfInt(errcode);
			if(mediaStreamStateCallbacks.size()>0){
				for (MediaStreamStateCallback mediaStreamStateCallback : mediaStreamStateCallbacks) {
					if(mediaStreamStateCallback != null) {
						mediaStreamStateCallback.onMediaStreamState(strid, mediaStreamState, errore);
					}
				}
			}
			if (mediaStreamStateCallback != null) {
				mediaStreamStateCallback.onMediaStreamState(strid, mediaStreamState, errore);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Message 0 reads the stream id as an int from field 0, widened to long, and the state from
	 * field 1. The error comes from field 9, defaulting to 0.
	 */
	private void handleCbstPlayerMsg(CbpMessage cbpMessage){
		switch (cbpMessage.getMsgID()) {
		case 0:
			long strid = cbpMessage.getUI(0 , -1);
			MediaStreamState mediaStreamState = MediaStreamState.valueOfInt(cbpMessage.getUI(1, -1));
			int errcode = cbpMessage.getUI(9 , 0);
			RvsError errore = RvsError.valueOfInt(errcode);
			
			if(mediaStreamStateCallbacks.size()>0){
				for (MediaStreamStateCallback mediaStreamStateCallback : mediaStreamStateCallbacks) {
					if(mediaStreamStateCallback != null) {
						mediaStreamStateCallback.onMediaStreamState(strid, mediaStreamState, errore);
					}
				}
			}
			if (mediaStreamStateCallback != null) {
				mediaStreamStateCallback.onMediaStreamState(strid, mediaStreamState, errore);
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Dispatches monitor messages by id to stream-state, local-record, cloud-list, icon, delete,
	 * cache, timeline and download handlers. Most fields default to 0 when absent, so a missing
	 * error field maps to RvsError code 0.
	 */
	private void handleMonitorMsg(CbpMessage cbpMessage) {
		switch (cbpMessage.getMsgID()) {
		case 0:
			long handle = cbpMessage.getHandle(3);
			int streamStatus = cbpMessage.getUI(0, -1);
			MediaStreamState mediaStreamState = MediaStreamState.valueOfInt(streamStatus);
			// Only handles present in streamIdMap are reported; state for a handle that was never
			// opened here, or was already closed, is dropped.
			StreamInfo streamInfo = streamIdMap.get(handle);
			int errCode = cbpMessage.getUI(9, 0);
			if (streamInfo != null) {
				// The version check is repeated for each message from the stored cid, rather than
				// reusing the flag saved when the stream was opened.
				boolean isNewStreamer = isNewStreamer(streamInfo.getAvscid());
				if (!isNewStreamer) {
					// old streamers only report 0 for an opened stream, anything else means closed
					if (streamStatus == 0) {
						mediaStreamState = MediaStreamState.CREATED;
					} else {
						mediaStreamState = MediaStreamState.CLOSED;
					}
				}
				if(mediaStreamStateCallbacks.size()>0){
					for (MediaStreamStateCallback mediaStreamStateCallback : mediaStreamStateCallbacks) {
						if(mediaStreamStateCallback != null) {
							mediaStreamStateCallback.onMediaStreamState(handle, mediaStreamState, RvsError.valueOfInt(errCode));
						}
					}
				}
				if (mediaStreamStateCallback != null) {
					mediaStreamStateCallback.onMediaStreamState(handle, mediaStreamState, RvsError.valueOfInt(errCode));
				}
			}
			break;
		case 7:
			// Only logged; local record state for the callback comes from message 5 instead.
			handle = cbpMessage.getHandle(3);
			int status = cbpMessage.getUI(37, 0);
			errCode = cbpMessage.getUI(25, 0);
			String fileName = cbpMessage.getStr(1);
			RvsLog.i(Media.class, "handleMonitorMsg", "EN_CBMD_MSG_NTFY_LCL_REC : status = " + status + ", error = "
					+ errCode);
			break;
		case 5:
			// The state is read from field 25 with default -1, and is delivered only when a
			// callback is set.
			LocalRecordState localRecordState = LocalRecordState.valueOfInt(cbpMessage.getUI(25, -1));
			if(localRecordStateCallback != null) {
				localRecordStateCallback.onLocalRecordState(localRecordState);
			}
			break;
		case 16:
			if (cloudFileListCallback != null) {
				// The native group at the handle in field 27 is copied into groupSize Java entries
				// before the callback runs. The channel comes from field 21, the group index from
				// field 2 and the status from field 37.
				long ch = cbpMessage.getXXLSIZE(21, 0);
				long groupIndex = cbpMessage.getXXLSIZE(2, 0);
				int groupSize = cbpMessage.getUI(26, 0);
				long handleGroup = cbpMessage.getHandle(27);
				int lStatus = cbpMessage.getUI(37, 0);
				errCode = cbpMessage.getUI(25, 0);
				CloudFileInfoList[] cloudFileInfoLists = nativeMedia.getCloudFileArray(handleGroup, groupSize);
	
				cloudFileListCallback.onCloudFileList(ch, groupIndex, cloudFileInfoLists, CloudFileStatus.valueOfInt(lStatus), 
						RvsError.valueOfInt(errCode));
				
				RvsLog.i(Media.class, "handleMonitorMsg", "EN_CBMT_MSG_CLOUD_FILE_LIST_GROUP : status = " + lStatus + ", error = "
						+ errCode);
			}
			break;
		case 4:
			if (cloudFileListCallback != null) {
				// By-date variant: the same fields, copied into a flat CloudFileInfo array and
				// passed to onCloudFileListByDate.
				long ch = cbpMessage.getXXLSIZE(21, 0);
				long groupIndex = cbpMessage.getXXLSIZE(2, 0);
				int groupSize = cbpMessage.getUI(26, 0);
				long handleGroup = cbpMessage.getHandle(27);
				int lStatus = cbpMessage.getUI(37, 0);
				errCode = cbpMessage.getUI(25, 0);
				CloudFileInfo[] cloudFileInfos = nativeMedia.getCloudFileArrayByDate(handleGroup, groupSize);	
				cloudFileListCallback.onCloudFileListByDate(ch, groupIndex, cloudFileInfos, CloudFileStatus.valueOfInt(lStatus), 
						RvsError.valueOfInt(errCode));
				RvsLog.i(Media.class, "handleMonitorMsg", "EN_CBMT_MSG_CLOUD_FILE_LIST : status = " + lStatus + ", error = "
						+ errCode);
			}
			break;
		case 3:
			if (cloudFileIconCallback != null) {
				// datalen bytes are copied from the native handle in field 30 into a Java array
				// before the callback runs. The file name is in field 29.
				long id = cbpMessage.getXXLSIZE(21, 0);
				String filename = cbpMessage.getStr(29);
				long fileIndex = cbpMessage.getXXLSIZE(2, 0);
				int datalen = cbpMessage.getUI(31, 0);
				long dataHandle = cbpMessage.getHandle(30);
				int cloudstatus = cbpMessage.getUI(37, 0);
				errCode = cbpMessage.getUI(25, 0); 
				byte[] cloudIconData = nativeMedia.getCloudIconData(dataHandle, datalen);
				cloudFileIconCallback.onRecvCloudFileIcon(id, fileIndex, filename, cloudIconData, CloudFileStatus.valueOfInt(cloudstatus),RvsError.valueOfInt(errCode));

			}
			break;
		case 17:
			if (cloudFileDeleteCallback != null) {
				// The id comes from field 21 and the status from field 37, mapped through
				// CloudBaseStatus.
				long delfileID = cbpMessage.getXXLSIZE(21, 0);
				int delcloudstatus = cbpMessage.getUI(37, 0);
				errCode = cbpMessage.getUI(25, 0);
				cloudFileDeleteCallback.onDelCloudFile(delfileID, CloudBaseStatus.valueOfInt(delcloudstatus), RvsError.valueOfInt(errCode));
			}
			break;
		case 15:
			if (cloudCacheCallback != null) {
				// Size message: the id comes from field 21 and the size from field 35; no status
				// or error is read.
				long delCacheID = cbpMessage.getXXLSIZE(21, 0);
				long delCacheSize = cbpMessage.getXXLSIZE(35, 0);
				cloudCacheCallback.onCloudCacheSize(delCacheID, delCacheSize);
			}
			break;
		case 14:
			if (cloudCacheCallback != null) {
				// Cache-delete result, reported with its status from field 37 and error from field
				// 25.
				long delcacheID = cbpMessage.getXXLSIZE(21, 0);
				int delcachestatus = cbpMessage.getUI(37, 0);
				errCode = cbpMessage.getUI(25, 0);
				cloudCacheCallback.onDelCloudCache(delcacheID, CloudBaseStatus.valueOfInt(delcachestatus), RvsError.valueOfInt(errCode));
			}
			break;
		case 21:
			// The result is true only when field 1 is 0; a missing field reads as -1 and gives
			// false. Every registered icon-path listener gets the id from field 21.
			long handleIP = cbpMessage.getXXLSIZE(21, 0);
			int flagIconPath = cbpMessage.getUI(1,-1);
			boolean resultIconPath = false;
			if(flagIconPath==0){
				resultIconPath = true;
			}

			if(timelineIconPathListeners!=null&&timelineIconPathListeners.size()>0){
				for (TimelineIconPathListener timelineIconPathListener : timelineIconPathListeners) {
					timelineIconPathListener.onResponseIconPath(handleIP, resultIconPath);
				}
			}
			break;
		case 18:
			// The listener is looked up by the handle in field 8; progress for a handle with no
			// listener is only logged. Entries leave the map only through cancelDownloadVideoToMP4
			// or destroy.
			handle = cbpMessage.getHandle(8);
			int videoState = cbpMessage.getUI(37, 0);
			String videoFileName = cbpMessage.getStr(1);
			int videoProgress = cbpMessage.getUI(42, 0);
			int videoDownloaded = cbpMessage.getUI(41, 0);
			int videoTotal = cbpMessage.getUI(40, 0);
			errCode = cbpMessage.getUI(25, 0);
			DownloadVideoToMP4Listener videoListener = downloadVideoListeners.get(handle);
			if (videoListener != null) {
				videoListener.onVideoDownload(handle, videoFileName, videoDownloaded, videoTotal, videoProgress,
						VideoDownloadState.valueOfInt(videoState), RvsError.valueOfInt(errCode));
			}
			RvsLog.i(Media.class, "handleMonitorMsg", "EN_CBMD_MSG_MP4OUTPUT : handle = " + handle);
			break;
		case 19:
			// Same routing for custom cloud file downloads, using downloadListeners. There is no
			// progress percentage, only downloaded and total from fields 41 and 40.
			handle = cbpMessage.getHandle(8);
			int cloudFileState = cbpMessage.getUI(37, 0);
			String cloudFileName = cbpMessage.getStr(1);
			int cloudFileDownloaded = cbpMessage.getUI(41, 0);
			int cloudFileTotal = cbpMessage.getUI(40, 0);
			errCode = cbpMessage.getUI(25, 0);
			CustomCloudFileDownloadListener cloudFileListener = downloadListeners.get(handle);
			if (cloudFileListener != null) {
				cloudFileListener.onDownloadCustomCloudFile(handle, cloudFileName, cloudFileDownloaded, cloudFileTotal,
						CustomCloudFileDownloadState.valueOfInt(cloudFileState), RvsError.valueOfInt(errCode));
			}
			RvsLog.i(Media.class, "handleMonitorMsg", "EN_CBCS_MSG_CLOUD_DOWN_FILE : handle = " + handle);
			break;
		default:
			break;
		}
	}

	/**
	 * Parses command replies for record lists, deletes, timelines and calendars, and delivers each
	 * to every listener in the matching list.
	 */
	private void handleCmdMsg(CbpMessage cbpMessage) {
		switch (cbpMessage.getMsgID()) {
		case 30:
			// Status 0 in field 1 means success: the total comes from field 202, this page's count
			// from 203, and the native array at the address in field 200 is copied into
			// RecordFileInfo objects. Any other status, including a missing field read as -1,
			// reports total 0, count 0 and a null array.
			if(this.recordFileListCallbacks != null) {
				long gh = cbpMessage.getXXLSIZE(0, 0);
				int smallStatus = cbpMessage.getUI(1, -1);
				
				if (smallStatus == 0) {
					int total = cbpMessage.getUI(202, 0);
					int count = cbpMessage.getUI(203, 0);
					long handle = cbpMessage.getHandle(200);
					RecordFileInfo[] recordFileArray = nativeCommand.getRecordFileByAddress(handle, count);
						if(recordFileListCallbacks!= null && recordFileListCallbacks.size() > 0){
						for (RecordFileListCallback recordFileListCallback : this.recordFileListCallbacks) {
							recordFileListCallback.onRecordFileList(gh, total, count, recordFileArray);
						}
					}
					
				} else {
					if(recordFileListCallbacks!= null && recordFileListCallbacks.size() > 0){
						for (RecordFileListCallback recordFileListCallback : this.recordFileListCallbacks) {
							recordFileListCallback.onRecordFileList(gh, 0, 0, null);
						}
					}
				}
			}
			break;
		case 20:
			// The delete result is true only when field 1 is 0. Every listener receives the
			// request id from field 0.
			if(recordFileDeleteListeners != null) {
				long gh = cbpMessage.getXXLSIZE(0, 0);
				int smallStatus = cbpMessage.getUI(1, -1);
				boolean result = smallStatus == 0 ? true : false;
				if(recordFileDeleteListeners != null && recordFileDeleteListeners.size() > 0){
					for (RecordFileDeleteListener recordFileDeleteListener : recordFileDeleteListeners) {
						recordFileDeleteListener.onFileDeleteStatus(gh, result);
					}
				}
			}
			break;
		case 160:
			// The result is true when field 1 is 0, and the flag is true only when field 800 is 1.
			// The count from field 700 defaults to -1 and is passed unchanged both to the native
			// copy and to the listeners.
			long timelineId = cbpMessage.getXXLSIZE(0, 0);
			boolean timelineResult = cbpMessage.getUI(1, -1) == 0;
			boolean timelineFlag = cbpMessage.getUI(800, -1) == 1;
			int timelineCount = cbpMessage.getUI(700, -1);
			long timelineHandle = cbpMessage.getHandle(600);
			TimelineFile[] timelineFiles = nativeMedia.getTimelineRecordFileByAddress(timelineHandle, timelineCount);
			if(timelineRecordFileListeners != null && timelineRecordFileListeners.size() > 0){
				for (TimelineRecordFileListener timelineRecordFileListener : timelineRecordFileListeners) {
					timelineRecordFileListener.onResponseStatus(timelineId, timelineResult, timelineFiles, timelineCount, timelineFlag);
				}
			}
			break;
		case 161:
			// Calendar reply: the count in field 700 and the address in field 600 are copied into
			// day strings, and every calendar listener receives them.
			long calendarId = cbpMessage.getXXLSIZE(0, 0);
			boolean calendarResult = cbpMessage.getUI(1, -1) == 0;
			int calendarCount = cbpMessage.getUI(700, -1);
			long calendarHandle = cbpMessage.getHandle(600);
			String[] recordDays = nativeMedia.getTimelineCalendarByAddress(calendarHandle, calendarCount);
			if(timelineCalendarListeners != null && timelineCalendarListeners.size() > 0){
				for (TimelineCalendarListener timelineCalendarListener : timelineCalendarListeners) {
					timelineCalendarListener.onTimelineCalendarStatus(calendarId, calendarResult, recordDays, calendarCount);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Older command format. Field 202 carries the page count and there is no total, so listeners
	 * get total 0. The array is copied with getRecordFileByAddress2.
	 */
	private void handleOldCmdMsg(CbpMessage cbpMessage) {
		switch (cbpMessage.getMsgID()) {
		case 30:
			if(this.recordFileListCallbacks != null) {
				long gh = cbpMessage.getXXLSIZE(0, 0);
				int smallStatus = cbpMessage.getUI(1, -1);

				if (smallStatus == 0) {
					int count = cbpMessage.getUI(202, 0);
					long handle = cbpMessage.getHandle(200);
					RecordFileInfo[] recordFileArray = nativeCommand.getRecordFileByAddress2(handle, count);
					if(recordFileListCallbacks!= null && recordFileListCallbacks.size() > 0){
						for (RecordFileListCallback recordFileListCallback : this.recordFileListCallbacks) {
							recordFileListCallback.onRecordFileList(gh, 0, count, recordFileArray);
						}
					}

				} else {
					if(recordFileListCallbacks!= null && recordFileListCallbacks.size() > 0){
						for (RecordFileListCallback recordFileListCallback : this.recordFileListCallbacks) {
							recordFileListCallback.onRecordFileList(gh, 0, 0, null);
						}
					}
				}
			}
			break;
		case 20:
			if(recordFileDeleteListeners != null) {
				long gh = cbpMessage.getXXLSIZE(0, 0);
				int smallStatus = cbpMessage.getUI(1, -1);
				boolean result = smallStatus == 0 ? true : false;
				if(recordFileDeleteListeners != null && recordFileDeleteListeners.size() > 0){
					for (RecordFileDeleteListener recordFileDeleteListener : recordFileDeleteListeners) {
						recordFileDeleteListener.onFileDeleteStatus(gh, result);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	public int getVideoStreamCnt(long streamId) {
		// Passes the id straight to native code, with no streamIdMap lookup.
		return nativeMedia.getVideoStreamCnt(streamId);
	}
    
	public boolean setAsSmoothMode(long streamId){
		// Returns true only when native code returns 0.
		return nativeMedia.setAsSmoothMode(streamId) == 0;
	}
	
	  public long requestCustomCloudFiles(long streamerCID, int start, int number, CustomCloudFileType recType) {
	    	// Reuses the cloud list search with the custom file type's int value, always passing 1
	    	// as the last argument.
	    	return nativeMedia.searchFileInfoList(streamerCID, recType.intValue(), start, number, 1);
	    }
	 
	 public long requestCustomCloudFilesByDate(long streamerCID, int ch, int start, int number, String magTime , CustomCloudFileType recType) {
	    	// Date-filtered custom file search, built the same way as
	    	// requestCloudRecordFilesByDate.
	    	return nativeMedia.searchFileInfoListByDate(streamerCID, recType.intValue(), ch,start, number, magTime,1);
	    }
	 
	 public boolean setCustomCloudFileDownloadPath(String path) {
			// Returns true only when native code accepts the path with 0.
			return nativeMedia.setCloudFileDownloadPath(path) == 0;
		}
	 
	 /**
	  * Title: downloadCustomCloudFile
	  * Description: 下载自定义的云录像文件
	  * param streamerCID streamer端的id
	  * param fileName  文件名字，传相对路径，如 日期/ch0/文件名.avs
	  * param savePath  视频保存的路径
	  * param listener 下载进度监听
	  * return  ＝0 表示失败； ＞0 表示成功
	 */
	public long downloadCustomCloudFile(long streamerCID, String fileName, String savePath, CustomCloudFileType recType,CustomCloudFileDownloadListener listener) {
		// The listener is stored under the returned handle, and message 19 progress is routed to
		// it through that handle.
		long handle = nativeMedia.downloadCloudFile(streamerCID, fileName, savePath, recType.intValue());
		if(listener!=null)
			downloadListeners.put(handle, listener);

		return handle;
	}
	
	public boolean cancelDownloadCustomCloudFile(long streamId) {
		// The listener is dropped only when the native cancel returns 0; on failure it stays
		// registered and keeps receiving progress.
		if (nativeMedia.cancelDownloadCloudFile(streamId) == 0) {
			downloadListeners.remove(streamId);
			return true;
		}

		return false;
	}
	/*
	 * 下载云端视频到MP4。
	 * @param streamerCID
	 * @param recType
	 * @param startTime
	 * @param endTime
	 * @param ch
	 * @param fileName
	 * @param listener
	 * @return
	 */
	public long downloadCloudVideoToMP4(long streamerCID,RvsRecordType recType, String startTime,
			String endTime,int ch,String fileName, DownloadVideoToMP4Listener listener) {
		// A listener is stored only for a non-zero handle; message 18 progress reaches it by that
		// handle.
		long handle = nativeMedia.downloadCloudVideoToMP4(streamerCID, recType.intValue(), startTime, endTime, ch, fileName);

		if(listener!=null&&0!=handle)
			downloadVideoListeners.put(handle,listener);
		
		return handle;
	}

	/**
	 * 取消某个下载视频任务。
	 * @param streamId
	 * @return
	 */
	public boolean cancelDownloadVideoToMP4(long streamId) {
		// Passes 1 as the second native argument. The listener is dropped only when the cancel
		// returns 0.
		if (nativeMedia.cancelDownloadVideoToMP4(streamId,1) == 0) {
			downloadVideoListeners.remove(streamId);
			return true;
		}
		return false;
	}
	/**
	 * 下载录像文件。
	 * @param streamId
	 * @param key
	 * @param fileName
	 * @param listener
	 * @return
	 */
	public long downloadRecordVideoToMP4(long streamId, String key,
			String fileName, DownloadVideoToMP4Listener listener) {
		// Same listener rule as downloadCloudVideoToMP4: the listener is kept only for a non-zero
		// handle and fed by message 18.
		long handle = nativeMedia.downloadRecordVideoToMP4(streamId, key, fileName);

		if(listener!=null&&0!=handle)
			downloadVideoListeners.put(handle,listener);

		return handle;
	}

	/**
	 * 获取本地缓存目录的大小
	 * @return
	 */
	public long getLocalCache(long deviceCID,LocalStoreType localStoreType){
		// Goes through the native config layer, with the store type passed as its int value.
		return NativeConfig.getInstance().getLocalCache(deviceCID,localStoreType.intValue());
	}
	/**
	 * 删除本地缓存指定日期的文件
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public long delLocalCache(long deviceCID,String startTime,String endTime,LocalStoreType localStoreType){
		// Deletes cached local files for the device between the two time strings, within the given
		// store type.
		return NativeConfig.getInstance().delLocalCache(deviceCID,startTime,endTime,localStoreType.intValue());
	}
	 
}
