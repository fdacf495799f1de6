/*
 * Stand-in for the viewer SDK's native command channel (libviewer30): commands and custom data go
 * to cameras of CameraRegistry that have a session and are kept on the camera; answers come back on
 * the cbp bus (source 26: 10 command status, 11 internal command reply, 20 delete, 30 record list).
 * Record lists and deletes work on the recordings each camera keeps.
 */
package com.taltavik.rvs.jni;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.taltavik.cbp.CbpMessage;
import com.taltavik.rvs.viewer.bean.RecordFileInfo;

import org.json.JSONArray;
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

    /**
     * 存储卡文件请求（6 根目录，4 列目录，5 删除），设备以 JSON 作答，经源 26 的消息 12 送回；
     * 没有会话时不作答。
     */
    public void fileRequest(long cid, int type, String path) {
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        if (camera == null || !NativeAuth.hasSession(cid)) {
            return;
        }
        camera.receive("file:" + type + ":" + path);
        try {
            String answer;
            if (type == 6) {
                answer = entry("/sdcard", -1L).toString();
            } else if (type == 4) {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, Long> e : camera.sdCard.entrySet()) {
                    if (e.getKey().startsWith(path + "/") && e.getKey().indexOf('/', path.length() + 1) < 0) {
                        list.put(entry(e.getKey(), e.getValue()));
                    }
                }
                answer = list.toString();
            } else {
                answer = new JSONObject().put("zy_is_success", camera.sdCard.remove(path) != null)
                        .put("zy_del_file_name", path).toString();
            }
            CameraRegistry.post(new CbpMessage(26, 12).putXXLSIZE(0, cid).putStr(1, type + "=" + path).putStr(2, answer));
        } catch (JSONException e) {
            // 作答总能拼成 JSON
        }
    }

    private static JSONObject entry(String path, long size) throws JSONException {
        return new JSONObject().put("zy_file_name", path.substring(path.lastIndexOf('/') + 1)).put("zy_file_path", path)
                .put("zy_file_size", Math.max(size, 0)).put("zy_file_is_folder", size < 0);
    }

    /** 设备录像分页：第 start 条起至多 number 条，202 为总数，203 为本页条数 */
    public long searchRmtRecordFileList(long cid, int ch, int start, int number, String begin, String end, int type) {
        long requestId = CameraRegistry.nextHandle();
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        List<RecordFileInfo> all = camera == null ? new ArrayList<RecordFileInfo>() : new ArrayList<RecordFileInfo>(camera.records);
        List<RecordFileInfo> page = all.subList(Math.min(start, all.size()), Math.min(start + number, all.size()));
        CameraRegistry.post(new CbpMessage(26, 30).putXXLSIZE(0, requestId).putUI(1, camera != null ? 0 : -1)
                .putUI(202, all.size()).putUI(203, page.size())
                .putHandle(200, CameraRegistry.park(page.toArray(new RecordFileInfo[0]))));
        return requestId;
    }

    public RecordFileInfo[] getRecordFileByAddress(long address, int count) {
        Object v = CameraRegistry.take(address);
        return v instanceof RecordFileInfo[] ? (RecordFileInfo[]) v : new RecordFileInfo[0];
    }

    public RecordFileInfo[] getRecordFileByAddress2(long address, int count) {
        return getRecordFileByAddress(address, count);
    }

    /** 按名删除设备上的录像；没有这个文件时失败 */
    public long delRmtRecordFileByName(long cid, String fileName, int type) {
        long requestId = CameraRegistry.nextHandle();
        CameraRegistry.Camera camera = CameraRegistry.get(cid);
        RecordFileInfo record = camera == null ? null : CameraRegistry.record(camera, fileName);
        if (record != null) {
            camera.records.remove(record);
        }
        CameraRegistry.post(new CbpMessage(26, 20).putXXLSIZE(0, requestId).putUI(1, record != null ? 0 : -1));
        return requestId;
    }

    public long delRmtRecordFileByTime(long cid, int ch, String start, String end, int type) {
        long requestId = CameraRegistry.nextHandle();
        CameraRegistry.post(new CbpMessage(26, 20).putXXLSIZE(0, requestId)
                .putUI(1, CameraRegistry.get(cid) != null ? 0 : -1));
        return requestId;
    }
}
