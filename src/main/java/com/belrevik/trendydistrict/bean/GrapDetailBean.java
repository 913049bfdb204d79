package com.belrevik.trendydistrict.bean;

/**
 * Answer of m=Mall&a=redDetail: one red packet and the first page of its ranking.
 */
public class GrapDetailBean {

	private int result;
	private GrapDetailContentBean content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public GrapDetailContentBean getContent() {
		return content;
	}

	public void setContent(GrapDetailContentBean content) {
		this.content = content;
	}

}
