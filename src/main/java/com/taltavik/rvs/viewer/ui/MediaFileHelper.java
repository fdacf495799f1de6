/*
 * Maps the SDK's request-id callbacks onto per-request listeners for remote record files, cloud
 * record files and their thumbnails. Each request method calls Media or NativeMedia, gets back a
 * request id, and stores the caller's listener, plus the page index or file name the reply needs,
 * in maps keyed by that id; cloud icons are keyed by file name instead. init registers this object
 * as the callback for all these results, and each callback looks up the stored entries, reports
 * either data or a failure, then removes them, so a reply for an unknown or already-served key is
 * ignored. One shared instance is created lazily by getFileHelper.
 */
package com.taltavik.rvs.viewer.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taltavik.rvs.jni.NativeMedia;
import com.taltavik.rvs.viewer.Media;
import com.taltavik.rvs.viewer.Viewer;
import com.taltavik.rvs.viewer.bean.CloudFileInfo;
import com.taltavik.rvs.viewer.bean.CloudFileInfoList;
import com.taltavik.rvs.viewer.bean.RecordFileInfo;
import com.taltavik.rvs.viewer.callback.CloudFileIconCallback;
import com.taltavik.rvs.viewer.callback.CloudFileListCallback;
import com.taltavik.rvs.viewer.callback.RecordFileDeleteListener;
import com.taltavik.rvs.viewer.callback.RecordFileListCallback;
import com.taltavik.rvs.viewer.callback.RecvJpegListener;
import com.taltavik.rvs.viewer.constant.CloudFileStatus;
import com.taltavik.rvs.viewer.constant.RvsError;
import com.taltavik.rvs.viewer.constant.RvsRecordType;

import java.util.HashMap;
import java.util.Map;

public class MediaFileHelper implements RecordFileListCallback, RecordFileDeleteListener, CloudFileListCallback, RecvJpegListener, CloudFileIconCallback {

	/**
	 * Shared instance; once created, later getFileHelper calls return it whatever Context they
	 * pass, and the constructor never uses the Context.
	 */
	private static MediaFileHelper fileHelper = null;
	private Media media;
	private NativeMedia nativeMedia;

	/**
	 * Page index per request id, written by the record-list and cloud-list requests and read back
	 * when their reply arrives.
	 */
	private Map<Long, Integer> bindPageIndex;
	private Map<Long, RequestRemoteFilesListener> bindRequestRemoteFilesListener;
	private Map<Long, RequestRemoveRemoteFileListener> bindRequestRemoveRemoteFileListener;
	private Map<Long, RequestCloudFileListener> bindCloudFileListener;
	private Map<Long, RequestRemoteIconListener> bindRemoteIconListener;
	/**
	 * Keyed by file name, so two pending icon requests for the same file share one slot and the
	 * later listener replaces the earlier one.
	 */
	private Map<String, RequestCloudIconListener> bindCloudIconListener;
	/**
	 * File name per request id, shared by delete requests and remote icon requests; each consumer
	 * also needs its own listener map to hold the id.
	 */
	private Map<Long, String> bindFiles;

	public static MediaFileHelper getFileHelper(Context cx) {
		if (fileHelper == null) {
			fileHelper = new MediaFileHelper(cx);
		}
		return fileHelper;
	}

	private MediaFileHelper(Context cx) {
		init();
	}

	/**
	 * Registers this object for record-list, delete, cloud-list, cloud-icon and JPEG results
	 * before any map exists, so all maps are created here in the same call.
	 */
	private void init() {
		media = Viewer.getViewer().getMedia();
		nativeMedia = NativeMedia.getInstance();
		media.setRecordFilesCallback(this, this);
		media.setCloudFileListCallback(this);
		media.setCloudFileIconCallback(this);
		nativeMedia.setRecvJpegListener(this);

		bindPageIndex = new HashMap<Long, Integer>();
		bindRequestRemoteFilesListener = new HashMap<Long, RequestRemoteFilesListener>();
		bindRequestRemoveRemoteFileListener = new HashMap<Long, MediaFileHelper.RequestRemoveRemoteFileListener>();
		bindCloudIconListener = new HashMap<String, MediaFileHelper.RequestCloudIconListener>();
		bindFiles = new HashMap<Long, String>();
		bindCloudFileListener = new HashMap<Long, MediaFileHelper.RequestCloudFileListener>();
		bindRemoteIconListener = new HashMap<Long, MediaFileHelper.RequestRemoteIconListener>();
	}

