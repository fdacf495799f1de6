/*
 * A plain data holder for thirteen String properties. Each property has one getter and one setter,
 * with no checks, no defaults and no conversion, so a field that has not been set reads back as
 * null.
 */
package com.calritia.chinaonekey.entity;

public class AppointedPerson {
	private String ml;// 指定人员邮箱
	private String fm;// 公司名称
	private String st;// 街道地址
	private String ar;//地区
	private String ts;
	
	private String cy;//省市
	
	private String prc;// 审核流程
	
	private String nn;//联系人
	private String age;//电话
	private String sex;//性别
	private String inr;//保险种类
	
	private String trn;//物流方式
	private String ste;//审核状态
	

	/**
	 * Like every accessor in this class, it returns or replaces the stored reference as it is. An
	 * empty string and null are both kept unchanged.
	 */
	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public String getTrn() {
		return trn;
	}

	public void setTrn(String trn) {
		this.trn = trn;
	}

	public String getInr() {
		return inr;
	}

	public void setInr(String inr) {
		this.inr = inr;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getNn() {
		return nn;
	}

	public void setNn(String nn) {
		this.nn = nn;
	}

	public String getPrc() {
		return prc;
	}

	public void setPrc(String prc) {
		this.prc = prc;
	}



	public String getCy() {
		return cy;
	}

	public void setCy(String cy) {
		this.cy = cy;
	}

	public String getAr() {
		return ar;
	}

	public void setAr(String ar) {
		this.ar = ar;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public String getFm() {
		return fm;
	}

	public void setFm(String fm) {
		this.fm = fm;
	}

	public String getMl() {
		return ml;
	}

	public void setMl(String ml) {
		this.ml = ml;
	}

	public String getSte() {
		return ste;
	}

	public void setSte(String ste) {
		this.ste = ste;
	}
	

}
