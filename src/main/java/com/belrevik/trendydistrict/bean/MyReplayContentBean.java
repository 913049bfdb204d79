package com.belrevik.trendydistrict.bean;

/**
 * One reply of the user.
 */
public class MyReplayContentBean {

	private String title;
	private String content;
	/**
	 * Already formatted: it goes straight into setText.
	 */
	private String replytime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReplytime() {
		return replytime;
	}

	public void setReplytime(String replytime) {
		this.replytime = replytime;
	}

}