	/**
	 * 请求随手录录像文件列表<br>
	 * 若cid对应的远程录制端，开启了分页功能，则需要多次调用此方法，来获取<b>全部的</b>录像文件，同时需要指定获取的<b>页码</b>和<b>每页大小</b><br>
	 * 
	 * <br>
	 * <b>分页功能说明：</b> <br>
	 * 录制端录像文件默认不开启分页获取，将在一页内，一次性传输回所有的符合条件的录像文件。<br>
	 * 录像文件太多，一次性获取全部文件列表将导致客户端内存或者手机内存消耗过大，<br>
	 * 因而提供分页获取功能。<b>strTimeOldest为1900-01-01 00:00:00</b>,<b>strTimeLatest为9999-12-31 23:59:59</b><br>
	 * 可以包含所有录像文件。<br>
	 * <br>
	 * 
	 * @param cid Camera ID
	 * @param iChannelID channel ID
	 * @param iPageIndex 请求第iPageIndex页的文件，若要获取全部文件，需要将此参数递增
	 * @param iPageSize 每页的文件的个数
	 */
	public void requestCustomRecordFiles(long cid, int iChannelID, int iPageIndex, int iPageSize, RequestRemoteFilesListener l) {
		// The widest date range the request accepts, so every file matches and only the page index
		// and size limit the result.
		String startDate = "1900-01-01 00:00:00";
		String endDate = "9999-12-31 23:59:59";

		// The record type comes from valueOfInt(8); the returned id ties the later
		// onRecordFileList reply to this page index and listener.
		long id = media.requestStreamerRecordFiles(cid, iChannelID, iPageIndex, iPageSize, startDate, endDate, RvsRecordType.valueOfInt(8));
		bindPageIndex.put(id, iPageIndex);
		bindRequestRemoteFilesListener.put(id, l);
	}

	/**
	 * 删除指定文件名的随手录录像文件
	 * 
	 * @param cid Camera ID
	 * @param recordFileName 需删除的录像文件名：RecordFileInfo.getRecordFileName()
	 */
	public void removeCustomRecordFile(long cid, String recordFileName, RequestRemoveRemoteFileListener l) {
		// The id ties onFileDeleteStatus back to this file name, which is then handed to
		// removeSuccess.
		long id = media.removeRecordFileByName(cid, recordFileName, RvsRecordType.valueOfInt(8));
		bindFiles.put(id, recordFileName);
		bindRequestRemoveRemoteFileListener.put(id, l);
	}

	/**
	 * 请求定时录像文件列表<br>
	 * 若cid对应的远程录制端，开启了分页功能，则需要多次调用此方法，来获取<b>全部的</b>录像文件，同时需要指定获取的<b>页码</b>和<b>每页大小</b><br>
	 * 
	 * <br>
	 * <b>分页功能说明：</b> <br>
	 * 录制端录像文件默认不开启分页获取，将在一页内，一次性传输回所有的符合条件的录像文件。<br>
	 * 录像文件太多，一次性获取全部文件列表将导致客户端内存或者手机内存消耗过大，<br>
	 * 因而提供分页获取功能。<b>strTimeOldest为1900-01-01 00:00:00</b>,<b>strTimeLatest为9999-12-31 23:59:59</b><br>
	 * 可以包含所有录像文件。<br>
	 * <br>
	 * 
	 * @param cid Camera ID
	 * @param iChannelID channel ID
	 * @param iPageIndex 请求第iPageIndex页的文件，若要获取全部文件，需要将此参数递增
	 * @param iPageSize 每页的文件的个数
	 * @param l 请求远程录像的监听回调
	 */
	public void requestTimingRecordFiles(long cid, int iChannelID, int iPageIndex, int iPageSize, RequestRemoteFilesListener l) {
		String startDate = "1900-01-01 00:00:00";
		String endDate = "9999-12-31 23:59:59";

		// Same flow as requestCustomRecordFiles, with valueOfInt(1) as the record type.
		long id = media.requestStreamerRecordFiles(cid, iChannelID, iPageIndex, iPageSize, startDate, endDate, RvsRecordType.valueOfInt(1));
		bindPageIndex.put(id, iPageIndex);
		bindRequestRemoteFilesListener.put(id, l);
	}

