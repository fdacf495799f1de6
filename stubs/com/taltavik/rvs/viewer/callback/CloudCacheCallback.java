/* Stand-in for the viewer SDK's CloudCacheCallback callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

import com.taltavik.rvs.viewer.constant.CloudBaseStatus;
import com.taltavik.rvs.viewer.constant.RvsError;

public interface CloudCacheCallback {
    void onCloudCacheSize(long requestId, long cacheSize);

    void onDelCloudCache(long requestId, CloudBaseStatus status, RvsError error);
}
