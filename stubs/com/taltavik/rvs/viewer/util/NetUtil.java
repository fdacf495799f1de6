/* Stand-in for the viewer SDK's network helper (shipped with the SDK): the phone's first IPv4 address that is not a loopback one. */
package com.taltavik.rvs.viewer.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public final class NetUtil {

    private NetUtil() {
    }

    /** 没有可用地址时返回 0.0.0.0 */
    public static String getLocalIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            return "0.0.0.0";
        }
        return "0.0.0.0";
    }
}
