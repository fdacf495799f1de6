/* Stand-in for the viewer SDK's RecvJpegListener callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

public interface RecvJpegListener {
    void onRecvJpeg(long requestId, byte[] jpeg);
}
