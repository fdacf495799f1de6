/*
 * Tracks the state of a recording download by code; the codes used are 0, 1, 2, 11 and 99, leaving
 * gaps in between.
 */
package com.taltavik.rvs.viewer.constant;

/**
 * 录像文件下载状态
 */
public enum VideoDownloadState {

    /* 下载任务第一次进入 */
    INIT(0), /* 正在处理 */
    PROCESS(1), /* 转码成功 */
    SLICE(2), /* 转码成功,开始重新发起下载 */
    END(11), /* 无效状态 */
    INVALID(99);

    private int value;

    private VideoDownloadState(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static VideoDownloadState valueOfInt(int value) {
        switch (value) {
            case 0:
                return INIT;
            case 1:
                return PROCESS;
            case 2:
                return SLICE;
            case 11:
                return END;
            default:
                break;
        }

        // Code 99 has no case of its own; it and any unlisted code, e.g. 3 or 10, reach INVALID
        // here.
        return INVALID;
    }

}
