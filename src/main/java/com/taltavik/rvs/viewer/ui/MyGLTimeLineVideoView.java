/*
 * Timeline video view whose stream is a timed-record file stream. The short openVideoFile fills
 * the parent's longer overload with an empty string, TIMINGRECORD and 0, and getLiveStream opens
 * the stream from fields held by the parent.
 */
package com.taltavik.rvs.viewer.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.taltavik.rvs.viewer.constant.RvsRecordType;

public class MyGLTimeLineVideoView extends GLTimeLineVideoView {

	public MyGLTimeLineVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGLTimeLineVideoView(Context context) {
		super(context);
	}

	public void openVideoFile(long cid, int channelid, String fileName, int begin, int end) {
		openVideoFile(cid, channelid, fileName, begin, end, "", RvsRecordType.TIMINGRECORD, 0);
	}

	@Override
	protected long getLiveStream() {
		return media.openTimeRecordFileStream(cid, cameraid, time, section);
	}
}
