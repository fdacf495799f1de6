/* Stand-in for the viewer SDK's CloudFileListCallback callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

import com.taltavik.rvs.viewer.bean.CloudFileInfo;
import com.taltavik.rvs.viewer.bean.CloudFileInfoList;
import com.taltavik.rvs.viewer.constant.CloudFileStatus;
import com.taltavik.rvs.viewer.constant.RvsError;

public interface CloudFileListCallback {
    void onCloudFileList(long requestId, long groupIndex, CloudFileInfoList[] lists, CloudFileStatus status, RvsError error);

    void onCloudFileListByDate(long requestId, long groupIndex, CloudFileInfo[] files, CloudFileStatus status, RvsError error);
}
