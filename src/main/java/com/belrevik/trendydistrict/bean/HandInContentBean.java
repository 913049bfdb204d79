/*
 * Holds the prepay id, nonce, signature and timestamp that a pay call needs, with accessors that
 * store and return them unchanged.
 */
package com.belrevik.trendydistrict.bean;

/**
 * The fields of a WeChat pay request.
 */
public class HandInContentBean {

	private String prepayid;
	private String noncestr;
	/**
	 * The signature is stored exactly as received; nothing here computes or checks it.
	 */
	private String sign;
	/**
	 * Unix seconds.
	 */
	private int timestamp;

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

}