	/**
	 * 删除指定文件名的定时录像文件
	 * 
	 * @param cid Camera ID
	 * @param recordFileName 需删除的录像文件名：RecordFileInfo.getRecordFileName()
	 */
	public void removeTimingRecordFile(long cid, String recordFileName, RequestRemoveRemoteFileListener l) {
		// Same as removeCustomRecordFile, with valueOfInt(1) as the record type.
		long id = media.removeRecordFileByName(cid, recordFileName, RvsRecordType.valueOfInt(1));
		bindFiles.put(id, recordFileName);
		bindRequestRemoveRemoteFileListener.put(id, l);
	}

	/**
	 * 请求告警录像文件列表<br>
	 * 若cid对应的远程录制端，开启了分页功能，则需要多次调用此方法，来获取<b>全部的</b>录像文件，同时需要指定获取的<b>页码</b>和<b>每页大小</b><br>
	 * 
	 * <br>
	 * <b>分页功能说明：</b> <br>
	 * 录制端录像文件默认不开启分页获取，将在一页内，一次性传输回所有的符合条件的录像文件。<br>
	 * 录像文件太多，一次性获取全部文件列表将导致客户端内存或者手机内存消耗过大，<br>
	 * 因而提供分页获取功能。<b>strTimeOldest为1900-01-01 00:00:00</b>,<b>strTimeLatest为9999-12-31 23:59:59</b><br>
	 * 可以包含所有录像文件。<br>
	 * <br>
	 * 
	 * @param cid Camera ID
	 * @param iChannelID channel ID
	 * @param iPageIndex 请求第iPageIndex页的文件，若要获取全部文件，需要将此参数递增
	 * @param iPageSize 每页的文件的个数
	 * @param l 请求远程录像的监听接口
	 */
	public void requestAlarmRecordFiles(long cid, int iChannelID, int iPageIndex, int iPageSize, RequestRemoteFilesListener l) {
		String startDate = "1900-01-01 00:00:00";
		String endDate = "9999-12-31 23:59:59";

		// Same flow as the other list requests, with valueOfInt(2) as the record type.
		long id = media.requestStreamerRecordFiles(cid, iChannelID, iPageIndex, iPageSize, startDate, endDate, RvsRecordType.valueOfInt(2));
		bindPageIndex.put(id, iPageIndex);
		bindRequestRemoteFilesListener.put(id, l);
	}

	/**
	 * 删除指定文件名的告警录像文件
	 * 
	 * @param cid Camera ID
	 * @param recordFileName 需删除的录像文件名：RecordFileInfo.getRecordFileName()
	 */
	public void removeAlarmRecordFile(long cid, String recordFileName, RequestRemoveRemoteFileListener l) {
		// Same as removeCustomRecordFile, with valueOfInt(2) as the record type.
		long id = media.removeRecordFileByName(cid, recordFileName, RvsRecordType.valueOfInt(2));
		bindFiles.put(id, recordFileName);
		bindRequestRemoveRemoteFileListener.put(id, l);
	}

	/**
	 * 请求获取录像文件的截图
	 * 
	 * @param cid Camera ID
	 * @param recordFileName 录像文件名称
	 */
	public void requestRemoteFileIcon(long cid, String recordFileName, RequestRemoteIconListener l) {
		// The JPEG comes back through onRecvJpeg under this id; the stored file name is passed to
		// the listener with the image.
		long id = nativeMedia.getJpegFile(cid, recordFileName);
		bindRemoteIconListener.put(id, l);
		bindFiles.put(id, recordFileName);
	}

