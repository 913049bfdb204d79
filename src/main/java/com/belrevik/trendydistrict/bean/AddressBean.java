package com.belrevik.trendydistrict.bean;

import java.util.List;

/**
 * Root of assets/area.json: the provinces, each holding its cities and their districts.
 */
public class AddressBean {

	private List<ProvinceBean> province;

	public List<ProvinceBean> getProvince() {
		return province;
	}

	public void setProvince(List<ProvinceBean> province) {
		this.province = province;
	}

}
