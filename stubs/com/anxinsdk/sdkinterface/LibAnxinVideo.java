/*
 * Stand-in for the anxin camera SDK's video entry point (com.anxinsdk, native libraries, not
 * served): keeps the device list the app hands over, starts and stops playing one online device,
 * takes snapshots into the image directory and passes pan-tilt moves to the device record.
 */
package com.anxinsdk.sdkinterface;

import android.content.Context;
import android.graphics.Bitmap;

import com.anxinnet.lib360net.Data.HHEnum;
import com.anxinsdk.sdkData.SdkInternetDevice;
import com.sellavio.SDKInterface.SDKGlobalArea;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public final class LibAnxinVideo {

    private static LibAnxinVideo instance;
    private static Context context;
    private static String imageDir;
    private static volatile String playingDevID;

    private LibAnxinVideo() {
    }

    public static synchronized LibAnxinVideo getInstance() {
        if (instance == null) {
            instance = new LibAnxinVideo();
        }
        return instance;
    }

    /** 返回 0 成功，-1 失败 */
    public static int InitSystemSDK(Context c) {
        if (c == null) {
            return -1;
        }
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        return 0;
    }

    public static void initSysteamArea(String server, String user, String password) {
        SDKGlobalArea.LoginSvr = server;
    }

    /** 建立抓拍目录，返回 0 成功 */
    public static int InitImagStorageDir(String dir) {
        if (dir == null) {
            return -1;
        }
        File file = new File(dir);
        if (!file.isDirectory() && !file.mkdirs()) {
            return -1;
        }
        imageDir = dir;
        return 0;
    }

    public static void setInternetDeviceList(List<SdkInternetDevice> list) {
        DeviceSysteam.getDeviceSysteam().setDevices(list);
    }

    public static void LogoutSystem() {
        stopVideoPlay();
        DeviceSysteam.getDeviceSysteam().setDevices(null);
    }

    /** 开始播放一台在线设备，返回 0 成功，-1 设备不在或离线 */
    public static int startPlayVideo(String user, String devID, int channel, int streamType, int reserve,
            boolean audio) {
        SdkInternetDevice device = DeviceSysteam.getDeviceSysteam().find(devID);
        if (device == null || !device.isOnline()) {
            return -1;
        }
        playingDevID = devID;
        return 0;
    }

    public static void stopVideoPlay() {
        playingDevID = null;
    }

    public static String getPlayingDevID() {
        return playingDevID;
    }

    /** 抓拍当前画面（替身画面为灰色）存成 JPEG，返回 0 成功 */
    public static int TakePictrue() {
        String devID = playingDevID;
        if (devID == null || imageDir == null) {
            return -1;
        }
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF808080);
        File file = new File(imageDir, devID + "_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return 0;
        } catch (IOException e) {
            return -1;
        } finally {
            bitmap.recycle();
        }
    }

    /** 云台转动：只对正在播放的设备有效 */
    public static int MULV3PTZControl(String devID, int channel, boolean externChannel, HHEnum.PTZMULV3DIR direction,
            int duration) {
        if (devID == null || !devID.equals(playingDevID)) {
            return -1;
        }
        DeviceSysteam.getDeviceSysteam().record(devID, "ptz:" + channel + ":" + direction + ":" + duration);
        return 0;
    }
}
