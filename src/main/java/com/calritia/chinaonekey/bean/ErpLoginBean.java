/*
 * Wraps an ErpLogin payload alongside whatever BaseBean declares.
 */
package com.calritia.chinaonekey.bean;

public class ErpLoginBean extends BaseBean {

	private ErpLogin data;


	public void setData(ErpLogin data) {
		this.data = data;
	}

	public ErpLogin getData() {
		return data;
	}
}
