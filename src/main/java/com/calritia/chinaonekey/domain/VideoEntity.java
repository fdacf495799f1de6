/*
 * Mutable record of one video's title, duration, size, file path and ID, exposed as public fields
 * without accessors.
 */
package com.calritia.chinaonekey.domain;

public class VideoEntity {

    public String title;          // 视频的标题

    public int duration;          // 视频的时间长度

    public int size;              // 视频的文件大小

    public String filePath;       // 视频的文件路径

    public int ID;                // 视频的编号

}
