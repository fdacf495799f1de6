/*
 * Holds one question record as plain fields with matching getters and setters and no logic of its
 * own. Nothing is validated or given an explicit default, so unset int and double fields read as 0
 * and unset String fields read as null. Identifiers come in mixed types: staffId is a long while
 * takeStaffId and questionId are Strings, so comparing them needs a conversion first.
 */
package com.calritia.chinaonekey.bean;

public class InfoQuestion {

	private int alertType;
	private String deptName;
	private String desciption;
	private int flag;
	/**
	 * Both coordinates are doubles, so a record that never received them reads as 0.0, 0.0 rather
	 * than as missing.
	 */
	private double gps1;
	private double gps2;
	private int isnew;
	private String mobile;
	private int num;
	private String position;
	private String questionId;
	/**
	 * Because an int defaults to 0, a record whose rankNo was never set reads as not yet taken.
	 */
	private int rankNo;   //抢单标志   0未抢 1已抢
	private long staffId;
	private String takeStaffId;
	private String takeStaffName;
	/**
	 * takeTime and time are kept as raw Strings; no parsing or format check happens here.
	 */
	private String takeTime;
	private String time;
	private String type;
	private String userName;
	private String vds;
	/**
	 * Stored as a String, so a VIP check has to compare against "1" as text, not against the
	 * number 1.
	 */
	private String vip;   //0：非  1：VIP

	public void setAlertType(int alertType) {
		this.alertType = alertType;
	}
	public int getAlertType() {
		return alertType;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public String getDeptName() {
		return deptName;
	}

	public void setDesciption(String desciption) {
		this.desciption = desciption;
	}
	public String getDesciption() {
		return desciption;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
	public int getFlag() {
		return flag;
	}

	public void setGps1(double gps1) {
		this.gps1 = gps1;
	}
	public double getGps1() {
		return gps1;
	}

	public void setGps2(double gps2) {
		this.gps2 = gps2;
	}
	public double getGps2() {
		return gps2;
	}

	public void setIsnew(int isnew) {
		this.isnew = isnew;
	}
	public int getIsnew() {
		return isnew;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getMobile() {
		return mobile;
	}

	public void setNum(int num) {
		this.num = num;
	}
	public int getNum() {
		return num;
	}

	public void setPosition(String position) {
		this.position = position;
	}
	public String getPosition() {
		return position;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
	public String getQuestionId() {
		return questionId;
	}

	public void setRankNo(int rankNo) {
		this.rankNo = rankNo;
	}
	public int getRankNo() {
		return rankNo;
	}

	public void setStaffId(long staffId) {
		this.staffId = staffId;
	}
	public long getStaffId() {
		return staffId;
	}

	public void setTakeStaffId(String takeStaffId) {
		this.takeStaffId = takeStaffId;
	}
	public String getTakeStaffId() {
		return takeStaffId;
	}

	public void setTakeStaffName(String takeStaffName) {
		this.takeStaffName = takeStaffName;
	}
	public String getTakeStaffName() {
		return takeStaffName;
	}

	public void setTakeTime(String takeTime) {
		this.takeTime = takeTime;
	}
	public String getTakeTime() {
		return takeTime;
	}

	public void setTime(String time) {
		this.time = time;
	}
	public String getTime() {
		return time;
	}

	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserName() {
		return userName;
	}

	public void setVds(String vds) {
		this.vds = vds;
	}
	public String getVds() {
		return vds;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}
	public String getVip() {
		return vip;
	}

}
