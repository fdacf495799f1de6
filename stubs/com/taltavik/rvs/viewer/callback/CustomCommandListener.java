/* Stand-in for the viewer SDK's CustomCommandListener callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

public interface CustomCommandListener {
    void onCustomCommandListener(long requestId, int code, String info);
}
