/*
 * Wraps a result code and the search result content. content is null until setContent is called.
 */
package com.belrevik.trendydistrict.dao;

/**
 * Answer of m=Search&a=serachresult for the search results page.
 */
public class SerchResultDao {

	private int result;
	private SerchResultContentDao content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public SerchResultContentDao getContent() {
		return content;
	}

	public void setContent(SerchResultContentDao content) {
		this.content = content;
	}

}
