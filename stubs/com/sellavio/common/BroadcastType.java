/* Stand-in for the anxin demo's broadcast names (com.sellavio.common, a copy of the SDK's list): the same actions and extras the SDK sends. */
package com.sellavio.common;

import com.sellavio.SDKInterface.SDKBroadcastType;

public final class BroadcastType {

    public static final String I_ReportBitrate = SDKBroadcastType.I_ReportBitrate;
    public static final String B_CFGUpdate_RESP = SDKBroadcastType.B_CFGUpdate_RESP;
    public static final String I_CFGUpdate = SDKBroadcastType.I_CFGUpdate;
    public static final String B_PhoneVirtualityRemote_RESP = SDKBroadcastType.B_PhoneVirtualityRemote_RESP;
    public static final String I_PhoneVirtualityRemote = SDKBroadcastType.I_PhoneVirtualityRemote;
    public static final String B_MirrorControl_RESP = SDKBroadcastType.B_MirrorControl_RESP;
    public static final String I_MirrorControl = SDKBroadcastType.I_MirrorControl;
    public static final String B_AddSmartDevice_RESP = SDKBroadcastType.B_AddSmartDevice_RESP;
    public static final String I_AddSmartDevice = SDKBroadcastType.I_AddSmartDevice;
    public static final String B_DelSmartDevice_RESP = SDKBroadcastType.B_DelSmartDevice_RESP;
    public static final String I_DelSmartDevice = SDKBroadcastType.I_DelSmartDevice;
    public static final String B_UpdateSmartDevice_RESP = SDKBroadcastType.B_UpdateSmartDevice_RESP;
    public static final String I_UpdateSmartDevice = SDKBroadcastType.I_UpdateSmartDevice;
    public static final String B_SetDeviceName_RESP = SDKBroadcastType.B_SetDeviceName_RESP;
    public static final String I_SetDeviceName = SDKBroadcastType.I_SetDeviceName;

    private BroadcastType() {
    }
}
