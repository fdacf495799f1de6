/* Stand-in for the viewer SDK's CustomDataRecvCallback callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

public interface CustomDataRecvCallback extends CustomCommandListener {
    void onReceiveCustomData(long cid, byte[] data);
}
