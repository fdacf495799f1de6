/* Stand-in for the viewer SDK's RvsNetworkStatusListener callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

import com.taltavik.rvs.viewer.constant.RvsNetworkStatus;

public interface RvsNetworkStatusListener {
    void onRvsNetworkStatusChange(long cid, RvsNetworkStatus status);
}
