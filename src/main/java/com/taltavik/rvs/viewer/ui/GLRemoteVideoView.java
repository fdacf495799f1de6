/*
 * Video view that plays remote record files rather than a live stream.
 */
package com.taltavik.rvs.viewer.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.taltavik.rvs.viewer.constant.RvsRecordType;

public class GLRemoteVideoView extends BaseGLVideoView {

    public GLRemoteVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GLRemoteVideoView(Context context) {
		super(context);
	}

	/**
     * 打开视频文件
     */
    public void openVideoFile(long timeStamp, String time, int activeViewer) {
        // Uses an empty string, the timed-record type and 0 as defaults.
        openVideoFile(timeStamp, time, activeViewer, "", RvsRecordType.TIMINGRECORD, 0);
    }

    /**
     * Opens a remote record file stream for cid and eid as this view's stream.
     */
    @Override
    protected long getLiveStream() {
        return media.openRemoteRecordFileStream(cid, eid);
    }
}
