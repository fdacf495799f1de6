/*
 * Holds one product entry tied to an order, a customer, a store and the users who signed and
 * logged it, as plain fields with getters and setters. Unlike PackageInfo it does not implement
 * Serializable, so it cannot be put into a Bundle with putSerializable the way Address is.
 */
package com.calritia.chinaonekey.bean;

public class Product {

	private String orderNo;
	/**
	 * productNode and productProcess are ints with no range check, and both read 0 until set.
	 */
	private int productNode;
	private String orderInfoSignName;
	/**
	 * updateTime is a raw String; no date parsing happens here.
	 */
	private String updateTime;
	private String logUserName;
	private String storeId;
	private String productName;
	private String customerName;
	private int productProcess;
	private String phone;
	/**
	 * The user ids here are Strings while id is a long, so matching them against numeric ids
	 * requires a conversion.
	 */
	private String orderInfoSignUserId;
	private String customerId;
	private String logUserId;
	private String storeName;
	/**
	 * As a long, id can hold values past 2147483647, the largest value the int id in PackageInfo
	 * allows.
	 */
	private long id;

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getOrderNo() {
		return orderNo;
	}

	public void setProductNode(int productNode) {
		this.productNode = productNode;
	}
	public int getProductNode() {
		return productNode;
	}

	public void setOrderInfoSignName(String orderInfoSignName) {
		this.orderInfoSignName = orderInfoSignName;
	}
	public String getOrderInfoSignName() {
		return orderInfoSignName;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getUpdateTime() {
		return updateTime;
	}

	public void setLogUserName(String logUserName) {
		this.logUserName = logUserName;
	}
	public String getLogUserName() {
		return logUserName;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	public String getStoreId() {
		return storeId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductName() {
		return productName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getCustomerName() {
		return customerName;
	}

	public void setProductProcess(int productProcess) {
		this.productProcess = productProcess;
	}
	public int getProductProcess() {
		return productProcess;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPhone() {
		return phone;
	}

	public void setOrderInfoSignUserId(String orderInfoSignUserId) {
		this.orderInfoSignUserId = orderInfoSignUserId;
	}
	public String getOrderInfoSignUserId() {
		return orderInfoSignUserId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getCustomerId() {
		return customerId;
	}

	public void setLogUserId(String logUserId) {
		this.logUserId = logUserId;
	}
	public String getLogUserId() {
		return logUserId;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	public String getStoreName() {
		return storeName;
	}

	public void setId(long id) {
		this.id = id;
	}
	public long getId() {
		return id;
	}

}
