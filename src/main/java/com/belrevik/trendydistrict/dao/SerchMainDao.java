/*
 * Wraps a result code and the search page content, whose type SerchMainContentDao comes from the
 * interfacedao package rather than this one.
 */
package com.belrevik.trendydistrict.dao;

import com.belrevik.trendydistrict.interfacedao.SerchMainContentDao;

/**
 * Answer of m=Search&a=searchpage: the search page's categories, shops and links.
 */
public class SerchMainDao {

	private int result;
	private SerchMainContentDao content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public SerchMainContentDao getContent() {
		return content;
	}

	public void setContent(SerchMainContentDao content) {
		this.content = content;
	}

}
