/*
 * Represents one search-result row. It has the same fields as LifeSelectChoiceInfoDao except
 * selloutflag and markup, so code that reads those two flags cannot be reused unchanged for this
 * type. Each getter and setter moves its value through unchanged, with no checks or defaults
 * beyond Java's zero and null. Flags such as topic_type and autotrophy are raw ints whose meaning
 * this class does not define.
 */
package com.belrevik.trendydistrict.dao;

public class LifeSelectTagSerchListBean {

	private int total;
	/**
	 * Price is a float, so a value such as 12.3 is stored approximately and should be formatted
	 * before display.
	 */
	private float price;
	private int topic_type;
	private int passtime;
	private int topic_id;
	private int merchant_id;
	private String title;
	private String headimg;
	/**
	 * worthy and unworthy are separate counts, and no ratio between them is kept here.
	 */
	private int worthy;
	private int unworthy;
	private int autotrophy;
	private String extend;
	private String link;
    private String merchantname;
    private String merchantlogo;
    private int replynum;
    
    private String country;
    /**
     * The score is kept as text exactly as set, so it needs parsing before any numeric use.
     */
    private String worthyscore;//得分


	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public int getTopic_type() {
		return topic_type;
	}
	public void setTopic_type(int topic_type) {
		this.topic_type = topic_type;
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
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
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
	public String getWorthyscore() {
		return worthyscore;
	}
	public void setWorthyscore(String worthyscore) {
		this.worthyscore = worthyscore;
	}


}
