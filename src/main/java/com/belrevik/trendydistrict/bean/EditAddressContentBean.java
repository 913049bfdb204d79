/*
 * Holds one address for the edit form in plain fields whose getters and setters store and return
 * values unchanged. Each area is held twice, once as an int id and once as a name string, and
 * nothing here keeps the two in step.
 */
package com.belrevik.trendydistrict.bean;

/**
 * One saved address as the edit form shows it. province, city and district are area ids, the
 * *_str fields their names.
 */
public class EditAddressContentBean {

	private String consignee;
	private String mobile;
	/**
	 * Int area fields default to 0 when never set, so 0 here cannot be told apart from a missing
	 * id.
	 */
	private int province;
	private int city;
	private int district;
	/**
	 * A caller that changes province, city or district must also set the matching _str name, or
	 * the id and the shown name will disagree.
	 */
	private String province_str;
	private String city_str;
	private String district_str;
	/**
	 * The street part only, never null.
	 */
	private String address;
	private int is_default;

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

	public int getProvince() {
		return province;
	}

	public void setProvince(int province) {
		this.province = province;
	}

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public int getDistrict() {
		return district;
	}

	public void setDistrict(int district) {
		this.district = district;
	}

	public String getProvince_str() {
		return province_str;
	}

	public void setProvince_str(String province_str) {
		this.province_str = province_str;
	}

	public String getCity_str() {
		return city_str;
	}

	public void setCity_str(String city_str) {
		this.city_str = city_str;
	}

	public String getDistrict_str() {
		return district_str;
	}

	public void setDistrict_str(String district_str) {
		this.district_str = district_str;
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
