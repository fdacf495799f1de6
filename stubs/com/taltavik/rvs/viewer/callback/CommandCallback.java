/* Stand-in for the viewer SDK's CommandCallback callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

public interface CommandCallback {
    void onCmdRequestStatus(long requestId, int status);
}
