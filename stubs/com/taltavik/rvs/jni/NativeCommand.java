/*
 * Stand-in for the viewer SDK's native command channel (libviewer30): commands and custom data go
 * to cameras of CameraRegistry that have a session and are kept on the camera; answers come back on
 * the cbp bus (source 26: 10 command status, 11 internal command reply, 20 delete, 30 record list).
 * The cameras keep no recordings, so record lists are empty.
 */
package com.taltavik.rvs.jni;

import com.taltavik.cbp.CbpMessage;
import com.taltavik.rvs.viewer.bean.RecordFileInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeCommand {

    private static NativeCommand instance;

    public static synchronized NativeCommand getInstance() {
        if (instance == null) {
            instance = new NativeCommand();
        }
        return instance;
    }

    /** 把命令交给设备并回报状态（0 成功）；没有会话时返回 0，不回报 */
    public long send(long cid, String what) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        if (camera == null || !NativeAuth.hasSession(cid)) {
            return 0;
        }
        camera.receive(what);
        long requestId = CameraRegistry.nextHandle();
        CameraRegistry.post(new CbpMessage(26, 10).putXXLSIZE(0, requestId).putUI(1, 0));
        return requestId;
    }

    /** 内部命令：目前只有取位置（类型 1），设备上报过位置才有回复 */
    public long sendInternal(long cid, int type) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        if (camera == null || !NativeAuth.hasSession(cid) || type != 1) {
            return 0;
        }
        long requestId = CameraRegistry.nextHandle();
        double[] location = camera.location;
        if (location != null) {
            try {
                String info = new JSONObject().put("latitude", location[0]).put("longitude", location[1]).toString();
                CameraRegistry.post(new CbpMessage(26, 11).putXXLSIZE(0, requestId).putUI(1, 2).putStr(2, info));
            } catch (JSONException e) {
                return 0;
            }
        }
        return requestId;
    }

    public long searchRmtRecordFileList(long cid, int ch, int start, int number, String begin, String end, int type) {
        long requestId = CameraRegistry.nextHandle();
        boolean known = CameraRegistry.get(cid) != null;
        CameraRegistry.post(new CbpMessage(26, 30).putXXLSIZE(0, requestId).putUI(1, known ? 0 : -1).putUI(202, 0)
                .putUI(203, 0).putHandle(200, CameraRegistry.park(new RecordFileInfo[0])));
        return requestId;
    }

    public RecordFileInfo[] getRecordFileByAddress(long address, int count) {
        Object v = CameraRegistry.take(address);
        return v instanceof RecordFileInfo[] ? (RecordFileInfo[]) v : new RecordFileInfo[0];
    }

    public RecordFileInfo[] getRecordFileByAddress2(long address, int count) {
        return getRecordFileByAddress(address, count);
    }

    /** 设备上没有录像：按名删除找不到文件（失败），按时间段删除则什么也不用删（成功） */
    public long delRmtRecordFileByName(long cid, String fileName, int type) {
        long requestId = CameraRegistry.nextHandle();
        CameraRegistry.post(new CbpMessage(26, 20).putXXLSIZE(0, requestId).putUI(1, -1));
        return requestId;
    }

    public long delRmtRecordFileByTime(long cid, int ch, String start, String end, int type) {
        long requestId = CameraRegistry.nextHandle();
        CameraRegistry.post(new CbpMessage(26, 20).putXXLSIZE(0, requestId)
                .putUI(1, CameraRegistry.get(cid) != null ? 0 : -1));
        return requestId;
    }
}
