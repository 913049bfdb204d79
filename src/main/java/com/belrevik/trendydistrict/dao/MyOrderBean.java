/*
 * Wraps a result code and the user's orders grouped by state. content is null until setContent is
 * called.
 */
package com.belrevik.trendydistrict.dao;

/**
 * Answer of m=Users&a=getOrders: the user's orders by state.
 */
public class MyOrderBean {

	private int result;
	private MyOrderContentBean content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public MyOrderContentBean getContent() {
		return content;
	}

	public void setContent(MyOrderContentBean content) {
		this.content = content;
	}

}
