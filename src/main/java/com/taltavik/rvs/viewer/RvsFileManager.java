/*
 * Drives file browsing on a remote device: request methods send an internal custom command through
 * the viewer's Command, and replies come back to onReceiveCustomData. The type number at the front
 * of each reply's description picks the JSON parser, and results go to a single registered
 * RequestRvsFileManagerListener. One shared instance is built lazily, and building it registers it
 * with the Command as its custom data listener. The FormetFileSize helpers turn byte counts into
 * unit strings for display.
 */
package com.taltavik.rvs.viewer;

import com.taltavik.rvs.internal.RvsLog;
import com.taltavik.rvs.viewer.bean.RvsFile;
import com.taltavik.rvs.viewer.callback.CustomDataReceiveListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RvsFileManager implements CustomDataReceiveListener {

	/**
	 * Created on the first getInstance call. Every later call returns this same object.
	 */
	private static RvsFileManager rvsFileManager ;
	private Command mCommand ;

	/**
	 * These ids are sent as the command type and come back as the leading number of the reply's
	 * dataDescription, where they choose the parser.
	 */
	public static final int QUERYFILEID = 4 ;
	public static final int DELETEFILEID = 5 ;
	public static final int QUERYROOTFILE = 6 ;
	/**
	 * JSON keys read from replies. A missing key falls back to "", 0 or false instead of failing
	 * the parse.
	 */
	public static final String FILENAMEKEY = "zy_file_name" ; 									// 名称的key
	public static final String FILECREATETIMEKEY = "zy_file_create_time" ;						// 文件创建时间key
	public static final String FILEPATHKEY = "zy_file_path" ;									// 文件路径key
	public static final String FILESIZEKEY = "zy_file_size" ; 									// 文件大小key
	public static final String FILEISFOLDERKEY = "zy_file_is_folder" ;							// 文件是否为文件夹key
	public static final String ISSUCCESS = "zy_is_success" ; 									// 删除文件是否成功key
	public static final String DELFILENAME = "zy_del_file_name" ; 								// 删除文件名称key
	public static final String ROOTPATHKEY = "kRootPathKey" ; 									// 根路径Key

	/**
	 * Unit codes for the two-argument FormetFileSize. Any other value makes it return "".
	 */
	public static final int SIZETYPE_B = 1 ;
	public static final int SIZETYPE_KB = 2 ;
	public static final int SIZETYPE_MB = 3 ;
	public static final int SIZETYPE_GB = 4 ;

	//获取实例
	public static RvsFileManager getInstance() {

		if (rvsFileManager == null) {
			rvsFileManager = new RvsFileManager() ;
		}
		return rvsFileManager ;
	}

	private RvsFileManager() {

		this.init() ;
	}

	private void init() {

		// Viewer.getViewer().getCommand() must be usable when the first instance is built.
		// Registering this object is what routes replies to onReceiveCustomData.
		this.mCommand = Viewer.getViewer().getCommand() ;
		this.mCommand.setOnCustomDataReceiveListener(this);
	}

	/**
	 * 请求获取设备的最上层目录
	 */
	public void requestRootFolder(long remoteCid) {
		
		RvsLog.d(RvsFileManager.class,"requestRootFolder()");
		// The root request sends "/" as its payload, so the reply is routed by QUERYROOTFILE
		// rather than by the path.
		mCommand.sendInternalCustomCommand(remoteCid, QUERYROOTFILE, "/");
	}
	/**
	 * 请求获取指定目录下的文件列表
	 * @param filePath 要查看的文件路径
	 */
	public void requestFiles(long remoteCid,String filePath) {

		RvsLog.d(RvsFileManager.class, "requestFiles()", "requestFiles -- "+remoteCid+" -- "+filePath);
		mCommand.sendInternalCustomCommand(remoteCid, QUERYFILEID, filePath);
	}
	
	/**
	 * 请求删除指定的文件
	 * @param filePath 要删除的文件路径
	 */
	public void requestDelFile(long remoteCid,String filePath){
		
		RvsLog.d(RvsFileManager.class,"requestDelFile()", "requestDelFile -- "+remoteCid+" -- "+filePath);
		mCommand.sendInternalCustomCommand(remoteCid, DELETEFILEID, filePath);
	}

	/**
	 * 格式化大小
	 *
	 * @param l byte
	 * @return 带单位的大小字符串
	 */
	public static String FormetFileSize(long l) {

		String returnStr = "";
		// The unit is picked by size and the value is scaled into it. For example, 1536 becomes
		// 1.5 and then "1.50KB". 1048575 is still below the MB bound, so it rounds up to
		// "1024.00KB".
		DecimalFormat df = new DecimalFormat("#.00");
		if (l == 0) {
			returnStr = "0B";
		} else if (l < 1024) {
			returnStr = String.valueOf(df.format((double) l)) + "B";
		} else if (l < 1048576) {
			returnStr = String.valueOf(df.format((double) l / 1024)) + "KB";
		} else if (l < 1073741824) {
			returnStr = String.valueOf(df.format((double) l / 1048576)) + "MB";
		} else {
			returnStr = String.valueOf(df.format((double) l / 1073741824)) + "GB";
		}
		return returnStr;
	}
	
	public static String FormetFileSize(long l, int type) {

		String returnStr = "";
		// "#0.00" keeps a leading zero, because a fixed unit can give fractions. For example, 512
		// with SIZETYPE_KB gives "0.50KB".
		DecimalFormat df = new DecimalFormat("#0.00");
		switch (type) {
			case SIZETYPE_B:
				if (l == 0) {
					returnStr = "0B";
				} else {
					returnStr = String.valueOf(df.format((double) l)) + "B";
				}
				break;
			case SIZETYPE_KB:
				if (l == 0) {
					returnStr = "0KB";
				} else {
					returnStr = String.valueOf(df.format((double) l / 1024)) + "KB";
				}
				break;
			case SIZETYPE_MB:
				if (l == 0) {
					returnStr = "0MB";
				} else {
					returnStr = String.valueOf(df.format((double) l / 1048576)) + "MB";
				}
				break;
			case SIZETYPE_GB:
				if (l == 0) {
					returnStr = "0GB";
				} else {
					returnStr = String.valueOf(df.format((double) l / 1073741824)) + "GB";
				}
				break;
		}

		return returnStr;
	}
	
	
	@Override
	public void onReceiveCustomData(long remoteCID, String dataDescription,
			byte[] data) {
		
		// The bytes are decoded with the platform default charset.
		String jsonStr = new String(data); 
		
		RvsLog.d(RvsFileManager.class,"onReceiveCustomData()",
				"remoteCID = "+remoteCID+" --dataDescription = "+dataDescription+" -- data = "+jsonStr);
		
		// A description such as "4 = /dir" loses its spaces, which include any inside the path,
		// and is split at each "=". A description with no "=" throws an index exception. A
		// non-numeric type throws NumberFormatException.
		String[] splic = dataDescription.replace(" ", "").split("=");
		int requestType = Integer.parseInt(splic[0]) ;
		String requestDir = splic[1];
		
		String json = new String(data);

		if(QUERYFILEID == requestType) {
			ArrayList<RvsFile> rvsFiles =  getFiles(json) ;
			// getFiles returns null on a parse error, and then nothing is delivered.
			if (requestFileManagerListener != null && rvsFiles != null) { 
				requestFileManagerListener.rvsFileListsMsg(rvsFiles);
			}
		}else if(DELETEFILEID == requestType){
			// Delete results are delivered from inside delFile, not here.
			delFile(json) ;
		}else if(QUERYROOTFILE == requestType) {
			RvsFile rootFile = getRootFile(json) ;
			// rootFile is null only after a parse error, and that error has already been reported.
			if (requestFileManagerListener != null && rootFile != null) { 
				requestFileManagerListener.rootFileMsg(rootFile);
			}
		}
	}

	//自定义接口回调
	public interface RequestRvsFileManagerListener {

		void rvsFileListsMsg(ArrayList<RvsFile> rvsFiles) ;

		void rootFileMsg(RvsFile rvsFile) ;

		void deleteFileMsg(boolean isSeccess, String filePath) ;

		void error(String error) ;
	}

	//接收文件操作结果的回调
	private RequestRvsFileManagerListener requestFileManagerListener ;

	/**
	 * Only one listener is held, so a later call replaces the earlier one.
	 */
	public void setRequestRvsFilemanagerListener(RequestRvsFileManagerListener requestRvsFilemanagerListener) {

		this.requestFileManagerListener = requestRvsFilemanagerListener ;
	}

	/**
	 * Parses a single JSON object into an RvsFile. The error path calls the listener without a
	 * null check, so a listener must be set before replies arrive.
	 */
	private RvsFile getRootFile(String json) {

		// On a parse error the error callback fires and null is returned, so nothing is
		// delivered as the root. Missing keys default to "", 0 and false.
		RvsFile rvsFile = new RvsFile() ;
		try {
			// A reply that is not a JSON object throws here and is reported as a root parse
			// failure.
			JSONObject jsonObject = new JSONObject(json) ;

			//文件名称
			String fileName = jsonObject.has(FILENAMEKEY)?jsonObject.getString(FILENAMEKEY):"" ;
			rvsFile.setFileName(fileName);

			//文件创建时间
			String createTime = jsonObject.has(FILECREATETIMEKEY)?jsonObject.getString(FILECREATETIMEKEY):"";
			rvsFile.setCreateTime(createTime);

			//文件路径
			String filePath = jsonObject.has(FILEPATHKEY)?jsonObject.getString(FILEPATHKEY):"";
			rvsFile.setFilePath(filePath);

			//文件大小
			long size = jsonObject.has(FILESIZEKEY)?jsonObject.getLong(FILESIZEKEY):0;
			rvsFile.setFileSize(size);

			//是否为文件夹
			boolean isFolder = jsonObject.has(FILEISFOLDERKEY)?jsonObject.getBoolean(FILEISFOLDERKEY):false;
			rvsFile.setFolder(isFolder);
		} catch (JSONException e) {

			requestFileManagerListener.error("Root File jsonParser fail") ;
			e.printStackTrace();
			return null ;
		}
		return rvsFile ;
	}

	/**
	 * Parses a JSON array of file objects. An empty array yields an empty list, and that list is
	 * still delivered.
	 */
	private ArrayList<RvsFile> getFiles(String json) {

		// On a JSON error, error() is reported and null is returned.
		ArrayList<RvsFile> rvsFiles = new ArrayList<RvsFile>() ;
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(json) ;

			if (jsonArray.length() > 0) {

				for (int i = 0; i < jsonArray.length(); i++) {
					// A single non-object element throws and discards the whole list, not just
					// that entry.
					JSONObject jsonObject = jsonArray.getJSONObject(i) ;

					RvsFile rvsFile = new RvsFile() ;
					//文件名称
					String fileName = jsonObject.has(FILENAMEKEY)?jsonObject.getString(FILENAMEKEY):"" ;
					rvsFile.setFileName(fileName);
					//文件创建时间
					String createTime = jsonObject.has(FILECREATETIMEKEY)?jsonObject.getString(FILECREATETIMEKEY):"";
					rvsFile.setCreateTime(createTime);

					//文件路径
					String filePath = jsonObject.has(FILEPATHKEY)?jsonObject.getString(FILEPATHKEY):"";
					rvsFile.setFilePath(filePath);

					//文件大小
					long size = jsonObject.has(FILESIZEKEY)?jsonObject.getLong(FILESIZEKEY):0;
					rvsFile.setFileSize(size);

					//是否为文件夹
					boolean isFolder = jsonObject.has(FILEISFOLDERKEY)?jsonObject.getBoolean(FILEISFOLDERKEY):false;
					rvsFile.setFolder(isFolder);

					rvsFiles.add(rvsFile) ;
				} 
			}

		} catch (JSONException e) {
			requestFileManagerListener.error("Files jsonParser fail") ;
			e.printStackTrace();
			return null ;
		}
		return rvsFiles ;
	}

	/**
	 * Reads the delete result and passes it straight to deleteFileMsg. If the reply lacks
	 * ISSUCCESS, the delete is reported as failed.
	 */
	private void delFile(String json) {

		JSONObject jsonObject = null;

		try {
			jsonObject = new JSONObject(json) ;
			//删除文件是否成功
			boolean isSuccess = jsonObject.has(ISSUCCESS)?jsonObject.getBoolean(ISSUCCESS):false;
			//删除文件名称
			String delFileName = jsonObject.has(DELFILENAME)?jsonObject.getString(DELFILENAME):"";
			// If DELFILENAME is absent, the listener receives "" as the file path.
			requestFileManagerListener.deleteFileMsg(isSuccess, delFileName);
		} catch (JSONException e) {

			requestFileManagerListener.error("DelFile jsonParser fail") ;
			e.printStackTrace();
		}
	}
}
