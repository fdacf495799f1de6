/*
 * Holds shared string constants: two state keys, relative folder names for recorded video, icons
 * and captures, two file extensions, and a default latitude and longitude as decimal strings.
 */
package com.calritia.chinaonekey.utils;

public class Constants {
    public static final String SESSIONS_STATE = "com.taltavik.ex.viewer.streamer.session";
    public static final String STREAMER_STATE = "com.taltavik.ex.viewer.streamer.online";

    public static final String RECORD_VIDEO_PATH = "ViewerDemo/recordVideo";
    /**
     * 2个常见图片格式以及本地图片存储路径Constants
     */
    public static final String LOCAL_ICON_PATH = "ViewerDemo/icon";
    public static final String CAPTURE_IAMGE_PATH = "ViewerDemo/capture";
    public static final String LOCAL_CID_ICON_PATH = "ViewerDemo/cid_icon";

    /**
     * The extensions include the leading dot, so they can be appended directly to a file name.
     */
    public static final String IMG_JPG = ".jpg";
    public static final String VIDEO_MP4 = ".mp4";

    /**
     * 初始经纬度
     */
    public static final String INIT_LAT = "36.66776";
    public static final String INIT_LON = "117.02866";
}
