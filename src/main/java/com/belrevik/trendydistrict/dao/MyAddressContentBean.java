/*
 * Holds one address as plain fields with getters and setters: its own id, its owner's id,
 * receiver, phone, full text and default flag.
 */
package com.belrevik.trendydistrict.dao;

/**
 * One address of the user, with its full text in address.
 */
public class MyAddressContentBean {

	private int address_id;
	private int user_id;
	private String consignee;
	/**
	 * Kept as a string, so leading zeros and a plus sign survive.
	 */
	private String mobile;
	private String address;
	/**
	 * An int rather than a boolean; nothing here limits it to 0 and 1, so test for a value rather
	 * than for truth.
	 */
	private int is_default;

	public int getAddress_id() {
		return address_id;
	}

	public void setAddress_id(int address_id) {
		this.address_id = address_id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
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

	public int getIs_default() {
		return is_default;
	}

	public void setIs_default(int is_default) {
		this.is_default = is_default;
	}

}
