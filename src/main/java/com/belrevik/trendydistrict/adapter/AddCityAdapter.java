package com.belrevik.trendydistrict.adapter;

import android.content.Context;

import com.belrevik.trendydistrict.bean.CityBean;

import java.util.List;

/**
 * Rows of the city picker of the new-address screen: each row shows the area name.
 */
public class AddCityAdapter extends AddDistrictAdapter {

	public AddCityAdapter(Context context, List<CityBean> list) {
		super(context, list);
	}

}
