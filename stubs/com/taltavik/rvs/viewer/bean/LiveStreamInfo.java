/* Stand-in for the viewer SDK's LiveStreamInfo bean (the SDK ships it with its native libraries): a stream id with the error of the open call. */
package com.taltavik.rvs.viewer.bean;

import com.taltavik.rvs.viewer.constant.RvsError;

public class LiveStreamInfo {

    public long liveStreamId;
    public RvsError error;
}
