/*
 * Wraps the trial apply form: an int result, which defaults to 0, and a content bean that is null
 * until set.
 */
package com.belrevik.trendydistrict.bean;

/**
 * Answer of m=Trial&a=confrimTry: the trial apply form.
 */
public class UseApplicationMakeSureBean {

	private int result;
	private UseApplicationMakeSureContentBean content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public UseApplicationMakeSureContentBean getContent() {
		return content;
	}

	public void setContent(UseApplicationMakeSureContentBean content) {
		this.content = content;
	}

}
