/*
 * Wraps a CustomerPage payload alongside whatever BaseBean declares.
 */
package com.calritia.chinaonekey.bean;

public class CustomerPageBean extends BaseBean {

	private CustomerPage data;

	public CustomerPage getData() {
		return data;
	}

	public void setData(CustomerPage data) {
		this.data = data;
	}


}
