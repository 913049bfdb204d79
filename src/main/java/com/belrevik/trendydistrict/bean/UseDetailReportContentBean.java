/*
 * Holds one trial report as plain fields with getters and setters: the writer's avatar and name,
 * the text, and an array of image strings.
 */
package com.belrevik.trendydistrict.bean;

/**
 * One trial report: who wrote it, its text and its images.
 */
public class UseDetailReportContentBean {

	private String avatar;
	private String username;
	private String content;
	/**
	 * getImgs returns the stored array itself, so writing to its slots changes this report; it is
	 * null until setImgs is called.
	 */
	private String[] imgs;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String[] getImgs() {
		return imgs;
	}

	public void setImgs(String[] imgs) {
		this.imgs = imgs;
	}

}
