/*
 * Wraps one goods item answer: an int result, which defaults to 0, and a content bean, which is
 * null until set.
 */
package com.belrevik.trendydistrict.bean;

/**
 * Answer of m=Mall&a=goodsItem: one cheap goods item.
 */
public class GrapCheapDetailBean {

	private int result;
	private GrapCheapDetailContentBean content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public GrapCheapDetailContentBean getContent() {
		return content;
	}

	public void setContent(GrapCheapDetailContentBean content) {
		this.content = content;
	}

}
