/*
 * Pairs a result code with the user's messages. getContent returns the stored list itself, null
 * until set.
 */
package com.belrevik.trendydistrict.dao;

import java.util.List;

/**
 * Answer of m=UserCenter&a=mymessage: the user's messages.
 */
public class MessageDao {

	private int result;
	private List<MessageContentDao> content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<MessageContentDao> getContent() {
		return content;
	}

	public void setContent(List<MessageContentDao> content) {
		this.content = content;
	}

}
