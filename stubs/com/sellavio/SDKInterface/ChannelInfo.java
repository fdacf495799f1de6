/* Stand-in for the anxin camera SDK's channel record (its SDKInterface layer, not served): one video channel of a camera. */
package com.sellavio.SDKInterface;

import com.anxinnet.lib360net.Util.UtilYF;

public class ChannelInfo {

    private final int channel;
    private final String name;

    public ChannelInfo(int channel, String name) {
        this.channel = channel;
        this.name = name;
    }

    public void print(String tag) {
        UtilYF.Log(UtilYF.KeyProcess, tag, "channel " + channel + " " + name);
    }
}
