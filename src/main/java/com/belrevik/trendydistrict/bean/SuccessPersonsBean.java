/*
 * Wraps a list of applicants with an int result. It uses the same PersonInfoBean as
 * UpLoadImageBean.
 */
package com.belrevik.trendydistrict.bean;

import java.util.List;

/**
 * Answer of m=Trial&a=successPersons: the successful applicants of one trial.
 */
public class SuccessPersonsBean {

	private int result;
	private List<PersonInfoBean> content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<PersonInfoBean> getContent() {
		return content;
	}

	public void setContent(List<PersonInfoBean> content) {
		this.content = content;
	}

}
