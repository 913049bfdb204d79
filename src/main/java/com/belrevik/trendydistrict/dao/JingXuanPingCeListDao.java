/*
 * Represents one row of topic data: a title, images, price, country, merchant name, logo and id,
 * worthy and unworthy counts, a reply count, a total, a score string and several integer flags.
 * Each getter and setter passes its value through unchanged, so no range or consistency is
 * checked. The fields are those of LifeSelectChoiceInfoDao plus img, and
 * LifeSelectTagSerchListBean shares most of them. A change to one row shape may therefore need the
 * same change in the others.
 */
package com.belrevik.trendydistrict.dao;

public class JingXuanPingCeListDao {

	/**
	 * selloutflag, topic_type, autotrophy and markup are raw ints whose meanings this class does
	 * not define.
	 */
	private int selloutflag;
	private String country;
	private int total;
	/**
	 * Price is a float, so a value such as 19.9 is stored only approximately and should be
	 * formatted before display.
	 */
	private float price;
	private int topic_type;
	private int merchant_id;
	private String title;
	/**
	 * worthy and unworthy are separate counts. No ratio is computed here; the score arrives on its
	 * own as worthyscore.
	 */
	private int worthy;
	private int unworthy;
	private int autotrophy;
    private String merchantname;
    private String merchantlogo;
    private int replynum;
    
    private String extend;
    private String link;
    
    private String headimg;
    
    private int topic_id;
    
    
    private int passtime;
    
    
    /**
     * img is the one field this class has beyond LifeSelectChoiceInfoDao.
     */
    private String img;
    
    /**
     * The score is a String passed through as received, so it must be parsed before any numeric
     * comparison or arithmetic.
     */
    private String worthyscore;//得分

	private int markup;
    
    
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
	public String getWorthyscore() {
		return worthyscore;
	}
	public void setWorthyscore(String worthyscore) {
		this.worthyscore = worthyscore;
	}

	
	
	
}
