/*
 * Extends BaseBean with one Videos payload, which the accessors store and return as given.
 */
package com.calritia.chinaonekey.bean;

public class VideoListBean extends BaseBean {

    private Videos videos;

    public void setVideos(Videos videos) {
        this.videos = videos;
    }

    public Videos getVideos() {
        return videos;
    }
}
