package com.taltavik.rvs.viewer.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.taltavik.rvs.viewer.constant.RvsRecordType;

/**
 * 用来播放云录像的视频
 */
public class GLCloudVideoView extends BaseGLVideoView {

    public GLCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLCloudVideoView(Context context) {
        super(context);
    }

    /**
     * 用来打开视频文件进行播放
     *
     * @param cid
     * @param eid        eid
     * @param duration   视频的播放时长
     * @param day        视频的日期
     * @param recordType 云录像的文件类型
     * @param version    文件版本号
     */
    @Override
    public void openVideoFile(long cid, String eid, int duration, String day, RvsRecordType recordType, int version) {
        // Makes the base class's protected method public for cloud recordings; the same cid, eid
        // and duration checks apply.
        super.openVideoFile(cid, eid, duration, day, recordType, version);
    }


    @Override
    protected long getLiveStream() {
        // Uses the cid, eid, day, record type and version stored by openVideoFile; a 0 result
        // makes the base class retry.
        return  media.openCloudRecordFileStream(cid, eid, day, rvsRecordType, fileVersion);
    }
}
