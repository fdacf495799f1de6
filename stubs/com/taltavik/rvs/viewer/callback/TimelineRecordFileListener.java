/* Stand-in for the viewer SDK's TimelineRecordFileListener callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

import com.taltavik.rvs.viewer.bean.TimelineFile;

public interface TimelineRecordFileListener {
    void onResponseStatus(long requestId, boolean success, TimelineFile[] files, int count, boolean finished);
}
