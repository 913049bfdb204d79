/*
 * Wraps one further ranking page: an int result, which defaults to 0, and rows of the same type as
 * GrapDetailContentBean's userlist.
 */
package com.belrevik.trendydistrict.bean;

import java.util.List;

/**
 * Answer of m=Mall&a=getRedUserListForPage: a further page of the ranking.
 */
public class GrapPacketRankResultBean {

	private int result;
	private List<GrapDetailContentListBean> content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<GrapDetailContentListBean> getContent() {
		return content;
	}

	public void setContent(List<GrapDetailContentListBean> content) {
		this.content = content;
	}

}
