package com.belrevik.trendydistrict.bean;

import java.util.List;

/**
 * One province of the area file: an area (id and name) with its cities.
 */
public class ProvinceBean extends DistrictBean {

	private List<CityBean> citys;

	public List<CityBean> getCitys() {
		return citys;
	}

	public void setCitys(List<CityBean> citys) {
		this.citys = citys;
	}

}
