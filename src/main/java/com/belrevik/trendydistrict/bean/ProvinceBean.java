package com.belrevik.trendydistrict.bean;

import java.util.List;

/**
 * One province of the area file.
 */
public class ProvinceBean {

	private int area_id;
	private String area_name;
	private List<CityBean> citys;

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

	public List<CityBean> getCitys() {
		return citys;
	}

	public void setCitys(List<CityBean> citys) {
		this.citys = citys;
	}

}
