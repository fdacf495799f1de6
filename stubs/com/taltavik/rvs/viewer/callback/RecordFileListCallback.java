/* Stand-in for the viewer SDK's RecordFileListCallback callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

import com.taltavik.rvs.viewer.bean.RecordFileInfo;

public interface RecordFileListCallback {
    void onRecordFileList(long requestId, int total, int count, RecordFileInfo[] files);
}
