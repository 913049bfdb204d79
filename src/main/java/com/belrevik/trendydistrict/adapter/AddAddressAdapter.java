package com.belrevik.trendydistrict.adapter;

import android.content.Context;

import com.belrevik.trendydistrict.bean.ProvinceBean;

import java.util.List;

/**
 * Rows of the province picker of the new-address screen: each row shows the area name.
 */
public class AddAddressAdapter extends AddDistrictAdapter {

	public AddAddressAdapter(Context context, List<ProvinceBean> list) {
		super(context, list);
	}

}
