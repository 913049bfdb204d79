/*
 * Wraps an avatar upload answer: an int result, which defaults to 0, a message string, and the
 * saved person, which is null until set.
 */
package com.belrevik.trendydistrict.bean;

/**
 * Answer of m=Users&a=uploadAvatar: the saved avatar and nickname.
 */
public class UpLoadImageBean {

	private int result;
	private String message;
	private PersonInfoBean content;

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

	public PersonInfoBean getContent() {
		return content;
	}

	public void setContent(PersonInfoBean content) {
		this.content = content;
	}

}
