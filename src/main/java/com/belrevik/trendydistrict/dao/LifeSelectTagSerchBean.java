package com.belrevik.trendydistrict.dao;

/**
 * Answer of m=Search&a=serachresult for a home page tag tab.
 */
public class LifeSelectTagSerchBean {

	private LifeSelectTagSerchContent content;

	public LifeSelectTagSerchContent getContent() {
		return content;
	}

	public void setContent(LifeSelectTagSerchContent content) {
		this.content = content;
	}

}
