/* Stand-in for the anxin camera SDK's broadcast names (its SDKInterface layer, not served): actions the SDK broadcasts, and the extra each one carries. */
package com.sellavio.SDKInterface;

public final class SDKBroadcastType {

    private static final String PREFIX = "com.anxinsdk.broadcast.";

    public static final String B_ReportVideoPlayState_REQ = PREFIX + "ReportVideoPlayState_REQ";
    public static final String B_ReportVideoPlayState_RESP = PREFIX + "ReportVideoPlayState_RESP";
    public static final String I_ReportVideoPlayState = "ReportVideoPlayState";
    public static final String B_ReportBitrate_REQ = PREFIX + "ReportBitrate_REQ";
    public static final String I_ReportBitrate = "ReportBitrate";
    public static final String B_CFGUpdate_RESP = PREFIX + "CFGUpdate_RESP";
    public static final String I_CFGUpdate = "CFGUpdate";
    public static final String B_PhoneVirtualityRemote_RESP = PREFIX + "PhoneVirtualityRemote_RESP";
    public static final String I_PhoneVirtualityRemote = "PhoneVirtualityRemote";
    public static final String B_MirrorControl_RESP = PREFIX + "MirrorControl_RESP";
    public static final String I_MirrorControl = "MirrorControl";
    public static final String B_AddSmartDevice_RESP = PREFIX + "AddSmartDevice_RESP";
    public static final String I_AddSmartDevice = "AddSmartDevice";
    public static final String B_DelSmartDevice_RESP = PREFIX + "DelSmartDevice_RESP";
    public static final String I_DelSmartDevice = "DelSmartDevice";
    public static final String B_UpdateSmartDevice_RESP = PREFIX + "UpdateSmartDevice_RESP";
    public static final String I_UpdateSmartDevice = "UpdateSmartDevice";
    public static final String B_SetDeviceName_RESP = PREFIX + "SetDeviceName_RESP";
    public static final String I_SetDeviceName = "SetDeviceName";

    private SDKBroadcastType() {
    }
}
