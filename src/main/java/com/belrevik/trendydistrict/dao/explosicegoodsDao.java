/*
 * Holds one record of flat fields, including both a price and an originalprice, each read and
 * written through its own accessor pair with no validation or derived value. Ints start at 0,
 * floats at 0.0 and Strings at null, so an unset field looks the same as a stored zero or null.
 * Nothing here compares price with originalprice or computes a discount, so any such figure must
 * be worked out by the caller from the two getters.
 */
package com.belrevik.trendydistrict.dao;

/**
 * 爆品数据
 * 
 */
public class explosicegoodsDao {

	private int topic_id;
	private int topic_type;
	private int markup;
	private int selloutflag;
	private int merchant_id;
	private String title;
	private float price;
	private String headimg;
	private String img;
	private int worthy;
	private int unworthy;
	/**
	 * copies takes any int, including 0 or a negative number, and stores it unchanged.
	 */
	private int copies;
	private String country;
	/**
	 * originalprice and price are both float, so a difference such as 99.9f minus 79.9f may not
	 * come out exactly 20.0, which matters if a caller shows or compares it.
	 */
	private float originalprice;

	private String extend;
	private String link;
	private String merchantname;
	private String merchantlogo;
	private int replynum;
	/**
	 * imgheight has no unit or range check; a negative or zero value is stored as given, so any
	 * code sizing an image from it must guard its own bounds.
	 */
	private int imgheight;
	private int total;
	private int passtime;
	/**
	 * worthyscore is a String rather than a number, so a caller must parse it before any
	 * arithmetic and handle null when it was never set.
	 */
	private String worthyscore;
	private int autotrophy;

	public int getTopic_type() {
		return topic_type;
	}

	public void setTopic_type(int topic_type) {
		this.topic_type = topic_type;
	}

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

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public float getOriginalprice() {
		return originalprice;
	}

	public void setOriginalprice(float originalprice) {
		this.originalprice = originalprice;
	}

	public int getCopies() {
		return copies;
	}

	public void setCopies(int copies) {
		this.copies = copies;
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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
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

	public int getPasstime() {
		return passtime;
	}

	public void setPasstime(int passtime) {
		this.passtime = passtime;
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

	public int getImgheight() {
		return imgheight;
	}

	public void setImgheight(int imgheight) {
		this.imgheight = imgheight;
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

	public String getWorthyscore() {
		return worthyscore;
	}

	public void setWorthyscore(String worthyscore) {
		this.worthyscore = worthyscore;
	}

}
