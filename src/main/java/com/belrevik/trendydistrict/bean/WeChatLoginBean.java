/*
 * Carries the result code, a message text and the signed-in user. content is null until setContent
 * is called.
 */
package com.belrevik.trendydistrict.bean;

/**
 * Answer of m=Users&a=WeChatLogin.
 */
public class WeChatLoginBean {

	private int result;
	/**
	 * Free text that comes alongside the result code; nothing here reads or checks it.
	 */
	private String message;
	private WeChatLoginContentBean content;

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

	public WeChatLoginContentBean getContent() {
		return content;
	}

	public void setContent(WeChatLoginContentBean content) {
		this.content = content;
	}

}
