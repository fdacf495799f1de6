/* Stand-in for the viewer SDK's RecordFileDeleteListener callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

public interface RecordFileDeleteListener {
    void onFileDeleteStatus(long requestId, boolean deleted);
}
