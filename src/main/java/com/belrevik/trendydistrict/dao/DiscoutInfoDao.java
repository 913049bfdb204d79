/*
 * Wraps a result code and the user's coupons. content is null until setContent is called.
 */
package com.belrevik.trendydistrict.dao;

/**
 * Answer of m=UserCenter&a=mycoupon: the user's coupons.
 */
public class DiscoutInfoDao {

	private int result;
	private DiscountContenDao content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public DiscountContenDao getContent() {
		return content;
	}

	public void setContent(DiscountContenDao content) {
		this.content = content;
	}

}
