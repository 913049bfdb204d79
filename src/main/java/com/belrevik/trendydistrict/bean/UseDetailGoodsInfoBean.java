/*
 * Holds the goods of one trial campaign as plain fields with getters and setters, with nothing
 * checked or converted. The int fields read 0 until set. Keep in mind that sale_end_time is in
 * seconds, so widen it to long before scaling it to milliseconds: 1500000000 * 1000 overflows int,
 * while 1500000000L * 1000 does not.
 */
package com.belrevik.trendydistrict.bean;

/**
 * The goods of a trial campaign. try_mark is 1 applying, 2 in trial, 3 ended.
 */
public class UseDetailGoodsInfoBean {

	private String goods_img;
	private String name;
	private int score;
	private int store;
	/**
	 * A double, so a price such as 0.1 may not be held exactly; format it for display rather than
	 * comparing it for equality.
	 */
	private double price;
	/**
	 * applytotalnum and successnum are separate counts; nothing here keeps successnum at or below
	 * applytotalnum.
	 */
	private int applytotalnum;
	/**
	 * Only 1, 2 and 3 are named in the class comment; any other int is stored as is, because
	 * nothing here rejects it.
	 */
	private int try_mark;
	/**
	 * Unix seconds.
	 */
	private int sale_end_time;
	/**
	 * link and content are both plain strings; the field comment marks content, not link, as the
	 * detail page URL.
	 */
	private String link;
	/**
	 * URL of the detail page.
	 */
	private String content;
	private int successnum;

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getStore() {
		return store;
	}

	public void setStore(int store) {
		this.store = store;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getApplytotalnum() {
		return applytotalnum;
	}

	public void setApplytotalnum(int applytotalnum) {
		this.applytotalnum = applytotalnum;
	}

	public int getTry_mark() {
		return try_mark;
	}

	public void setTry_mark(int try_mark) {
		this.try_mark = try_mark;
	}

	public int getSale_end_time() {
		return sale_end_time;
	}

	public void setSale_end_time(int sale_end_time) {
		this.sale_end_time = sale_end_time;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getSuccessnum() {
		return successnum;
	}

	public void setSuccessnum(int successnum) {
		this.successnum = successnum;
	}

}
