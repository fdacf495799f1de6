/* Stand-in for the viewer SDK's StreamerLocationListener callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

public interface StreamerLocationListener {
    void onGetStreamerLocation(double latitude, double longitude);
}
