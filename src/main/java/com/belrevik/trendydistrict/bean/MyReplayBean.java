/*
 * Wraps the user's reply list: an int result, which defaults to 0, and a list that is null until
 * set.
 */
package com.belrevik.trendydistrict.bean;

import java.util.List;

/**
 * Answer of m=Users&a=getReply: the user's replies.
 */
public class MyReplayBean {

	private int result;
	private List<MyReplayContentBean> content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<MyReplayContentBean> getContent() {
		return content;
	}

	public void setContent(List<MyReplayContentBean> content) {
		this.content = content;
	}

}
