/* Stand-in for the viewer SDK's DownloadVideoToMP4Listener callback interface (shipped with the SDK's native libraries). */
package com.taltavik.rvs.viewer.callback;

import com.taltavik.rvs.viewer.constant.RvsError;
import com.taltavik.rvs.viewer.constant.VideoDownloadState;

public interface DownloadVideoToMP4Listener {
    void onVideoDownload(long handle, String fileName, int downloaded, int total, int progress, VideoDownloadState state, RvsError error);
}
