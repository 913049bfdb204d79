package com.belrevik.trendydistrict.bean;

import java.util.List;

/**
 * Answer of m=Trial&a=allReport: every trial report of one goods item.
 */
public class AllReportBean {

	private int result;
	private List<UseDetailReportContentBean> content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<UseDetailReportContentBean> getContent() {
		return content;
	}

	public void setContent(List<UseDetailReportContentBean> content) {
		this.content = content;
	}

}
