/* Stand-in for the viewer SDK's StreamerInfoUpdateCallback callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

import com.taltavik.rvs.viewer.constant.StreamerInfoType;

public interface StreamerInfoUpdateCallback {
    void onStreamerInfoUpdate(long cid, StreamerInfoType type);
}
