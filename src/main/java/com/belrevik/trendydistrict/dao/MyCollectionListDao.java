/*
 * Holds one record of flat values, each read and written through its own getter and setter pair
 * with no checks, conversion or link between fields. A new instance starts with each int at 0, the
 * float at 0.0 and each String at null, so a reader cannot tell an unset field from a stored zero
 * or null. Callers fill it field by field in any order and read back exactly what they stored,
 * since no method reads or changes another field.
 */
package com.belrevik.trendydistrict.dao;

public class MyCollectionListDao {
	private int topic_id;
	private int topic_type;
	private int markup;
	private int selloutflag;
	private int merchant_id;
	private String title;
	/**
	 * price is a float, so a value such as 0.1 is held only approximately, and display or equality
	 * checks should allow for binary rounding.
	 */
	private float price;
	private String headimg;
	private int worthy;
	private int unworthy;
	private String extend;
	private String link;
	private String merchantname;
	private String merchantlogo;
	private int replynum;
	private int total;
	/**
	 * addtime and passtime are plain ints, so a value above 2147483647 cannot be stored, and a
	 * caller holding a long must narrow it before calling the setter.
	 */
	private int addtime;
	/**
	 * worthyscore is kept as a String while the counts beside it are ints, so any arithmetic on it
	 * needs parsing by the caller, and it may still be null.
	 */
	private String worthyscore;
	private int passtime;
	private String country;
	private int autotrophy;


	public int getMarkup() {
		return markup;
	}

	public void setMarkup(int markup) {
		this.markup = markup;
	}

	public int getSelloutflag() {
		return selloutflag;
	}

	public void setSelloutflag(int selloutflag) {
		this.selloutflag = selloutflag;
	}

	public int getTopic_type() {
		return topic_type;
	}

	public void setTopic_type(int topic_type) {
		this.topic_type = topic_type;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public int getPasstime() {
		return passtime;
	}

	public void setPasstime(int passtime) {
		this.passtime = passtime;
	}

	public int getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}

	public int getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(int merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public int getWorthy() {
		return worthy;
	}

	public void setWorthy(int worthy) {
		this.worthy = worthy;
	}

	public int getUnworthy() {
		return unworthy;
	}

	public void setUnworthy(int unworthy) {
		this.unworthy = unworthy;
	}

	public int getAutotrophy() {
		return autotrophy;
	}

	public void setAutotrophy(int autotrophy) {
		this.autotrophy = autotrophy;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getMerchantname() {
		return merchantname;
	}

	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}

	public String getMerchantlogo() {
		return merchantlogo;
	}

	public void setMerchantlogo(String merchantlogo) {
		this.merchantlogo = merchantlogo;
	}

	public int getReplynum() {
		return replynum;
	}

	public void setReplynum(int replynum) {
		this.replynum = replynum;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getAddtime() {
		return addtime;
	}

	public void setAddtime(int addtime) {
		this.addtime = addtime;
	}

	public String getWorthyscore() {
		return worthyscore;
	}

	public void setWorthyscore(String worthyscore) {
		this.worthyscore = worthyscore;
	}

}
