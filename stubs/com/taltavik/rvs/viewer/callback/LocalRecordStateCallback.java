/* Stand-in for the viewer SDK's LocalRecordStateCallback callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

import com.taltavik.rvs.viewer.constant.LocalRecordState;

public interface LocalRecordStateCallback {
    void onLocalRecordState(LocalRecordState state);
}
