/*
 * Wraps a result code and the user's collected topics. content is null until setContent is called.
 */
package com.belrevik.trendydistrict.dao;

/**
 * Answer of m=UserCenter&a=mycollection: the user's collected topics.
 */
public class MyCollectionDao {

	private int result;
	private MyCollectionContentDao content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public MyCollectionContentDao getContent() {
		return content;
	}

	public void setContent(MyCollectionContentDao content) {
		this.content = content;
	}

}
