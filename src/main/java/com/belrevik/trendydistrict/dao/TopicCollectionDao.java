/*
 * Carries only the result code of collecting or uncollecting a topic.
 */
package com.belrevik.trendydistrict.dao;

/**
 * Answer of m=Index&a=collection and m=Index&a=uncollection.
 */
public class TopicCollectionDao {

	private int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

}
