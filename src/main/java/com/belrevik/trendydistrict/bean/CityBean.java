package com.belrevik.trendydistrict.bean;

import java.util.List;

/**
 * One city of a province.
 */
public class CityBean {

	private int area_id;
	private String area_name;
	/**
	 * Null for a city that has no districts.
	 */
	private List<DistrictBean> districts;

	public int getArea_id() {
		return area_id;
	}

	public void setArea_id(int area_id) {
		this.area_id = area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public List<DistrictBean> getDistricts() {
		return districts;
	}

	public void setDistricts(List<DistrictBean> districts) {
		this.districts = districts;
	}

}
