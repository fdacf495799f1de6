/*
 * Wraps an OrderPage payload alongside whatever BaseBean declares.
 */
package com.calritia.chinaonekey.bean;

/**
 *        商品信息 列表
 */
public class OrderBean extends BaseBean {

	private OrderPage data;

	public OrderPage getData() {
		return data;
	}

	public void setData(OrderPage data) {
		this.data = data;
	}

}
