/*
 * Pairs a result code with a list of trial campaigns. getContent returns the stored list itself,
 * which is null until setContent is called.
 */
package com.belrevik.trendydistrict.bean;

import java.util.List;

/**
 * Answer of m=Trial&a=tryList: a page of trial campaigns.
 */
public class UseTryBean {

	private int result;
	private List<UseTryContentBean> content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<UseTryContentBean> getContent() {
		return content;
	}

	public void setContent(List<UseTryContentBean> content) {
		this.content = content;
	}

}
