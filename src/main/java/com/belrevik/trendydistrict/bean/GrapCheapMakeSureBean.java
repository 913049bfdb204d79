/*
 * Wraps a priced-order answer: an int result, which defaults to 0, and the content bean, which is
 * null until set. Both named answers share this shape.
 */
package com.belrevik.trendydistrict.bean;

/**
 * Answer of m=Mall&a=orderConfirm and m=Mall&a=calculateOrder: the priced order.
 */
public class GrapCheapMakeSureBean {

	private int result;
	private GrapCheapMakeSureContentBean content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public GrapCheapMakeSureContentBean getContent() {
		return content;
	}

	public void setContent(GrapCheapMakeSureContentBean content) {
		this.content = content;
	}

}
