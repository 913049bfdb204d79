/*
 * Wraps the user's trial reports: an int result, which defaults to 0, and a list that is null
 * until set.
 */
package com.belrevik.trendydistrict.bean;

import java.util.List;

/**
 * Answer of m=UserCenter&a=getMyreports: the user's trial reports.
 */
public class MyUseReportBean {

	private int result;
	private List<MyUseReportContentBean> content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<MyUseReportContentBean> getContent() {
		return content;
	}

	public void setContent(List<MyUseReportContentBean> content) {
		this.content = content;
	}

}
