/*
 * Wraps a ReservationPage payload alongside whatever BaseBean declares.
 */
package com.calritia.chinaonekey.bean;

public class ReservationPageBean extends BaseBean {

	private ReservationPage data;

	public ReservationPage getData() {
		return data;
	}

	public void setData(ReservationPage data) {
		this.data = data;
	}

}
