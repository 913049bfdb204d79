/*
 * Wraps a result code and all the content of the home page. content is null until setContent is
 * called.
 */
package com.belrevik.trendydistrict.dao;

/**
 * Answer of m=Index&a=getallinfo: everything the home page shows.
 */
public class LifeSelectAllInfoDao {

	private int result;
	private LifeSelectContentDao content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public LifeSelectContentDao getContent() {
		return content;
	}

	public void setContent(LifeSelectContentDao content) {
		this.content = content;
	}

}
