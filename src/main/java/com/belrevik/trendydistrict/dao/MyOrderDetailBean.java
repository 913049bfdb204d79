/*
 * Wraps a result code and one order's detail. content is null until setContent is called.
 */
package com.belrevik.trendydistrict.dao;

/**
 * Answer of m=Users&a=getOrderItem: one order.
 */
public class MyOrderDetailBean {

	private int result;
	private MyOrderDetailContentBean content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public MyOrderDetailContentBean getContent() {
		return content;
	}

	public void setContent(MyOrderDetailContentBean content) {
		this.content = content;
	}

}
