/* Stand-in for the viewer SDK's DemoCameraListCallback callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

import com.taltavik.rvs.viewer.bean.DemoCameraInfo;

public interface DemoCameraListCallback {
    void cameraList(DemoCameraInfo[] cameras);
}
