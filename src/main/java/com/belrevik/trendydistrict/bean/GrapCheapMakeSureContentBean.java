/*
 * Holds a priced order for one item in plain fields: the goods picture and name, the unit price,
 * the delivery details, a set of amount strings, the quantity, and two int flags. The accessors
 * store and return values unchanged, and nothing here computes or checks any total.
 */
package com.belrevik.trendydistrict.bean;

/**
 * A priced order of one goods item. The amounts are shown as sent, after a "¥".
 */
public class GrapCheapMakeSureContentBean {

	private String goods_sku_pic;
	private String goods_name;
	/**
	 * Unlike the amount strings, the unit price is a double, so whoever shows it must format it,
	 * and values such as 0.1 are stored only approximately.
	 */
	private double sell_price;
	private String consignee;
	private String mobile;
	private String address;
	/**
	 * The amounts are strings, so this bean does not check that goods_amount plus shipping_price,
	 * less any wallet part, matches totleprice.
	 */
	private String goods_amount;
	private String shipping_price;
	/**
	 * Read together with is_allow_wallet. Nothing here links the two, so this field can hold a
	 * value even when that flag is not 1.
	 */
	private String allow_use_money;
	private String moneyPay;
	private String totleprice;
	/**
	 * Defaults to 0 if never set.
	 */
	private int quantity;
	/**
	 * 0 means the user has no address yet.
	 */
	private int address_id;
	/**
	 * 1 when the wallet may pay part of the order.
	 */
	private int is_allow_wallet;

	public String getGoods_sku_pic() {
		return goods_sku_pic;
	}

	public void setGoods_sku_pic(String goods_sku_pic) {
		this.goods_sku_pic = goods_sku_pic;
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

	public String getGoods_amount() {
		return goods_amount;
	}

	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}

	public String getShipping_price() {
		return shipping_price;
	}

	public void setShipping_price(String shipping_price) {
		this.shipping_price = shipping_price;
	}

	public String getAllow_use_money() {
		return allow_use_money;
	}

	public void setAllow_use_money(String allow_use_money) {
		this.allow_use_money = allow_use_money;
	}

	public String getMoneyPay() {
		return moneyPay;
	}

	public void setMoneyPay(String moneyPay) {
		this.moneyPay = moneyPay;
	}

	public String getTotleprice() {
		return totleprice;
	}

	public void setTotleprice(String totleprice) {
		this.totleprice = totleprice;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getAddress_id() {
		return address_id;
	}

	public void setAddress_id(int address_id) {
		this.address_id = address_id;
	}

	public int getIs_allow_wallet() {
		return is_allow_wallet;
	}

	public void setIs_allow_wallet(int is_allow_wallet) {
		this.is_allow_wallet = is_allow_wallet;
	}

}
