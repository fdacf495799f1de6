/*
 * Holds one media item, either a picture (path and name) or a video (thumbnail, name and path).
 * The isPic flag says which group applies, but nothing ties the flag to the fields, so a caller
 * must keep them consistent.
 */
package com.calritia.chinaonekey.entity;

import android.graphics.Bitmap;

public class Document {
	private String picPath;
	private String picName;
	private boolean isPic;
	
	
	/**
	 * Holds the Bitmap by reference, so the object keeps the thumbnail's memory alive for as long
	 * as it is reachable.
	 */
	private Bitmap videoThu;
	private String videoName;
	private String videoPath;
	
	/**
	 * isPic defaults to false, so a new Document counts as a video until setIsPic(true) is called.
	 */
	public boolean getIsPic() {
		return isPic;
	}
	public void setIsPic(boolean isPic) {
		this.isPic = isPic;
	}
	
	public String getPicName() {
		return picName;
	}
	public void setPicName(String picName) {
		this.picName = picName;
	}
	
	public String getPicPath() {
		return picPath;
	}
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	
	public String getVideoName() {
		return videoName;
	}
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}
	public Bitmap getVideoThu() {
		return videoThu;
	}
	public void setVideoThu(Bitmap videoThu) {
		this.videoThu = videoThu;
	}
	public String getVideoPath() {
		return videoPath;
	}
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
}
