/*
 * Wraps a result code and one topic's detail. content is null until setContent is called.
 */
package com.belrevik.trendydistrict.dao;

/**
 * Answer of m=Index&a=topicdetail: one topic.
 */
public class ProductDeatailInfoDao {

	private int result;
	private ProductInfoContent content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public ProductInfoContent getContent() {
		return content;
	}

	public void setContent(ProductInfoContent content) {
		this.content = content;
	}

}
