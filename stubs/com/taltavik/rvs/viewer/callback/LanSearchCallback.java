/* Stand-in for the viewer SDK's LanSearchCallback callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

public interface LanSearchCallback {
    void onLanSearchResult(long cid, String ssid);
}
