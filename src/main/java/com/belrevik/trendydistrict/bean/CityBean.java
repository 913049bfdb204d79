package com.belrevik.trendydistrict.bean;

import java.util.List;

/**
 * One city of a province: an area (id and name) with its districts.
 */
public class CityBean extends DistrictBean {

	/**
	 * Null for a city that has no districts.
	 */
	private List<DistrictBean> districts;

	public List<DistrictBean> getDistricts() {
		return districts;
	}

	public void setDistricts(List<DistrictBean> districts) {
		this.districts = districts;
	}

}
