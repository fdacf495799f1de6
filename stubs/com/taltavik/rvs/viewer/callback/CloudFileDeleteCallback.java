/* Stand-in for the viewer SDK's CloudFileDeleteCallback callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

import com.taltavik.rvs.viewer.constant.CloudBaseStatus;
import com.taltavik.rvs.viewer.constant.RvsError;

public interface CloudFileDeleteCallback {
    void onDelCloudFile(long requestId, CloudBaseStatus status, RvsError error);
}
