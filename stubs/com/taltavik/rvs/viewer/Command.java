/*
 * Stand-in for the viewer SDK's command API (its Java side sits on the native command channel,
 * which is itself a stand-in here): sends camera commands and custom data through NativeCommand and
 * hands the answers from the cbp bus (source 26; 12 carries a camera's answer to a file request) to the registered callbacks.
 */
package com.taltavik.rvs.viewer;

import com.taltavik.cbp.CbpMessage;
import com.taltavik.cbp.CbpSys;
import com.taltavik.cbp.CbpSysCb;
import com.taltavik.rvs.jni.NativeCommand;
import com.taltavik.rvs.viewer.callback.CommandCallback;
import com.taltavik.rvs.viewer.callback.CustomCommandListener;
import com.taltavik.rvs.viewer.callback.CustomDataReceiveListener;
import com.taltavik.rvs.viewer.callback.CustomDataRecvCallback;
import com.taltavik.rvs.viewer.constant.CameraRotateType;

public final class Command implements CbpSysCb {

    private final NativeCommand nativeCommand = NativeCommand.getInstance();
    private CommandCallback cmdCallback;
    private CustomDataRecvCallback customDataRecvCallback;
    private CustomCommandListener internalCommandListener;
    private CustomDataReceiveListener customDataReceiveListener;

    Command() {
    }

    void init() {
        CbpSys.registerCallBack(26, this);
    }

    void destroy() {
        CbpSys.unregisterCallBack(26, this);
    }

    public void setCmdCallback(CommandCallback callback) {
        cmdCallback = callback;
    }

    public void setCustomDataRecvCallback(CustomDataRecvCallback callback) {
        customDataRecvCallback = callback;
    }

    void setInternalCommandListener(CustomCommandListener listener) {
        internalCommandListener = listener;
    }

    public void setOnCustomDataReceiveListener(CustomDataReceiveListener listener) {
        customDataReceiveListener = listener;
    }

    public long sendCustomCommand(long cid, int commandId, String command) {
        return nativeCommand.send(cid, "custom:" + commandId + ":" + command);
    }

    public boolean sendCustomData(long cid, byte[] data) {
        return nativeCommand.send(cid, "data:" + new String(data)) != 0;
    }

    public boolean sendInternalCommand(long cid, int type, int subType, byte[] data, byte[] extra) {
        return nativeCommand.sendInternal(cid, type) != 0;
    }

    public void sendInternalCustomCommand(long cid, int type, String value) {
        nativeCommand.fileRequest(cid, type, value);
    }

    public long changeStreamerEncoderQulity(long cid, int camIndex, int streamId, int bitrate, int frameRate,
            int keyInterval, int quality) {
        return nativeCommand.send(cid, "quality:" + camIndex + ":" + streamId + ":" + bitrate + ":" + frameRate + ":"
                + keyInterval + ":" + quality);
    }

    public long ctrlPTZorMove(long cid, int camIndex, int type, int x, int y, int z) {
        return nativeCommand.send(cid, "ptz:" + camIndex + ":" + type + ":" + x + ":" + y + ":" + z);
    }

    public long forceIFrame(long cid, int camIndex, int streamId) {
        return nativeCommand.send(cid, "iframe:" + camIndex + ":" + streamId);
    }

    public long switchFrontRearCamemar(long cid) {
        return nativeCommand.send(cid, "switchCamera");
    }

    public long switchTorch(long cid, int camIndex) {
        return nativeCommand.send(cid, "torch:" + camIndex);
    }

    public long cameraRotate(long cid, int camIndex, CameraRotateType type) {
        return nativeCommand.send(cid, "rotate:" + camIndex + ":" + type.name());
    }

    @Override
    public int onRecvMsg(CbpMessage msg) {
        long requestId = msg.getXXLSIZE(0, 0);
        switch (msg.getMsgID()) {
            case 10:
                if (cmdCallback != null) {
                    cmdCallback.onCmdRequestStatus(requestId, msg.getUI(1, -1));
                }
                break;
            case 11:
                if (internalCommandListener != null) {
                    internalCommandListener.onCustomCommandListener(requestId, msg.getUI(1, -1), msg.getStr(2));
                }
                break;
            case 12:
                if (customDataReceiveListener != null) {
                    customDataReceiveListener.onReceiveCustomData(requestId, msg.getStr(1), msg.getStr(2).getBytes());
                }
                break;
            default:
                break;
        }
        return 0;
    }
}
