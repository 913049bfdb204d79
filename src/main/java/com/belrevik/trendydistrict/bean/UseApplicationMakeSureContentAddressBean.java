/*
 * Holds the default address shown on the apply form. Areas are held as name strings only, with no
 * ids, and the address has its own int id. The accessors do no checks.
 */
package com.belrevik.trendydistrict.bean;

/**
 * The user's default address on the trial apply form.
 */
public class UseApplicationMakeSureContentAddressBean {

	private String consignee;
	private String mobile;
	/**
	 * Unlike EditAddressContentBean, this holds area names only, so no area id can be read from
	 * it.
	 */
	private String province_name;
	private String city_name;
	private String district_name;
	private String address;
	/**
	 * Defaults to 0 when never set; GrapCheapMakeSureContentBean uses 0 to mean the user has no
	 * address yet.
	 */
	private int address_id;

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

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getAddress_id() {
		return address_id;
	}

	public void setAddress_id(int address_id) {
		this.address_id = address_id;
	}

}
