package com.belrevik.trendydistrict.bean;

/**
 * Answer of m=Mall&a=sumbitOrder and m=Mall&a=payApply: the WeChat prepay of an order.
 */
public class HandInBean {

	private int result;
	private HandInContentBean content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public HandInContentBean getContent() {
		return content;
	}

	public void setContent(HandInContentBean content) {
		this.content = content;
	}

}
