/*
 * Holds one order of the order lists as plain fields with getters and setters. add_time is in
 * whole seconds, and order_amount is a ready string rather than a number. The subclass
 * MyUnPaidOrderBean adds nothing, so both list kinds share these fields.
 */
package com.belrevik.trendydistrict.dao;

/**
 * One order of the user's order lists.
 */
public class MyAllOrderBean {

	private int order_id;
	/**
	 * The order number as text, separate from the int order_id key.
	 */
	private String order_sn;
	/**
	 * Never null; "待付款" offers the pay button.
	 */
	private String order_status_str;
	/**
	 * Unix seconds.
	 */
	private int add_time;
	private String goods_sku_img;
	/**
	 * A free-text extra line for the order; nothing here builds or checks it.
	 */
	private String order_extent_info;
	/**
	 * A string, so parse it before any arithmetic, e.g. new BigDecimal("19.90").
	 */
	private String order_amount;
	/**
	 * A count of goods as an int that reads 0 until set.
	 */
	private int goods_number;

	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getOrder_status_str() {
		return order_status_str;
	}

	public void setOrder_status_str(String order_status_str) {
		this.order_status_str = order_status_str;
	}

	public int getAdd_time() {
		return add_time;
	}

	public void setAdd_time(int add_time) {
		this.add_time = add_time;
	}

	public String getGoods_sku_img() {
		return goods_sku_img;
	}

	public void setGoods_sku_img(String goods_sku_img) {
		this.goods_sku_img = goods_sku_img;
	}

	public String getOrder_extent_info() {
		return order_extent_info;
	}

	public void setOrder_extent_info(String order_extent_info) {
		this.order_extent_info = order_extent_info;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public int getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(int goods_number) {
		this.goods_number = goods_number;
	}

}
