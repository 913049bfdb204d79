/*
 * Wraps a result code and one trial campaign. content stays null until setContent is called, and
 * getContent returns that same object.
 */
package com.belrevik.trendydistrict.bean;

/**
 * Answer of m=Trial&a=tryItem: one trial campaign.
 */
public class UseDetailBean {

	private int result;
	private UseDetailContentBean content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public UseDetailContentBean getContent() {
		return content;
	}

	public void setContent(UseDetailContentBean content) {
		this.content = content;
	}

}
