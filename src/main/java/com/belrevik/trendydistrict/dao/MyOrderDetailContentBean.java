/*
 * Holds one order's detail as plain fields with getters and setters: the order number and status,
 * when it was placed, where it goes, what was bought, its money fields and four tracking steps.
 * Every money value is a string, so any sum needs parsing first, e.g. new
 * BigDecimal("12.50").add(new BigDecimal("5.00")) gives 17.50. Nothing here checks that the values
 * parse or that they add up. goods_amount is the one field with a getter but no setter.
 */
package com.belrevik.trendydistrict.dao;

/**
 * One order with its address and the state of its four tracking steps.
 */
public class MyOrderDetailContentBean {

	private String order_sn;
	/**
	 * A string here, while the list orders carry order_status_str; the two are separate fields in
	 * separate classes.
	 */
	private String order_status;
	/**
	 * Already formatted, unlike the order lists' Unix seconds.
	 */
	private String add_time;
	private String consignee;
	private String mobile;
	private String address;
	private String goods_sku_img;
	private String goods_name;
	/**
	 * The only count here, an int that reads 0 until set.
	 */
	private int goods_number;
	/**
	 * Discount, shipping, order total and goods total are all strings; nothing here relates one to
	 * another.
	 */
	private String discount_price;
	private String shipping_price;
	private String order_amount;
	private String goods_amount;
	/**
	 * The four steps are declared in the order commit, pay, check, shipping. Each is its own
	 * MyOrderDetailItem and is null until its setter is called.
	 */
	private MyOrderDetailItem list_commit;
	private MyOrderDetailItem list_pay;
	private MyOrderDetailItem list_check;
	private MyOrderDetailItem list_shipping;

	/**
	 * No setGoods_amount exists, so only code that writes the field directly can give it a value;
	 * otherwise it stays null.
	 */
	public String getGoods_amount() {
		return goods_amount;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getGoods_sku_img() {
		return goods_sku_img;
	}

	public void setGoods_sku_img(String goods_sku_img) {
		this.goods_sku_img = goods_sku_img;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public int getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(int goods_number) {
		this.goods_number = goods_number;
	}

	public String getDiscount_price() {
		return discount_price;
	}

	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}

	public String getShipping_price() {
		return shipping_price;
	}

	public void setShipping_price(String shipping_price) {
		this.shipping_price = shipping_price;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public MyOrderDetailItem getList_commit() {
		return list_commit;
	}

	public void setList_commit(MyOrderDetailItem list_commit) {
		this.list_commit = list_commit;
	}

	public MyOrderDetailItem getList_pay() {
		return list_pay;
	}

	public void setList_pay(MyOrderDetailItem list_pay) {
		this.list_pay = list_pay;
	}

	public MyOrderDetailItem getList_check() {
		return list_check;
	}

	public void setList_check(MyOrderDetailItem list_check) {
		this.list_check = list_check;
	}

	public MyOrderDetailItem getList_shipping() {
		return list_shipping;
	}

	public void setList_shipping(MyOrderDetailItem list_shipping) {
		this.list_shipping = list_shipping;
	}

}
