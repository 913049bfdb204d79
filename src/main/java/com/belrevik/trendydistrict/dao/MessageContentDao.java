/*
 * Holds one message as its text, its sender or title name, and its publish time in whole seconds
 * as an int.
 */
package com.belrevik.trendydistrict.dao;

/**
 * One message to the user.
 */
public class MessageContentDao {

	private String content;
	/**
	 * Unix seconds.
	 */
	private int publishtime;
	/**
	 * A plain string shown with the message; nothing here checks it.
	 */
	private String name;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(int publishtime) {
		this.publishtime = publishtime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
