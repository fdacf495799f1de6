/*
 * Persists the capture settings through LitePal: extending DataSupport lets instances be saved to
 * and loaded from a local database table, and Serializable lets one be passed between screens.
 */
package com.calritia.chinaonekey.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 设置项
 */
public class Setting extends DataSupport implements Serializable {

	/**
	 * LitePal treats a field named id as the table's auto-assigned primary key, so it is normally
	 * left unset before the first save.
	 */
	private int id;
    private int videoOrPic; //是否拍视频（0 ：是，1 ：否）
	private int duration; // 录制时长 （0 为默认 10秒，1 为 15秒，2为 30秒）
	private int picsize; // 图片大小 （0 为默认 256kb，1 为 512kb，2为 1024kb）
	private int frontOrback; // 前置后置

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getVideoOrPic() {
		return videoOrPic;
	}

    public void setVideoOrPic(int videoOrPic) { this.videoOrPic = videoOrPic;	}

    public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getPicsize() {
		return picsize;
	}

	public void setPicsize(int picsize) {
		this.picsize = picsize;
	}

	public int getFrontOrback() {
		return frontOrback;
	}

	public void setFrontOrback(int frontOrback) {
		this.frontOrback = frontOrback;
	}

	@Override
	public String toString() {
		// Only the id and the four option codes are printed, each as its raw number.
		return "Setting{" +
				"id=" + id +
				"，videoOrPic=" + videoOrPic +
				"，duration=" + duration +
				"，picsize=" + picsize +
				", frontOrback=" + frontOrback +
				'}';
	}
}
