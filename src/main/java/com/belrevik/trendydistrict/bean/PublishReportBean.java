package com.belrevik.trendydistrict.bean;

/**
 * Answer of m=UserCenter&a=publishReport and of usecoupon: the result and the message to show.
 */
public class PublishReportBean {

	private int result;
	private String message;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