	/**
	 * 按天请求获取云录文件
	 * @param cid Camera ID
	 * @param iChannelID channel ID
	 * @param iPageIndex 请求第iPageIndex页的文件，若要获取全部文件，需要将此参数递增
	 * @param iPageSize 每页的文件的个数
	 * @param strBeginTime 开始的时间
	 */
	public void requestCloudFilesOneDay(long cid, int iChannelID, int iPageIndex, int iPageSize, String strBeginTime, RequestCloudFileListener l) {
		// Uses the PRERECORD type; the reply arrives in onCloudFileListByDate, which hands the
		// stored page index to cloudFiles.
		long id = media.requestCloudRecordFilesByDate(cid, iChannelID, iPageIndex, iPageSize, strBeginTime, RvsRecordType.PRERECORD);
		bindCloudFileListener.put(id, l);
		bindPageIndex.put(id, iPageIndex);
	}

	/**
	 * 获取一个月前到目前为止的云录文件，按照时间分组返回
	 * @param cid Camera ID
	 * @param iChannelID channel ID
	 * @param iPageIndex 请求第iPageIndex页的文件，若要获取全部文件，需要将此参数递增
	 */
	public void requestCloudFilesInMouth(long cid, int iChannelID, int iPageIndex, RequestCloudFileListener l) {
		long id = media.requestCloudRecordFiles(cid, iChannelID, iPageIndex, RvsRecordType.PRERECORD);
		bindCloudFileListener.put(id, l);
		// Stores 1 rather than iPageIndex; onCloudFileList never reads the value but does require
		// the entry to exist before it calls the listener.
		bindPageIndex.put(id, 1);
	}

	/**
	 * 请求获取云录像片段截图
	 * 
	 * @param cid Camera ID
	 * @param strFileName 云录片段文件名
	 * @param iChannelID channel ID
	 * @param strToken 云录事件的token
	 * @param iSequenceID 获取图片的序号
	 */
	public void requestCloudFileIcon(long cid, String strFileName, int iChannelID, String strToken, int iSequenceID, RequestCloudIconListener l) {
		// No request id is kept; onRecvCloudFileIcon finds the listener by the file name in the
		// reply, so it must equal strFileName.
		media.requestCloudFileIcon(cid, strFileName, iChannelID, strToken, iSequenceID);
		bindCloudIconListener.put(strFileName, l);
	}

	@Override
	public void onFileDeleteStatus(long requestId, boolean bDeleteOK) {
		// Both maps must hold the id or the status is dropped; entries are removed after the
		// listener runs, so each delete reports once.
		if (bindRequestRemoveRemoteFileListener.containsKey(requestId) && bindFiles.containsKey(requestId)) {
			RequestRemoveRemoteFileListener l = bindRequestRemoveRemoteFileListener.get(requestId);
			String fileName = bindFiles.get(requestId);
			if (bDeleteOK) {
				l.removeSuccess(fileName);
			} else {
				l.removeFail();
			}
			bindRequestRemoveRemoteFileListener.remove(requestId);
			bindFiles.remove(requestId);
		}
	}

	@Override
	public void onRecordFileList(long requestId, int iChannelID, int iTotalNumber, RecordFileInfo[] recordFiles) {
		// A total of 0 is reported as noMoreFiles even if recordFiles has entries; otherwise the
		// page index saved at request time is passed, so a request for page 3 yields
		// remoteFiles(3, files).
		if (bindPageIndex.containsKey(requestId) && bindRequestRemoteFilesListener.containsKey(requestId)) {
			int pageIndex = bindPageIndex.get(requestId);
			RequestRemoteFilesListener l = bindRequestRemoteFilesListener.get(requestId);
			if (iTotalNumber != 0) {
				l.remoteFiles(pageIndex, recordFiles);
			} else {
				l.noMoreFiles();
			}
			bindPageIndex.remove(requestId);
			bindRequestRemoteFilesListener.remove(requestId);
		}
	}

	@Override
	public void onCloudFileList(long requestId, long cid, CloudFileInfoList[] infos, CloudFileStatus status, RvsError error) {
		// status and error are not consulted: a null or empty infos array, whatever the cause, is
		// reported as noCloudFiles.
		if (bindPageIndex.containsKey(requestId) && bindCloudFileListener.containsKey(requestId)) {
			RequestCloudFileListener l = bindCloudFileListener.get(requestId);
			if (infos != null && infos.length > 0) {
				l.cloudFileList(infos);
			} else {
				l.noCloudFiles();
			}
			bindPageIndex.remove(requestId);
			bindCloudFileListener.remove(requestId);
		}
	}

