package com.calritia.chinaonekey.bean;

/**
 * 视频列表（Videos）中的一项。
 */
public class VideoBean {
}
