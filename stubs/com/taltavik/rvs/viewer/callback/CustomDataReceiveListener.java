/* Stand-in for the viewer SDK's CustomDataReceiveListener callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

public interface CustomDataReceiveListener {
    void onReceiveCustomData(long remoteCid, String dataDescription, byte[] data);
}
