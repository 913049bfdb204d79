/*
 * Wraps a page of comments: an int result, a message string and a list of comments that is null
 * until set.
 */
package com.belrevik.trendydistrict.bean;

import java.util.List;

/**
 * Answer of m=Index&a=commentDatas: a page of a topic's comments.
 */
public class SeeMoreReplayBean {

	private int result;
	/**
	 * HandInCommentBean extends this class, so any field added or changed here also changes that
	 * answer.
	 */
	private String message;
	private List<ReplayCommentBean> content;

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

	public List<ReplayCommentBean> getContent() {
		return content;
	}

	public void setContent(List<ReplayCommentBean> content) {
		this.content = content;
	}

}
