/*
 * Wraps the user's trial orders: an int result, which defaults to 0, and a list that is null until
 * set.
 */
package com.belrevik.trendydistrict.bean;

import java.util.List;

/**
 * Answer of m=UserCenter&a=getMytryorders: the user's trial orders.
 */
public class MyUseBean {

	private int result;
	private List<MyUseContentBean> content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<MyUseContentBean> getContent() {
		return content;
	}

	public void setContent(List<MyUseContentBean> content) {
		this.content = content;
	}

}
