/* Stand-in for the viewer SDK's CloudFileIconCallback callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

import com.taltavik.rvs.viewer.constant.CloudFileStatus;
import com.taltavik.rvs.viewer.constant.RvsError;

public interface CloudFileIconCallback {
    void onRecvCloudFileIcon(long requestId, long fileIndex, String fileName, byte[] data, CloudFileStatus status, RvsError error);
}
