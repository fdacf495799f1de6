/*
 * Describes one package with its counts, prices and owning ids as plain fields. It implements
 * Serializable so it can travel in Intent extras or a Bundle; no serialVersionUID is declared, so
 * the runtime derives one from the class shape, and adding or removing fields changes it.
 */
package com.calritia.chinaonekey.bean;

import java.io.Serializable;

public class PackageInfo implements Serializable {

	private String code;
	/**
	 * delFlag is a plain int with no meaning enforced here; a fresh object reads it as 0.
	 */
	private int delFlag;
	private int dressCount;
	private int id;
	private String name;
	private String packageType;
	private int photoCount;
	/**
	 * price and vipPrice are ints, so neither can carry a fractional amount.
	 */
	private int price;
	private int sort;
	private String storeId;
	private String tenantId;
	private String useScope;
	private int vipPrice;

	public void setCode(String code) {
		this.code = code;
	}
	public String getCode() {
		return code;
	}

	public void setDelFlag(int delFlag) {
		this.delFlag = delFlag;
	}
	public int getDelFlag() {
		return delFlag;
	}

	public void setDressCount(int dressCount) {
		this.dressCount = dressCount;
	}
	public int getDressCount() {
		return dressCount;
	}

	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}

	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}
	public String getPackageType() {
		return packageType;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}
	public int getPhotoCount() {
		return photoCount;
	}

	public void setPrice(int price) {
		this.price = price;
	}
	public int getPrice() {
		return price;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
	public int getSort() {
		return sort;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	public String getStoreId() {
		return storeId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
	public String getTenantId() {
		return tenantId;
	}

	public void setUseScope(String useScope) {
		this.useScope = useScope;
	}
	public String getUseScope() {
		return useScope;
	}

	public void setVipPrice(int vipPrice) {
		this.vipPrice = vipPrice;
	}
	public int getVipPrice() {
		return vipPrice;
	}

}
