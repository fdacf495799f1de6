/* Stand-in for the anxin camera SDK's global settings (its SDKInterface layer, not served): the login server and account, and the device being played. */
package com.sellavio.SDKInterface;

public final class SDKGlobalArea {

    public static String LoginSvr = "";
    public static String LoginUser = "";
    public static String LoginPassword = "";
    public static String currentDevid = "";

    private SDKGlobalArea() {
    }

    public static String getSDKTag() {
        return "AnxinSDK-";
    }
}
