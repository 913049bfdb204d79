/*
 * Wraps the goods list answer: an int result, which defaults to 0, and a list of entries, which is
 * null until set.
 */
package com.belrevik.trendydistrict.bean;

import java.util.List;

/**
 * Answer of m=Mall&a=goodsList: the cheap goods list.
 */
public class GrapCheapdBean {

	private int result;
	private List<GrapCheapContentBean> content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<GrapCheapContentBean> getContent() {
		return content;
	}

	public void setContent(List<GrapCheapContentBean> content) {
		this.content = content;
	}

}
