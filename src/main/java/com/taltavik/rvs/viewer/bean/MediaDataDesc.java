/*
 * Serializable description of a media stream: video type and frame size, audio type, sample rate,
 * channel count and depth, a picture type, and two circles, each given as a radius and a center
 * point. Each constructor that takes values fills only the video part or only the audio part; the
 * other part stays null or 0 until its setters are called.
 */
package com.taltavik.rvs.viewer.bean;

import android.graphics.Point;

import com.taltavik.rvs.viewer.codec.AudioType;
import com.taltavik.rvs.viewer.codec.PicType;
import com.taltavik.rvs.viewer.codec.VideoType;

import java.io.Serializable;

public class MediaDataDesc implements Serializable {
	/**
	 * Fixed serialization id; changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -1920006095868845013L;
  private VideoType videoType;
  private int videoWidth;
  private int videoHeight;
  
  private AudioType audioType;
  private int sampRate;
  private int channel;
  private int depth;


  private int radius;
  private int radiusEX;
  /**
   * Center coordinates have no setter in this class, so on objects built through these
   * constructors and setters they stay 0 and the center getters return (0, 0).
   */
  private int CxEX;
  private int CyEX;
  private int Cx;
  private int Cy;

  private PicType picType;
  
  public MediaDataDesc(){
  }
  
  public MediaDataDesc(VideoType videoType, int videoWidth, int videoHeight){
    this.videoType = videoType;
    this.videoWidth = videoWidth;
    this.videoHeight = videoHeight;
  }
  
  public MediaDataDesc(AudioType audioType,int sampRate,int channel,int depth)
  {
    this.audioType = audioType;
    this.sampRate = sampRate;
    this.channel = channel;
    this.depth = depth;
  }
  
  public VideoType getVideoType() {
    return videoType;
  }
  
  public void setVideoType(VideoType videoType) {
    this.videoType = videoType;
  }
  
  public int getVideoWidth() {
    return videoWidth;
  }
  
  public void setVideoWidth(int videoWidth) {
    this.videoWidth = videoWidth;
  }
  
  public int getVideoHeight() {
    return videoHeight;
  }
  
  public void setVideoHeight(int videoHeight) {
    this.videoHeight = videoHeight;
  }
  
  public AudioType getAudioType() {
    return audioType;
  }
  
  public void setAudioType(AudioType audioType) {
    this.audioType = audioType;
  }
  
  public int getSampRate() {
    return sampRate;
  }
  
  public void setSampRate(int sampRate) {
    this.sampRate = sampRate;
  }
  
  public int getChannel() {
    return channel;
  }
  
  public void setChannel(int channel) {
    this.channel = channel;
  }
  
  public int getDepth() {
    return depth;
  }
  
  public void setDepth(int depth) {
    this.depth = depth;
  }

  public PicType getPicType() {
    return picType;
  }

  public void setPicType(PicType picType) {
    this.picType = picType;
  }

  public int getRadius() {
    return radius;
  }

  public void setRadius(int radius) {
    this.radius = radius;
  }

  public int getRadiusEX() {
    return radiusEX;
  }

  public void setRadiusEX(int radiusEX) {
    this.radiusEX = radiusEX;
  }

  /**
   * Builds a new Point on each call, so changing the returned Point leaves this description
   * unchanged.
   */
  public Point getCenter(){
    return new Point(Cx, Cy);
  }

  public Point getCenterEX(){
    return new Point(CxEX, CyEX);
  }
}
