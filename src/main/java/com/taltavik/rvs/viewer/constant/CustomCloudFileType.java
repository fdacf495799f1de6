/*
 * Converts cloud file type codes 1024 to 1026 between int and enum form, with INVALID holding -1.
 */
package com.taltavik.rvs.viewer.constant;

public enum CustomCloudFileType {

    VIDEO(1024), /* 云存照片视频文件 */
    ALARM_INFO(1025), /* 云存警报记录 */
    VISITOR_INFO(1026), /* 云存图像识别信息即访客记录 */

    INVALID(-1);

    private int value;

    CustomCloudFileType(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static CustomCloudFileType valueOfInt(int value) {
        switch (value) {
            case 1024:
                return VIDEO;
            case 1025:
                return ALARM_INFO;
            case 1026:
                return VISITOR_INFO;
        }

        // The switch has no default, so -1 and any code outside 1024 to 1026 reach INVALID here.
        return INVALID;
    }
}
