/*
 * Holds one item's detail record: id, name, price, stock count, ad picture, sales count, shipping
 * text, and two link strings. Each field has a plain getter and setter that store and return the
 * value with no checks.
 */
package com.belrevik.trendydistrict.bean;

public class GrapCheapDetailContentBean {
	
	/**
	 * shareurl and htmlurl are independent strings; setting one leaves the other untouched.
	 */
	private String shareurl;
	private int goods_id;
	private String goods_name;
	/**
	 * Price is a double, so a value such as 0.1 is held only approximately and should be formatted
	 * before it is shown.
	 */
	private double sell_price;
	private int goods_number;
	private String goods_ad_pic;
	private int sale_nums;
	/**
	 * Shipping is kept as text rather than a number, so any arithmetic on it needs parsing by the
	 * reader.
	 */
	private String shipping;
	private String htmlurl;
	
	
	public String getShareurl() {
		return shareurl;
	}
	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}
	public int getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public double getSell_price() {
		return sell_price;
	}
	public void setSell_price(double sell_price) {
		this.sell_price = sell_price;
	}
	public int getGoods_number() {
		return goods_number;
	}
	public void setGoods_number(int goods_number) {
		this.goods_number = goods_number;
	}
	public String getGoods_ad_pic() {
		return goods_ad_pic;
	}
	public void setGoods_ad_pic(String goods_ad_pic) {
		this.goods_ad_pic = goods_ad_pic;
	}
	public int getSale_nums() {
		return sale_nums;
	}
	public void setSale_nums(int sale_nums) {
		this.sale_nums = sale_nums;
	}
	public String getShipping() {
		return shipping;
	}
	public void setShipping(String shipping) {
		this.shipping = shipping;
	}
	public String getHtmlurl() {
		return htmlurl;
	}
	public void setHtmlurl(String htmlurl) {
		this.htmlurl = htmlurl;
	}
	
	

}
