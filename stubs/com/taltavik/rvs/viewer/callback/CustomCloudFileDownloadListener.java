/* Stand-in for the viewer SDK's CustomCloudFileDownloadListener callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

import com.taltavik.rvs.viewer.constant.CustomCloudFileDownloadState;
import com.taltavik.rvs.viewer.constant.RvsError;

public interface CustomCloudFileDownloadListener {
    void onDownloadCustomCloudFile(long handle, String fileName, int downloaded, int total, CustomCloudFileDownloadState state, RvsError error);
}