	@Override
	public void onCloudFileListByDate(long requestId, long cid, CloudFileInfo[] fileInfos, CloudFileStatus status, RvsError error) {
		// Same matching as onCloudFileList, but passes the page index stored by
		// requestCloudFilesOneDay on to cloudFiles.
		if (bindPageIndex.containsKey(requestId) && bindCloudFileListener.containsKey(requestId)) {
			RequestCloudFileListener l = bindCloudFileListener.get(requestId);
			int pageIndex = bindPageIndex.get(requestId);
			if (fileInfos != null && fileInfos.length > 0) {
				l.cloudFiles(pageIndex, fileInfos);
			} else {
				l.noCloudFiles();
			}
			bindPageIndex.remove(requestId);
			bindCloudFileListener.remove(requestId);
		}
	}

	@Override
	public void onRecvJpeg(long reqId, byte[] jpegByte) {
		// Both the listener and the file name must be stored for reqId. Non-empty data is
		// delivered raw and then as a Bitmap; decodeByteArray returns null for bytes it cannot
		// decode, and that null is passed on. Null or empty data calls cloudIconFail.
		if (bindRemoteIconListener.containsKey(reqId) && bindFiles.containsKey(reqId)) {
			RequestRemoteIconListener l = bindRemoteIconListener.get(reqId);
			String fileName = bindFiles.get(reqId);
			if (jpegByte != null && jpegByte.length != 0) {
				Bitmap jpegBitmap = BitmapFactory.decodeByteArray(jpegByte, 0, jpegByte.length);
				l.remoteIconByByte(fileName, jpegByte);
				l.remoteIconByBitmap(fileName, jpegBitmap);
			} else {
				l.cloudIconFail();
			}
			bindRemoteIconListener.remove(reqId);
			bindFiles.remove(reqId);
		}
	}

	@Override
	public void onRecvCloudFileIcon(long requestId, long cid, String strFileName, byte[] data, CloudFileStatus status, RvsError error) {
		// Matched by file name; here the Bitmap is delivered before the raw bytes, the reverse of
		// onRecvJpeg. The entry is removed after either outcome, so a second reply for the same
		// name is ignored unless a new request was made.
		if (bindCloudIconListener.containsKey(strFileName)) {
			RequestCloudIconListener l = bindCloudIconListener.get(strFileName);
			if (data != null && data.length != 0) {
				Bitmap icon = BitmapFactory.decodeByteArray(data, 0, data.length);
				l.cloudIconByBitmap(cid, strFileName, icon);
				l.cloudIconByByte(cid, strFileName, data);
			} else {
				l.cloudIconFail();
			}
			bindCloudIconListener.remove(strFileName);
		}
	}

	/**
	 * Gets remoteFiles with the requested page, or noMoreFiles when the reported total is 0.
	 */
	public interface RequestRemoteFilesListener {
		public void remoteFiles(int pageIndex, RecordFileInfo[] files);

		public void noMoreFiles();
	}

	/**
	 * cloudFileList answers requestCloudFilesInMouth, cloudFiles answers requestCloudFilesOneDay,
	 * and noCloudFiles answers either when nothing came back.
	 */
	public interface RequestCloudFileListener {
		public void noCloudFiles();

		public void cloudFileList(CloudFileInfoList[] infos);

		public void cloudFiles(int pageIndex, CloudFileInfo[] cloudFileInfos);

	}

	public interface RequestRemoveRemoteFileListener {
		public void removeSuccess(String fileName);

		public void removeFail();
	}

	/**
	 * cloudIconFail is also the failure callback for remote record-file icons.
	 */
	public interface RequestRemoteIconListener {
		public void remoteIconByByte(String fileName, byte[] iconByte);

		public void remoteIconByBitmap(String fileName, Bitmap iconBitmap);

		public void cloudIconFail();
	}

	public interface RequestCloudIconListener {
		public void cloudIconByByte(long cid, String fileName, byte[] iconByte);

		public void cloudIconByBitmap(long cid, String fileName, Bitmap iconBitmap);

		public void cloudIconFail();
	}
}
