/*
 * Names the kinds of streamer information a caller can request, with codes 0x01 to 0x07, and
 * converts them to and from int. The codes follow the declaration order shifted by one, so
 * intValue() equals ordinal() + 1, e.g. ALARMCLOUDRECORD has ordinal 6 and code 7.
 */
package com.taltavik.rvs.viewer.constant;

public enum StreamerInfoType {

    /* 获取流媒体信息 */
    STREAMERINFO(0x01),

    /* 获取支持功能列表 */
    SUPPORTSERVICE(0x02),

    /* 时间录像文件列表 */
    TIMERECORDINFO(0x03),

    /* 警报录像文件列表 */
    ALARMRECORDINFO(0x04),

    /* 传感器列表 */
    SENSORSINFO(0x05),

    /* 短视频文件列表 */
    SHORT_VIDEO(0x06),

    /* 警报云存录像列表 */
    ALARMCLOUDRECORD(0x07);

    private int value;

    StreamerInfoType(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static StreamerInfoType valueOfInt(int value) {
        switch (value) {

            case 0x01:
                return STREAMERINFO;

            case 0x02:
                return SUPPORTSERVICE;

            case 0x03:
                return TIMERECORDINFO;

            case 0x04:
                return ALARMRECORDINFO;

            case 0x05:
                return SENSORSINFO;

            case 0x06:
                return SHORT_VIDEO;

            case 0x07:
                return ALARMCLOUDRECORD;

            // Unknown codes, such as 0 or 0x08, decode to STREAMERINFO, the same constant as 0x01.
            default:
                return STREAMERINFO;

        }
    }
}
