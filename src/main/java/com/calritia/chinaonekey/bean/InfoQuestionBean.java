/*
 * Wraps an InfoQuestionPage payload alongside whatever BaseBean declares.
 */
package com.calritia.chinaonekey.bean;

public class InfoQuestionBean extends BaseBean {

	private InfoQuestionPage data;

	public InfoQuestionPage getData() {
		return data;
	}

	public void setData(InfoQuestionPage data) {
		this.data = data;
	}

}
